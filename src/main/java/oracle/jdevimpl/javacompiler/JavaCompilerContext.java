/*
 * Bundles where a compilation reads and writes: one output Storage plus sequences of source, boot
 * class and class path Storages. It is a plain mutable holder with no checks. Each setter stores
 * the reference it is given, so a getter returns null until its setter runs, and later changes to
 * a passed collection show through.
 */
package oracle.jdevimpl.javacompiler;

import oracle.ojc.interfaces.Storage;

/**
 * A JavaCompilerContext represents the context in which a sourcefile should be compiled.
 *
 */
public class JavaCompilerContext {
    /**
     * This is a single destination, while each of the three path fields below holds any number of
     * Storage entries.
     */
    private Storage outputPath;
    private Iterable<? extends Storage> sourcePaths;
    private Iterable<? extends Storage> bootClassPaths;
    private Iterable<? extends Storage> classPaths;
    
    public Storage getOutputPath() {
        return outputPath;
    }
    
    public void setOutputPath(Storage outputPath) {
        this.outputPath = outputPath;
    }
    
    /**
     * Storages containing sourcefiles to include in compilation.
     */
    public void setSourcePaths(Iterable<? extends Storage> sourcePaths) {
        this.sourcePaths = sourcePaths;
    }
    
    public Iterable<? extends Storage> getSourcePaths() {
        return sourcePaths;
    }
    
    public void setBootClassPaths(Iterable<? extends Storage> bootClassPaths) {
        this.bootClassPaths = bootClassPaths;
    }
    
    public Iterable<? extends Storage> getBootClassPaths() {
        return bootClassPaths;
    }
    
    public void setClassPaths(Iterable<? extends Storage> classPaths) {
        this.classPaths = classPaths;
    }
    
    public Iterable<? extends Storage> getClassPaths() {
        return classPaths;
    }
}
