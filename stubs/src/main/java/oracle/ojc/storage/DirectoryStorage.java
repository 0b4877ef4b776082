/*
 * Stand-in for the host IDE's directory storage (oracle.ojc), which cannot be had here:
 * a real directory on disk, served by FileStorage.
 */
package oracle.ojc.storage;

import java.io.File;

public class DirectoryStorage extends FileStorage
{
  public DirectoryStorage(File dir)
  {
    super(dir);
  }
}
