/*
 * Supplies the compiler's user-facing message text. A static accessor loads the bundle family for
 * the current default locale once and caches it, and get, res and format all look keys up through
 * that cached bundle, with format then filling the numbered {0}-style placeholders. The contents
 * table holds the English text and serves as the parent fallback for any locale bundle that lacks
 * a key. The String constants repeat each key name, so callers can pass a constant instead of a
 * bare literal. Every lookup helper calls getBundle itself, so no setup call is needed before
 * first use.
 */
package oracle.jdevimpl.javacompiler;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * As a ListResourceBundle with no locale suffix, this class is the base of the family; the empty
 * JavaCompilerBundle_en subclass inherits this same table for English locales.
 */
public class JavaCompilerBundle extends ListResourceBundle {
    
    /**
     * Stays null until the first getBundle call and is then reused, so the locale in force at that
     * first call fixes the language for every later lookup, even if the default locale changes
     * afterwards.
     */
    private static ResourceBundle instance;
    
    public static final ResourceBundle getBundle() {
        // ResourceBundle.getBundle uses the default locale, so a German default yields
        // JavaCompilerBundle_de with this class chained as its parent, while a locale with no
        // matching subclass falls back to this class.
        if (instance == null) {
            instance = ResourceBundle.getBundle("oracle.jdevimpl.javacompiler.JavaCompilerBundle");
        }

        return instance;
    }
    
    public static String get(String key) {
        // getString searches the cached bundle and then its parent chain, and throws
        // MissingResourceException when no bundle in the chain defines the key.
        return getBundle().getString(key);
    }
    
    /**
     * Behaves exactly as get and returns the same string for the same key.
     */
    public static String res(String key) {
        return get(key);
    }
    
    public static String format(String key, Object... args) {
        // MessageFormat substitutes args by position; for example, format(CANNOT_COPY_RESOURCE,
        // "a.txt", "out", "denied") gives "Cannot copy resource a.txt to out: denied". A single
        // quote in a value starts quoted text, so any new value that contains one must double it.
        return MessageFormat.format(get(key), args);
    }
    
    /**
     * @return The contents associated with this resource bundle.
     * 
     * Contents is an array of 2 element arrays. 
     * Each 2 element array contains a key, and the value for the key. 
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself, so nothing may change its entries after the
        // bundle has read them.
        return contents;
    }    
    
    /**
     * Each row is {key, English text}; every key must match a constant below and a row in each
     * locale bundle, and a null key or value makes ListResourceBundle fail when it builds its
     * lookup table. Placeholder numbers must stay in the same meaning across locales, because
     * callers pass the arguments in one fixed order.
     */
    static final Object[][] contents = {
        {"EXCEPTION_THROWN_DURING_COMPILATION", "Exception thrown during compilation: {0}"},
        {"CANNOT_CREATE_PATH", "Cannot create path {0}"},
        {"MISSING_ARGUMENT_FOR_OPTION", "Missing argument for option {0}"},
        {"INCORRECT_PATH_FOR_OPTION", "Incorrect path for option {0}: {1}"},
        {"FILE_DOES_NOT_EXIST", "Error: file {0} does not exist"},
        {"ERROR_COLON", "Error: {0}"},
        {"MISSING_OPTION", "Missing option {0}"},
        {"CANNOT_COPY_RESOURCE", "Cannot copy resource {0} to {1}: {2}"},
        {"COPIED_COUNT_RESOURCES", "Copied {0} resources"},
        {"COPIED_ONE_RESOURCE", "Copied 1 resource"},
        {"NOTHING_TO_BUILD", "Nothing to build"},
        {"CANNOT_WRITE_CDI_FILE", "Cannot write cdi file: {0}"},
        {"COMPILING_COUNT_SOURCES", "Compiling {0} sources"},
        {"COMPILING_ONE_SOURCE", "Compiling 1 source"},
        {"ONE_ERROR", "1 error"},
        {"NUMBER_OF_ERRORS", "{0} errors"},
        {"ONE_WARNING", "1 warning"},
        {"NUMBER_OF_WARNINGS", "{0} warnings"},
        {"WARNING_COLON", "Warning: {0}"},
        {"UNKNOWN_CAUSE", "Unknown cause"},
        {"EXCEPTION_THROWN_IN_JAVAC", "Exception thrown in Javac: {0}"},
        {"EXCEPTION_THROWN_IN_JAVAC_INVOCATION", "Exception thrown in Javac invocation: {0}"},
        {"CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR", "Cannot use jsr199 Javac from tools.jar"},
        {"CANNOT_USE_JSR199_JAVAC", "Cannot use jsr199 Javac"},
        {"PARSING_PATH", "Parsing path: {0}"},
        {"DONE_PARSING_PATH", "Done parsing path: {0}"},
        {"SKIPPING_DUPLICATE_ENTRY", "Skipping duplicate entry: {0}"},
        {"ENTRY_DOES_NOT_EXIST", "Path entry does not exist: {0}"},
        {"PARSING_MANIFEST_PATH", "Parsing manifest path:"},
        {"DONE_PARSING_MANIFEST_PATH", "Done parsing manifest path"},
        {"EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE", "The -exclude option is not supported anymore"},
        {"OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS", "Argument {0} of option {1} is not a directory with jar and zip files"},
        {"CANNOT_WRITE_UNUSED_JAR_ZIP_FILE", "Cannot write unused jar/zip file"},
        {"CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR", "Cannot use jsr199 Javac from jrt-fs.jar"},
        {"FAILED_TO_CREATE_DIRECTORY", "Failed to create directory {0}"},
        {"DIRECTORY_EXISTS", "There is already a directory named {0}"},
        {"EXCEPTION_DURING_FILE_COPY", "Exception during file copy: {0}"},
    };

