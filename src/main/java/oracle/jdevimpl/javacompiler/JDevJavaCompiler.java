/*
 * Compiles Java sources through the javax.tools (JSR 199) API, with a compiler the caller
 * supplies, one created from a given tools.jar through a separate class loader, or the system
 * compiler. Command-line arrays go to compile(String[], log), which consumes its own options
 * (-toolsjar, -sources, -p, -deploy, -unusedjars, -verbose), expands @files and collects sources
 * from package directories under the source path. It then calls the option-lexing compileImpl,
 * which rewrites the options, turns annotation processing off unless a known processor is named,
 * and can narrow the sources with a -make dependency file. That method hands off to the second
 * compileImpl, which picks the compiler and file manager and runs the task. After a successful
 * command-line build, matching resource files are copied to the destination and error and warning
 * totals are printed. The verbose, modulePath and hasPatchModule fields are set while options are
 * parsed and keep their values on the instance for later calls.
 */
package oracle.jdevimpl.javacompiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import oracle.ide.util.Assert;
import oracle.javatools.filesystem.StorageFileSystemProvider;
import oracle.javatools.util.Log;
import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.DirectoryStorage;
import oracle.ojc.storage.FileStorage;
import oracle.ojc.storage.JarStorage;

/**
 * The JDevJavaCompiler is the primary class for Java tools that need to compile java code. It has 3 main APIs.
 * <br>
 * <b>compile(<i>compiler</i>,<i>...</i>)</b>: Compiles with the given jsr199 compiler, or with the system java compiler
 * if none is given.
 * <br>
 * <b>compile(<i>options</i>)</b>: Equivalent to the javac command line, with some additional options.
 * <br>
 * <b>compile(<i>toolsJar</i>,<i>...</i>)</b>: The same as the compile above except that the javac is loaded from the
 * given tools.jar file. If null is passed or no compiler can be created from it, the system java compiler is used.
 */
public class JDevJavaCompiler
{
    // Logger:
    static final Log        logger       = new Log("JavaCompiler");

    /**
     * Set only by -verbose in compile(String[], log); when true, the second compileImpl prints the
     * final option list through the log before compiling.
     */
    private boolean         verbose;
    /**
     * Accumulates the arguments of every --module-path seen on this instance, joined with
     * File.pathSeparator, and is handed to a JDevJavaFileManager by the second compileImpl.
     */
    private String          modulePath;
    /**
     * Set by a bare --patch-module or by --patch-module=...; when true the second compileImpl uses
     * a standard file manager instead of wiring up a JDevJavaFileManager.
     */
    private boolean         hasPatchModule;

    static boolean allowAnnotationProcessing()
    {
        return true;
    }

    /**
     * Uses the <i>compilerToUse</i> to compile <i>sources</i>.
     * 
     * @param compilerToUse
     *            the compiler to use for the compilation
     * @param javaFileManager
     *            the file manager
     * @param sources
     *            the java files to be compiled
     * @param options
     *            the java compiler options
     * @param log
     *            the logger where the compilation errors and warnings will be output
     * @return 0 for a successful compilation, 1 for an unsuccessful compilation
     * @see javax.tools.JavaCompiler
     */
    public int compile(JavaCompiler compilerToUse,
                       JavaFileManager javaFileManager,
                       Iterable<? extends JavaFileObject> sources,
                       Iterable<String> options,
                       JavaCompilerLog<? extends JavaFileObject> log)
        throws IllegalArgumentException
    {
        // A null tools.jar means the given compiler is used as it is; if compilerToUse is also
        // null, the second compileImpl falls back to the system compiler.
        return compileImpl(compilerToUse, null, javaFileManager, sources, options, log);
    }

    /**
     * Uses the system java compiler unless <i>toolsJarWithJavac</i> is provided. In that case the javac from that
     * tools.jar will be used, if it can be created.
     * 
     * @param toolsJarWithJavac
     *            a tools.jar to use or null
     * @param javaFileManager
     *            the JavaFileManager
     * @param sources
     *            the java files to be compiled
     * @param options
     *            the javac compiler options
     * @param log
     *            the logger where the compilation errors and warnings will be output
     * @return 0 for a successful compilation, 1 for an unsuccessful compilation
     * @see javax.tools.JavaCompiler
     */
    public int compile(File toolsJarWithJavac,
                       JavaFileManager javaFileManager,
                       Iterable<? extends JavaFileObject> sources,
                       Iterable<String> options,
                       JavaCompilerLog<? extends JavaFileObject> log)
    {
        // A null compiler makes the second compileImpl try the tools.jar first; if no compiler can
        // be created from it, a warning is logged and the system compiler is used.
        return compileImpl(null, toolsJarWithJavac, javaFileManager, sources, options, log);
    }

    /**
     * Verifies whether sources can be compiled in this VM with the javac from the given tools.jar.
     * 
     * @param toolsJarWithJavac
     *            a tools.jar to use or null
     * @return true if toolsJarWithJavac points to a tools.jar file containing a jsr199 compiler that can be loaded,
     *         false otherwise or if toolsJarWithJavac is null
     */
    public static boolean canCompileInProcess(File toolsJarWithJavac)
    {
        // A null argument returns false at once, without creating a class loader.
        if (toolsJarWithJavac != null)
        {
            JavacClassLoader javacClassLoader = null;
            ClassLoader saveContextClassLoader = null;

            try {
                // The current context class loader is saved before it is switched, so the finally
                // block can restore it through releaseJavacClassLoader.
                saveContextClassLoader = Thread.currentThread().getContextClassLoader();
                // Create a class loader for the javac in the given tools.jar
                javacClassLoader = new JavacClassLoader(toolsJarWithJavac, toolsJarWithJavac.getClass().getClassLoader());
                // The javac loader becomes the thread's context class loader while the class is
                // resolved, as in the compile path.
                Thread.currentThread().setContextClassLoader(javacClassLoader);
                // jsr199
                javacClassLoader.loadClass("com.sun.tools.javac.api.JavacTool");
                return true;
            } catch (Throwable t) {
                // Any Throwable, including linkage errors from an unusable jar, is reported as
                // false rather than thrown.
                return false;
            } finally {
                // The finally block runs after the return value is chosen, so the context loader
                // is restored and the javac loader released on both the true and the false path.
                releaseJavacClassLoader(javacClassLoader, saveContextClassLoader);
            }
        }

        return false;
    }

