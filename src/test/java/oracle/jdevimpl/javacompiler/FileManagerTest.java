/*
 * Tests JDevJavaFileManager's lookups over a jar on the class path and a directory on the source
 * path, both set through handleOption in setUp. Each test reads, lists, compares or writes files
 * through the manager, and tearDown closes it and checks that no jar is left open.
 */
package oracle.jdevimpl.javacompiler;

import static oracle.jdevimpl.javacompiler.Runs.jar;
import static oracle.jdevimpl.javacompiler.Runs.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.tools.FileObject;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.StandardLocation;

import oracle.ojc.storage.JarStorage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file manager's lookups over directories and jars. */
class FileManagerTest
{
  @TempDir
  Path dir;

  private JDevJavaFileManager fileManager;

  @BeforeEach
  void setUp() throws Exception
  {
    // The entries hold plain text, not real class files; only names and bytes are read back.
    write(dir, "jarred/l/L.class", "class bytes");
    write(dir, "jarred/l/sub/S.class", "class bytes");
    write(dir, "jarred/l/notes.txt", "notes");
    write(dir, "jarred/l/Src.java", "source");
    // lib.jar holds jarred's contents at its root: l/L and l/sub/S as classes, notes.txt as OTHER
    // and Src.java as a source.
    Path lib = jar(dir.resolve("lib.jar"), dir.resolve("jarred"), null);
    write(dir, "src/a/A.java", "package a; class A { }");
    fileManager = new JDevJavaFileManager();
    // handleOption takes the option name and an iterator over the arguments after it, here one
    // path each.
    fileManager.handleOption("-classpath", List.of(lib.toString()).iterator());
    fileManager.handleOption("-sourcepath", List.of(dir.resolve("src").toString()).iterator());
  }

  @AfterEach
  void tearDown() throws Exception
  {
    fileManager.close();
    // Every jar the manager opened must be closed by close, or the count stays above zero.
    assertEquals(0, JarStorage.getOpenJarCount());
  }

  private static List<String> names(Iterable<JavaFileObject> files)
  {
    List<String> names = new ArrayList<>();
    for (JavaFileObject file : files)
      names.add(file.getName());
    return names;
  }

  @Test
  void findsAndListsClassesInJars() throws Exception
  {
    // inferBinaryName maps the jar entry back to the dotted name it was found by, l.L.
    JavaFileObject found = fileManager.getJavaFileForInput(StandardLocation.CLASS_PATH, "l.L", Kind.CLASS);
    assertEquals("l.L", fileManager.inferBinaryName(StandardLocation.CLASS_PATH, found));
    try (var in = found.openInputStream())
    {
      assertEquals("class bytes", new String(in.readAllBytes()));
    }
    // A name absent from the jar gives null, while the HTML kind is rejected with
    // IllegalArgumentException.
    assertNull(fileManager.getJavaFileForInput(StandardLocation.CLASS_PATH, "l.Missing", Kind.CLASS));
    assertThrows(IllegalArgumentException.class,
                 () -> fileManager.getJavaFileForInput(StandardLocation.CLASS_PATH, "l.L", Kind.HTML));

    // Without recursion only l's own class is listed; with it sub/S.class joins, and Src.java and
    // notes.txt stay out of CLASS listings, while Kind.OTHER lists notes.txt alone.
    assertEquals(List.of("L.class"), names(fileManager.list(StandardLocation.CLASS_PATH, "l", EnumSet.of(Kind.CLASS), false)));
    List<String> recursed = names(fileManager.list(StandardLocation.CLASS_PATH, "l", EnumSet.of(Kind.CLASS), true));
    assertTrue(recursed.containsAll(List.of("L.class", "S.class")) && recursed.size() == 2, recursed.toString());
    assertEquals(List.of("notes.txt"), names(fileManager.list(StandardLocation.CLASS_PATH, "l", EnumSet.of(Kind.OTHER), false)));
  }

  @Test
  void comparesAndLocatesItsOwnFiles() throws Exception
  {
    // The source found by name and the same file wrapped directly must count as the same file, lie
    // on the source path and infer the name a.A.
    JavaFileObject source = fileManager.getJavaFileForInput(StandardLocation.SOURCE_PATH, "a.A", Kind.SOURCE);
    JavaFileObject same = fileManager.getJavaFileObjects(dir.resolve("src/a/A.java").toFile()).iterator().next();
    assertTrue(fileManager.isSameFile(source, same));
    assertTrue(fileManager.contains(StandardLocation.SOURCE_PATH, same));
    assertEquals("a.A", fileManager.inferBinaryName(StandardLocation.SOURCE_PATH, same));
    // srcx lies beside src, not inside it, so the source path does not contain this A.java.
    Path sibling = write(dir, "srcx/A.java", "class A { }");
    assertFalse(fileManager.contains(StandardLocation.SOURCE_PATH,
                                     fileManager.getJavaFileObjects(sibling.toFile()).iterator().next()));
  }

  @Test
  void writesOutputIntoPackageDirectories() throws Exception
  {
    FileObject sibling = fileManager.getJavaFileObjects(dir.resolve("src/a/A.java").toFile()).iterator().next();
    // Without -d, class output goes next to the sibling source: A.class beside A.java.
    JDevJavaFileManager withoutOutputPath = new JDevJavaFileManager();
    assertEquals(dir.resolve("src/a/A.class").toUri(),
                 withoutOutputPath.getJavaFileForOutput(StandardLocation.CLASS_OUTPUT, "A", Kind.CLASS, sibling).toUri());
    withoutOutputPath.close();

    fileManager.handleOption("-d", List.of(dir.resolve("out").toString()).iterator());
    // With -d set, x.y.Z maps to out/x/y/Z.class, and the package directories exist after the
    // write.
    JavaFileObject output = fileManager.getJavaFileForOutput(StandardLocation.CLASS_OUTPUT, "x.y.Z", Kind.CLASS, sibling);
    try (OutputStream out = output.openOutputStream())
    {
      out.write("class bytes".getBytes());
    }
    assertEquals("class bytes", Files.readString(dir.resolve("out/x/y/Z.class")));

    // -classpath with no argument is an error; -g is not a file manager option, so handleOption
    // returns false.
    assertThrows(IllegalArgumentException.class, () -> fileManager.handleOption("-classpath", List.<String>of().iterator()));
    assertFalse(fileManager.handleOption("-g", List.<String>of().iterator()));
  }
}
