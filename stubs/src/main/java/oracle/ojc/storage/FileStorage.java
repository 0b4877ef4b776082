/*
 * Stand-in for the host IDE's file storage (oracle.ojc), which cannot be had here:
 * a real file or directory on disk.
 */
package oracle.ojc.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ojc.interfaces.Storage;

public class FileStorage implements Storage
{
  private final File file;
  private final Map<String, Object> properties = new HashMap<>();
  /** Open while writing; the first write after open or close truncates the file. */
  private FileOutputStream output;

  public FileStorage(File file)
  {
    this.file = file;
  }

  public String getName()
  {
    return file.getName();
  }

  public String getPath()
  {
    return file.getPath();
  }

  public long modDate()
  {
    return file.lastModified();
  }

  public boolean isDirectory()
  {
    return file.isDirectory();
  }

  public void open()
  {
  }

  public void close()
  {
    if (output != null)
    {
      try
      {
        output.close();
      }
      catch (IOException e)
      {
        // nothing more can be written
      }
      output = null;
    }
  }

  public void setProperty(String property, Object value)
  {
    properties.put(property, value);
  }

  public Object getProperty(String property)
  {
    return properties.get(property);
  }

  public int size()
  {
    return (int) file.length();
  }

  public byte[] read() throws IOException
  {
    return Files.readAllBytes(file.toPath());
  }

  public void write(byte[] buf, int start, int len) throws IOException
  {
    if (output == null)
      output = new FileOutputStream(file);
    output.write(buf, start, len);
  }

  public String[] list()
  {
    return file.list();
  }

  public List<Storage> listStorage()
  {
    List<Storage> children = new ArrayList<>();
    String[] names = list();
    if (names != null)
    {
      for (String name : names)
        children.add(new FileStorage(new File(file, name)));
    }
    return children;
  }

  public Storage open(String name)
  {
    File child = new File(file, name);
    return child.exists() ? new FileStorage(child) : null;
  }

  public Storage create(String name)
  {
    return new FileStorage(new File(file, name));
  }

  public Storage createDir(String name)
  {
    File dir = new File(file, name);
    return dir.isDirectory() || dir.mkdirs() ? new DirectoryStorage(dir) : null;
  }

  public boolean setLastModified(long time)
  {
    return file.setLastModified(time);
  }
}
