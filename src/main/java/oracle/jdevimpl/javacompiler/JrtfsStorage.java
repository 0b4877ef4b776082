/*
 * Presents one path inside the jrt filesystem as a Storage. Content bytes and modification dates
 * come from the owning JrtfsJarAccess. Children are listed lazily on the first listStorage or open
 * call and cached by name in listing order. Any path not ending in ".class" is treated as a
 * directory.
 */
package oracle.jdevimpl.javacompiler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import oracle.ojc.interfaces.Storage;

class JrtfsStorage implements Storage {
  private JrtfsJarAccess parent;
  private HashMap<String,Object> properties;
  protected Path nioPath;
  private Map<String,Storage> children;

  JrtfsStorage(JrtfsJarAccess parent, Path nioPath) {
    this.parent = parent;
    this.nioPath = nioPath;
    assert parent != null && nioPath != null : "Parent and nioPath cannot be null";
  }

  @Override
  public String getName() {
    // A trailing slash is dropped before the last segment is taken. For example,
    // "/modules/java.base/" gives "java.base". A slash only at position 0 fails the index > 0
    // test, so "/modules" is returned whole.
    String path = getPath().replace('\\', '/');
    if(path.endsWith("/")) path = path.substring(0, path.length()-1);

    int index = path.lastIndexOf('/');
    return index > 0 ? path.substring(index+1) : path;
   }

  @Override
  public String getPath() {
    return nioPath.toString();
  }

  public String getCanonicalPath() {
    return getPath();
  }

  @Override
  public long modDate() {
    return parent.modDate();
  }

  @Override
  public boolean isDirectory() {
      // The directory test relies only on the extension, so a non-class file would also count as a
      // directory.
      return !getPath().endsWith(".class");
  }

  @Override
  public void open() throws IOException { }

  @Override
  public void close() { }

  public boolean isInJar() { return false; }

  @Override
  public synchronized void setProperty(String property, Object value)
  {
    // The map is created on the first write, and reads before that return null.
    if(properties == null) properties = new HashMap<String,Object>();
    properties.put(property, value);
  }

  @Override
  public synchronized Object getProperty(String property)
  {
    if(properties == null) return null;
    return properties.get(property);
  }

  @Override
  public int size() throws IOException {
    // The size comes from reading the whole content.
    return read().length;
  }

  @Override
  public byte[] read() throws IOException {
    // The name is passed so the parent can apply its ".class" check.
    return parent.read(getName(), getPath());
  }

  public int read(byte[] buf) throws IOException {
    byte[] bytes = read();
    int avail = bytes.length;
    // Copies min(content, buffer) bytes. For example, a 10000-byte class into a 4096-byte buffer
    // copies 4096 and returns 4096.
    int nbytes = avail < buf.length ? avail : buf.length;
    for(int x = 0; x < nbytes; ++x)
    {
      buf[x] = bytes[x];
    }
    return nbytes;
  }

  @Override
  public void write(byte [] buf, int start, int len) throws IOException {}

  @Override
  public String[] list() {
    ArrayList<Storage> storages = listStorage();

    String[] names = new String[storages.size()];
    for(int x = 0; x < storages.size(); ++x)
      names[x] = storages.get(x).getName();
    return names;
  }

  @Override
  public ArrayList<Storage> listStorage()
  {
    if(children == null)
    {
      if(isDirectory() && nioPath != null)
      {
        // LinkedHashMap keeps the listing order for list and listStorage, and the name key serves
        // open. If two entries share a name, the later one replaces the earlier.
        Map<String,Storage> newChildren = new LinkedHashMap<>();
        try (Stream<Path> stream = Files.list(this.nioPath)) {
          Iterator<Path> streamIter = stream.iterator();
          while(streamIter.hasNext())
          {
            Storage child = new JrtfsStorage(parent, streamIter.next());
            newChildren.put(child.getName(), child);
          }
        }
        catch (IOException e) { /* keep the children found so far */ }

        // The result is cached even when empty, so the directory is listed only once.
        children = newChildren;
      }
      else
      {
        children = Collections.emptyMap();
      }
    }
    return new ArrayList<>(children.values());
  }

  @Override
  public Storage open(String name) {
    // Loads the children if needed. An unknown name yields null.
    if(children == null) listStorage();

    return children.get(name);
  }

  @Override
  public Storage create(String name) throws IOException {
    return null;
  }

  @Override
  public Storage createDir(String name) throws IOException {
    return null;
  }
}
