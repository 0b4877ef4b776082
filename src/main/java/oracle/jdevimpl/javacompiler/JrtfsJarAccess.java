/*
 * Opens the jrt:/ filesystem through a class loader built over the given jrt-fs jar URL, wraps
 * each module directory under /modules in a JrtfsStorage, and serves class bytes and a
 * modification date back to those storages. getModules creates the filesystem, and read depends on
 * it, so getModules has to run first. The module list is built once and cached, and each call
 * returns a fresh copy. close releases both the filesystem and the loader.
 */
package oracle.jdevimpl.javacompiler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileStore;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.StandardOpenOption;
import java.nio.file.WatchService;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.nio.file.spi.FileSystemProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import oracle.ide.net.URLFileSystem;
import oracle.ojc.interfaces.Storage;

class JrtfsJarAccess
{
  
  /**
   * Jar that supplies the jrt filesystem provider; it backs the class loader and is the source of
   * every storage's modification date.
   */
  private URL jrtfsJar;
  /**
   * Both fs and loader are created lazily by getModules and released by close or finalize.
   */
  private FileSystem fs;
  private URLClassLoader loader;

  URL getJrtfsJar() {
    return jrtfsJar;
  }
  /**
   * Null until the first getModules call, then one JrtfsStorage per module directory.
   */
  private List<Storage> children;  
  /**
   * Compared against a root entry's path with "/" appended, so the entry "/modules" matches as
   * "/modules/".
   */
  private static final String MODULES_PATH_NAME = "/modules/";
  List<Storage> getModules()
  {
    if(children == null)
    {
      // The loader lets FileSystems.newFileSystem find a jrt provider inside jrtfsJar; the
      // environment map passed with it is empty.
      loader = new URLClassLoader(new URL[]{jrtfsJar});
      try {
        fs = FileSystems.newFileSystem(URI.create("jrt:/"), Collections.<String, Object>emptyMap(), loader);
      } catch (IOException ex) {
        // If jrt:/ cannot be opened, the loader is closed and an empty FileSystem with no root
        // directories is used, so the module list comes out empty.
        close();
        fs = 
         new FileSystem() {
           @Override 
           public FileSystemProvider provider() { return null; }
           @Override 
           public void close() throws IOException {}
           @Override 
           public boolean isOpen() { return false; }
           @Override 
           public boolean isReadOnly() { return false; }
           @Override 
           public String getSeparator() { return null; }
           @Override 
           public Iterable<Path> getRootDirectories() { return Collections.emptyList();}
           @Override 
           public Iterable<FileStore> getFileStores() { return Collections.emptyList();}
           @Override 
           public Set<String> supportedFileAttributeViews() { return Collections.emptySet(); }
           @Override 
           public Path getPath(String first, String... more) { return null; }
           @Override 
           public PathMatcher getPathMatcher(String syntaxAndPattern) { return null; }
           @Override 
           public UserPrincipalLookupService getUserPrincipalLookupService() { return null; }
           @Override 
           public WatchService newWatchService() throws IOException { return null; }          
         };       
      }
      children = new ArrayList<Storage>();
      // Each root is listed and only the entry whose path matches MODULES_PATH_NAME is descended
      // into; for example "/packages" becomes "/packages/" and is skipped. Backslashes are turned
      // into slashes before the comparison.
      for ( Path rootDir : fs.getRootDirectories()) 
      {
        // try-with-resources closes both directory streams. An IOException drops the remaining
        // entries of that root but keeps the modules already added.
        try (Stream<Path> rootDirStream = Files.list(rootDir))
        {
          Iterator<Path> rootDirIter = rootDirStream.iterator();
          while(rootDirIter.hasNext())
          {
            Path rootDirPath = rootDirIter.next();
            if (!MODULES_PATH_NAME.equals(rootDirPath.toString().replace('\\', '/') + "/")) {
              continue;
            }
            try (Stream<Path> moduleStream = Files.list(rootDirPath))
            {
              Iterator<Path> moduleIter = moduleStream.iterator();
              while(moduleIter.hasNext())
              {
                Path modulePath = moduleIter.next();
                JrtfsStorage child = new JrtfsStorage(this, modulePath);
                children.add(child);
              }
            }
          }        
        }
        catch (IOException e)
        {
        }
      }
    }
    // Callers get a copy, so changes they make never reach the cached list.
    return new ArrayList<Storage>(children); //return a copy
  }

  JrtfsJarAccess(URL jrtfsJar)
  {
    this.jrtfsJar = jrtfsJar;
  }
  
   /**
    * Closes the filesystem if it was opened and is still referenced when the object is collected.
    */
   @Override
  protected void finalize() throws Throwable
  {
      if (fs != null) fs.close();
  }

  /**
   * Every storage from this access reports the jar's last-modified time, read through
   * URLFileSystem.
   */
  long modDate()
  {
   return URLFileSystem.lastModified(jrtfsJar);
  }

  /**
   * Only names ending in ".class" whose path exists without following links are read; anything
   * else yields an empty array. The stream is read in 4096-byte chunks until read returns -1.
   */
  byte [] read(String name, String pathString) throws IOException
  {
    if(name.endsWith(".class"))
    {
      Path path = fs.getPath(pathString);
      if (Files.exists(path, new LinkOption [] { LinkOption.NOFOLLOW_LINKS } ))
      {
        InputStream inputStream = null;
        try {
          inputStream = Files.newInputStream(path, StandardOpenOption.READ);
          byte [] bytes = new byte[4096];
          ByteArrayOutputStream out;
          for (out = new ByteArrayOutputStream(); ;)
          {
            int read = inputStream.read(bytes);
            if (read < 0) {
              break;
            }
            out.write(bytes, 0, read);
          }
          return out.toByteArray();
        }
        finally
        {
          if (inputStream != null) inputStream.close();
        }
      }
    }
    return new byte[0];
  }

  /**
   * Closes the filesystem, then the loader; an IOException from either is swallowed, and one from
   * fs.close skips loader.close.
   */
  public void close()
  {
    try {
      if (this.fs != null) fs.close();
      if (loader != null) loader.close();
    }
    catch (IOException e)
    {
    }
  }
}