    private int compileImpl(final JavaCompiler compilerToUse,
                            File toolsJarWithJavac,
                            JavaFileManager javaFileManager,
                            Iterable<? extends JavaFileObject> sources,
                            Iterable<String> options,
                            JavaCompilerLog<? extends JavaFileObject> log)
        throws IllegalArgumentException
    {

        // Only options meant for javac are added; -make, -rebuild, -et, -cdihashcodes, -version,
        // -exclude, -processor and -processorpath are consumed here and handled separately.
        List<String> optionsToUse = new ArrayList<>();
        // Holds the argument of -make, the path of the dependency file read before and written
        // after compilation.
        String cdiOption = null;
        String encoding = null;
        boolean rebuild = false;
        boolean et = false; // must be "-et"
        String source = null;
        boolean cdiHashCodes = false;
        String sourcePath = null;
        // For annotation processing
        String processor = null;
        String processorPath = null;

        // A null log is replaced with a StdoutLog so every later log call has a target.
        if (log == null)
        {
            log = new StdoutLog();
        }        

        // First "lex" the options array
        if (options != null)
        {
            Iterator<String> iter = options.iterator();
            while (iter.hasNext())
            {
                // Options are trimmed and blanks are dropped, so " -g " becomes "-g" and an empty
                // string is ignored.
                String option = iter.next().trim();
                if (option.isEmpty())
                {
                    continue;
                }
                if (option.startsWith("@"))
                {
                    String[] opt = new String[1];
                    opt[0] = option;
                    // With a one-element array and index 0, expandFile returns exactly the tokens
                    // read from the file, or null after logging an error.
                    opt = expandFile(opt, 0, log);
                    if (opt == null)
                    {
                        // invalid file
                        return 1;
                    }
                    // The expanded tokens are followed by whatever remained of the original
                    // iterator, and lexing continues over that list, so file tokens go through the
                    // same switch and a nested @file expands again. Example: options "@a", "-g"
                    // with a holding "-nowarn -d out" are lexed as -nowarn, -d, out, -g.
                    List<String> newOptions = new ArrayList<>();
                    for (String newOption : opt)
                    {
                        newOptions.add(newOption);
                    }
                    while (iter.hasNext())
                    {
                        newOptions.add(iter.next());
                    }
                    iter = newOptions.iterator();
                }
                else
                {
                    // Set by any option whose required argument is missing; checked after the
                    // switch to abort the whole compilation.
                    String strOptionWithoutArgument = null;
                    // Additionally, there are a list of options that are not understood even by the jsr199 interface,
                    // they must be removed here, instead of relying on the fact that jsr199 would ignore them.
                    switch (option)
                    {
                        // The argument of -exclude is consumed if present, and only a warning is
                        // logged, so the build goes on.
                        case "-exclude":
                            // This option is not supported anymore; skip it and its argument.
                            if (iter.hasNext())
                            {
                                iter.next();
                            }
                            String strError = ResourceUtils.getString("EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE",
                                                                      "The -exclude option is not supported anymore");
                            log.warning(null, 0, 0, 0, strError);
                            break;
                        case "-make":
                            if (iter.hasNext())
                            {
                                // The -make argument is kept for the dependency file and is not
                                // forwarded to javac.
                                cdiOption = iter.next();
                            }
                            else
                            {
                                strOptionWithoutArgument = option;
                            }
                            break;
                        case "-encoding":
                            // Add the encoding option by default.
                            optionsToUse.add(option);
                            if (iter.hasNext())
                            {
                                // The encoding is both forwarded to javac and kept for the
                                // dependency provider and for the charset of the standard file
                                // manager.
                                encoding = iter.next();
                                optionsToUse.add(encoding);
                            }
                            else
                            {
                                strOptionWithoutArgument = option;
                            }
                            break;
                        case "-source":
                            // Add the source option by default.
                            optionsToUse.add(option);
                            if (iter.hasNext())
                            {
                                // The source level is forwarded and also given to the dependency
                                // provider through setSourceJdk.
                                source = iter.next();
                                optionsToUse.add(source);
                            }
                            else
                            {
                                strOptionWithoutArgument = option;
                            }
                            break;
                        case "-rebuild":
                            // -rebuild only changes which files checkDependencies returns; it has
                            // no effect without -make.
                            rebuild = true;
                            break;
                        case "-et":
                            et = true;
                            break;
                        case "-version":
                            break;
                        // The argument is glued onto the option, so "-Xbootclasspath/a:" followed
                        // by "lib.jar" becomes the single option "-Xbootclasspath/a:lib.jar".
                        case "-Xbootclasspath/a:":
                        case "-Xbootclasspath/p:":
                            if (iter.hasNext())
                            {
                                optionsToUse.add(option + iter.next());
                            }
                            else
                            {
                                strOptionWithoutArgument = option;
                            }
                            break;
                        case "-nowarn":
                        case "-Xlint:none":
                            // Get rid of any -deprecation or -Xlint option
                            int listSize = optionsToUse.size();
                            // The list is walked backwards so removing index x does not shift the
                            // entries still to be visited.
                            for (int x = listSize - 1; x >= 0; x--)
                            {
                                String temp = optionsToUse.get(x);
                                if (temp.equals("-deprecation") || temp.startsWith("-Xlint"))
                                    optionsToUse.remove(x);
                            }
                            optionsToUse.add(option);
                            break;
                        case "-cdihashcodes":
                            // Passed to the JavaDependencyProvider constructor; it is not
                            // forwarded to javac.
                            cdiHashCodes = true;
                            break;
                        case "-sourcepath":
                            // Add the sourcepath option by default.
                            optionsToUse.add(option);
                            if (iter.hasNext())
                            {
                                sourcePath = iter.next();
                                optionsToUse.add(sourcePath);
                            }
                            else
                            {
                                strOptionWithoutArgument = option;
                            }
                            break;
                        case "-processor":
                            if (iter.hasNext())
                            {
                                // The processor list is held back here and filtered after the loop
                                // instead of being forwarded as given.
                                processor = iter.next();
                            }
                            else
                            {
                                strOptionWithoutArgument = option;
                            }
                            break;
                        case "-processorpath":
                            if (iter.hasNext())
                            {
                                // Forwarded later only if at least one processor survives the
                                // filter.
                                processorPath = iter.next();
                            }
                            else
                            {
                                strOptionWithoutArgument = option;
                            }
                            break;
                        case "--module-path":
                            {
                                // Add the module-path option by default.
                                optionsToUse.add(option);
                                if (iter.hasNext())
                                {
                                    String next = iter.next();

                                    // The first --module-path sets modulePath; later ones are
                                    // appended with exactly one separator, and each occurrence
                                    // forwards the whole accumulated value. Example on a ':'
                                    // platform: "a" then "b" forwards "--module-path a
                                    // --module-path a:b".
                                    if (modulePath == null)
                                        modulePath = next;
                                    else
                                    {
                                        modulePath = modulePath.trim();

                                        if (!modulePath.endsWith(File.pathSeparator))
                                            modulePath += File.pathSeparator;

                                        modulePath += next;
                                    }
                                    optionsToUse.add(modulePath);
                                }
                                else
                                {
                                    strOptionWithoutArgument = option;
                                }
                            }
                            break;
                        case "--patch-module":
                            // Only the option name is added here; its value arrives as the next
                            // token and is forwarded unchanged by the default branch.
                            hasPatchModule = true;
                            optionsToUse.add(option);
                            break;
                        default:
                            // Any unrecognised option is forwarded, and so is any argument it
                            // takes, since that arrives as a separate token and also reaches this
                            // branch.
                            if (option.startsWith("--patch-module="))
                                hasPatchModule = true;
                            
                            optionsToUse.add(option);
                            break;
                    }
                    // A missing argument logs a localized error and stops with 1 before any
                    // dependency check or compilation.
                    if (strOptionWithoutArgument != null)
                    {
                        String strError = ResourceUtils.format("MISSING_ARGUMENT_FOR_OPTION",
                                                               "Missing argument for option {0}",
                                                               strOptionWithoutArgument);
                        log.error(null, 0, 0, 0, strError);
                        return 1;
                    }
                }
            }
        }

        // Process processor option. Enable annotation processing only if processor is specified and
        // matches a built-in processor
        List<String> enabledProcessors = new ArrayList<>();
        if (processor != null)
        {
            // Only the name oracle.jdevimpl.javacompiler.TestAnnotation is kept; any other names
            // in the comma list are dropped. Example:
            // "x.Foo,oracle.jdevimpl.javacompiler.TestAnnotation" keeps only the second name.
            String processors[] = processor.split(",");
            for (String processorName : processors)
            {
                if ("oracle.jdevimpl.javacompiler.TestAnnotation".equals(processorName))
                    enabledProcessors.add(processorName);
            }
        }
        // With no accepted processor, -proc:none turns annotation processing off entirely and
        // -processorpath is not forwarded.
        if (enabledProcessors.isEmpty())
            optionsToUse.add("-proc:none");
        else
        {
            optionsToUse.add("-processor");
            // Accepted names are joined with commas and no trailing comma, giving one argument
            // after -processor.
            StringBuilder buf = new StringBuilder();
            boolean addComma = false;
            for (String processorName : enabledProcessors)
            {
                if (addComma)
                    buf.append(',');
                else
                    addComma = true;
                buf.append(processorName);
            }
            optionsToUse.add(buf.toString());
            if (processorPath != null)
            {
                optionsToUse.add("-processorpath");
                optionsToUse.add(processorPath);
            }
        }

        // This first timestamp measures only the dependency check, reported as cdi generation time
        // when -et is set.
        long time = System.currentTimeMillis();

        JavaDependencyProvider dependencyProvider = new JavaDependencyProvider(encoding, cdiHashCodes);
        if (source != null)
            dependencyProvider.setSourceJdk(source);

        File cdiFile = cdiOption != null ? new File(cdiOption) : null;

        // With -make, the sources are replaced by the set checkDependencies says must be compiled,
        // which can differ from what the caller passed.
        if (cdiFile != null)
        {
            sources = checkDependencies(dependencyProvider, cdiFile, sources, rebuild, encoding, sourcePath);
        }

        long cdiTime = System.currentTimeMillis() - time;

        // An empty source set is reported as "Nothing to build" and counts as success, returning
        // 0.
        if (!sources.iterator().hasNext())
        {
            String strError = ResourceUtils.getString("NOTHING_TO_BUILD", "Nothing to build");
            log.println(strError);
            return 0;
        }

        time = System.currentTimeMillis();
        long compileTime = 0;
        try
        {
            // The rewritten options, the charset name and the possibly narrowed sources go to the
            // overload that creates and runs the task.
            int ret = compileImpl(compilerToUse, toolsJarWithJavac, log, javaFileManager, optionsToUse, sources, encoding);
            compileTime = System.currentTimeMillis() - time;
            // The dependency file is saved only after a successful compile, so a failed build
            // leaves the previous file in place.
            if (ret == 0 && cdiFile != null)
            {
                try
                {
                    File dir = cdiFile.getParentFile();
                    // A cdi file name without directory has no parent to create
                    if (dir != null && !dir.exists())
                    {
                        // A mkdirs failure is raised as IOException so it is reported through the
                        // same "Cannot write cdi file" error below.
                        if (!dir.mkdirs())
                            throw new IOException();
                    }

                    dependencyProvider.save(cdiFile);
                }
                catch (IOException e)
                {
                    String strError = ResourceUtils.format("CANNOT_WRITE_CDI_FILE",
                                                           "Cannot write cdi file: {0}",
                                                           cdiFile.getPath());
                    log.error(null, 0, 0, 0, strError);
                    // Failing to write the dependency file turns an otherwise successful build
                    // into a failure.
                    ret = 1;
                }
            }
            return ret;
        }
        finally
        {
            // Timing is printed in finally, so it appears even when compilation throws;
            // compileTime is then still 0.
            if (et)
            {
                System.out.println("Compilation time: " + compileTime + " msec, cdi generation time: " + cdiTime + " msec.");
            }
        }
    }

