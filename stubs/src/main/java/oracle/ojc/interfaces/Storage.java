/*
 * Stand-in for the host IDE's storage interface (oracle.ojc), which cannot be had here.
 * Holds only the members the compiler front end calls or implements.
 */
package oracle.ojc.interfaces;

import java.io.IOException;
import java.util.List;

/**
 * A file, a directory, a jar or an entry in a jar.
 */
public interface Storage
{
  String getName();

  String getPath();

  /** Time of the last modification, 0 when unknown or missing. */
  long modDate();

  boolean isDirectory();

  void open() throws IOException;

  /** Ends reading or writing. */
  void close();

  void setProperty(String property, Object value);

  Object getProperty(String property);

  int size() throws IOException;

  /** The whole content. */
  byte[] read() throws IOException;

  void write(byte[] buf, int start, int len) throws IOException;

  /** Names of the children, or null when this is not a directory. */
  String[] list();

  List<Storage> listStorage();

  /** The child of that name, or null. */
  Storage open(String name);

  /** A storage for a new child file. */
  Storage create(String name) throws IOException;

  /** Makes the child directory and returns it. */
  Storage createDir(String name) throws IOException;
}
