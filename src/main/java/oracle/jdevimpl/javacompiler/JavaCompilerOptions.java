package oracle.jdevimpl.javacompiler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.DirectoryStorage;
import oracle.ojc.storage.JarStorage;

/**
 * Represents the options for javac compiler.
 */
public class JavaCompilerOptions
{

  /** True to check unused jars and log any unused jars */
  private boolean checkUnusedJars;

  /** True if we run javac in verbose mode */
  private boolean verbose;

  /** We log verbose output to this log */
  private JavaCompilerLog log;

  /** Constructs new JavaCompilerOptions */
  public JavaCompilerOptions()
  {
  }

  /**
   * Constructs new JavaCompilerOptions.
   *
   * @param checkUnusedJars true to check unused jars and
   *   log any unused jars
   * @param verbose true to turn on verbose output
   * @param log To which log we post verbose output
   */
  public JavaCompilerOptions(boolean checkUnusedJars,
    boolean verbose, JavaCompilerLog log)
  {
    this();
    this.checkUnusedJars = checkUnusedJars;
    this.verbose = verbose;
    this.log = log;
  }

  /**
   * Constructs a list of Storage items based on the provided
   * List of path items. The provided path string (either a
   * classpath or a sourcepath) may contain directories and jars.
   *
   * @param pathList A list of path items
   * @param pathOption The classpath or sourcepath used to display error
   *   messages
   * @return A List of Storage items.
   */
  List<Storage> makePath(String pathList, String pathOption)
    throws IllegalArgumentException
  {
    String msg = ResourceUtils.format("PARSING_PATH",
      "Parsing path: {0}", pathOption);
    msg = "--------------  " + msg + "  --------------";
    logMessage(msg);
 
    // Blank and whitespace-only entries are skipped below, so "a.jar;;b" gives two storages on
    // Windows.
    String[] entries = pathList.split(File.pathSeparator);
    int size = entries.length;
 
    if (size == 0)
    {
      return new ArrayList<Storage>(0); // empty classpath
    }
    // The extra 10 slots leave room for jars pulled in through manifest Class-Path entries.
    ArrayList<Storage> storageList = new ArrayList<Storage>(size+10);

    // Keep track of storages we've seen for duplicate detection
    HashSet<String> storagesSeen = new HashSet<String>(size+10);

    for (int i=0; i<size; i++)
    {
      String dirname = entries[i] == null ? null : entries[i].trim();
      
      if (dirname != null && dirname.length() > 0)
      {
        File dirfile = new File(dirname);
 
        // Recursively add, if manifest was defined - store enclosing jar as
        // we need that to handle unused jar detections as well as maintain
        // dependency entries
        addClassPathItemToList(storageList, storagesSeen, dirname, dirfile,
          null, "   "); 
      }
    } 

    msg = ResourceUtils.format("DONE_PARSING_PATH",
        "Done parsing path: {0}", pathOption);
    logMessage(msg);
    
    return storageList;
  }

