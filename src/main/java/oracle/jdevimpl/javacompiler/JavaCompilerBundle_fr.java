/*
 * Supplies the French texts for the same compiler messages, as key/template pairs read through
 * java.util.ResourceBundle. The contents table holds the pairs, getContents returns it to
 * ListResourceBundle, and the constants repeat each key so code can refer to a message without a
 * literal. Placeholders {0} to {2} are filled by the caller in the java.text.MessageFormat style,
 * and their numbering matches the Spanish table key by key.
 */
package oracle.jdevimpl.javacompiler;

import java.util.ListResourceBundle;

/**
 * getBundle locates this class through the "_fr" suffix on the base name; keys absent here are
 * looked up in any parent bundle getBundle sets.
 */
public class JavaCompilerBundle_fr extends ListResourceBundle
{
  /**
   * In rows with placeholders an apostrophe is written '', which MessageFormat prints as a single
   * apostrophe; a lone quote there would start a quoted span in which a following {0} is printed
   * literally. In Java source \' is simply an apostrophe, the same as ' in a string.
   */
  static final Object[][] contents = {
    {"EXCEPTION_THROWN_DURING_COMPILATION", "Exception générée lors de la compilation : {0}"},
    {"CANNOT_CREATE_PATH", "Impossible de créer le chemin {0}"},
    {"MISSING_ARGUMENT_FOR_OPTION", "Argument manquant pour l''option {0}"},
    {"INCORRECT_PATH_FOR_OPTION", "Chemin incorrect pour l''option {0} : {1}"},
    {"FILE_DOES_NOT_EXIST", "Erreur : le fichier {0} n''existe pas"},
    {"ERROR_COLON", "Erreur : {0}"},
    {"MISSING_OPTION", "Option {0} manquante"},
    {"CANNOT_COPY_RESOURCE", "Impossible de copier la ressource {0} vers {1} : {2}"},
    {"COPIED_COUNT_RESOURCES", "{0} ressources copiées"},
    {"COPIED_ONE_RESOURCE", "1 ressource copiée"},
    {"NOTHING_TO_BUILD", "Aucun élément à construire"},
    {"CANNOT_WRITE_CDI_FILE", "Ecriture impossible dans le fichier cdi : {0}"},
    {"COMPILING_COUNT_SOURCES", "Compilation de {0} sources"},
    {"COMPILING_ONE_SOURCE", "Compilation d\'1 source"},
    {"ONE_ERROR", "1 erreur"},
    {"NUMBER_OF_ERRORS", "{0} erreurs"},
    {"ONE_WARNING", "1 avertissement"},
    {"NUMBER_OF_WARNINGS", "{0} avertissements"},
    {"WARNING_COLON", "Avertissement : {0}"},
    {"UNKNOWN_CAUSE", "Cause inconnue"},
    {"EXCEPTION_THROWN_IN_JAVAC", "Exception générée dans l''élément Javac : {0}"},
    {"EXCEPTION_THROWN_IN_JAVAC_INVOCATION", "Exception générée lors de l''appel d''élément Javac : {0}"},
    {"CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR", "Impossible d\'utiliser l\'élément Javac jsr199 dans le fichier tools.jar"},
    {"CANNOT_USE_JSR199_JAVAC", "Impossible d\'utiliser l\'élément Javac jsr199"},
    {"PARSING_PATH", "Analyse du chemin : {0}"},
    {"DONE_PARSING_PATH", "Analyse du chemin terminée : {0}"},
    {"SKIPPING_DUPLICATE_ENTRY", "Entrée en double ignorée : {0}"},
    {"ENTRY_DOES_NOT_EXIST", "L''entrée de chemin n''existe pas : {0}"},
    {"PARSING_MANIFEST_PATH", "Analyse du chemin de fichier manifeste :"},
    {"DONE_PARSING_MANIFEST_PATH", "Analyse du chemin de fichier manifeste terminée"},
    {"EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE", "L\'option -exclude n\'est plus prise en charge"},
    {"OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS", "L''argument {0} de l''option {1} n''est pas un répertoire comportant des fichiers JAR et ZIP"},
    {"CANNOT_WRITE_UNUSED_JAR_ZIP_FILE", "Impossible d\'écrire le fichier jar/zip non utilisé"},
    {"CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR", "Impossible d\'utiliser l\'élément Javac jsr199 dans le fichier jrt-fs.jar"},
    {"FAILED_TO_CREATE_DIRECTORY", "Echec de la création du répertoire {0}"},
    {"DIRECTORY_EXISTS", "Il existe déjà un répertoire nommé {0}"},
    {"EXCEPTION_DURING_FILE_COPY", "Exception lors de la copie du fichier : {0}"},
  };

  /**
   * ListResourceBundle calls this once to fill its lookup map from the rows, the first column
   * being the key.
   */
  @Override
  public Object[][] getContents()
  {
    // Hands back the shared static array rather than a copy, so all instances see identical rows.
    return contents;
  }

  /**
   * Each constant holds its own name as its value and must match a row key exactly; a typo
   * surfaces only at lookup time as MissingResourceException.
   */
  public static final String EXCEPTION_THROWN_DURING_COMPILATION = "EXCEPTION_THROWN_DURING_COMPILATION";
  public static final String CANNOT_CREATE_PATH = "CANNOT_CREATE_PATH";
  public static final String MISSING_ARGUMENT_FOR_OPTION = "MISSING_ARGUMENT_FOR_OPTION";
  public static final String INCORRECT_PATH_FOR_OPTION = "INCORRECT_PATH_FOR_OPTION";
  public static final String FILE_DOES_NOT_EXIST = "FILE_DOES_NOT_EXIST";
  public static final String ERROR_COLON = "ERROR_COLON";
  public static final String MISSING_OPTION = "MISSING_OPTION";
  /**
   * The template takes three arguments: {0} resource, {1} destination, {2} cause; with "a.txt",
   * "out" and "denied" it reads "Impossible de copier la ressource a.txt vers out : denied".
   */
  public static final String CANNOT_COPY_RESOURCE = "CANNOT_COPY_RESOURCE";
  public static final String COPIED_COUNT_RESOURCES = "COPIED_COUNT_RESOURCES";
  public static final String COPIED_ONE_RESOURCE = "COPIED_ONE_RESOURCE";
  public static final String NOTHING_TO_BUILD = "NOTHING_TO_BUILD";
  public static final String CANNOT_WRITE_CDI_FILE = "CANNOT_WRITE_CDI_FILE";
  public static final String COMPILING_COUNT_SOURCES = "COMPILING_COUNT_SOURCES";
  public static final String COMPILING_ONE_SOURCE = "COMPILING_ONE_SOURCE";
  /**
   * ONE_ERROR has no placeholder, while NUMBER_OF_ERRORS formatted with 2 yields "2 erreurs"; the
   * caller chooses between them by count.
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
   * {0} is the argument value and {1} the option name, so callers must pass them in that order for
   * both locales.
   */
  public static final String OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS = "OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS";
  public static final String CANNOT_WRITE_UNUSED_JAR_ZIP_FILE = "CANNOT_WRITE_UNUSED_JAR_ZIP_FILE";
  public static final String CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR = "CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR";
  public static final String FAILED_TO_CREATE_DIRECTORY = "FAILED_TO_CREATE_DIRECTORY";
  public static final String DIRECTORY_EXISTS = "DIRECTORY_EXISTS";
  /**
   * Keys must stay identical across the locale bundles so the same constant resolves in each
   * language.
   */
  public static final String EXCEPTION_DURING_FILE_COPY = "EXCEPTION_DURING_FILE_COPY";
}
