/*
 * Serves the compiler's file requests from lists of Storage objects built from path options, and
 * passes anything it has no storage for to a wrapped standard file manager. handleOption and
 * setClassPath fill one storage list per option, and getLocationStorages merges those lists per
 * Location into a cache read by list, getFileForInput, inferBinaryName, contains and hasLocation.
 * Output goes to the first storage of the location or, failing that, to the folder of the sibling
 * file, with package directories created on the way and listeners told of each file written.
 * setStandardJavaFileManager must be called before any method that delegates, and a location's
 * storages are fixed when it is first looked up, so options handled later are not seen there.
 * close releases every storage, optionally reporting unused jars, and then closes the delegate.
 */
package oracle.jdevimpl.javacompiler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ServiceLoader;
import java.util.Set;

import javax.tools.FileObject;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;

import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.DirectoryStorage;
import oracle.ojc.storage.FileStorage;

// A JavaFileManager for Jdeveloper that it is able to manage file objects
// in different "file storages". See (@link Storage) interface.
// This JavaFileManager is able to find packages, source files, classes, etc.
// and makes output file objects.
public class JDevJavaFileManager implements StandardJavaFileManager {

    /**
     * Property key set by setClassPath. When a storage carries it, getPackageStorages adds a
     * trailing "/" to each package segment before opening it.
     */
    private static final String STORAGE_APPEND_SLASH = "StorageAppendSlash";

    /**
     * Storage for the -d folder; getOutputPathStorage only returns directory storages, and
     * handleOption adds a trailing separator to the path first. close releases it and sets it to
     * null.
     */
    private Storage outputPath;
    /**
     * Each option list below is replaced when its option appears again, and the previous list is
     * closed first.
     */
    private List<? extends Storage> sourcePath;
    private List<? extends Storage> bootClassPath;
    private List<? extends Storage> appendBootClassPath;
    private List<? extends Storage> prependBootClassPath;
    /**
     * Unlike the other lists, handleOption sets this one only while it is null, whereas
     * setClassPath replaces it outright when given at least one storage.
     */
    private List<? extends Storage> classPath;
    private List<? extends Storage> extDirsPath;
    private List<? extends Storage> endorsedDirsPath;
    private List<? extends Storage> annotationProcessorPath;
    /**
     * Lazily built cache from Location to its merged storages, filled by getLocationStorages.
     * close clears it and then sets the field to null.
     */
    private Map<Location, Iterable<? extends Storage>> locationStorages;
    private String encoding;
    private String fileSeparator;
    private char fileSeparatorChar;
    /**
     * Option name mapped to the number of separate arguments it takes: 1 means the value is the
     * next token, 0 means the value is attached to a prefix ending in ':'.
     */
    private Map<String, Integer> supportedOptions;
    private List<FileListener> fileListeners;
    /**
     * Starts true only when the CHECK_UNUSED_JARS system property is set at construction, and can
     * be changed through checkUnusedJars(boolean). Together with verbose it switches on
     * enclosing-jar tagging of storages and the unused-jar report in close.
     */
    private boolean checkUnusedJars =
        System.getProperty("CHECK_UNUSED_JARS") != null;
    /**
     * Once set it stays set, and list, getFileForInput and getFileForOutput then return empty
     * results. interruptCounter limits the thread check to one in every 21 calls: the counter
     * reaches 21, checkInterrupt resets it to 0, and counting starts again.
     */
    private boolean interrupted;
    private int interruptCounter;
    private JavaCompilerLog<JavaFileObject> log;
    private boolean verbose;
    /**
     * Created on the first request for the annotation processor path loader and reused until close
     * sets it to null.
     */
    private AnnotationProcessorClassLoader annotationProcessorClassLoader;
    private ClassLoader javacClassLoader;
    /**
     * Wrapped file manager used for every location or object this class has no storage for. It is
     * null until setStandardJavaFileManager is called.
     */
    private JavaFileManager standardJavaFileManager;
    /**
     * When non-null, even if empty, class lookups on CLASS_PATH ask the delegate first, and
     * isSupportedOption passes -classpath to it.
     */
    private List<String> profileJdkClassPath;
    /**
     * These two overrides are only stored by setLocation and reported by getLocation and
     * hasLocation; getLocationStorages never reads them.
     */
    private Iterable<? extends File> platformClassPathOverride;
    private Iterable<? extends File> outputPathOverride;
    /**
     * Handed to the delegate as --module-path in setStandardJavaFileManager, so setModulePath has
     * to be called before that.
     */
    private String modulePath;

    public JDevJavaFileManager() {
        super();

        encoding = null;
        fileSeparator = System.getProperty("file.separator");
        // Falls back to "/" so that charAt(0) below always has a character to read.
        if (fileSeparator == null) {
            fileSeparator = "/";
        }
        fileSeparatorChar = fileSeparator.charAt(0);
        locationStorages = new HashMap<Location, Iterable<? extends Storage>>();

        supportedOptions = new HashMap<String, Integer>(9);
        supportedOptions.put("-d", 1);
        supportedOptions.put("-sourcepath", 1);
        supportedOptions.put("-classpath", 1);
        supportedOptions.put("-cp", 1);
        supportedOptions.put("-bootclasspath", 1);
        // The three bootclasspath forms take 0 arguments because the path is part of the option
        // itself; isSupportedOption matches them by prefix.
        supportedOptions.put("-Xbootclasspath/a:", 0);
        supportedOptions.put("-Xbootclasspath/p:", 0);
        supportedOptions.put("-Xbootclasspath:", 0);
        supportedOptions.put("-encoding", 1);
        supportedOptions.put("-endorseddirs", 1);
        supportedOptions.put("-extdirs", 1);
        // Processor options are only advertised when annotation processing is allowed;
        // handleOption and getLocationStorages check the same flag.
        if (JDevJavaCompiler.allowAnnotationProcessing()) {
            supportedOptions.put("-processor", 1);
            supportedOptions.put("-processorpath", 1);
        }

        fileListeners = new ArrayList<FileListener>();
    }

