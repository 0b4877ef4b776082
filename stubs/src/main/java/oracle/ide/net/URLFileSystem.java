/*
 * Stand-in for the host IDE's URL file system (oracle.ide), which cannot be had here.
 */
package oracle.ide.net;

import java.io.IOException;
import java.net.URL;

public final class URLFileSystem
{
  private URLFileSystem()
  {
  }

  /** The modification time of what the URL names, 0 when unknown. */
  public static long lastModified(URL url)
  {
    try
    {
      return url.openConnection().getLastModified();
    }
    catch (IOException e)
    {
      return 0;
    }
  }
}