    /**
     * Chooses the compiler and file manager, attaches the file manager to the sources, runs the
     * task and maps its Boolean result to 0 or 1. Exceptions are logged rather than thrown and
     * give 1; class loader, resource bundle and file manager cleanup happens in finally.
     */
    private int compileImpl(JavaCompiler compilerToUse,
                            File toolsJarWithJavac,
                            JavaCompilerLog<? extends JavaFileObject> log,
                            JavaFileManager javaFileManager,
                            List<String> options,
                            Iterable<? extends JavaFileObject> sources,
                            String encoding)
    {
        JavacClassLoader javacClassLoader = null;
        ClassLoader saveContextClassLoader = null;
        JavaFileManager jFileManager = null;
        LogDiagnosticListener<JavaFileObject> diagListener = null;

        try
        {
            // Prints the options after lexing and filtering, one option per line, using
            // prettifyCommandLine.
            if (verbose)
            {
                log.println("\n\n--------------  Final compiler options  --------------\n");
                String strCommandLine = prettifyCommandLine(options);
                String[] lines = strCommandLine.split("\n");
                for (String line : lines)
                {
                    log.println(line);
                }
                log.println("\n");
            }

            JavaCompiler jCompiler = compilerToUse;

            // The tools.jar is used only when no compiler was given; a given compiler always wins.
            if (jCompiler == null && toolsJarWithJavac != null)
            {
                saveContextClassLoader = Thread.currentThread().getContextClassLoader();

                try
                {
                    // Create a class loader for the javac in the given tools.jar
                    javacClassLoader = new JavacClassLoader(toolsJarWithJavac, log.getClass().getClassLoader());
                    Thread.currentThread().setContextClassLoader(javacClassLoader);

                    // jsr199
                    Class<?> javacToolClass = javacClassLoader.loadClass("com.sun.tools.javac.api.JavacTool");

                    if (javacToolClass != null)
                    {
                        Method createMethod = javacToolClass.getMethod("create");
                        if (createMethod != null)
                        {
                            jCompiler = (JavaCompiler)createMethod.invoke(null);
                        }
                    }
                    if (jCompiler == null)
                    {
                        logger.trace("Cannot create JavacTool from tools.jar");
                    }
                }
                catch (Exception e)
                {
                    // Failures are printed and swallowed; jCompiler stays null and the fallback
                    // below handles it.
                    e.printStackTrace();
                }

                if (jCompiler == null)
                {
                    // The unusable loader is released right away and the variable is set to null,
                    // so the finally block does not release it a second time.
                    releaseJavacClassLoader(javacClassLoader, saveContextClassLoader);
                    javacClassLoader = null;

                    String strError = ResourceUtils.getString("CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR",
                                                              "Cannot use jsr199 Javac from tools.jar");
                    log.warning(null, 0, 0, 0, strError);
                }
            }

            if (jCompiler == null)
            {
                jCompiler = ToolProvider.getSystemJavaCompiler();
            }


            // Diagnostics from javac and from the standard file managers are routed into the
            // compile log through this listener.
            diagListener = new LogDiagnosticListener<>(log, null);
            Charset charset = null;

            try
            {
                // An unknown or illegal encoding name is turned into a null charset instead of
                // failing the build, and a null charset makes the standard file manager use the
                // platform default.
                charset = encoding != null ? Charset.forName(encoding) : null;
            }
            catch (Exception e)
            {
                charset = null;
            }

            if (hasPatchModule)
            {
                // With patch modules, a caller's plain StandardJavaFileManager is reused; a
                // JDevJavaFileManager or a non-standard manager is replaced by the compiler's own
                // standard manager.
                if (javaFileManager instanceof StandardJavaFileManager && !(javaFileManager instanceof JDevJavaFileManager))
                    jFileManager = javaFileManager; // reuse the given standard file manager
                else
                    jFileManager = jCompiler.getStandardFileManager(diagListener, null, charset);
            }
            else
            {
                // Without patch modules, a new JDevJavaFileManager is created when none was given;
                // any other manager type is used as it is.
                jFileManager = javaFileManager;
                if (jFileManager == null)
                    jFileManager = new JDevJavaFileManager();

                if (jFileManager instanceof JDevJavaFileManager)
                {
                    JDevJavaFileManager jdevJFileManager = (JDevJavaFileManager)jFileManager;

                    // A JDevJavaFileManager is wired to the loader of the chosen compiler, the
                    // accumulated module path and a standard file manager from the same compiler,
                    // using the same listener and charset.
                    jdevJFileManager.setJavacClassLoader(jCompiler.getClass().getClassLoader());
                    jdevJFileManager.setModulePath(modulePath);

                    StandardJavaFileManager standardJFileManager = jCompiler.getStandardFileManager(diagListener, null, charset);

                    jdevJFileManager.setStandardJavaFileManager(standardJFileManager);
                }
            }

            Iterator<? extends JavaFileObject> iter = sources.iterator();
            int size = 0;
            // This tests the caller's manager, not jFileManager, so only a JDevJavaFileManager
            // passed in by the caller is attached to the source objects.
            JDevJavaFileManager jdFileManager = javaFileManager instanceof JDevJavaFileManager ?
                                                (JDevJavaFileManager)javaFileManager :
                                                null;
            // The sources are walked once here to count them, and getTask iterates them again, so
            // the iterable must allow more than one pass.
            while (iter.hasNext())
            {
                ++size;
                JavaFileObject jfo = iter.next();
                if (jdFileManager != null && jfo instanceof StorageJavaFileObject)
                {
                    // associate the given file manager with the source JavaFileObjects
                    StorageJavaFileObject sjfo = (StorageJavaFileObject)jfo;
                    sjfo.setJDevJavaFileManager(jdFileManager);
                }
            }

            // The count picks the singular or plural message, e.g. 1 gives "Compiling 1 source"
            // and 3 gives "Compiling 3 sources".
            String strMessage = size == 1 ?
                ResourceUtils.getString("COMPILING_ONE_SOURCE", "Compiling 1 source") :
                ResourceUtils.format("COMPILING_COUNT_SOURCES", "Compiling {0} sources", size);
            log.println(strMessage);

            // Non-diagnostic compiler output goes through LogWriter into the log line by line;
            // diagnostics go to the listener.
            JavaCompiler.CompilationTask task = jCompiler.getTask(new LogWriter(log),
                                                               jFileManager,
                                                               diagListener,
                                                               options,
                                                               null, // Classes for annotation processing
                                                               sources);
            // call() returns a Boolean, so comparing with Boolean.TRUE gives 0 only for a
            // successful compilation.
            return task.call().equals(Boolean.TRUE) ? 0 : 1;
        }
        catch (Throwable t)
        {
            // On an interrupted thread nothing is logged and the method falls through to return 1.
            if (!Thread.currentThread().isInterrupted())
            { // interrupted thread is a thread stopped in user request - don't handle the exception then
                // An IllegalArgumentException with a message, such as javac's rejection of an
                // option, is logged as that message alone, without a stack trace.
                if (t instanceof IllegalArgumentException &&
                    t.getMessage() != null && t.getMessage().length() > 0)
                {
                    log.error(null, 0, 0, 0, t.getMessage());
                    return 1;
                }
                else
                {
                    // The stack trace is printed only when the log has no errors yet; the
                    // localized error message is always emitted.
                    handleThrownException(t,
                                          log.nerrors() <= 0, // spend time on printStackTrace if there is not much error output already.
                                          true,
                                          "EXCEPTION_THROWN_DURING_COMPILATION",
                                          "Exception thrown during compilation: {0}",
                                          log);
                }
            }
        }
        finally
        {
            // Restores the context loader and releases the javac loader, if one was created,
            // before clearing the bundles cached for this class's own loader.
            releaseJavacClassLoader(javacClassLoader, saveContextClassLoader);

            ClassLoader classLoader = this.getClass().getClassLoader();
            ResourceBundle.clearCache(classLoader);

            // The file manager is closed here only when the caller passed none, which is when this
            // method created it; a caller's manager is left for the caller to close.
            if (javaFileManager == null)
            {
                try
                {
                    jFileManager.close();
                }
                catch (IOException ioe)
                {
                    // ignored
                }

                // The open-jar assertion runs only when assertions are enabled.
                assert JarStorage.getOpenJarCount() == 0 : "Some jars were not closed";
            }

            // The listener is released on every path, including failures.
            if (diagListener != null)
            {
                diagListener.release();
            }
        }

        // Reached only from the catch block when it does not return, such as after an interruption
        // or a logged exception.
        return 1;
    }