    @Override
    public ClassLoader getClassLoader(Location location) {
        // The processor class loader is built lazily with this manager as its source of classes,
        // so it sees the processor path storages from getLocationStorages.
        if (JDevJavaCompiler.allowAnnotationProcessing() &&
            location == StandardLocation.ANNOTATION_PROCESSOR_PATH) {
            if (annotationProcessorClassLoader == null) {
                annotationProcessorClassLoader =
                    new AnnotationProcessorClassLoader(this, (StandardLocation)location,
                                                          log);
            }
            return annotationProcessorClassLoader;
        }
        // Every other location, including annotation processing while it is disabled, gets the
        // loader that loaded this class.
        return getClass().getClassLoader();
    }

    @Override
    public Iterable<JavaFileObject> list(Location location, String packageName,
                                         Set<Kind> kinds, boolean recurse) throws IOException {
        // After an interrupt has been seen, listing stops and returns nothing, so the compiler
        // finds no further files.
        if (interrupted) {
            return Collections.emptyList();
        }

        if (++interruptCounter > 20) {
            checkInterrupt();
        }

        // In profile mode a class listing on the class path asks the delegate first. Its result is
        // used only when it contains at least one file; an IOException or an empty result falls
        // through to the storages.
        if (profileJdkClassPath != null && location == StandardLocation.CLASS_PATH &&
            kinds.contains(Kind.CLASS)) {
            try {
                Iterable<JavaFileObject> result =
                    standardJavaFileManager.list(location, packageName, kinds,
                                                 recurse);
                if (result != null && result.iterator().hasNext()) {
                    return result;
                }
            } catch (IOException e) {
            }
        }

        Iterable<? extends Storage> locationStorages =
            getLocationStorages(location);

        // A package can exist under several roots, so every matching package directory is scanned
        // and the files are merged in storage order.
        if (locationStorages.iterator().hasNext()) {
            List<Storage> storages =
                getPackageStorages(locationStorages, packageName, false);
            List<JavaFileObject> fileList = new ArrayList<JavaFileObject>();
            for (Storage storage : storages) {
                if (storage.isDirectory()) {
                    list(packageName, storage, kinds, fileList,
                         recurse);
                }
            }
            return fileList;
        }
        // The location has no storages of its own, so the delegate answers, which also covers
        // locations this class never fills.
        return standardJavaFileManager.list(location, packageName, kinds,
                                            recurse);
    }

    @Override
    public String inferBinaryName(Location location, JavaFileObject file) {
        // The binary name is computed once per file object and cached on it through setBinaryName;
        // later calls return the cached value.
        if (file instanceof StorageJavaFileObject) {
            String binaryName = ((StorageJavaFileObject)file).getBinaryName();
            if (binaryName == null) {
                String path = ((StorageJavaFileObject)file).getPath();
                path =
                        path.replace('\\', '/'); // to make it independent of OS
                Iterable<? extends Storage> storageIter =
                    getLocationStorages(location);
                Iterator<? extends Storage> iterator = storageIter.iterator();
                String storagePath;
                while (iterator.hasNext()) {
                    Storage storage = iterator.next();
                    storagePath = storage.getPath().replace('\\', '/');
                    if (!storagePath.endsWith("/")) {
                        storagePath = storagePath + "/";
                    }
                    // The storage root is normalized to end in "/" so that a root "/src" cannot
                    // match "/srcx/A.java". For example, root "C:\src" and file
                    // "C:\src\a\b\C.java" give "a.b.C": the text after the last dot is cut and
                    // slashes become dots. If no root matches, the result stays null.
                    if (path.startsWith(storagePath)) {
                        binaryName = path.substring(storagePath.length());
                        // index > 0 keeps a name such as ".x" whole instead of cutting it to an
                        // empty string.
                        int index = binaryName.lastIndexOf('.'); // remove extension
                        if (index > 0) {
                            binaryName = binaryName.substring(0, index);
                        }
                        binaryName = binaryName.replace('/', '.');
                        ((StorageJavaFileObject)file).setBinaryName(binaryName);
                        break;
                    }
                }
            }
            return binaryName;
        }
        // File objects of other types are left to the delegate, which made them.
        return standardJavaFileManager.inferBinaryName(location, file);
    }

    @Override
    public boolean isSameFile(FileObject a, FileObject b) {
        boolean isOurObjectA = (a instanceof StorageJavaFileObject);
        boolean isOurObjectB = (b instanceof StorageJavaFileObject);

        if (isOurObjectA && isOurObjectB) {
            StorageJavaFileObject one = (StorageJavaFileObject)a;
            StorageJavaFileObject two = (StorageJavaFileObject)b;

            // Two storage objects are the same file only when both paths are non-null and the
            // strings are equal, with no further normalisation.
            return (one.getPath() != null) && (two.getPath() != null) &&
                   one.getPath().equals(two.getPath());
        } else if (isOurObjectA || isOurObjectB) {
            // When only one side is a storage object, the URIs are compared, because the delegate
            // cannot handle this class's objects.
            return a.toUri().equals(b.toUri());
        }

        return standardJavaFileManager.isSameFile(a, b);
    }

