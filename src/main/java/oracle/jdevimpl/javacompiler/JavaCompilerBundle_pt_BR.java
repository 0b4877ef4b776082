/*
 * Supplies Brazilian Portuguese text for the same compiler message keys, as a ListResourceBundle.
 * The constants name the keys, the contents table maps each key to a Portuguese pattern with
 * MessageFormat-style {n} slots, and getContents exposes that table for lookup.
 * ResourceBundle.getBundle chooses this class for a pt_BR locale from its suffix, and keys it
 * lacks are then looked up in the parent bundle in the chain.
 */
package oracle.jdevimpl.javacompiler;

import java.util.ListResourceBundle;

/**
 * The key set mirrors the Korean bundle one for one, so a message key added in one bundle needs a
 * row here as well. Otherwise a lookup for pt_BR resolves only through a parent bundle, or fails
 * if there is none.
 */
public class JavaCompilerBundle_pt_BR extends ListResourceBundle {
/**
 * Each constant's string value equals its identifier. A row whose first column differs from the
 * string a caller uses can't be found, even when the Portuguese text is right.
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
public static final String CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR  = "CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR";
public static final String CANNOT_USE_JSR199_JAVAC = "CANNOT_USE_JSR199_JAVAC";
public static final String PARSING_PATH = "PARSING_PATH";
public static final String DONE_PARSING_PATH = "DONE_PARSING_PATH";
public static final String SKIPPING_DUPLICATE_ENTRY = "SKIPPING_DUPLICATE_ENTRY";
public static final String ENTRY_DOES_NOT_EXIST = "ENTRY_DOES_NOT_EXIST";
/**
 * This key and DONE_PARSING_MANIFEST_PATH take no arguments. The start message ends with a colon,
 * so the path text is expected to be written after it separately rather than through a {0} slot.
 */
public static final String PARSING_MANIFEST_PATH = "PARSING_MANIFEST_PATH";
public static final String DONE_PARSING_MANIFEST_PATH = "DONE_PARSING_MANIFEST_PATH";
public static final String EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE = "EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE";
/**
 * Here {0} comes before {1}, unlike the Korean text, but both bundles take the same argument
 * order. For arguments "lib" and "-opt" the result is "Argumento lib de opção -opt não é um
 * diretório com arquivos jar e zip".
 */
public static final String OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS = "OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS";
public static final String CANNOT_WRITE_UNUSED_JAR_ZIP_FILE  = "CANNOT_WRITE_UNUSED_JAR_ZIP_FILE";
public static final String CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR ="CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR";
public static final String FAILED_TO_CREATE_DIRECTORY = "FAILED_TO_CREATE_DIRECTORY";
public static final String DIRECTORY_EXISTS = "DIRECTORY_EXISTS";    
public static final String EXCEPTION_DURING_FILE_COPY = "EXCEPTION_DURING_FILE_COPY";    

    /**
     * The table holds two-element rows of key then pattern. A second row with an existing key
     * would overwrite the first when the map is built, so each key should appear only once.
     */
    static final Object[][] contents =
{
        { EXCEPTION_THROWN_DURING_COMPILATION, "Exceção gerada durante a compilação: {0}" },
        { CANNOT_CREATE_PATH, "Não é possível criar caminho {0}" },
        { MISSING_ARGUMENT_FOR_OPTION,  "Argumento não encontrado para opção {0}" },
        { INCORRECT_PATH_FOR_OPTION, "Caminho incorreto para opção {0}: {1}" },
        { FILE_DOES_NOT_EXIST, "Erro: o arquivo {0} não existe" },
        { ERROR_COLON, "Erro: {0}" },
        { MISSING_OPTION, "Opção {0} não encontrada" },
        { CANNOT_COPY_RESOURCE,  "Não é possível copiar recurso {0} para {1}: {2}" },
        { COPIED_COUNT_RESOURCES,  "{0} recursos copiados" },
        { COPIED_ONE_RESOURCE,  "1 recurso copiado" },
        { NOTHING_TO_BUILD,  "Nada para construir" },
        { CANNOT_WRITE_CDI_FILE,  "Não é possível gravar arquivo cdi: {0}" },
        { COMPILING_COUNT_SOURCES,  "Compilando {0} origens" },
        { COMPILING_ONE_SOURCE,  "Compilando 1 origem" },
        { ONE_ERROR,  "1 erro" },
        { NUMBER_OF_ERRORS,  "{0} erros" },
        { ONE_WARNING, "1 advertência" },
        { NUMBER_OF_WARNINGS,  "{0} advertências" },
        { WARNING_COLON,  "Advertência: {0}" },
        { UNKNOWN_CAUSE,  "Causa desconhecida" },
        { EXCEPTION_THROWN_IN_JAVAC, "Exceção gerada em Javac: {0}" },
        { EXCEPTION_THROWN_IN_JAVAC_INVOCATION, "Exceção gerada na chamada de Javac: {0}" },
        { CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR, "Não é possível utilizar o Javac jsr199 de tools.jar" },
        { CANNOT_USE_JSR199_JAVAC, "Não é possível usar o Javac jsr199" },
        { PARSING_PATH, "Caminho de parse: {0}" },
        { DONE_PARSING_PATH, "Parse do caminho concluído: {0}" },
        { SKIPPING_DUPLICATE_ENTRY, "Ignorar a entrada duplicada: {0}" },
        { ENTRY_DOES_NOT_EXIST, "A entrada do caminho não existe: {0}" },
        { PARSING_MANIFEST_PATH, "Fazendo o parse do caminho do manifesto:" },
        { DONE_PARSING_MANIFEST_PATH, "Parse do caminho do manifesto concluído" },
        { EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE, "A opção -exclude não é mais suportada" },
        { OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS, "Argumento {0} de opção {1} não é um diretório com arquivos jar e zip" },
        { CANNOT_WRITE_UNUSED_JAR_ZIP_FILE, "Não é possível gravar no arquivo jar/zip não utilizado" },
        { CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR, "Não é possível utilizar o Javac jsr199 de jrt-fs.jar" },
        { FAILED_TO_CREATE_DIRECTORY, "Falha ao criar o diretório {0}" },
        { DIRECTORY_EXISTS, "Já existe um diretório chamado {0}" },
        { EXCEPTION_DURING_FILE_COPY, "Exceção durante a cópia do arquivo: {0}" }
    
};

/**
 * Gives the ListResourceBundle machinery the shared static table. That machinery reads it once to
 * build its lookup map, and message lookups then use that map.
 */
public Object[][] getContents()
{
return contents;
}
}
