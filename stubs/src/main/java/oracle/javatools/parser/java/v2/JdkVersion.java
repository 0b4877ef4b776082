/*
 * Stand-in for the host IDE's Java parser (oracle.javatools.parser), which cannot be had here:
 * the Java version a source is parsed at.
 */
package oracle.javatools.parser.java.v2;

public final class JdkVersion
{
  public static final JdkVersion JDK_UNKNOWN = new JdkVersion(0);

  /** The feature release, as in 8 or 17; 0 when unknown. */
  final int feature;

  private JdkVersion(int feature)
  {
    this.feature = feature;
  }

  /**
   * Maps a -source value such as "1.8", "8" or "17"; null or a value this JDK does not know gives
   * JDK_UNKNOWN.
   */
  public static JdkVersion getJdkVersion(String source)
  {
    if (source != null)
    {
      String value = source.trim();
      if (value.startsWith("1."))
        value = value.substring(2);
      try
      {
        int feature = Integer.parseInt(value);
        if (feature > 0 && feature <= Runtime.version().feature())
          return new JdkVersion(feature);
      }
      catch (NumberFormatException e)
      {
        // unknown
      }
    }
    return JDK_UNKNOWN;
  }
}
