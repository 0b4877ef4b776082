/*
 * Stand-in for the host IDE's storage file system provider (oracle.javatools), which cannot be
 * had here: it keeps the name it is registered under.
 */
package oracle.javatools.filesystem;

public class StorageFileSystemProvider
{
  private final String name;

  public StorageFileSystemProvider(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }
}
