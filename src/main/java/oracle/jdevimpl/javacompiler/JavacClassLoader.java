package oracle.jdevimpl.javacompiler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.JarStorage;

/*
 * JavacClassLoader. Loads the specific javac version
 * from the jar containing javac.
 */
class JavacClassLoader extends ClassLoader
{
  // The storage of the jar containing javac
  private Storage storage;
  
  // true if the jar file that contains the Javac compiler
  // is classes.jar of an old JDK on the Mac.
  private boolean isOldMacJdk;
  
  /**
   * Constructs a new JavacClassLoader.
   *
   * @param toolsJarWithJavac The jar containing javac
   * @param parent The current class loader
   */
  JavacClassLoader(File toolsJarWithJavac,
    ClassLoader parent) throws Exception
  {
    // Child-first loader: every name except java.* is tried in the javac jar before delegating to
    // the parent.
    super(parent);
    storage = new JarStorage(toolsJarWithJavac);
    // A jar named classes.jar switches to the old Mac layout, where only com.sun* and sun* names
    // are taken from it.
    isOldMacJdk = toolsJarWithJavac.getName().equals("classes.jar");
  }

  /**
   * Releases any resources held on to by this JavacClassLoader.
   */
  void release()
  {
    // Safe to call more than once. Once storage is null, loadClass delegates every name to the
    // parent.
    if (storage != null)
    {
      storage.close();
      storage = null;
    }
  }

  /**
   * Returns null on I/O failure so the caller falls through to parent delegation.
   */
  private Class loadClass(URL fromUrl, String name)
  {
    InputStream inputStream = null;

    try
    {
      URLConnection connection = fromUrl.openConnection();
      inputStream = connection.getInputStream();
      byte[] bytes = inputStream.readAllBytes();
      return defineClass(name, bytes, 0, bytes.length);
    }
    catch(IOException e)
    {
      return null;
    }
    finally
    {
      if(inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch(IOException e)
        {
          //Nothing doable
        }
      }
    }
  }

  private Class findJavacClass(String name) throws IOException
  {
    // Defining the same name twice in one loader throws LinkageError, so classes already defined
    // here are returned as is.
    Class loadedClass = findLoadedClass(name);
    if (loadedClass != null)
    {
      return loadedClass;
    }
    // Classes of this package are defined again in this loader from the resource bytes. Their own
    // references then resolve through this loader and see the javac classes from the jar.
    if (name.startsWith("oracle.jdevimpl.javacompiler."))
    {
      URL url = getResource(name.replace('.', '/') + ".class");
      if (url != null)
      {
        Class clazz = loadClass(url, name);
        if (clazz != null)
        {
          return clazz;
        }
      }
    }
    else
    {
      boolean tryLoadingClass = true;
      if (isOldMacJdk)
      {
        tryLoadingClass = name.startsWith("com.sun") || name.startsWith("sun");
      }
      if (tryLoadingClass)
      {
        Storage dirStorage = storage;
        String className = name;
        // Opens one package segment per pass. "com.sun.tools.javac.Main" opens com, sun, tools and
        // javac as directories, then Main.class.
        while (true)
        {
          // recursively find the package directories
          // until the storage is to a class file
          int index = className.indexOf('.');
          String shortName;
          if (index > 0)
          {
            shortName = className.substring(0, index);
          }
          else
          {
            shortName = className + ".class";
          }
          Storage entry = dirStorage.open(shortName);
          if (index > 0)
          {
            if (entry == null || !entry.isDirectory())
            {
              return null;
            }
            else
            {
              dirStorage = entry;
              className = className.substring(index + 1);
            }
          }
          else
          {
            if ((entry != null) && !entry.isDirectory())
            {
              try
              {
                byte[] bytes = entry.read();
                return defineClass(name, bytes, 0, bytes.length);
              }
              finally
              {
                entry.close();
              }
            }
            return null;
          }
        }
      }
    }

    return null;
  }
  
  /**
   * Synchronized so two threads cannot define the same class at once.
   */
  @Override
  protected synchronized Class<?> loadClass(String name, boolean resolve)
                                         throws ClassNotFoundException
  {
    // java.* always goes to the parent; defineClass rejects names in java.* anyway.
    if (storage != null && !name.startsWith("java."))
    {
      try
      {
        Class found = findJavacClass(name);
        if (found != null)
        {
          if (resolve)
          {
            resolveClass(found);
          }
          return found;
        }
      }
      catch(IOException e)
      {
        // Fall through
      }
    }
    return super.loadClass(name, resolve);
  }

}
