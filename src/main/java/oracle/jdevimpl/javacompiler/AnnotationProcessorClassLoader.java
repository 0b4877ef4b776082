package oracle.jdevimpl.javacompiler;

import java.io.IOException;
import java.io.InputStream;

import javax.tools.JavaFileObject;
import javax.tools.StandardLocation;

/**
 * A class loader that is used to load annotation processors.
 */
class AnnotationProcessorClassLoader extends ClassLoader {
    
    private JDevJavaFileManager fileManager;
    
    private StandardLocation path;

    private JavaCompilerLog log;
    
    /**
     * The parent is Javac's own class loader, taken from the file manager. It is only consulted
     * after the system class loader and the path have failed to supply the class.
     */
    AnnotationProcessorClassLoader(JDevJavaFileManager fileManager, StandardLocation path, JavaCompilerLog log) {
        // use the parent class loader of Javac
        super(fileManager.getJavacClassLoader());
        this.fileManager = fileManager;
        this.path = path;
        this.log = log;
    }

    /**
     * Returns the class if this loader already defined it. Otherwise defines it from the class
     * file the file manager finds under path. Returns null when there is no such file, so the
     * caller can try the parent chain.
     */
    private Class findClassOnPath(String name) throws IOException {
        // is the class already loaded?
        Class loadedClass = findLoadedClass(name);
        if (loadedClass != null) return loadedClass;

        // is the class on the compilation path?
        JavaFileObject classFile = fileManager.getJavaFileForInput(path, name, JavaFileObject.Kind.CLASS);
        if (classFile != null) {
            InputStream inputStream = null;
            try {
                // open the class file
                inputStream = classFile.openInputStream();
                // now read the class file
                byte[] bytes = inputStream.readAllBytes();
                // define the class
                return defineClass(name, bytes, 0, bytes.length);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }

        return null;
    }
    
    /**
     * Synchronized so the findLoadedClass check and defineClass run as one step. Defining the same
     * name twice in one loader throws LinkageError. A class the system loader can see always comes
     * from there, even if path holds its own copy.
     */
    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // first check if the class can be found on the system classpath
        try {
            Class<?> loadedClass = ClassLoader.getSystemClassLoader().loadClass(name);
            if (loadedClass != null) {
                if (resolve) resolveClass(loadedClass);
                return loadedClass;
            }
        } catch (ClassNotFoundException e) {
        }
        // then check the specified path
        try {
            Class clazz = findClassOnPath(name);
            if (clazz != null) {
                if (resolve) resolveClass(clazz);
                return clazz;
            }
        } catch (IOException e) {
            if (log != null) log.println(name + ": " + e);
        }
        // and finally look on the parent class loader chain
        return super.loadClass(name, resolve);
    }
    
}
