/*
 * Stand-in for the host IDE's debug output (oracle.ide), which cannot be had here:
 * printed to standard error only when Java assertions are on (-ea), silent otherwise.
 */
package oracle.ide.util;

public final class Assert
{
  private static final boolean ON;

  static
  {
    boolean on = false;
    assert on = true;
    ON = on;
  }

  private Assert()
  {
  }

  public static void println(String message)
  {
    if (ON)
      System.err.println(message);
  }

  public static void printStackTrace(String message)
  {
    if (ON)
      new Throwable(message).printStackTrace();
  }

  public static void printStackTrace(Throwable t)
  {
    if (ON)
      t.printStackTrace();
  }
}
