/*
 * Stand-in for the host IDE's jar storage (oracle.ojc), which cannot be had here:
 * a jar or zip file read with java.util.jar, and the entries in it.
 */
package oracle.ojc.storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import oracle.ojc.interfaces.Storage;

public class JarStorage implements Storage
{
  private static int openJarCount;

  private final File file;
  /** The storage of the jar itself; this for the jar. */
  private final JarStorage jar;
  /** "" for the jar, "a/b/" for a directory, "a/b/C.class" for a file. */
  private final String entryName;
  private final Map<String, Object> properties = new HashMap<>();
  /** Jar only: open until close. */
  private JarFile jarFile;
  /** Jar only: directory entry name to the names of its children, directories ending in '/'. */
  private Map<String, Set<String>> children;

  public JarStorage(File file)
  {
    this.file = file;
    this.jar = this;
    this.entryName = "";
    try
    {
      jarFile = new JarFile(file);
    }
    catch (IOException e)
    {
      return;
    }
    synchronized (JarStorage.class)
    {
      openJarCount++;
    }
    children = new HashMap<>();
    for (Enumeration<? extends java.util.zip.ZipEntry> e = jarFile.entries(); e.hasMoreElements(); )
    {
      String name = e.nextElement().getName();
      String parent = "";
      for (int from = 0; from < name.length(); )
      {
        int slash = name.indexOf('/', from);
        String child = slash < 0 ? name.substring(from) : name.substring(from, slash + 1);
        children.computeIfAbsent(parent, k -> new LinkedHashSet<>()).add(child);
        if (slash < 0)
          break;
        parent = name.substring(0, slash + 1);
        from = slash + 1;
      }
    }
  }

  private JarStorage(JarStorage jar, String entryName)
  {
    this.file = jar.file;
    this.jar = jar;
    this.entryName = entryName;
  }

  public static synchronized int getOpenJarCount()
  {
    return openJarCount;
  }

  public boolean isOpen()
  {
    return jar.jarFile != null;
  }

  public Manifest getManifest()
  {
    try
    {
      return jarFile.getManifest();
    }
    catch (IOException e)
    {
      return null;
    }
  }

  public String getName()
  {
    if (jar == this)
      return file.getName();
    String name = entryPath();
    return name.substring(name.lastIndexOf('/') + 1);
  }

  /** The path of an entry is the jar's path followed by the entry name, as for a directory. */
  public String getPath()
  {
    return jar == this ? file.getPath() : file.getPath() + "/" + entryPath();
  }

  private String entryPath()
  {
    return entryName.endsWith("/") ? entryName.substring(0, entryName.length() - 1) : entryName;
  }

  public long modDate()
  {
    return file.lastModified();
  }

  public boolean isDirectory()
  {
    return jar == this || entryName.endsWith("/");
  }

  public void open()
  {
  }

  /** Closing the jar closes the file; closing an entry leaves the jar open. */
  public void close()
  {
    if (jar == this && jarFile != null)
    {
      try
      {
        jarFile.close();
      }
      catch (IOException e)
      {
        // the file is released anyway
      }
      jarFile = null;
      synchronized (JarStorage.class)
      {
        openJarCount--;
      }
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

  public int size() throws IOException
  {
    return read().length;
  }

  public byte[] read() throws IOException
  {
    if (isDirectory())
      throw new IOException(getPath() + " is a directory");
    try (InputStream in = jar.jarFile.getInputStream(jar.jarFile.getEntry(entryName)))
    {
      return in.readAllBytes();
    }
  }

  public void write(byte[] buf, int start, int len) throws IOException
  {
    throw new IOException(getPath() + " is read-only");
  }

  public String[] list()
  {
    if (!isDirectory())
      return null;
    List<Storage> storages = listStorage();
    String[] names = new String[storages.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = storages.get(i).getName();
    return names;
  }

  public List<Storage> listStorage()
  {
    List<Storage> storages = new ArrayList<>();
    if (isOpen())
    {
      for (String child : jar.children.getOrDefault(entryName, Collections.emptySet()))
        storages.add(new JarStorage(jar, entryName + child));
    }
    return storages;
  }

  /** name is a file name, or a directory name with or without its trailing '/'. */
  public Storage open(String name)
  {
    Set<String> names = isOpen() && isDirectory() ? jar.children.get(entryName) : null;
    if (names == null)
      return null;
    if (names.contains(name))
      return new JarStorage(jar, entryName + name);
    return names.contains(name + "/") ? new JarStorage(jar, entryName + name + "/") : null;
  }

  public Storage create(String name) throws IOException
  {
    throw new IOException(getPath() + " is read-only");
  }

  public Storage createDir(String name) throws IOException
  {
    throw new IOException(getPath() + " is read-only");
  }
}