    /**
     * Undoes the loader setup from canCompileInProcess and compileImpl: restores the saved context
     * loader, drops resource bundles and logging state tied to the javac loader, then calls its
     * release method. A null loader means nothing was switched, so nothing is done.
     */
    private static void releaseJavacClassLoader(JavacClassLoader javacClassLoader, ClassLoader saveContextClassLoader)
    {
        if (javacClassLoader != null)
        {
            // Restore the saved context class loader
            Thread.currentThread().setContextClassLoader(saveContextClassLoader);

            ResourceBundle.clearCache(javacClassLoader);
            clearLogManager(javacClassLoader);

            javacClassLoader.release();
        }
    }

    /**
     * Builds one localized message from the whole cause chain, always traces it to the class
     * logger with the throwable, and sends it to the compile log only when emitErrorMessage is
     * true.
     */
    private static void handleThrownException(Throwable t,
                                              boolean printStacktrace,
                                              boolean emitErrorMessage,
                                              String resourceKey,
                                              String resourceValue,
                                              JavaCompilerLog<? extends JavaFileObject> log)
    {
        if (printStacktrace)
        {
            t.printStackTrace();
        }

        StringBuilder buf = new StringBuilder();
        boolean addSemi = false;
        Throwable cur = t;
        // Non-empty messages along the cause chain are joined with "; ". Example: a
        // RuntimeException "a" caused by an IOException "b" gives "a; b"; a cause with a null or
        // empty message adds nothing.
        while (cur != null)
        {
            String msg = cur.getMessage();
            if (msg != null && msg.length() > 0)
            {
                if (addSemi)
                {
                    buf.append("; ");
                }
                else
                {
                    addSemi = true;
                }
                buf.append(msg);
            }
            cur = cur.getCause();
        }

        // When no throwable in the chain has a message, the localized "Unknown cause" text is used
        // instead.
        if (buf.length() == 0)
        {
            buf.append(ResourceUtils.getString("UNKNOWN_CAUSE", "Unknown cause"));
        }
        String strErrMsg = ResourceUtils.format(resourceKey, resourceValue, buf.toString());
        logger.trace(strErrMsg, t);
        if (emitErrorMessage)
        {
            log.error(null, 0, 0, 0, strErrMsg);
        }
    }

    public StorageJavaFileObject getJavaFileObject(String packageName, Storage store, String encoding)
    {
        // Each call returns a new object around the given storage, package name and encoding.
        return new StorageJavaFileObject(packageName, store, encoding);
    }

    /**
     * Supports java compiler command line options. Uses System.out as logger.
     * 
     * @param compilerInvokationOptions
     *            the command line options
     * @return compiler exit code
     */
    public int compile(String[] compilerInvokationOptions)
    {
        // StdoutLog prints errors to System.err and warnings and messages to System.out.
        return compile(compilerInvokationOptions, new StdoutLog());
    }