  /**
   * Adds one path entry. A .jar or .zip becomes a JarStorage, and its manifest Class-Path entries
   * are added right after it, recursively. An existing directory becomes a DirectoryStorage.
   * Anything else is dropped.
   */
  @SuppressWarnings("unchecked")
  private void addClassPathItemToList(ArrayList<Storage> list, 
    HashSet<String> storagesSeen, String dirname, File dirfile, 
    Storage enclosingJar, String indent) throws IllegalArgumentException
  {
    // Unify paths that contain .. before going any further
    if (dirname.indexOf("..") >= 0)
    {
      try 
      {
        // Only paths containing ".." are canonicalized. Other spellings of the same file are
        // compared as given, so they are not merged as duplicates.
        dirname = dirfile.getCanonicalPath();         
      } 
      catch (Exception e) 
      {
        // Failed to canonicalize; leave as is
      }
    }

    if (storagesSeen.contains(dirname))
    {
      // Not 100% sure this can only come from duplicates, but as all 
      // else may lead to trouble, log it as verbose information
      String msg = ResourceUtils.format("SKIPPING_DUPLICATE_ENTRY",
        "Skipping duplicate entry: {0}", dirname);
      logMessage(indent + msg);
      return;
    }
    else
    {
      // The name is marked as seen before any recursion. This stops manifests that list each other
      // (a.jar lists b.jar, b.jar lists a.jar) from recursing forever.
      storagesSeen.add(dirname);
    }
                   
    logMessage(indent + dirname);
    
    if (dirname.endsWith(".jar") || dirname.endsWith(".zip"))
    {
      JarStorage jarStorage = new JarStorage(dirfile);
      
      // A jar that fails to open stays in storagesSeen, so later references to the same path are
      // logged as duplicates rather than tried again.
      if (!jarStorage.isOpen())
      {
        String msg = ResourceUtils.format("ENTRY_DOES_NOT_EXIST",
          "Path entry does not exist: {0}", dirname);
        logMessage(indent + msg);        
        return;
      }
      
      list.add(jarStorage);
      
      if (verbose || checkUnusedJars)
      {
        // Nested jars inherit the outermost jar, not their direct parent. Example: the path lists
        // a.jar, a.jar's manifest lists b.jar, and b.jar's manifest lists c.jar; c.jar's enclosing
        // jar is a.jar.
        jarStorage.setProperty(StorageJavaFileObject.ENCLOSING_JAR, 
          enclosingJar != null ? enclosingJar : jarStorage);
        
        // When we set the properties dealing with used jars, we deem the ENCLOSING
        // jar as unused. For the case of no enclosing jar (i.e. we are set to
        // null) we become the enclosing jar and default as unused. However try to
        // be clever: as we see the jre jar entries, default these as used too
        if (enclosingJar == null)
        {
          // Backslashes are normalized so Windows paths match too. "/jre/" must not sit at index
          // 0. Only top-level jars get this flag.
          Boolean used = jarStorage.getPath().replace('\\', '/').indexOf("/jre/") > 0;
          jarStorage.setProperty(StorageJavaFileObject.ENCLOSING_JAR_USED, used);
        }
      }

      // Check if this jar has a manifest; if so, add its paths
      Manifest manifest = jarStorage.getManifest();
      if (manifest != null)
      {
        Attributes mainAttrs = manifest.getMainAttributes();
        if (mainAttrs != null)
        {
          String cp = mainAttrs.getValue(Attributes.Name.CLASS_PATH);
          if (cp != null && cp.trim().length() > 0)
          {
            // The manifest path has paths relative to the given file,
            // so we parse the paths and create files relative to its directory
            List<String> classpathEntries = new ArrayList<String>();
            
            StringTokenizer st = new StringTokenizer(cp); // (white space delimited)
            while (st.hasMoreTokens())
            {
              classpathEntries.add(st.nextToken());
            }

            if (this.verbose)
            {
              // Log all the manifest paths we're adding
              String msg = ResourceUtils.getString("PARSING_MANIFEST_PATH",
                "Parsing manifest path:");
              String prefix = indent + msg;
              // cp holds non-whitespace text here, so the tokenizer yielded at least one entry and
              // index 0 exists.
              logMessage(prefix + classpathEntries.get(0));
              // Later entries are padded to the prefix width so they line up under the first one.
              StringBuilder spaces = new StringBuilder(prefix.length());
              for (int i = 0; i < prefix.length(); i++)
              {
                spaces.append(' ');
              }
              for (int i = 1; i < classpathEntries.size(); i++)
              {
                logMessage(spaces.toString() + classpathEntries.get(i));
              }
            }
            
            // Manifest entries resolve against the jar's own directory. If the jar has no parent,
            // File(null, entry) treats the entry as a plain path.
            File dir = dirfile.getParentFile();
            for (String entry : classpathEntries)
            {
              File cpItemFile = new File(dir, entry); 
              
              // Recursively add, if manifest was defined - store enclosing jar as
              // we need that to handle unused jar detections as well as maintain
              // dependency entries
              addClassPathItemToList(list, storagesSeen, cpItemFile.getAbsolutePath(), 
                cpItemFile, enclosingJar != null ?  enclosingJar : jarStorage, 
                indent+"   ");
            }

            String msg = ResourceUtils.getString("DONE_PARSING_MANIFEST_PATH",
              "Done parsing manifest path");
            logMessage(indent + msg);
          }
        }
      }
    }
    else
    {
      // Non-jar entries that are not existing directories are dropped without a log message.
      if (dirfile.isDirectory())
      {
        list.add(new DirectoryStorage(dirfile));
      }
    }
  }

  /**
   * Nothing is printed unless verbose. Without a log, output goes to standard out.
   */
  private void logMessage(String message)
  {
    if (this.verbose)
    {
      if (log != null)
        log.println(message);
      else
        System.out.println(message);
    }
  }
}