    @Override
    public boolean handleOption(String current, Iterator<String> remaining) {
        // Returns true when the option and its argument were consumed and false when the option is
        // not handled here. Throws IllegalArgumentException when the argument is missing or a path
        // cannot be used.
        boolean missingArgument = false;
        if (current.equals("-d")) {
            if (remaining.hasNext()) {
                String path = remaining.next();
                // A trailing separator is added first, so "out" becomes "out/" on a system whose
                // separator is "/".
                if (!path.endsWith(fileSeparator)) {
                    path = path + fileSeparator;
                }
                // A null storage means the path exists but is not a directory, or could not be
                // created.
                outputPath = getOutputPathStorage(path);
                if (outputPath == null) {
                    String msg = ResourceUtils.format("CANNOT_CREATE_PATH",
                                    "Cannot create path {0}",
                                    path);
                    throw new IllegalArgumentException(msg);
                }
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.equals("-sourcepath")) {
            if (remaining.hasNext()) {
                // The previous list is closed before it is replaced, so only the last -sourcepath
                // is kept.
                closeStorages(sourcePath, null);
                sourcePath =
                        parsePath(current, remaining.next(), false, verbose, log);
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.equals("-classpath") || current.equals("-cp")) {
            if (remaining.hasNext()) {
                String argument = remaining.next();
                // The argument is always consumed, but it is parsed only if no class path is set
                // yet, so the first -classpath or -cp, or an earlier setClassPath, wins.
                if (classPath == null) {
                    classPath =
                            parsePath(current, argument, checkUnusedJars, verbose, log);
                }
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.equals("-bootclasspath")) {
            if (remaining.hasNext()) {
                closeStorages(bootClassPath, null);
                bootClassPath =
                        parsePath(current, remaining.next(), false, verbose, log);
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.startsWith("-Xbootclasspath:")) { // without check
            // The path is attached to the option. For "-Xbootclasspath:/a.jar" the prefix length
            // is 16, so parsePath gets the name "-Xbootclasspath:" and the path "/a.jar".
            int prefixLength = "-Xbootclasspath:".length();
            // A bare "-Xbootclasspath:" with nothing after it counts as a missing argument.
            if (current.length() > prefixLength) {
                closeStorages(bootClassPath, null);
                bootClassPath = parsePath(current.substring(0, prefixLength),
                                          current.substring(prefixLength), false,
                                          verbose, log);
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.startsWith("-Xbootclasspath/a:")) { // without check
            int prefixLength = "-Xbootclasspath/a:".length();
            if (current.length() > prefixLength) {
                closeStorages(appendBootClassPath, null);
                appendBootClassPath =
                        parsePath(current.substring(0, prefixLength),
                                  current.substring(prefixLength), false, verbose,
                                  log);
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.startsWith("-Xbootclasspath/p:")) { // without check
            int prefixLength = "-Xbootclasspath/p:".length();
            if (current.length() > prefixLength) {
                closeStorages(prependBootClassPath, null);
                prependBootClassPath =
                        parsePath(current.substring(0, prefixLength),
                                  current.substring(prefixLength), false, verbose,
                                  log);
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.equals("-endorseddirs")) { // without check
            if (remaining.hasNext()) {
                // The directories are first expanded into a path made of the jar and zip files
                // they contain, and that path is then parsed like any other.
                String endorsedDirsAsPathString =
                    dirsOptionToPath(current, remaining.next());
                closeStorages(endorsedDirsPath, null);
                endorsedDirsPath =
                        parsePath(current, endorsedDirsAsPathString, false, verbose,
                                  log);
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.equals("-extdirs")) { // without check
            if (remaining.hasNext()) {
                String extDirsAsPathString =
                    dirsOptionToPath(current, remaining.next());
                closeStorages(extDirsPath, null);
                extDirsPath =
                        parsePath(current, extDirsAsPathString, false, verbose, log);
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.equals("-encoding")) { // without check
            if (remaining.hasNext()) {
                // "null" and "default" have special meanings, which getEncoding resolves before
                // the value is stored.
                encoding = getEncoding(remaining.next());
                return true;
            } else {
                missingArgument = true;
            }
        } else if (JDevJavaCompiler.allowAnnotationProcessing() &&
                current.equals("-processorpath")) {
            if (remaining.hasNext()) {
                String argument = remaining.next();
                closeStorages(annotationProcessorPath, null);
                annotationProcessorPath =
                        parsePath(current, argument, false, verbose, log);
                return true;
            } else {
                missingArgument = true;
            }
        } else if (current.equals("--module-path")) {
            if (remaining.hasNext()) {
                // The module path argument is consumed and dropped here; the delegate receives a
                // module path only through setModulePath and setStandardJavaFileManager.
                remaining.next();
                return true;
            } else {
                missingArgument = true;
            }
        }
        // Every recognised option whose argument was missing ends here with a localised message
        // naming the option.
        if (missingArgument) {
            String msg = ResourceUtils.format("MISSING_ARGUMENT_FOR_OPTION",
                            "Missing argument for option {0}",
                            current);
            throw new IllegalArgumentException(msg);
        }

        // Unknown options are not consumed, so the caller can offer them elsewhere.
        return false;
    }

    /**
     * Besides storing the delegate, this hands it the profile class path and the module path, so
     * setProfileJdkClassPath and setModulePath must be called first to take effect there.
     */
    void setStandardJavaFileManager(JavaFileManager standardJavaFileManager) {
        this.standardJavaFileManager = standardJavaFileManager;
        if (profileJdkClassPath != null &&
            !profileJdkClassPath.isEmpty()) {
            // The delegate is only given -classpath when the profile list actually holds an entry.
            standardJavaFileManager.handleOption("-classpath", profileJdkClassPath.iterator());
        }
        if (modulePath != null) {
            List<String> modulePathList = new ArrayList<>(1);
            modulePathList.add(modulePath);
            standardJavaFileManager.handleOption("--module-path", modulePathList.iterator());
        }
    }

    void setModulePath(String modulePath) {
        this.modulePath = modulePath;
    }

    // Sets the class path handed to the standard file manager;
    // a null or blank value leaves the list empty.
    public void setProfileJdkClassPath(String classPath) {
        // A list is always created, even for a null or blank value, so profile mode is switched on
        // either way.
        profileJdkClassPath = new ArrayList<>(1);
        if (classPath != null && !classPath.trim().isEmpty()) {
            profileJdkClassPath.add(classPath);
        }
    }

    // Creates a Storage for a given folder specified by -d option
    protected Storage getOutputPathStorage(String outputPath) {
        // The -d folder is returned as a storage. An existing file that is not a directory, or a
        // folder that mkdirs cannot create, gives null, which handleOption turns into an error.
        File pathFile = new File(outputPath);

        if (pathFile.exists()) {
            if (!pathFile.isDirectory()) {
                return null;
            }
        } else {
            if (!pathFile.mkdirs()) {
                return null;
            }
        }
        return new DirectoryStorage(pathFile);
    }

    // Turns the directories of -endorseddirs and -extdirs into a path
    // of the jar and zip files they contain.
    private String dirsOptionToPath(String option, String argument) {
        // A null or blank argument gives an empty path.
        if (!(argument == null || argument.trim().length() == 0)) {
            // Each piece is one directory; blank pieces are skipped.
            String[] pieces = argument.split(File.pathSeparator);
            StringBuilder buf = new StringBuilder();

            for (String piece : pieces) {
                piece = piece.trim();
                if (piece.length() != 0) {
                    File file = new File(piece);
                    boolean notDirectory = false;
                    try {
                        // A piece whose canonical form cannot be found is treated like one that is
                        // not a directory: a warning is logged and the piece adds nothing.
                        file = file.getCanonicalFile();
                    } catch (Exception ex) {
                        notDirectory = true;
                    }
                    if (!notDirectory && !file.isDirectory()) {
                        notDirectory = true;
                    }
                    if (notDirectory) {
                        String msg = ResourceUtils.format("OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS",
                                        "Argument {0} of option {1} is not a directory with jar and zip files",
                                        piece, option);
                        log.warning(null, 0, 0, 0, msg);
                    } else {
                        // Only the direct children are looked at, not subdirectories. listFiles
                        // returns null on an I/O error, and then the directory adds nothing.
                        File[] children = file.listFiles();
                        if (children != null) {
                            for (File child : children) {
                                if (child.isFile()) {
                                    String lowerCaseName =
                                        child.getName().toLowerCase();
                                    // The name is lower-cased first, so "B.ZIP" is accepted as
                                    // well as "a.jar".
                                    if (lowerCaseName.endsWith(".jar") ||
                                        lowerCaseName.endsWith(".zip")) {
                                        buf.append(child.getPath());
                                        // Every entry is followed by a separator. A directory
                                        // "/ext" holding a.jar and B.ZIP gives
                                        // "/ext/a.jar:/ext/B.ZIP:" where the path separator is
                                        // ":".
                                        buf.append(File.pathSeparatorChar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return buf.toString();
        }
        return "";
    }

    @Override
    public boolean hasLocation(Location location) {
        // For the platform class path and both output locations only the setLocation overrides
        // count; storages from -bootclasspath or -d are not looked at here.
        if (location instanceof StandardLocation) {
            switch ((StandardLocation)location) {
            case PLATFORM_CLASS_PATH:
                return platformClassPathOverride != null;
            case CLASS_OUTPUT:
            case SOURCE_OUTPUT:
                return outputPathOverride != null;
            default:
                break;
            }
        }
        Iterable<? extends Storage> storages =
            getLocationStorages(location);
        // Any other location exists if it has storages here or if the delegate reports it.
        return storages.iterator().hasNext() ||
               standardJavaFileManager.hasLocation(location);
    }

    @Override
    public JavaFileObject getJavaFileForInput(Location location, String className,
                                              Kind kind) {
        // Only CLASS and SOURCE can be looked up; any other kind is rejected before a search
        // starts.
        if (kind != Kind.CLASS && kind != Kind.SOURCE) {
            throw new IllegalArgumentException("Illegal JavaFileObject.Kind: " +
                                               kind.name());
        }
        Iterable<? extends Storage> locationStorages =
            getLocationStorages(location);

        if (locationStorages.iterator().hasNext()) {
            // In profile mode the delegate answers class lookups on the class path first. A null
            // result or an IOException falls back to the storages.
            if (profileJdkClassPath != null && kind == Kind.CLASS &&
                location == StandardLocation.CLASS_PATH) {
                try {
                    JavaFileObject result =
                        standardJavaFileManager.getJavaFileForInput(location,
                                                                    className,
                                                                    kind);
                    if (result != null) {
                        return result;
                    }
                } catch (IOException e) {
                }
            }
            // "a.b.C" with CLASS gives package "a.b" and file "C.class", while "C" gives package
            // "" and "C.class". index > 0 keeps a name that starts with a dot whole.
            int index = className.lastIndexOf('.');
            String packageName = "";

            String shortClassName = className;
            if (index > 0) {
                packageName = className.substring(0, index);
                shortClassName = className.substring(index + 1);
            }
            shortClassName += kind.extension;
            return (JavaFileObject)getFileForInput(location, packageName,
                                                   shortClassName);
        }
        // With no storages for the location the delegate is asked, and its IOException is turned
        // into null.
        try {
            return standardJavaFileManager.getJavaFileForInput(location,
                                                               className, kind);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public JavaFileObject getJavaFileForOutput(Location location,
                                               String className, Kind kind,
                                               FileObject sibling) throws IOException {
        // A class without a package gives a null package name, so getFileForOutput creates no
        // directories. "p.q.R" with SOURCE gives "R.java" under p/q.
        int index = className.lastIndexOf('.');
        String packageName =
            index > 0 ? className.substring(0, index) : null;
        String fileName =
            index > 0 ? className.substring(index + 1) : className;
        fileName += kind.extension;
        return (JavaFileObject)getFileForOutput(location, packageName, fileName,
                                                sibling);
    }

    @Override
    public FileObject getFileForInput(Location location, String packageName,
                                      String relativeName) {
        if (interrupted) {
            return null;
        }

        if (++interruptCounter > 20) {
            checkInterrupt();
        }

        // assume that one file is in one location storage
        Storage packageStorage = getPackageStorage(location, packageName);
        // Only the first root that holds the package is used; if that root lacks the file, null is
        // returned without trying later roots.
        if (packageStorage != null && packageStorage.isDirectory()) {
            Storage fileStorage = packageStorage.open(relativeName);
            if (fileStorage != null) {
                StorageJavaFileObject file =
                    new StorageJavaFileObject(packageName, fileStorage,
                                              encoding);
                // Linking the file back to this manager lets storageJavaFileObjectRead report
                // reads of it to the listeners.
                file.setJDevJavaFileManager(this);
                return file;
            }
        }
        return null;
    }

    @Override
    public FileObject getFileForOutput(Location location, String packageName,
                                       String relativeName, FileObject sibling) throws IOException {
        if (interrupted) {
            return null;
        }

        if (++interruptCounter > 20) {
            checkInterrupt();
        }

        // Only the first storage of the location is a target, which for CLASS_OUTPUT and
        // SOURCE_OUTPUT is the -d storage.
        Iterable<? extends Storage> storages = getLocationStorages(location);
        Storage outputStorage = null;
        Iterator<? extends Storage> iterator = storages.iterator();
        if (iterator.hasNext()) {
            outputStorage = iterator.next();
        }

        // Without -d the file goes into the folder of the sibling. new File(URI) accepts only
        // file: URIs and throws IllegalArgumentException for any other scheme.
        if (outputStorage == null) {
            if (sibling != null) {
                URI uri = sibling.toUri();
                if (uri != null) {
                    File parent = new File(uri).getParentFile();
                    if (parent != null) {
                        outputStorage = new FileStorage(parent);
                    }
                }
            }
        }

        if (outputStorage != null) {
            // The root folder is created on disk when its storage reports no modification date.
            checkDirectory(outputStorage);
            if (packageName != null) {
                packageName = packageName.trim();
                // Each package segment becomes one directory level, so "a.b" creates a and then b
                // inside it. A blank package name adds no levels.
                String[] packageNamePieces =
                    packageName.length() == 0 ? new String[0] :
                    packageName.split("\\.");
                for (String packageNamePiece : packageNamePieces) {
                    Storage originalOutputStorage = outputStorage;
                    outputStorage =
                            originalOutputStorage.createDir(packageNamePiece);
                    // A segment that cannot be created as a directory stops the write with the
                    // full path in the message.
                    if (outputStorage == null || !outputStorage.isDirectory()) {
                        String outputPath =
                            originalOutputStorage.getPath() + fileSeparatorChar +
                            packageNamePiece;
                        String msg = ResourceUtils.format("CANNOT_CREATE_PATH",
                                        "Cannot create path {0}",
                                        outputPath);
                        throw new IllegalArgumentException(msg);
                    }
                }
            }
            outputStorage = outputStorage.create(relativeName);
            // Listeners, and the log when verbose, are told of each output file when it is
            // created, before anything is written to it.
            reportFileOutput(outputStorage.getPath());
            return new StorageJavaFileObject(packageName, outputStorage, encoding);
        } else {
            String msg = ResourceUtils.format("CANNOT_CREATE_PATH",
                            "Cannot create path {0}",
                            packageName +
                            fileSeparatorChar + relativeName);
            throw new IllegalArgumentException(msg);
        }
    }

    @Override
    public void flush() throws IOException {
        // Nothing to flush before setStandardJavaFileManager has been called.
        if (standardJavaFileManager != null) {
            standardJavaFileManager.flush();
        }
    }

    @Override
    public void close() throws IOException {
        // Class loaders are dropped first so they are not kept alive by this manager.
        annotationProcessorClassLoader = null;
        javacClassLoader = null;
        PrintWriter writer = null;
        try {
            // if unused jar/zip is activated then
            // results are written to a file too
            // but a message is also displayed in the log
            String unusedZipFileName =
                System.getProperty("javac.unused.zip.file");
            // When the javac.unused.zip.file property names a file, the unused jar paths are also
            // written there, one per line. A folder that cannot be made or a file that cannot be
            // opened only gives a warning, and then there is no writer.
            if (unusedZipFileName != null &&
                unusedZipFileName.trim().length() > 0) {
                File file = new File(unusedZipFileName);
                boolean cannotWrite = false;
                File parentDirectory = file.getParentFile();
                if (parentDirectory != null && !parentDirectory.exists() &&
                    !parentDirectory.mkdirs()) {
                    cannotWrite = true;
                } else {
                    try {
                        writer = new PrintWriter(file);
                    } catch (FileNotFoundException e) {
                        cannotWrite = true;
                    }
                }
                if (cannotWrite && log != null) {
                    String msg =
                        ResourceUtils.format("CANNOT_WRITE_UNUSED_JAR_ZIP_FILE",
                                             "Cannot write unused jar/zip file");
                    log.warning(null, 0, 0, 0, msg);
                }
            }
            // The cached location lists are closed first, then each option list. In verbose or
            // unused-jar mode each storage passes through closeStorageWithUnusedJarCheck, which
            // logs it and writes it to the file when it was never used.
            for (Iterable<? extends Storage> storageIter :
                 locationStorages.values()) {
                for (Storage storage : storageIter) {
                    if (!verbose && !checkUnusedJars) {
                        storage.close();
                    } else {
                        closeStorageWithUnusedJarCheck(storage, writer);
                    }
                }
            }
            locationStorages.clear();
            closeStorages(sourcePath, writer);
            closeStorages(bootClassPath, writer);
            closeStorages(appendBootClassPath, writer);
            closeStorages(prependBootClassPath, writer);
            closeStorages(classPath, writer);
            closeStorages(extDirsPath, writer);
            closeStorages(endorsedDirsPath, writer);
            closeStorages(annotationProcessorPath, writer);
        } finally {
            locationStorages = null;
            sourcePath = null;
            bootClassPath = null;
            appendBootClassPath = null;
            prependBootClassPath = null;
            classPath = null;
            extDirsPath = null;
            endorsedDirsPath = null;
            annotationProcessorPath = null;
            if (writer != null) {
                writer.close();
            }
        }
        // The output storage and the delegate are closed only after the finally block, so an
        // exception thrown above skips them.
        if (outputPath != null) {
            outputPath.close();
            outputPath = null;
        }
        supportedOptions.clear();
        fileListeners.clear();
        if (standardJavaFileManager != null) {
            standardJavaFileManager.close();
        }
    }

    /**
     * A null list is ignored. After its storages are closed the list is emptied, which is why
     * handleOption can call this on a list it is about to replace.
     */
    private void closeStorages(List<? extends Storage> list, PrintWriter writer) {
        if (list != null) {
            for (Storage storage : list) {
                if (!verbose && !checkUnusedJars) {
                    storage.close();
                } else {
                    closeStorageWithUnusedJarCheck(storage, writer);
                }
            }
            list.clear();
        }
    }

    private void closeStorageWithUnusedJarCheck(Storage storage,
                                                PrintWriter writer) {
        Object enclosingJar =
            storage.getProperty(StorageJavaFileObject.ENCLOSING_JAR);
        // A storage is reported only when it is its own enclosing jar and its used flag is exactly
        // Boolean.FALSE. A storage whose flag was never set is not reported.
        if ((enclosingJar == storage) &&
            storage.getProperty(StorageJavaFileObject.ENCLOSING_JAR_USED) ==
            Boolean.FALSE) {
            log.warning(null, 0, 0, 0, storage.getPath() + " not used.");
            if (writer != null) {
                writer.println(storage.getPath());
            }
        }
        // The enclosing-jar reference is cleared before closing, so a closed storage does not keep
        // other storages reachable.
        storage.setProperty(StorageJavaFileObject.ENCLOSING_JAR, null);
        storage.close();
    }

    @Override
    public int isSupportedOption(String option) {
        // In profile mode the delegate decides on -classpath, and --module-path is always left to
        // the delegate, so both must be set through setStandardJavaFileManager first.
        if (profileJdkClassPath != null && "-classpath".equals(option)) {
            return standardJavaFileManager.isSupportedOption(option);
        }
        if ("--module-path".equals(option)) {
            return standardJavaFileManager.isSupportedOption(option);
        }
        // Returns the argument count from the table, or -1 when the option is unknown. Keys ending
        // in ':' or '=' match by prefix, so "-Xbootclasspath/a:lib.jar" matches
        // "-Xbootclasspath/a:" and gives 0.
        for (Entry<String, Integer> entry : supportedOptions.entrySet()) {
            String key = entry.getKey();
            if (key.equals(option)) {
                return entry.getValue();
            } else if (key.endsWith(":") || key.endsWith("=")) {
                if (option.startsWith(key)) {
                    return entry.getValue();
                }
            }
        }
        return -1;
    }

    @Override
    public Iterable<? extends JavaFileObject> getJavaFileObjectsFromFiles(Iterable<? extends File> files) {
        // Each file is wrapped as given; whether it exists is not checked here.
        List<JavaFileObject> javaFileObjects = new ArrayList<JavaFileObject>();
        for (File file : files) {
            javaFileObjects.add(new FileJavaFileObject(file));
        }
        return javaFileObjects;
    }

    @Override
    public Iterable<? extends JavaFileObject> getJavaFileObjects(File... files) {
        List<JavaFileObject> javaFileObjects = new ArrayList<JavaFileObject>();
        for (File file : files) {
            javaFileObjects.add(new FileJavaFileObject(file));
        }
        return javaFileObjects;
    }

    @Override
    public Iterable<? extends JavaFileObject> getJavaFileObjects(String... names) {
        List<JavaFileObject> javaFileObjects = new ArrayList<JavaFileObject>();
        for (String name : names) {
            // A name is taken as a file path relative to the working folder unless it is absolute.
            javaFileObjects.add(new FileJavaFileObject(new File(name)));
        }
        return javaFileObjects;
    }

    @Override
    public Iterable<? extends JavaFileObject> getJavaFileObjectsFromStrings(Iterable<String> names) {
        List<JavaFileObject> javaFileObjects = new ArrayList<JavaFileObject>();
        for (String name : names) {
            javaFileObjects.add(new FileJavaFileObject(new File(name)));
        }
        return javaFileObjects;
    }

    @Override
    public void setLocation(Location location,
                            Iterable<? extends File> path) throws IOException {
        // Only the platform class path and the two output locations are recorded, and only for
        // getLocation and hasLocation. Other locations are ignored without an error, and file
        // lookups still use the option storages.
        if (location instanceof StandardLocation) {
            switch ((StandardLocation)location) {
            case PLATFORM_CLASS_PATH:
                platformClassPathOverride = path;
                break;
            case CLASS_OUTPUT:
            case SOURCE_OUTPUT:
                outputPathOverride = path;
                break;
            default:
                break;
            }
        }
    }

    @Override
    public Iterable<? extends File> getLocation(Location location) {
        if (location instanceof StandardLocation) {
            switch ((StandardLocation)location) {
            case PLATFORM_CLASS_PATH:
                if (platformClassPathOverride != null) {
                    return platformClassPathOverride;
                }
                break;
            case CLASS_OUTPUT:
            case SOURCE_OUTPUT:
                if (outputPathOverride != null) {
                    return outputPathOverride;
                }
                break;
            default:
                break;
            }
        }
        // Locations without an override give an empty list, even when they have storages from
        // options.
        return Collections.emptyList();
    }

    // Methods for JAVA9 and above
    // Just call the method of standardJavaFileManager
    @Override
    public Location getLocationForModule(Location location,
                                         String moduleName) throws IOException {
        // Module locations are left to the delegate, because no storage here is tied to a module.
        return standardJavaFileManager.getLocationForModule(location,
                                                            moduleName);
    }

    @Override
    public Location getLocationForModule(Location location,
                                         JavaFileObject fo) throws IOException {
        return standardJavaFileManager.getLocationForModule(location, fo);
    }

    @Override
    public <S> ServiceLoader<S> getServiceLoader(Location location,
                                                 Class<S> service) throws IOException {
        // The method is looked up by reflection on JavaFileManager at call time. Any failure,
        // including one thrown inside the delegate, prints a stack trace and gives null.
        try {
            Method method =
                JavaFileManager.class.getMethod("getServiceLoader", Location.class,
                                                Class.class);
            return (ServiceLoader<S>)method.invoke(standardJavaFileManager,
                                                   location, service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String inferModuleName(Location location) throws IOException {
        try {
            Method method =
                JavaFileManager.class.getMethod("inferModuleName",
                                                Location.class);
            // As with getServiceLoader, a failure prints a stack trace and gives a null module
            // name.
            return (String)method.invoke(standardJavaFileManager, location);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Iterable<Set<Location>> listLocationsForModules(Location location) throws IOException {
        try {
            Method method =
                JavaFileManager.class.getMethod("listLocationsForModules",
                                                Location.class);
            // A failure here gives an empty iterable instead of null.
            return (Iterable<Set<Location>>)method.invoke(standardJavaFileManager,
                                                          location);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    @Override
    public boolean contains(Location location,
                            FileObject fo) throws IOException {
        // Containment uses the same "/"-normalised prefix test as inferBinaryName; locations that
        // are not StandardLocation values always give false.
        if (location instanceof StandardLocation) {
            String path = ((StorageJavaFileObject)fo).getPath();
            path =
                    path.replace('\\', '/'); // to make it independent of OS
            Iterable<? extends Storage> storageIter =
                getLocationStorages(location);
            for (Storage storage : storageIter) {
                String storagePath = storage.getPath().replace('\\', '/');
                if (!storagePath.endsWith("/")) {
                    storagePath = storagePath + "/";
                }
                if (path.startsWith(storagePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    // END of methods for JAVA9 and above

    private Iterable<? extends Storage> getLocationStorages(Location location) {
        // Built once per location and cached, even when empty, so the list reflects the options
        // handled before the first lookup.
        Iterable<? extends Storage> storages =
            locationStorages.get(location);
        if (storages == null) {
            List<Storage> storageList = new ArrayList<Storage>();
            if (location instanceof StandardLocation) {
                switch ((StandardLocation)location) {
                case PLATFORM_CLASS_PATH:
                    // The boot parts are merged in this order, which is also the search order:
                    // prepended, endorsed, boot, appended, then extension jars. getPackageStorage
                    // takes the first root that holds the package.
                    List<List<? extends Storage>> bootPaths =
                        new ArrayList<List<? extends Storage>>();
                    bootPaths.add(prependBootClassPath);
                    bootPaths.add(endorsedDirsPath);
                    bootPaths.add(bootClassPath);
                    bootPaths.add(appendBootClassPath);
                    bootPaths.add(extDirsPath);
                    for (List<? extends Storage> bootPath : bootPaths) {
                        if (bootPath != null) {
                            for (Storage storage : bootPath) {
                                storageList.add(storage);
                            }
                        }
                    }
                    break;
                case CLASS_OUTPUT:
                case SOURCE_OUTPUT:
                    if (outputPath != null) {
                        storageList.add(outputPath);
                    }
                    break;
                case CLASS_PATH:
                    if (classPath != null) {
                        for (Storage storage : classPath) {
                            storageList.add(storage);
                        }
                    }
                    break;
                case SOURCE_PATH:
                    if (sourcePath != null) {
                        for (Storage storage : sourcePath) {
                            storageList.add(storage);
                        }
                    }
                    break;
                // Without -processorpath, processors are searched on the class path, the same
                // fallback javac uses. While annotation processing is disabled the location stays
                // empty.
                case ANNOTATION_PROCESSOR_PATH:
                    if (JDevJavaCompiler.allowAnnotationProcessing()) {
                        if (annotationProcessorPath != null) {
                            for (Storage storage : annotationProcessorPath) {
                                storageList.add(storage);
                            }
                        } else if (classPath != null) {
                            for (Storage storage : classPath) {
                                storageList.add(storage);
                            }
                        }
                    }
                    break;
                // Other standard locations, and all custom ones, get an empty list, so the callers
                // fall back to the delegate.
                default:
                    break;
                }
            }
            locationStorages.put(location, storageList);
            storages = storageList;
        }
        return storages;
    }

    private void list(String packageName, Storage dir,
                      Set<Kind> kinds, List<JavaFileObject> fileList,
                      boolean recurse) {
        // A null child list, for a storage that cannot be listed, adds nothing.
        String[] children = dir.list();

        if (children != null) {
            // In verbose or unused-jar mode each child inherits the directory's enclosing jar, so
            // a file found deep inside a jar can still mark that jar as used.
            Object enclosingJar = (verbose || checkUnusedJars) ?
                                  dir.getProperty(StorageJavaFileObject.ENCLOSING_JAR) :
                                  null;
            for (String childName : children) {
                boolean acceptedFile = acceptFile(childName, kinds);
                // A child that is not wanted is opened only when recursing, in case it is a
                // directory.
                if (acceptedFile || recurse) {
                    Storage childStorage = dir.open(childName);
                    if (verbose || checkUnusedJars) {
                        childStorage.setProperty(StorageJavaFileObject.ENCLOSING_JAR,
                                                 enclosingJar);
                    }
                    boolean isDirectory = childStorage.isDirectory();
                    if (acceptedFile && !isDirectory) {
                        StorageJavaFileObject file =
                            new StorageJavaFileObject(packageName,
                                                      childStorage,
                                                      encoding);
                        file.setJDevJavaFileManager(this);
                        fileList.add(file);
                    } else if (recurse && isDirectory) {
                        // The child package name is the parent name plus "." and the directory
                        // name, so root "a" with a child "b" is listed as package "a.b".
                        String childPackageName =
                            packageName + "." + childName;
                        list(childPackageName, childStorage,
                             kinds, fileList, recurse);
                    }
                }
            }
        }
    }

    private boolean acceptFile(String childName, Set<Kind> kinds) {
        for (Kind kind : kinds) {
            // OTHER accepts any name that ends in none of the known extensions, so "x.properties"
            // is accepted and "A.class" is not. For other kinds a matching extension is enough.
            if (kind == Kind.OTHER) {
                for (Kind otherKind : Kind.values()) {
                    if (otherKind != Kind.OTHER &&
                        childName.endsWith(otherKind.extension)) {
                        return false;
                    }
                }
                return true;
            } else {
                if (childName.endsWith(kind.extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first root that holds the package and returns null when none does.
     */
    private Storage getPackageStorage(Location location, String packageName) {
        List<Storage> storages =
            getPackageStorages(getLocationStorages(location), packageName, true);
        return (storages.size() > 0) ? storages.get(0) : null;
    }

    private List<Storage> getPackageStorages(Iterable<? extends Storage> storageLocationIter,
                                                   String packageName,
                                                   boolean stopAfterFirstOne) {
        List<Storage> storages = new ArrayList<Storage>();
        packageName = packageName.trim();
        // "java.util" becomes the segments "java" and "util", each opened one level below the
        // last. A blank package name leaves the root itself as the package storage.
        String[] packageNamePieces =
            packageName.length() == 0 ? new String[0] : packageName.split("\\.");
        for (Storage storageLocation : storageLocationIter) {
            Storage packageStorage = storageLocation;
            // The root's enclosing jar is read once and copied to each package level opened below
            // it.
            Object enclosingJar = (verbose || checkUnusedJars) ?
                                  packageStorage.getProperty(StorageJavaFileObject.ENCLOSING_JAR) :
                                  null;
            boolean appendSlash =
                packageStorage.getProperty(STORAGE_APPEND_SLASH) != null;
            for (String packageNamePiece : packageNamePieces) {
                if (appendSlash) {
                    // Storages marked with the append-slash property are opened with "java/"
                    // instead of "java" for each segment.
                    packageNamePiece = packageNamePiece + "/";
                }
                packageStorage =
                        packageStorage.open(packageNamePiece);
                // A missing or non-directory level drops this root and moves on to the next one.
                if (packageStorage == null || !packageStorage.isDirectory()) {
                    packageStorage = null;
                    break;
                } else if (verbose || checkUnusedJars) {
                    packageStorage.setProperty(StorageJavaFileObject.ENCLOSING_JAR,
                                               enclosingJar);
                }
            }
            if (packageStorage != null) {
                storages.add(packageStorage);
                if (stopAfterFirstOne) {
                    break;
                }
            }
        }
        return storages;
    }

    public void setClassPath(Storage[] storages) {
        // A null or empty array leaves the current class path as it was.
        if (storages != null && storages.length > 0) {
            String pathKind = "classpath";
            String msg =
                ResourceUtils.format("PARSING_PATH", "Parsing path: {0}",
                                     pathKind);
            msg = "--------------  " + msg + "  --------------";
            logMessage(msg);
            ArrayList<Storage> storageList =
                new ArrayList<Storage>(storages.length);
            for (Storage storage : storages) {
                String name = storage.getClass().getName();
                // Only storages whose class has exactly the name checked here are marked to open
                // package levels with a trailing slash.
                if (name.endsWith(".JarStorage") &&
                    name.equals("oracle.jdeveloper.compiler.JarStorage")) {
                    storage.setProperty(STORAGE_APPEND_SLASH, Boolean.TRUE);
                }
                storageList.add(storage);
                logMessage("   " + storage.getPath());
            }
            classPath = storageList;
            msg =
                    ResourceUtils.format("DONE_PARSING_PATH", "Done parsing path: {0}",
                                         pathKind);
            logMessage(msg);

        }
    }

    private void checkDirectory(Storage storage) throws IllegalArgumentException {
        // A positive modification date is taken to mean the folder exists. Otherwise it is created
        // on disk, and a folder that cannot be created stops the write.
        if (storage.modDate() > 0) {
            return;
        }
        File file = new File(storage.getPath());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                String msg = ResourceUtils.format("CANNOT_CREATE_PATH",
                                "Cannot create path {0}",
                                storage.getPath());
                throw new IllegalArgumentException(msg);
            }
        }
    }

    // For the given path string, method returns a list of Storage objects.
    static List<? extends Storage> parsePath(String option, String pathString,
                                             boolean checkUnusedJars,
                                             boolean verbose,
                                             JavaCompilerLog log) throws IllegalArgumentException {
        // Path parsing is left to JavaCompilerOptions. Its IllegalArgumentException is thrown
        // again with the option name added to the message.
        try {
            JavaCompilerOptions options =
                new JavaCompilerOptions(checkUnusedJars, verbose, log);
            return options.makePath(pathString, option);
        } catch (IllegalArgumentException iae) {
            String msg =
                ResourceUtils.format("INCORRECT_PATH_FOR_OPTION", "Incorrect path for option {0}: {1}",
                                     option, iae.getMessage());
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Synchronized with registration and removal, so the listener list does not change while it is
     * being walked.
     */
    private synchronized void reportFileOutput(String filePath) {
        if (verbose) {
            logMessage("Writing " + filePath);
        }
        for (FileListener listener : fileListeners) {
            listener.outputFile(filePath);
        }
    }

    private synchronized void reportFileInput(String filePath) {
        if (verbose) {
            logMessage("Reading " + filePath);
        }
        for (FileListener listener : fileListeners) {
            listener.inputFile(filePath);
        }
    }

    public synchronized void registerFileListener(FileListener listener) {
        fileListeners.add(listener);
    }

    public synchronized void unRegisterFileListener(FileListener listener) {
        fileListeners.remove(listener);
    }

    private static String getEncoding(String newEncoding) {
        // The literal "null" means no encoding. "default" uses the file.encoding property, or
        // "8859_1" when it is unset, and the value "ISO8859_1" is turned into null. Any other
        // value is kept as given.
        if (newEncoding == null || newEncoding.equals("null")) {
            return null;
        } else if (newEncoding.equalsIgnoreCase("default")) {
            String encoding = System.getProperty("file.encoding", "8859_1");
            if (encoding != null && encoding.equals("ISO8859_1")) {
                return null;
            }
            return encoding;
        } else {
            return newEncoding;
        }
    }

    void checkUnusedJars(boolean checkUnusedJars) {
        this.checkUnusedJars = checkUnusedJars;
    }

    boolean getCheckUnusedJars() {
        return checkUnusedJars;
    }

    public void setLog(JavaCompilerLog<JavaFileObject> log) {
        this.log = log;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    boolean getVerbose() {
        return verbose;
    }

    void storageJavaFileObjectRead(StorageJavaFileObject object) {
        reportFileInput(object.getPath());
    }

    private void checkInterrupt() {
        // The counter is reset on each check. isInterrupted leaves the thread's interrupt status
        // set, so the caller can still see it.
        interruptCounter = 0;
        if (Thread.currentThread().isInterrupted()) {
            interrupted = true;
        }
    }

    private void logMessage(String message) {
        // Messages appear only in verbose mode, and go to standard output when no log has been
        // set.
        if (verbose) {
            if (log != null) {
                log.println(message);
            } else {
                System.out.println(message);
            }
        }
    }

    void setJavacClassLoader(ClassLoader javacClassLoader) {
        this.javacClassLoader = javacClassLoader;
    }

    ClassLoader getJavacClassLoader() {
        return javacClassLoader;
    }
}