    /**
     * Each constant's value equals its own name, which is the key used in contents, so a
     * misspelled key fails at compile time rather than as a missing-resource exception at run
     * time.
     */
    public static final String EXCEPTION_THROWN_DURING_COMPILATION = "EXCEPTION_THROWN_DURING_COMPILATION";
    public static final String CANNOT_CREATE_PATH = "CANNOT_CREATE_PATH";
    public static final String MISSING_ARGUMENT_FOR_OPTION = "MISSING_ARGUMENT_FOR_OPTION";
    public static final String INCORRECT_PATH_FOR_OPTION = "INCORRECT_PATH_FOR_OPTION";
    public static final String FILE_DOES_NOT_EXIST = "FILE_DOES_NOT_EXIST";
    public static final String ERROR_COLON = "ERROR_COLON";
    public static final String MISSING_OPTION = "MISSING_OPTION";
    public static final String CANNOT_COPY_RESOURCE = "CANNOT_COPY_RESOURCE";
    public static final String COPIED_COUNT_RESOURCES = "COPIED_COUNT_RESOURCES";
    public static final String COPIED_ONE_RESOURCE = "COPIED_ONE_RESOURCE";
    public static final String NOTHING_TO_BUILD = "NOTHING_TO_BUILD";
    public static final String CANNOT_WRITE_CDI_FILE = "CANNOT_WRITE_CDI_FILE";
    public static final String COMPILING_COUNT_SOURCES = "COMPILING_COUNT_SOURCES";
    public static final String COMPILING_ONE_SOURCE = "COMPILING_ONE_SOURCE";
    public static final String ONE_ERROR = "ONE_ERROR";
    public static final String NUMBER_OF_ERRORS = "NUMBER_OF_ERRORS";
    public static final String ONE_WARNING = "ONE_WARNING";
    public static final String NUMBER_OF_WARNINGS = "NUMBER_OF_WARNINGS";
    public static final String WARNING_COLON = "WARNING_COLON";
    public static final String UNKNOWN_CAUSE = "UNKNOWN_CAUSE";
    public static final String EXCEPTION_THROWN_IN_JAVAC = "EXCEPTION_THROWN_IN_JAVAC";
    public static final String EXCEPTION_THROWN_IN_JAVAC_INVOCATION = "EXCEPTION_THROWN_IN_JAVAC_INVOCATION";
    public static final String CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR = "CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR";
    public static final String CANNOT_USE_JSR199_JAVAC = "CANNOT_USE_JSR199_JAVAC";
    public static final String PARSING_PATH = "PARSING_PATH";
    public static final String DONE_PARSING_PATH = "DONE_PARSING_PATH";
    public static final String SKIPPING_DUPLICATE_ENTRY = "SKIPPING_DUPLICATE_ENTRY";
    public static final String ENTRY_DOES_NOT_EXIST = "ENTRY_DOES_NOT_EXIST";
    public static final String PARSING_MANIFEST_PATH = "PARSING_MANIFEST_PATH";
    public static final String DONE_PARSING_MANIFEST_PATH = "DONE_PARSING_MANIFEST_PATH";
    public static final String EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE = "EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE";
    public static final String OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS = "OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS";
    public static final String CANNOT_WRITE_UNUSED_JAR_ZIP_FILE = "CANNOT_WRITE_UNUSED_JAR_ZIP_FILE";
    public static final String CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR = "CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR";
    public static final String FAILED_TO_CREATE_DIRECTORY = "FAILED_TO_CREATE_DIRECTORY";
    public static final String DIRECTORY_EXISTS = "DIRECTORY_EXISTS";
    /**
     * A new message needs a constant here, a row in the English contents table and a row in the
     * German contents table, all spelled identically.
     */
    public static final String EXCEPTION_DURING_FILE_COPY = "EXCEPTION_DURING_FILE_COPY";
}