    /**
     * Compiles according to the given command line options.
     * 
     * @param options
     *            the java compiler options in command line format
     * @param log
     *            the logger where the compilation errors and warnings will be output
     * @return 0 for a successful compilation, 1 for an unsuccessful compilation
     * @see javax.tools.JavaCompiler
     */
    public int compile(String[] options, JavaCompilerLog<JavaFileObject> log)
    {
        String arg;

        // Check if verbose command line parameter is supplied
        for (int i = 0; i < options.length; i++)
        {
            arg = options[i];
            if ("-verbose".equals(arg))
            {
                // The header goes straight to System.out while the option lines go through the
                // log.
                System.out.println("\n\n--------------Raw compiler options  --------------\n");
                String strCommandLine = prettifyCommandLine(Arrays.asList(options));
                String[] lines = strCommandLine.split("\n");
                for (String line : lines)
                {
                    log.println(line);
                }
                log.println("\n");
                break;
            }
        }

        // cmdOptions becomes the option list for the lexing compileImpl; the locals below hold
        // values of options consumed by this method.
        List<String> cmdOptions = new ArrayList<>();
        List<JavaFileObject> cmdSources = new ArrayList<>();
        String toolsJar = null;
        String[] argv = options;
        String encoding = null;
        String sources = null;
        String packages = null;
        String sourcePath = null;
        List<? extends Storage> sourcePathStorages = null;
        List<String> extensions = null;
        List<String[]> deployables = null;
        String destination = null;
        boolean et = false; // must be "-et"
        boolean unusedJars = false;

        // Each branch advances x itself by one or two places; options that take an argument first
        // check that another element follows. Example: ["-d", "out", "A.java"] consumes -d and out
        // together, then forwards A.java.
        for (int x = 0; x < argv.length;)
        {
            arg = argv[x];

            if ("-toolsjar".equals(arg))
            {
                if (x == argv.length - 1)
                {
                    // ERROR - there must be a parameter
                    String strError = ResourceUtils.format("MISSING_ARGUMENT_FOR_OPTION",
                                                           "Missing argument for option {0}",
                                                           "-toolsjar");
                    log.error(null, 0, 0, 0, strError);
                    return 1;
                }
                // The tools.jar path is kept here and is not forwarded as an option.
                toolsJar = argv[++x]; // pos past param
                x++; // pos past toolsjar
            }
            else
            {
                if ("-sources".equals(arg))
                {
                    if (x == argv.length - 1)
                    {
                        // ERROR - there must be a parameter
                        String strError = ResourceUtils.format("MISSING_ARGUMENT_FOR_OPTION",
                                                               "Missing argument for option {0}",
                                                               "-sources");
                        log.error(null, 0, 0, 0, strError);
                        return 1;
                    }
                    // -sources takes a comma-separated list of file paths, each turned into a
                    // source object after the loop.
                    sources = argv[++x]; // pos past param
                    x++; // pos past -sources
                }
                else
                {
                    if ("-p".equals(arg))
                    {
                        if (x == argv.length - 1)
                        {
                            // ERROR - there must be a parameter
                            String strError = ResourceUtils.format("MISSING_ARGUMENT_FOR_OPTION",
                                                                   "Missing argument for option {0}",
                                                                   "-p");
                            log.error(null, 0, 0, 0, strError);
                            return 1;
                        }
                        // -p takes a comma-separated list of packages, looked up under each
                        // source-path entry.
                        packages = argv[++x]; // pos past param
                        x++; // pos past -p
                    }
                    else
                    {
                        if ("-deploy".equals(arg))
                        {
                            if (x == argv.length - 1)
                            {
                                // ERROR - there must be a parameter
                                String strError = ResourceUtils.format("MISSING_ARGUMENT_FOR_OPTION",
                                                                       "Missing argument for option {0}",
                                                                       "-deploy");
                                log.error(null, 0, 0, 0, strError);
                                return 1;
                            }
                            String exts = argv[++x]; // pos past param
                            x++; // pos past -deploy

                            // -deploy takes a comma-separated list of file-name endings such as
                            // ".properties,.xml"; creating deployables is what later turns on
                            // resource copying.
                            String tokens[] = exts.split(",");
                            extensions = new ArrayList<>();
                            deployables = new ArrayList<>();
                            for (String token : tokens)
                            {
                                extensions.add(token);
                            }
                        }
                        else
                        {
                            if ("-encoding".equals(arg))
                            {
                                if (x == argv.length - 1)
                                {
                                    // ERROR - there must be a parameter
                                    String strError = ResourceUtils.format("MISSING_ARGUMENT_FOR_OPTION",
                                                                           "Missing argument for option {0}",
                                                                           "-encoding");
                                    log.error(null, 0, 0, 0, strError);
                                    return 1;
                                }
                                encoding = argv[++x]; // pos past param
                                x++; // pos past -encoding
                                // The encoding is forwarded to javac and also used for the source
                                // objects created below.
                                cmdOptions.add("-encoding");
                                cmdOptions.add(encoding);
                            }
                            else
                            {
                                if ("-sourcepath".equals(arg))
                                {
                                    if (x == argv.length - 1)
                                    {
                                        // ERROR - there must be a parameter
                                        String strError = ResourceUtils.format("MISSING_ARGUMENT_FOR_OPTION",
                                                                               "Missing argument for option {0}",
                                                                               "-sourcepath");
                                        log.error(null, 0, 0, 0, strError);
                                        return 1;
                                    }
                                    sourcePath = argv[++x]; // pos past param
                                    x++; // pos past -sourcepath
                                    // The source path is forwarded and also parsed below to find
                                    // package directories.
                                    cmdOptions.add("-sourcepath");
                                    cmdOptions.add(sourcePath);
                                }
                                else
                                {
                                    if ("-d".equals(arg))
                                    {
                                        if (x == argv.length - 1)
                                        {
                                            // ERROR - there must be a parameter
                                            String strError = ResourceUtils.format("MISSING_ARGUMENT_FOR_OPTION",
                                                                                   "Missing argument for option {0}",
                                                                                   "-d");
                                            log.error(null, 0, 0, 0, strError);
                                            return 1;
                                        }
                                        destination = argv[++x]; // pos past param
                                        x++; // pos past -d
                                        // The destination is forwarded and also used as the root
                                        // for copied resources.
                                        cmdOptions.add("-d");
                                        cmdOptions.add(destination);
                                    }
                                    else
                                    {
                                        if ("-et".equals(arg))
                                        {
                                            et = true;
                                            // Unlike the other options consumed here, -et is also
                                            // forwarded, so the lexing compileImpl prints compile
                                            // and cdi timing too.
                                            cmdOptions.add(argv[x++]);
                                        }
                                        else
                                        {
                                            if ("-unusedjars".equals(arg))
                                            {
                                                // Consumed here and passed to the file manager
                                                // through checkUnusedJars, not to javac.
                                                unusedJars = true;
                                                x++;
                                            }
                                            else
                                            {
                                                if ("-verbose".equals(arg))
                                                {
                                                    verbose = true;
                                                    x++;
                                                }
                                                else
                                                {
                                                    // The empty check guards charAt; for an @file, argv
                                                    // is replaced by the expanded array and x is not
                                                    // advanced, so the file's first token is parsed next
                                                    // at the same index.
                                                    if (!arg.isEmpty() && arg.charAt(0) == '@')
                                                    {
                                                        argv = expandFile(argv, x, log);
                                                        if (argv == null)
                                                        {
                                                            return 1;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // Anything else, including plain file names, is
                                                        // forwarded unchanged to the lexing compileImpl.
                                                        cmdOptions.add(argv[x++]);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (sources != null)
        {
            // Each path becomes a file-backed source object with no package name and the current
            // encoding.
            String s[] = sources.split(",");
            for (String src : s)
            {
                FileStorage store = new FileStorage(new File(src));
                cmdSources.add(getJavaFileObject(null, store, encoding));
            }
        }

        // A source path is required; without it the else branch reports "Missing option
        // -sourcepath" and returns 1.
        if (sourcePath != null)
        {
            try
            {
                // The path is split into storages for the package lookup; a parse failure logs its
                // message and returns 1.
                sourcePathStorages = JDevJavaFileManager.parsePath("-sourcepath", sourcePath, false, false, null);
            }
            catch (IllegalArgumentException iae)
            {
                log.error(null, 0, 0, 0, iae.getMessage());
                return 1;
            }

            // -d is required whenever a source path is given, because the compiled output and
            // copied resources need a destination.
            if (destination == null)
            {
                String strError = ResourceUtils.format("MISSING_OPTION", "Missing option {0}", "-d");
                log.error(null, 0, 0, 0, strError);
                return 1;
            }

            // Without -p nothing is added from the source path, and the sources come only from
            // -sources.
            if (packages != null)
            {
                String s[] = packages.split(",");
                addSourcesFromSourcePaths(s, sourcePathStorages, extensions, cmdSources, deployables, encoding, destination);
            }

            // A new file manager is configured with the unused-jar check, verbosity and log;
            // because it is passed in non-null, compileImpl leaves it open and it is closed in the
            // finally block below.
            JDevJavaFileManager jFileManager = new JDevJavaFileManager();
            jFileManager.checkUnusedJars(unusedJars);
            jFileManager.setVerbose(verbose);
            jFileManager.setLog(log);
            int returnValue;

            try
            {
                File toolsJarFile = toolsJar != null ? new File(toolsJar) : null;
                // A null compiler lets the tools.jar, or failing that the system compiler, be
                // used.
                returnValue = compileImpl(null, toolsJarFile, jFileManager, cmdSources, cmdOptions, log);
            }
            finally
            {
                if (jFileManager != null)
                {
                    try
                    {
                        jFileManager.close();
                    }
                    catch (IOException ioe)
                    {
                        // ignored
                    }

                    jFileManager = null;

                    assert JarStorage.getOpenJarCount() == 0 : "Some jars were not closed";
                }
            }

            // If there are resources to copy, finally do it here...
            if (returnValue == 0 && deployables != null)
            {
                long time = System.currentTimeMillis();

                // Caches one storage per destination directory string, so each directory is
                // checked or created once however many resources go into it.
                HashMap<String, Storage> storeMap = new HashMap<>();
                int count = 0;

                Iterator<String[]> deployableIt = deployables.iterator();
                while (deployableIt.hasNext())
                {
                    String deployable[] = deployableIt.next();
                    boolean doit = true;
                    String cause = null;
                    File src = new File(deployable[0]);
                    Storage dir = storeMap.get(deployable[1]);
                    if (dir == null)
                    {

                        File file = new File(deployable[1]);
                        if (!file.exists())
                        {
                            // A directory that cannot be created marks the resource as failed with
                            // a localized cause.
                            if (!file.mkdirs())
                            {
                                doit = false;
                                cause = ResourceUtils.format("FAILED_TO_CREATE_DIRECTORY",
                                                             "Failed to create directory {0}",
                                                             file.getPath());
                            }
                        }
                        if (doit)
                        {
                            dir = new DirectoryStorage(file);
                            storeMap.put(deployable[1], dir);
                        }
                    }

                    if (doit)
                    {
                        // The target keeps the source file's name inside the destination
                        // directory.
                        File resource = new File(dir.getPath(), src.getName());
                        // An existing directory with the resource's name blocks the copy and
                        // counts as a failure.
                        if (resource.isDirectory())
                        {
                            doit = false;
                            cause = ResourceUtils.format("DIRECTORY_EXISTS",
                                                         "There is already a directory named {0}",
                                                         resource.getPath());
                        }
                        else
                        {
                            // A resource is copied only when the target is missing or the source
                            // is newer; an up-to-date target is skipped and not counted. Example:
                            // a source modified after the target is copied and count goes up by
                            // one.
                            if (!resource.exists() || src.lastModified() > resource.lastModified())
                            {
                                cause = copyFile(new FileStorage(src), new FileStorage(resource));
                                if (cause != null)
                                {
                                    doit = false;
                                }
                                else
                                {
                                    ++count;
                                }
                            }
                        }
                    }
                    // The first failure logs the error, sets the return value to 1 and stops, so
                    // later resources are not copied.
                    if (!doit)
                    {
                        String strError = ResourceUtils.format("CANNOT_COPY_RESOURCE",
                                                               "Cannot copy resource {0} to {1}: {2}",
                                                               deployable[0],
                                                               deployable[1],
                                                               cause);
                        log.error(null, 0, 0, 0, strError);
                        returnValue = 1;
                        break;
                    }
                }

                // The copy count is printed to System.out even when a failure stopped the loop
                // early.
                String strMessage = count == 1 ?
                    ResourceUtils.getString("COPIED_ONE_RESOURCE", "Copied 1 resource") :
                    ResourceUtils.format("COPIED_COUNT_RESOURCES", "Copied {0} resources", count);
                System.out.println(strMessage);

                if (et)
                {
                    System.out.println("Copy time: " + (System.currentTimeMillis() - time) + " msec");
                }
            }

            // Prepare the errors and warnings message
            StringBuilder buf2 = new StringBuilder();

            // The totals come from the log's counters, so they include errors logged by this
            // method as well as javac's.
            if (log.nerrors() == 1)
                buf2.append(ResourceUtils.getString("ONE_ERROR", "1 error"));
            else
                buf2.append(ResourceUtils.format("NUMBER_OF_ERRORS", "{0} errors", log.nerrors()));
            buf2.append(", ");
            if (log.nwarnings() == 1)
                buf2.append(ResourceUtils.getString("ONE_WARNING", "1 warning"));
            else
                buf2.append(ResourceUtils.format("NUMBER_OF_WARNINGS", "{0} warnings", log.nwarnings()));

            System.out.println(buf2.toString());

            return returnValue;
        }
        else
        {
            // Reached when -sourcepath was absent; nothing is compiled.
            String strError = ResourceUtils.format("MISSING_OPTION", "Missing option {0}", "-sourcepath");
            log.error(null, 0, 0, 0, strError);
            return 1;
        }
    }

    /**
     * Formats an option list for display: each option starts a new line, and path values are split
     * one entry per line after each File.pathSeparator. Example: ["-g", "-d", "out"] gives "\n-g
     * \n-d \nout\n", and "-Xbootclasspath/a:x.jar:y.jar" on a ':' platform gives its prefix, then
     * "x.jar:" and "y.jar" on separate lines.
     */
    public static String prettifyCommandLine(List<String> list)
    {
        boolean inPath = false;
        boolean inOption = false;

        StringBuilder buf = new StringBuilder();

        String pathTags[] = {"-Xbootclasspath/p:",
                             "-Xbootclasspath/a:",
                             "-Xbootclasspath:",
                             "-Djava.ext.dirs=",
                             "-Djava.endorsed.dirs="};

        for (String token : list)
        {
            if (token.startsWith("-"))
            {
                buf.append('\n');

                boolean specialTag = false;
                // For these tags the path is glued to the option, so the prefix is printed as is
                // and only the remainder is split into entries.
                for (String tag : pathTags)
                {
                    if (token.startsWith(tag))
                    {
                        specialTag = true;
                        buf.append(token.substring(0, tag.length()));
                        printPath(token.substring(tag.length()), buf);
                        break;
                    }
                }

                if (!specialTag)
                {
                    buf.append(token);
                    buf.append(' ');
                    // Path-valued options set inPath so the next plain token is printed as a path;
                    // any other option sets inOption so its next plain token stays on the same
                    // line as its value.
                    if (token.equals("-sourcepath") || token.equals("-classpath") || token.equals("-cp") || token.equals("-bootclasspath") ||
                        token.equals("-sysclasspath") || token.equals("-extdirs") || token.equals("-endorseddirs") || token.equals("-d"))
                    {
                        inPath = true;
                    }
                    else
                    {
                        inOption = true;
                    }
                }
            }
            else
            {
                // An @file token goes on its own line and clears both flags, so the token after it
                // is not treated as a value.
                if (token.startsWith("@"))
                {
                    // an @file
                    buf.append('\n');
                    buf.append(token);

                    inOption = false;
                    inPath = false;
                }
                else
                {
                    if (inPath)
                    {
                        printPath(token, buf);
                    }
                    else
                    {
                        if (inOption)
                        {
                            buf.append(token);
                            buf.append(' ');

                            // inOption is cleared after one value, so a second plain token starts
                            // its own line.
                            inOption = false;
                        }
                        else
                        {
                            buf.append('\n');
                            buf.append(token);
                        }
                    }
                }
            }
        }

        buf.append('\n');

        return buf.toString();
    }

    /**
     * Starts a new line, then inserts a newline after every File.pathSeparator. Example on a ':'
     * platform: "a:b:c" is appended as "\na:\nb:\nc".
     */
    public static void printPath(String pathString, StringBuilder buf)
    {
        buf.append('\n');
        StringBuilder buf2 = new StringBuilder(pathString);

        // The search resumes at index + 1, the inserted newline, so each separator is found once
        // and the inserted characters never match.
        for (int index = buf2.indexOf(File.pathSeparator); index >= 0; index = buf2.indexOf(File.pathSeparator, index + 1))
        {
            buf2.insert(index + 1, '\n');
        }
        buf.append(buf2);
    }

    /**
     * Created lazily by the synchronized getter below and kept for the life of the instance.
     */
    private StorageFileSystemProvider storageFileSystemProvider;

    /**
     * Synchronized so concurrent first calls still create only one provider per instance.
     */
    public synchronized StorageFileSystemProvider getStorageFileSystemProvider()
    {
        if (storageFileSystemProvider == null)
        {
            storageFileSystemProvider = new JavaCompilerStorageFileSystemProvider();
        }
        return storageFileSystemProvider;
    }

    /**
     * Command line entry point of the java compiler.
     * 
     * @param args
     *            the command line options
     */
    public static void main(String[] args)
    {
        JDevJavaCompiler javaCompiler;
        int compilerReturnValue;
        try
        {
            // The process exit code is the compile result, 0 or 1; System.exit is always reached.
            javaCompiler = new JDevJavaCompiler();
            compilerReturnValue = javaCompiler.compile(args);

            // Clear logging handlers and resource bundles loaded by the class loader of this class.
            ClassLoader classLoader = javaCompiler.getClass().getClassLoader();
            // Runs only when compile returns normally; a thrown Throwable skips it and exits with
            // 1.
            clearLogManager(classLoader);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            compilerReturnValue = 1;
        }
        System.exit(compilerReturnValue);
    }

    /**
     * For each registered logger, drops a resource bundle loaded by the given loader and closes
     * and removes handlers whose classes that loader defined; handlers from other loaders stay.
     * Any failure is printed and not rethrown.
     */
    private static void clearLogManager(ClassLoader classLoader)
    {
        try
        {
            LogManager logManager = LogManager.getLogManager();
            Enumeration<String> loggerNames = logManager.getLoggerNames();
            while (loggerNames.hasMoreElements())
            {
                Logger logger = logManager.getLogger(loggerNames.nextElement());
                // getLogger can return null for a listed name, and such names are skipped.
                if (logger == null)
                {
                    continue;
                }
                clearResourceBundle(logger, classLoader);
                Handler[] handlers = logger.getHandlers();
                for (Handler handler : handlers)
                {
                    // Handlers are compared by their class's loader, so only handlers the given
                    // loader defined are closed and removed.
                    if (handler.getClass().getClassLoader() == classLoader)
                    {
                        handler.close();
                        logger.removeHandler(handler);
                    }
                }
            }
        }
        catch (Throwable throwable)
        {
            Assert.printStackTrace(throwable);
        }
    }

    /** 
     * Clears the cached resource bundle (the catalog field) of the given logger if that bundle was loaded by
     * the given class loader.
     * 
     * @param logger
     *            the logger to clear
     * @param classLoader
     *            the class loader whose resource bundles are to be cleared
     * @see Logger
     */
    private static void clearResourceBundle(Logger logger, ClassLoader classLoader)
    {
        // Reads the private catalog field of java.util.logging.Logger reflectively; when the field
        // does not exist the method returns without change, and other reflection failures reach
        // the outer catch and are printed.
        try
        {
            // Clear out any catalog resource bundles from Loggers
    
            Field catalog = null;
            try
            {
                catalog = Logger.class.getDeclaredField("catalog");
            }
            catch (NoSuchFieldException nsf)
            {
                // return if there is no catalog field in Logger.class
                return;
            }
            
            if (catalog == null)
                return;
    
            catalog.setAccessible(true);
            
            ResourceBundle rb;
            try
            {
                // Get the rb
                rb = (ResourceBundle)catalog.get(logger);
            }
            catch (NullPointerException npe)
            {
                return;
            } catch (ExceptionInInitializerError  eie)
            {
                return;
            }
            
            if (rb != null)
            {
                // If the resource bundle was loaded by the given ClassLoader, clear the catalog
                if (rb.getClass().getClassLoader() == classLoader)
                {
                    catalog.set(logger, null);
                }
            }
        }
        catch (Throwable throwable)
        {
            Assert.printStackTrace(throwable);
        }
    }


    /**
     * Counts errors and warnings and prints them with a localized prefix, errors to System.err and
     * warnings to System.out; clear does nothing.
     */
    private static class StdoutLog implements JavaCompilerLog<JavaFileObject>
    {

        private int nErrors;
        private int nWarnings;

        /**
         * Matches a whole single-line message of the form name:digits:text, such as "A.java:12:
         * error"; without DOTALL '.' does not match line ends, so a message containing a line
         * break never matches.
         */
        private final Pattern javacOldErrorWarningPattern = Pattern.compile("^(.*):([0-9]+):(.*)$");

        public void println(String message)
        {
            System.out.println(message);
        }

        public void error(JavaFileObject source, long line, long col, int errNumber, String errMsg)
        {
            ++nErrors;
            emitDiagnostic("ERROR_COLON",
                           "Error: {0}",
                           source,
                           line,
                           col,
                           errMsg,
                           System.err);
        }

        public void warning(JavaFileObject source, long line, long col, int warnNumber, String warnMsg)
        {
            ++nWarnings;
            emitDiagnostic("WARNING_COLON",
                           "Warning: {0}",
                           source,
                           line,
                           col,
                           warnMsg,
                           System.out);
        }

        private void emitDiagnostic(String diagResourceKey,
                                    String diagResourceValue,
                                    JavaFileObject source,
                                    long line,
                                    long col,
                                    String diagMsg,
                                    PrintStream stream)
        {

            Matcher oldDiagMatcher = javacOldErrorWarningPattern.matcher(diagMsg);
            String errMsg;

            // A message already in the form ".../MySource.java:nn: message" is output unmodified.
            if (oldDiagMatcher.matches())
            {
                errMsg = diagMsg;
            }
            else
            {
                StringBuilder buf = new StringBuilder();
                if (source != null)
                {
                    buf.append(source.toUri().getPath());
                    if (line > 0L)
                    {
                        buf.append('(').append(line);
                        if (col > 0L)
                        {
                            buf.append(',').append(col);
                        }
                        buf.append(')');
                    }
                    buf.append(": ");
                }
                buf.append(diagMsg);
                errMsg = buf.toString();
            }
            // The resource template wraps the text, e.g. "Error: {0}" for errors.
            stream.println(ResourceUtils.format(diagResourceKey, diagResourceValue, errMsg));
        }

        public void clear(JavaFileObject source)
        {
            // NOP
        }

        public int nerrors()
        {
            return nErrors;
        }

        public int nwarnings()
        {
            return nWarnings;
        }

    }

    /**
     * For each source-path root and each package, walks down one directory per path segment and
     * lists only that directory's direct children. A .java file becomes a source object; another
     * file whose name ends with a -deploy extension is recorded as {its path, destination + "/" +
     * package} for copying. A package missing under a root is skipped for that root only.
     */
    private void addSourcesFromSourcePaths(String[] packages,
                                           List<? extends Storage> sourcePaths,
                                           List<String> extensions,
                                           List<JavaFileObject> sources,
                                           List<String[]> deployables,
                                           String encoding,
                                           String destination)
    {

        for (final Storage storage : sourcePaths)
        {
            pack_loop: for (String pack : packages)
            {
                Storage dir = storage;
                // The package "." means the root itself; its resources then go to destination +
                // "/.".
                if (!pack.equals("."))
                {
                    // Backslashes become slashes, so "a\b" is opened as "a" and then "b"; a
                    // trailing slash ends the walk after the last name.
                    pack = pack.replace('\\', '/');
                    int beg = 0;
                    do
                    {
                        int end = pack.indexOf('/', beg);
                        if (end < 0)
                        {
                            end = pack.length();
                        }
                        dir = dir.open(pack.substring(beg, end));
                        if (dir == null || !dir.isDirectory())
                        {
                            // A missing segment or a plain file skips only this package under this
                            // root; the next package is tried.
                            continue pack_loop;
                        }
                        beg = end + 1;
                    }
                    while (beg < pack.length());
                }

                List<Storage> files = dir.listStorage();

                file_loop: for (int i = 0; i < files.size(); i++)
                {
                    Storage file = files.get(i);
                    if (!file.isDirectory())
                    {
                        // .java is checked first, so a Java source never becomes a deployable even
                        // if ".java" is listed as a -deploy extension.
                        if (file.getName().endsWith(".java"))
                        {
                            sources.add(getJavaFileObject(null, file, encoding));
                        }
                        else
                        {
                            if (extensions != null)
                            {

                                Iterator<String> ite = extensions.iterator();
                                while (ite.hasNext())
                                {
                                    String ext = ite.next();
                                    if (file.getName().endsWith(ext))
                                    {
                                        String src = file.getPath();
                                        // The target uses the normalized package with forward
                                        // slashes, which mirrors the package directory under the
                                        // destination.
                                        String dst = destination + "/" + pack;
                                        deployables.add(new String[] {src, dst});
                                        // The first matching extension wins, and the scan moves to
                                        // the next file.
                                        continue file_loop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static String[] expandFile(String[] argv, int i, JavaCompilerLog<? extends JavaFileObject> log)
    {
        String file;
        FileInputStream f = null;
        String[] newArgv = null;

        try
        {
            file = argv[i].substring(1); // chop off the leading '@'

            File argFile = new File(file);
            // A missing file logs a localized error and returns null, which callers treat as
            // failure.
            if (!argFile.exists())
            {
                String strError = ResourceUtils.format("FILE_DOES_NOT_EXIST", "Error: file {0} does not exist", file);
                log.error(null, 0, 0, 0, strError);
                return newArgv;
            }

            int len = 0;
            byte[] buf;
            try
            {
                f = new FileInputStream(file);
                // The buffer is sized with available() and filled by one read call; the loops
                // below scan only those len bytes.
                len = f.available();
                buf = new byte[len];
                f.read(buf, 0, len);
            }
            finally
            {
                if (f != null)
                {
                    f.close();
                }
            }

            boolean inQuote = false;
            boolean beginToken = false;
            int c;
            int numArgs = 0;

            // Step 1: read through the file, mark ` followed by LF or CR LF
            // with <ESC> characters, replace separators, quotes and comments
            // with NUL and count numArgs
            int ESCAPE = 1;

            for (int j = 0; j < len; j++)
            {
                c = buf[j];
                if (c == '`')
                { // check for ` LF and ` CR LF
                    if ((j + 1) < len && buf[j + 1] == '\n')
                    {
                        buf[j++] = (byte)ESCAPE;
                        buf[j] = (byte)ESCAPE;
                        continue;
                    }
                    if ((j + 2) < len && buf[j + 1] == '\r' && buf[j + 2] == '\n')
                    {
                        buf[j++] = (byte)ESCAPE;
                        buf[j++] = (byte)ESCAPE;
                        buf[j] = (byte)ESCAPE;
                        continue;
                    }
                }
                // Whitespace outside quotes becomes a NUL separator and ends the token; inside
                // quotes it is kept, so "a b" in quotes yields one token.
                if (!inQuote && Character.isWhitespace((char)c))
                {
                    buf[j] = 0;
                    beginToken = false;
                }
                else
                {
                    if (!beginToken)
                    {
                        // '#' only starts a comment at a token start; every byte up to and
                        // including the newline is zeroed, while "-g#x" keeps its '#'.
                        if (buf[j] == '#')
                        { // line comment
                            while (j < len)
                            {
                                byte d = buf[j];
                                buf[j] = 0;
                                if (d == '\n')
                                {
                                    break;
                                }
                                j++;
                            }
                            continue;
                        }
                        beginToken = true;
                        // numArgs counts token starts and fixes how many slots the expanded array
                        // reserves.
                        numArgs++;
                    }
                    // Each quote toggles quoting and is replaced by NUL, so the quotes never
                    // appear in the output.
                    if (buf[j] == '"')
                    {
                        inQuote = !inQuote;
                        buf[j] = 0;
                    }
                }
            }

            // allocate a new Array called newArgv[]
            newArgv = new String[numArgs + argv.length - 1];
            // copy over elements up to the point of expansion. 
            // Note: the file entry is still referenced in argv so we 
            // can use expansion index there.
            if (i > 0)
            {
                System.arraycopy(argv, 0, newArgv, 0, i);
            }

            // now copy remaining elements that follow the @<file> entry
            if (i + 1 < argv.length)
            {
                // The entries after the @file entry shift right, leaving numArgs empty slots from
                // index i. For an @file at index 1 that holds three arguments, the entry after it
                // lands at index 1 + 3 = 4, and step 2 fills indexes 1 to 3.
                System.arraycopy(argv, i + 1, newArgv, i + numArgs, argv.length - (i + 1));
            }

            // anything left?
            if (numArgs == 0)
            {
                // A file with no tokens simply removes the @file entry.
                return newArgv;
            }

            // Step 2: copy out each argument, dropping the <ESC> characters

            for (int j = 0; j < len; j++)
            {
                if (buf[j] != '\0')
                {
                    int size = 0; // output buffer size
                    int k = j;
                    // count the chars of the argument
                    while (k < len && (buf[k] != '\0'))
                    {
                        c = buf[k++];
                        if (c != ESCAPE)
                        {
                            size++; // increment oubuffer size
                        }
                    }

                    byte[] tmpbuf = new byte[size]; // now create

                    size = 0;

                    for (; j < len && (buf[j] != '\0'); j++)
                    {
                        c = buf[j];

                        if (c != ESCAPE)
                        {
                            tmpbuf[size++] = (byte)c;
                        }
                    }

                    // new String(byte[]) decodes with the platform default charset.
                    String arg = new String(tmpbuf);
                    newArgv[i++] = arg;
                }
            }

        }
        catch (Throwable e)
        {
            // Any Throwable while reading or splitting is logged as "Error: message" and makes the
            // method return null.
            String strError = ResourceUtils.format("ERROR_COLON", "Error: {0}", e.getMessage());
            log.error(null, 0, 0, 0, strError);
            newArgv = null;
        }

        return newArgv;
    }

    /**
     * Receives javac's non-diagnostic text and passes it to the log as whole lines through
     * println.
     */
    private static class LogWriter extends Writer
    {
        private StringBuffer buf = new StringBuffer();
        private JavaCompilerLog<? extends JavaFileObject> log;

        LogWriter(JavaCompilerLog<? extends JavaFileObject> log)
        {
            this.log = log;
        }

        @Override
        public void write(char[] cbuf, int off, int len)
        {
            buf.append(cbuf, off, len);
            // Text is held until the buffer passes 512 chars or flush is called, so short output
            // appears only on flush or close.
            if (buf.length() > 512)
            {
                flushLines(false);
            }
        }

        private void flushLines(boolean flushAll)
        {

            // Output complete lines; the incomplete last line is kept unless flushAll is set.

            String strBuf = buf.toString();
            // Delimiters come back as tokens: each "\n" prints the text before it and each "\r" is
            // ignored. Example: "a\r\nb\nc" prints "a" and "b" and keeps "c".
            StringTokenizer st = new StringTokenizer(strBuf, "\n\r", true);
            String strLastAppended = "";

            while (st.hasMoreTokens())
            {

                String strToken = st.nextToken();

                if (strToken.equals("\n"))
                {
                    log.println(strLastAppended);
                    strLastAppended = "";
                }
                else if (!strToken.equals("\r"))
                {
                    strLastAppended = strToken;
                }
            }

            if (flushAll)
            {
                // On a full flush the unfinished last line is printed when non-empty and the
                // buffer is emptied.
                if (strLastAppended.length() > 0)
                    log.println(strLastAppended);
                buf.setLength(0);
            }
            else
            {
                // Otherwise only the unfinished last line stays buffered for the next write.
                buf.replace(0, buf.length(), strLastAppended);
            }
        }

        @Override
        public void flush()
        {
            // Flush chars of incomplete last line.
            flushLines(true);
        }

        @Override
        public void close()
        {
            // Closing flushes everything still buffered, including an unfinished last line.
            flush();
        }
    }

    /**
     * Copies the whole source into the destination and returns null on success, or a localized
     * message on any exception; both storages are closed in finally.
     */
    private static String copyFile(Storage src, FileStorage dst)
    {

        try
        {
            src.open();
            byte[] data = src.read();

            dst.write(data, 0, data.length);
            dst.close();
            // When the resetClassTimestampToSource system property is set to any value, the copy
            // gets the source's modification time.
            if (System.getProperty("resetClassTimestampToSource") != null)
                dst.setLastModified(src.modDate());

            return null;
        }
        catch (Exception e)
        {
            return ResourceUtils.format("EXCEPTION_DURING_FILE_COPY", "Exception during file copy: {0}", e.getMessage());
        }
        finally
        {

            src.close();
            dst.close();
        }
    }

    /**
     * Decodes the bytes from index 0 to the byte buffer's limit into a CharBuffer rewound to
     * position 0. With an encoding, malformed or unmappable input is replaced rather than
     * rejected, and an unknown name makes Charset.forName throw.
     */
    static CharBuffer getCharBuffer(ByteBuffer byteBuffer, String encoding)
        throws IllegalStateException, IOException
    {
        CharBuffer charBuffer;

        if (encoding != null)
        {
            Charset charSet = Charset.forName(encoding);
            CharsetDecoder decoder = charSet.newDecoder();
            decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
            decoder.onMalformedInput(CodingErrorAction.REPLACE);
            // Capacity is the byte count times the decoder's maximum chars per byte, enough for
            // any input; for a charset whose maximum is 1.0, 10 bytes give capacity 10.
            charBuffer = CharBuffer.allocate((int)(byteBuffer.limit() * decoder.maxCharsPerByte()));
            decoder.decode(byteBuffer, charBuffer, true);
            // The limit is moved to the decoded end, so only the decoded chars are readable after
            // the rewind. Example: the 6 UTF-8 bytes of "héllo" leave a limit of 5.
            charBuffer.limit(charBuffer.position());
        }
        else
        {
            charBuffer = CharBuffer.allocate(byteBuffer.limit());
            for (int x = 0; x < byteBuffer.limit(); x++)
            {
                // Without an encoding each byte is one ISO-8859-1 char: 0x41 gives 'A' and 0xE9
                // gives U+00E9. This loop reads from index 0 to the limit whatever the buffer's
                // position is.
                charBuffer.put((char)(0xFF & byteBuffer.get(x)));
            }
        }
        charBuffer.rewind();
        return charBuffer;
    }

    /**
     * Loads the dependency file when it exists, starting fresh on a read error, then records the
     * given sources with the provider and returns what must be compiled. With rebuild that is the
     * list updateData returns; otherwise it is getDependants of that list. Files not among the
     * given sources get new file-backed source objects with the given encoding.
     */
    private static Iterable<? extends JavaFileObject> checkDependencies(JavaDependencyProvider dependencyProvider,
                                                                        File cdiFile,
                                                                        Iterable<? extends JavaFileObject> sources,
                                                                        boolean rebuild,
                                                                        String encoding,
                                                                        String sourcePath)
    {

        if (cdiFile.exists())
        {
            try
            {
                dependencyProvider.load(cdiFile);
            }
            catch (IOException ioe)
            {
                dependencyProvider.reinit();
            }
        }

        ArrayList<File> modifiedFiles = new ArrayList<>();

        ArrayList<JavaFileObject> javaFileObjects = new ArrayList<>();

        HashMap<File, JavaFileObject> files = new HashMap<>();

        Iterator<? extends JavaFileObject> iter = sources.iterator();

        while (iter.hasNext())
        {
            JavaFileObject javaFileObject = iter.next();
            // Each source's URI must be a file URI, since new File(URI) throws
            // IllegalArgumentException for any other kind.
            File file = new File(javaFileObject.toUri());
            files.put(file, javaFileObject);

            modifiedFiles.add(file);
            javaFileObjects.add(javaFileObject);
        }

        // The list built from the given sources is replaced by the list updateData returns, which
        // decides the compile set below.
        modifiedFiles = dependencyProvider.updateData(modifiedFiles, javaFileObjects, rebuild, sourcePath);
        List<JavaFileObject> newSources = new ArrayList<>();

        Collection toCompile = rebuild ? modifiedFiles : dependencyProvider.getDependants(modifiedFiles, true);

        for (Object element : toCompile)
        {
            File file = (File)element;
            // A given source object is reused when its File matches; otherwise a new object is
            // created for that file.
            JavaFileObject jfo = files.get(file);
            if (jfo == null)
                jfo = new StorageJavaFileObject(null, new FileStorage(file), encoding);
            newSources.add(jfo);
        }

        return newSources;
    }


}
