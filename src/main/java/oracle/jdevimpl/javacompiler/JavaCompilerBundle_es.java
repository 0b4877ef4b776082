/*
 * Supplies the Spanish texts for the compiler's messages (errors, warnings, progress counts and
 * path-parsing notes) as key/template pairs for java.util.ResourceBundle. The contents table maps
 * each key to its template, getContents hands that table to ListResourceBundle, and the string
 * constants repeat each key so callers can name a message without writing the literal. Templates
 * with {0}, {1} or {2} expect arguments in the java.text.MessageFormat style, while those with no
 * placeholder, such as ONE_ERROR, are shown as they are.
 */
package oracle.jdevimpl.javacompiler;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by the base name plus the "_es" suffix, so renaming it
 * or moving its package stops Spanish lookups; keys missing here fall back to any parent bundle
 * getBundle links in.
 */
public class JavaCompilerBundle_es extends ListResourceBundle
{
  /**
   * Each row is {key, template}, and the key must equal the matching constant below. Counted
   * messages come in pairs: COPIED_ONE_RESOURCE is fixed text, while COPIED_COUNT_RESOURCES
   * formatted with 3 gives "Copiados 3 recursos"; the caller picks the key.
   */
  static final Object[][] contents = {
    {"EXCEPTION_THROWN_DURING_COMPILATION", "Se ha devuelto una excepción durante la compilación: {0}"},
    {"CANNOT_CREATE_PATH", "No se puede crear la ruta de acceso {0}"},
    {"MISSING_ARGUMENT_FOR_OPTION", "Falta el argumento para la opción {0}"},
    {"INCORRECT_PATH_FOR_OPTION", "Ruta de acceso incorrecta para la opción {0}: {1}"},
    {"FILE_DOES_NOT_EXIST", "Error: El archivo {0} no existe"},
    {"ERROR_COLON", "Error: {0}"},
    {"MISSING_OPTION", "Falta la opción {0}"},
    {"CANNOT_COPY_RESOURCE", "No se puede copiar el recurso {0} en {1}: {2}"},
    {"COPIED_COUNT_RESOURCES", "Copiados {0} recursos"},
    {"COPIED_ONE_RESOURCE", "Copiado 1 recurso"},
    {"NOTHING_TO_BUILD", "Nada que crear"},
    {"CANNOT_WRITE_CDI_FILE", "No se puede escribir en el archivo cdi: {0}"},
    {"COMPILING_COUNT_SOURCES", "Compilando {0} orígenes"},
    {"COMPILING_ONE_SOURCE", "Compilando 1 origen"},
    {"ONE_ERROR", "1 error"},
    {"NUMBER_OF_ERRORS", "{0} errores"},
    {"ONE_WARNING", "1 advertencia"},
    {"NUMBER_OF_WARNINGS", "{0} advertencias"},
    {"WARNING_COLON", "Advertencia: {0}"},
    {"UNKNOWN_CAUSE", "Causa desconocida"},
    {"EXCEPTION_THROWN_IN_JAVAC", "Excepción devuelta en Javac: {0}"},
    {"EXCEPTION_THROWN_IN_JAVAC_INVOCATION", "Excepción devuelta en la llamada a Javac: {0}"},
    {"CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR", "No se puede utilizar jsr199 Javac desde tools.jar"},
    {"CANNOT_USE_JSR199_JAVAC", "No se puede utilizar jsr199 Javac"},
    {"PARSING_PATH", "Ruta de Acceso de Análisis: {0}"},
    {"DONE_PARSING_PATH", "Ruta de acceso de análisis listo: {0}"},
    {"SKIPPING_DUPLICATE_ENTRY", "Omitiendo Entrada Duplicada: {0}"},
    {"ENTRY_DOES_NOT_EXIST", "No existe la entrada de la ruta de acceso: {0}"},
    {"PARSING_MANIFEST_PATH", "Analizando ruta de acceso del manifiesto:"},
    {"DONE_PARSING_MANIFEST_PATH", "Ruta de acceso de manifiesto de análisis lista"},
    {"EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE", "La opción -exclude ya no está soportada"},
    {"OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS", "El argumento {0} de la opción {1} no es un directorio con archivos JAR y ZIP"},
    {"CANNOT_WRITE_UNUSED_JAR_ZIP_FILE", "No se puede escribir un archivo jar/zip no utilizado"},
    {"CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR", "No se puede utilizar jsr199 Javac desde jrt-fs.jar"},
    {"FAILED_TO_CREATE_DIRECTORY", "Fallo al crear el directorio {0}"},
    {"DIRECTORY_EXISTS", "Ya existe un directorio denominado {0}"},
    {"EXCEPTION_DURING_FILE_COPY", "Excepción al copiar los archivos: {0}"},
  };

  /**
   * ListResourceBundle calls this when it first builds its lookup map, keyed by the first column
   * of each row, so a repeated key would keep only its last row.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array itself, so every instance of this bundle reads the same
    // rows.
    return contents;
  }

  /**
   * Each constant's value is its own name, matching a key in contents; if a name matches no key in
   * any bundle of the chain, getString throws MissingResourceException.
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
  /**
   * Arguments are in the order {0} = argument value, {1} = option name, the reverse of
   * INCORRECT_PATH_FOR_OPTION, where {0} is the option and {1} the path.
   */
  public static final String OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS = "OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS";
  public static final String CANNOT_WRITE_UNUSED_JAR_ZIP_FILE = "CANNOT_WRITE_UNUSED_JAR_ZIP_FILE";
  public static final String CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR = "CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR";
  public static final String FAILED_TO_CREATE_DIRECTORY = "FAILED_TO_CREATE_DIRECTORY";
  public static final String DIRECTORY_EXISTS = "DIRECTORY_EXISTS";
  /**
   * A new message needs a row in contents and a constant here, with the same key in every locale
   * bundle.
   */
  public static final String EXCEPTION_DURING_FILE_COPY = "EXCEPTION_DURING_FILE_COPY";
}
