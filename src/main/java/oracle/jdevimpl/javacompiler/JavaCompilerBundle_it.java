/*
 * Supplies the Italian texts for the compiler's messages as a java.util.ListResourceBundle, so
 * ResourceBundle.getBundle picks it for an Italian locale under the base name
 * oracle.jdevimpl.javacompiler.JavaCompilerBundle. The contents table pairs each key with a
 * pattern whose {n} placeholders are filled in by java.text.MessageFormat-style formatting.
 * getContents hands that table to the ListResourceBundle machinery, which indexes it into a lookup
 * map on first use. The public String constants repeat each key as its own value, so callers can
 * name a key through a compile-time constant instead of a literal. Keys not found here are looked
 * up in the parent bundle that ResourceBundle chains in.
 */
package oracle.jdevimpl.javacompiler;

import java.util.ListResourceBundle;

public class JavaCompilerBundle_it extends ListResourceBundle{

  /**
   * Returns the shared static array itself, not a copy. ListResourceBundle reads it once to build
   * its map, so changing the array after the first lookup does not change what the bundle returns.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is {key, text}. When ListResourceBundle builds its map, a key that is not a String or
   * a null key or value makes it throw, and a repeated key lets the later row win. A doubled
   * apostrophe, as in "l''opzione", formats to a single one, because MessageFormat treats a lone
   * apostrophe as a quote mark. For example, CANNOT_COPY_RESOURCE with the arguments "a.txt",
   * "out" and "denied" gives "Impossibile copiare la risorsa a.txt in out: denied".
   */
  static final Object[][] contents = {
  { "EXCEPTION_THROWN_DURING_COMPILATION", "Restituita eccezione durante la compilazione: {0}" },
  { "CANNOT_CREATE_PATH", "Impossibile creare il percorso {0}" },
  { "MISSING_ARGUMENT_FOR_OPTION", "Argomento mancante per l''opzione {0}" },
  { "INCORRECT_PATH_FOR_OPTION", "Percorso errato per l''opzione {0}: {1}" },
  { "FILE_DOES_NOT_EXIST", "Errore: il file {0} non esiste" },
  { "ERROR_COLON", "Errore: {0}" },
  { "MISSING_OPTION", "Opzione {0} mancante" },
  { "CANNOT_COPY_RESOURCE", "Impossibile copiare la risorsa {0} in {1}: {2}" },
  { "COPIED_COUNT_RESOURCES", "{0} risorse copiate" },
  { "COPIED_ONE_RESOURCE", "1 risorsa copiata" },
  { "NOTHING_TO_BUILD", "Nessun elemento da creare" },
  { "CANNOT_WRITE_CDI_FILE", "Impossibile scrivere sul file CDI: {0}" },
  { "COMPILING_COUNT_SOURCES", "Compilazione di {0} origini" },
  { "COMPILING_ONE_SOURCE", "Compilazione di 1 origine" },
  { "ONE_ERROR", "1 errore" },
  { "NUMBER_OF_ERRORS", "{0} errori" },
  { "ONE_WARNING", "1 avvertenza" },
  { "NUMBER_OF_WARNINGS", "{0} avvertenze" },
  { "WARNING_COLON", "Avvertenza: {0}" },
  { "UNKNOWN_CAUSE", "Causa sconosciuta" },
  { "EXCEPTION_THROWN_IN_JAVAC", "Eccezione restituita nel Javac: {0}" },
  { "EXCEPTION_THROWN_IN_JAVAC_INVOCATION", "Eccezione restituita nel richiamo Javac: {0}" },
  { "CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR", "Impossibile usare il Javac jsr199 da tools.jar" },
  { "CANNOT_USE_JSR199_JAVAC", "Impossibile usare un Javac jsr199" },
  { "PARSING_PATH", "Analisi del percorso: {0}" },
  { "DONE_PARSING_PATH", "Analisi completata per il percorso: {0}" },
  { "SKIPPING_DUPLICATE_ENTRY", "Salto della voce duplicata: {0}" },
  { "ENTRY_DOES_NOT_EXIST", "Voce di percorso inesistente: {0}" },
  { "PARSING_MANIFEST_PATH", "Analisi del percorso manifest:" },
  { "DONE_PARSING_MANIFEST_PATH", "Analisi del percorso manifest completata" },
  { "EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE", "L'opzione -exclude non è più supportata" },
  { "OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS", "L''argomento {0} dell''opzione {1} non è una directory con file JAR e ZIP" },
  { "CANNOT_WRITE_UNUSED_JAR_ZIP_FILE", "Impossibile scrivere per un file JAR/ZIP inutilizzato" },
  { "CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR", "Impossibile usare il Javac jsr199 da jrt-fs.jar" },
  { "FAILED_TO_CREATE_DIRECTORY", "Creazione della directory {0} non riuscita" },
  { "DIRECTORY_EXISTS", "Una directory denominata {0} esiste già" },
  { "EXCEPTION_DURING_FILE_COPY", "Eccezione durante la copia del file: {0}" }
};

