/*
 * Checks the rules under the command line: how options are rewritten before javac gets them, how
 * argument files are split, how JDevJavaFileManager.parsePath filters a path, and how resource
 * deployment copies newer files and fails on a directory. Each test builds its inputs in a
 * temporary directory and reads the printed text.
 */
package oracle.jdevimpl.javacompiler;

import static oracle.jdevimpl.javacompiler.Runs.compile;
import static oracle.jdevimpl.javacompiler.Runs.jar;
import static oracle.jdevimpl.javacompiler.Runs.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.JarStorage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the command line rests on: option lexing, @file parsing, path parsing, resource copying. */
class RulesTest
{
  @TempDir
  Path dir;

  @Test
  void lexerDropsLintBeforeNowarnAndSkipsExclude() throws Exception
  {
    Path source = write(dir, "x/A.java", "public class A { }\n");
    // With -nowarn present, -Xlint:all and -deprecation are dropped from the final options, and
    // -exclude is dropped with its argument after a warning.
    Runs run = compile("-sourcepath", dir.resolve("x").toString(), "-d", dir.resolve("out").toString(), "-sources", source.toString(),
                       "-Xlint:all", "-deprecation", "-nowarn", "-exclude", "no.such.File", "-verbose");
    assertEquals(0, run.exit, run.text);
    assertTrue(run.text.contains("Warning: The -exclude option is not supported anymore"), run.text);
    // Only text after "Final compiler options" is searched, so the raw list printed earlier does
    // not count.
    String finalOptions = run.text.substring(run.text.indexOf("Final compiler options"));
    assertTrue(finalOptions.contains("-nowarn"), finalOptions);
    assertFalse(finalOptions.contains("-Xlint") || finalOptions.contains("-deprecation") || finalOptions.contains("no.such.File"),
                finalOptions);
  }

  @Test
  void argumentFileJoinsLinesAndKeepsHashInsideArguments() throws Exception
  {
    write(dir, "src/q/Q.java", "package q;\npublic class Q { }\n");
    String src = dir.resolve("src").toString();
    int half = src.length() / 2;
    // A backquote ends the first half of the source path and joins it with the next line; # inside
    // out#1 stays in the path, " # the package" is a comment, and the quoted -p is read as the
    // option.
    Path args = write(dir, "args.txt", "-sourcepath " + src.substring(0, half) + "`\n" + src.substring(half)
                      + "\n-d " + dir.resolve("out#1") + "\n\"-p\" q # the package\n");
    Runs run = compile("@" + args);
    assertEquals(0, run.exit, run.text);
    assertTrue(Files.exists(dir.resolve("out#1/q/Q.class")), run.text);
  }

  @Test
  void pathParsingDropsDuplicatesMissingEntriesAndManifestCycles() throws Exception
  {
    Path classes = Files.createDirectories(dir.resolve("classes"));
    Files.createDirectories(dir.resolve("classes/sub"));
    // a.jar and b.jar name each other as the third argument, and b.jar also names c.jar, which is
    // never made.
    Path a = jar(dir.resolve("a.jar"), classes, "b.jar");
    Path b = jar(dir.resolve("b.jar"), classes, "a.jar c.jar");
    String path = String.join(File.pathSeparator, classes.toString(), classes.resolve("sub/..").toString(), a.toString(),
                              dir.resolve("missing.jar").toString(), dir.resolve("nodir").toString(), a.toString());
    // The path lists classes twice, once through sub/.., plus a missing jar, a missing directory
    // and a.jar twice; only classes, a.jar and then b.jar, reached through a.jar, remain, each
    // once.
    List<? extends Storage> storages = JDevJavaFileManager.parsePath("-classpath", path, false, false, null);
    List<String> paths = new ArrayList<>();
    for (Storage storage : storages)
    {
      paths.add(storage.getPath());
      // parsePath opened the jars, so each storage is closed to bring the open count back to zero.
      storage.close();
    }
    assertEquals(List.of(classes.toString(), a.toString(), b.toString()), paths);
    assertEquals(0, JarStorage.getOpenJarCount());
  }

  @Test
  void deployCopiesNewerResourcesAndStopsAtADirectory() throws Exception
  {
    Path resource = write(dir, "src/p/r.txt", "one\n");
    write(dir, "src/p/s.txt", "s\n");
    String[] args = {"-sourcepath", dir.resolve("src").toString(), "-d", dir.resolve("out").toString(), "-p", "p", "-deploy", "txt"};
    assertTrue(compile(args).text.contains("Copied 2 resources"));

    Files.writeString(resource, "two\n");
    // The source is stamped 5 seconds newer than its copy, so only r.txt is copied again; with
    // resetClassTimestampToSource set, the copy gets the source's time, as checked below.
    resource.toFile().setLastModified(dir.resolve("out/p/r.txt").toFile().lastModified() + 5000);
    System.setProperty("resetClassTimestampToSource", "");
    try
    {
      assertTrue(compile(args).text.contains("Copied 1 resource"));
    }
    finally
    {
      System.clearProperty("resetClassTimestampToSource");
    }
    assertEquals("two\n", Files.readString(dir.resolve("out/p/r.txt")));
    assertEquals(resource.toFile().lastModified(), dir.resolve("out/p/r.txt").toFile().lastModified());

    Files.delete(dir.resolve("out/p/s.txt"));
    // A directory in the place of s.txt makes deployment an error that is counted in the summary
    // and gives exit 1.
    Files.createDirectories(dir.resolve("out/p/s.txt"));
    Runs run = compile(args);
    assertEquals(1, run.exit);
    assertTrue(run.text.contains("There is already a directory named"), run.text);
    assertTrue(run.text.contains("1 error, 0 warnings"), run.text);
  }

  @Test
  void outputDirectoryOverAPlainFileFails() throws Exception
  {
    Path plainFile = write(dir, "file", "x");
    Path source = write(dir, "src/A.java", "class A { }\n");
    // -d names a plain file, so the output directory cannot be made; the message shows the file's
    // path ending in a separator.
    Runs run = compile("-sourcepath", dir.resolve("src").toString(), "-d", plainFile.toString(), "-sources", source.toString());
    assertEquals(1, run.exit);
    assertTrue(run.text.contains("Cannot create path " + plainFile + File.separator), run.text);
  }
}
