package oracle.jdevimpl.javacompiler;

import oracle.javatools.filesystem.StorageFileSystemProvider;

/*
 * Storage file system provider registered under the
 * "javacompiler-storage" name.
 */
public class JavaCompilerStorageFileSystemProvider extends StorageFileSystemProvider
{
  /**
   * Fixed provider name; every instance registers under the same one.
   */
  public JavaCompilerStorageFileSystemProvider()
  {
    super("javacompiler-storage");
  }
}