  /**
   * Each constant's value equals its name and must match the first element of a row in contents.
   * Asking getString for a key with no matching row here or in a parent bundle throws
   * MissingResourceException.
   */
  public static final String EXCEPTION_THROWN_DURING_COMPILATION = "EXCEPTION_THROWN_DURING_COMPILATION";
  public static final String CANNOT_CREATE_PATH = "CANNOT_CREATE_PATH";
  public static final String MISSING_ARGUMENT_FOR_OPTION = "MISSING_ARGUMENT_FOR_OPTION";
  public static final String INCORRECT_PATH_FOR_OPTION = "INCORRECT_PATH_FOR_OPTION";
  public static final String FILE_DOES_NOT_EXIST = "FILE_DOES_NOT_EXIST";
  public static final String ERROR_COLON = "ERROR_COLON";
  public static final String MISSING_OPTION = "MISSING_OPTION";
  public static final String CANNOT_COPY_RESOURCE = "CANNOT_COPY_RESOURCE";
  /**
   * COPIED_COUNT_RESOURCES and COPIED_ONE_RESOURCE form a count pair. The singular text has the
   * digit 1 written into it and takes no argument, while the plural pattern formats a count of 5
   * as "5 risorse copiate".
   */
  public static final String COPIED_COUNT_RESOURCES = "COPIED_COUNT_RESOURCES";
  public static final String COPIED_ONE_RESOURCE = "COPIED_ONE_RESOURCE";
  public static final String NOTHING_TO_BUILD = "NOTHING_TO_BUILD";
  public static final String CANNOT_WRITE_CDI_FILE = "CANNOT_WRITE_CDI_FILE";
  public static final String COMPILING_COUNT_SOURCES = "COMPILING_COUNT_SOURCES";
  public static final String COMPILING_ONE_SOURCE = "COMPILING_ONE_SOURCE";
  /**
   * Errors and warnings use the same singular/plural pairing: ONE_ERROR is the fixed "1 errore",
   * and NUMBER_OF_ERRORS with 3 yields "3 errori".
   */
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
  /**
   * This pattern takes two arguments: the rejected path as {0} and the option name as {1}. With
   * "lib" and "-opt" it reads "L'argomento lib dell'opzione -opt non è una directory con file JAR
   * e ZIP".
   */
  public static final String OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS = "OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS";
  public static final String CANNOT_WRITE_UNUSED_JAR_ZIP_FILE = "CANNOT_WRITE_UNUSED_JAR_ZIP_FILE";
  public static final String CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR = "CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR";
  public static final String FAILED_TO_CREATE_DIRECTORY = "FAILED_TO_CREATE_DIRECTORY";
  public static final String DIRECTORY_EXISTS = "DIRECTORY_EXISTS";
  public static final String EXCEPTION_DURING_FILE_COPY = "EXCEPTION_DURING_FILE_COPY";

}
