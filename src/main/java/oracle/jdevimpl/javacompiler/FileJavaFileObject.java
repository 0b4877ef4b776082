package oracle.jdevimpl.javacompiler;

import java.io.File;

import oracle.ojc.storage.FileStorage;

/**
 * A JavaFileObject over a plain file, as made by JDevJavaFileManager.getJavaFileObjects.
 */
class FileJavaFileObject extends StorageJavaFileObject
{
  FileJavaFileObject(File file)
  {
    super(null, new FileStorage(file), null);
  }
}
