/*
 * Supplies the Japanese texts for the same message keys as a ListResourceBundle, chosen by
 * ResourceBundle.getBundle for a Japanese locale under the base name
 * oracle.jdevimpl.javacompiler.JavaCompilerBundle. getContents returns the table of key/pattern
 * rows, and the String constants give each key a compile-time name whose value is the key itself.
 * Because lookups go by key, every key used by callers needs a row here, or the lookup goes to the
 * parent bundle.
 */
package oracle.jdevimpl.javacompiler;

import java.util.ListResourceBundle;

public class JavaCompilerBundle_ja extends ListResourceBundle{

  /**
   * Hands back the static table directly. ListResourceBundle turns it into its lookup map the
   * first time a key is requested and keeps that map afterwards.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * MessageFormat substitutes arguments by index, not by position in the text, so a Japanese
   * pattern can reorder them. OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS puts {1} before {0}, and
   * with "lib" and "-opt" it gives "オプション-optの引数libは、…". None of these patterns contains an
   * apostrophe, so none needs the quote doubling the Italian table uses. The comma after the last
   * row is allowed in a Java array initializer and adds no extra row.
   */
  static final Object[][] contents = {
  { "EXCEPTION_THROWN_DURING_COMPILATION", "コンパイル中に例外がスローされました: {0}" },
  { "CANNOT_CREATE_PATH", "パス{0}を作成できません" },
  { "MISSING_ARGUMENT_FOR_OPTION", "オプション{0}の引数がありません" },
  { "INCORRECT_PATH_FOR_OPTION", "オプション{0}: {1}のパスが正しくありません" },
  { "FILE_DOES_NOT_EXIST", "エラー: ファイル{0}は存在しません" },
  { "ERROR_COLON", "エラー: {0}" },
  { "MISSING_OPTION", "オプション{0}がありません" },
  { "CANNOT_COPY_RESOURCE", "リソース{0}を{1}にコピーできません: {2}" },
  { "COPIED_COUNT_RESOURCES", "{0}リソースをコピーしました" },
  { "COPIED_ONE_RESOURCE", "1リソースをコピーしました" },
  { "NOTHING_TO_BUILD", "ビルド対象がありません" },
  { "CANNOT_WRITE_CDI_FILE", "CDIファイル: {0}を書き込めません" },
  { "COMPILING_COUNT_SOURCES", "{0}ソースのコンパイル中" },
  { "COMPILING_ONE_SOURCE", "1ソースのコンパイル中" },
  { "ONE_ERROR", "1個のエラー" },
  { "NUMBER_OF_ERRORS", "{0}個のエラー" },
  { "ONE_WARNING", "1個の警告" },
  { "NUMBER_OF_WARNINGS", "{0}個の警告" },
  { "WARNING_COLON", "警告: {0}" },
  { "UNKNOWN_CAUSE", "不明な原因" },
  { "EXCEPTION_THROWN_IN_JAVAC", "Javacで例外がスローされました: {0}" },
  { "EXCEPTION_THROWN_IN_JAVAC_INVOCATION", "Javac起動で例外がスローされました: {0}" },
  { "CANNOT_USE_JSR199_JAVAC_FROM_TOOLS_JAR", "tools.jarからjsr199 Javacを使用できません" },
  { "CANNOT_USE_JSR199_JAVAC", "jsr199 Javacを使用できません" },
  { "PARSING_PATH", "パスの解析中: {0}" },
  { "DONE_PARSING_PATH", "パスの解析が完了しました: {0}" },
  { "SKIPPING_DUPLICATE_ENTRY", "重複するエントリのスキップ中: {0}" },
  { "ENTRY_DOES_NOT_EXIST", "パス・エントリが存在しません: {0}" },
  { "PARSING_MANIFEST_PATH", "manifestのパスを解析中:" },
  { "DONE_PARSING_MANIFEST_PATH", "manifestのパスの解析が完了しました" },
  { "EXCLUDE_OPTION_NOT_SUPPORTED_ANYMORE", "-excludeオプションは現在はサポートされていません" },
  { "OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS", "オプション{1}の引数{0}は、jarファイルおよびzipファイルが含まれるディレクトリではありません" },
  { "CANNOT_WRITE_UNUSED_JAR_ZIP_FILE", "未使用のjar/zipファイルを書き込むことはできません" },
  { "CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR", "jrt-fs.jarからjsr199 Javacを使用できません" },
  { "FAILED_TO_CREATE_DIRECTORY", "ディレクトリ{0}の作成に失敗しました。" },
  { "DIRECTORY_EXISTS", "すでに{0}という名前のディレクトリが存在します" },
  { "EXCEPTION_DURING_FILE_COPY", "ファイルのコピー中に例外が発生しました: {0}" },
};

  /**
   * Values match the row keys in contents one for one. Renaming a constant's value without
   * renaming the row key would make getString throw MissingResourceException.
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
   * The singular row has the 1 written into its text and needs no argument, while
   * COPIED_COUNT_RESOURCES formats 4 as "4リソースをコピーしました".
   */
  public static final String COPIED_COUNT_RESOURCES = "COPIED_COUNT_RESOURCES";
  public static final String COPIED_ONE_RESOURCE = "COPIED_ONE_RESOURCE";
  public static final String NOTHING_TO_BUILD = "NOTHING_TO_BUILD";
  public static final String CANNOT_WRITE_CDI_FILE = "CANNOT_WRITE_CDI_FILE";
  public static final String COMPILING_COUNT_SOURCES = "COMPILING_COUNT_SOURCES";
  public static final String COMPILING_ONE_SOURCE = "COMPILING_ONE_SOURCE";
  /**
   * The same pairing covers errors and warnings: NUMBER_OF_WARNINGS with 2 yields "2個の警告", while
   * ONE_WARNING is fixed text.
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
   * The key is the same as in the Italian bundle, but the Japanese text places the option argument
   * {1} first. Callers must still pass the path as the first argument and the option as the
   * second.
   */
  public static final String OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS = "OPTION_TAKES_DIRECTORIES_OF_JARS_AND_ZIPS";
  public static final String CANNOT_WRITE_UNUSED_JAR_ZIP_FILE = "CANNOT_WRITE_UNUSED_JAR_ZIP_FILE";
  public static final String CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR = "CANNOT_USE_JSR199_JAVAC_FROM_JRTFS_JAR";
  public static final String FAILED_TO_CREATE_DIRECTORY = "FAILED_TO_CREATE_DIRECTORY";
  public static final String DIRECTORY_EXISTS = "DIRECTORY_EXISTS";
  public static final String EXCEPTION_DURING_FILE_COPY = "EXCEPTION_DURING_FILE_COPY";

}
