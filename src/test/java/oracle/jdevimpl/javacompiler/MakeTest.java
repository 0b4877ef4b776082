/*
 * Tests incremental builds: make runs the command line with -make and a .cdi dependency file, and
 * later runs compile only what changed plus the sources that use it. Edits move each file's time
 * ten seconds past the previous one, so timestamps differ without waiting. Other tests cover the
 * listener for public signature changes, audit flags kept in the .cdi file, rebasing stored paths
 * with RebaseJavacCdi, type resolution in JavaDependencyProvider, deleted sources, corrupt files
 * that force a full build and two older formats written by hand.
 */
package oracle.jdevimpl.javacompiler;

import static oracle.jdevimpl.javacompiler.Runs.compile;
import static oracle.jdevimpl.javacompiler.Runs.printed;
import static oracle.jdevimpl.javacompiler.Runs.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.tools.JavaFileObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Incremental builds with -make and the .cdi dependency file. */
class MakeTest
{
  @TempDir
  Path dir;

  /** File times are set from here on, ten seconds apart, so no test has to wait. */
  private long time = System.currentTimeMillis();

  /** p.A uses q.B; nothing uses p.C. */
  private void sources() throws Exception
  {
    // A calls B.f, so a change to B also recompiles A; C stands alone.
    write(dir, "src/p/A.java", "package p;\nimport q.B;\npublic class A { int x() { return new B().f(); } }\n");
    write(dir, "src/q/B.java", "package q;\npublic class B {\n  public int f() { return 1; }\n  private int g() { return 2; }\n}\n");
    write(dir, "src/p/C.java", "package p;\npublic class C { }\n");
  }

  /** Replaces text in the file and gives it a later time. */
  private void edit(String relative, String from, String to) throws Exception
  {
    // The setLastModified result is asserted, so a failed time change shows here instead of as a
    // wrong source count later.
    Path file = write(dir, relative, Files.readString(dir.resolve(relative)).replace(from, to));
    assertTrue(file.toFile().setLastModified(time += 10_000));
  }

  private Runs make(String src, String... more)
  {
    // Every make compiles packages p and q into out with the .cdi at build/deps.cdi; extra options
    // are appended.
    List<String> args = new ArrayList<>(List.of("-sourcepath", src, "-d", dir.resolve("out").toString(), "-p", "p,q",
                                                "-make", cdi().toString()));
    args.addAll(List.of(more));
    return compile(args.toArray(new String[0]));
  }

  private Path cdi()
  {
    return dir.resolve("build/deps.cdi");
  }

  private String src()
  {
    return dir.resolve("src").toString();
  }

  private File file(String relative)
  {
    return dir.resolve(relative).toFile();
  }

  private static void assertPrinted(String expected, Runs run)
  {
    assertTrue(run.text.contains(expected), run.text);
  }

  @Test
  void makeCompilesWhatChangedAndWhatUsesIt() throws Exception
  {
    sources();
    // The loop runs once with the source path relative to the working directory and once absolute;
    // the .cdi is deleted first so each pass starts with a full build.
    String relative = Path.of("").toAbsolutePath().relativize(dir.resolve("src")).toString();
    for (String src : new String[] {relative, src()})
    {
      Files.deleteIfExists(cdi());
      Runs run = make(src);
      assertEquals(0, run.exit, run.text);
      assertPrinted("Compiling 3 sources", run);
      assertTrue(Files.exists(cdi()));

      run = make(src);
      assertEquals(0, run.exit, run.text);
      assertPrinted("Nothing to build", run);

      // Editing B recompiles B and its user A, 2 sources; editing C, which nothing uses,
      // recompiles only C.
      edit("src/q/B.java", "return 1;", "return 3;");
      assertPrinted("Compiling 2 sources", make(src));
      edit("src/p/C.java", "{ }", "{ int c; }");
      assertPrinted("Compiling 1 source", make(src));

      // A failing make must leave the .cdi bytes as they were; B is then repaired before the
      // -rebuild run, which compiles all 3 sources.
      byte[] saved = Files.readAllBytes(cdi());
      edit("src/q/B.java", "return 3;", "return \"3\";");
      assertEquals(1, make(src).exit);
      assertArrayEquals(saved, Files.readAllBytes(cdi()));
      edit("src/q/B.java", "return \"3\";", "return 3;");

      assertPrinted("Compiling 3 sources", make(src, "-rebuild"));
    }
  }

  @Test
  void publicSignatureChangesAreReported() throws Exception
  {
    sources();
    List<String> reported = new ArrayList<>();
    // The listener list is static, so the listener is removed in finally to keep it from later
    // tests.
    JavaDependencyProvider.Listener listener = reported::addAll;
    JavaDependencyProvider.addListener(listener);
    try
    {
      assertEquals(0, make(src(), "-cdihashcodes").exit);
      // A new method body and a changed private signature report nothing; changing the public f's
      // parameters reports B.
      edit("src/q/B.java", "return 1;", "return 3;");
      edit("src/q/B.java", "private int g()", "private long g()");
      assertEquals(0, make(src(), "-cdihashcodes").exit);
      assertEquals(List.of(), reported);

      edit("src/q/B.java", "public int f()", "public int f(int... x)");
      assertEquals(0, make(src(), "-cdihashcodes").exit);
      assertEquals(List.of("B"), reported);
    }
    finally
    {
      JavaDependencyProvider.removeListener(listener);
    }
    // Once removed, the listener gets nothing more, so the list still holds only B after f changes
    // back.
    edit("src/q/B.java", "public int f(int... x)", "public int f()");
    assertEquals(0, make(src(), "-cdihashcodes").exit);
    assertEquals(List.of("B"), reported);
  }

  @Test
  void auditFlagsAreKeptInTheCdiFile() throws Exception
  {
    sources();
    make(src());
    File a = file("src/p/A.java");
    File b = file("src/q/B.java");
    // Flag 5 is stored for B; getAuditFlags returns every file asked for, with 0 for A, which has
    // none stored.
    JavaDependencyProvider.persistAuditFlags(cdi().toFile(), Map.of(b, (byte) 5));
    assertEquals(Map.of(a, (byte) 0, b, (byte) 5), JavaDependencyProvider.getAuditFlags(cdi().toFile(), Set.of(a, b)));

    // B's flag survives its recompile; a null file set returns all entries.
    edit("src/q/B.java", "return 1;", "return 3;");
    assertEquals(0, make(src()).exit);
    assertEquals((byte) 5, JavaDependencyProvider.getAuditFlags(cdi().toFile(), null).get(b));
  }

  @Test
  void rebaseMovesTheStoredPaths() throws Exception
  {
    sources();
    make(src());
    // After the move the .cdi still names the old paths; RebaseJavacCdi rewrites the old base to
    // the new one, printing nothing, after which make finds nothing to build.
    Path moved = Files.move(dir.resolve("src"), dir.resolve("moved"));
    String cdi = cdi().toString();
    assertEquals("", printed(() -> RebaseJavacCdi.main(new String[] {cdi, src(), moved.toString()})));
    assertPrinted("Nothing to build", make(moved.toString()));

    // Two arguments print the usage line; a missing .cdi prints its path.
    assertEquals("Usage: RebaseJavacCdi <cdiFilePath> <oldBasePath> <newBasePath>",
                 printed(() -> RebaseJavacCdi.main(new String[] {cdi, src()})).trim());
    String missing = dir.resolve("none.cdi").toString();
    assertEquals("CdiFile doesn't exist: " + missing,
                 printed(() -> RebaseJavacCdi.main(new String[] {missing, src(), src()})).trim());
  }

  @Test
  void typesResolveThroughImportsAndTheOwnPackage() throws Exception
  {
    sources();
    write(dir, "src/p/D.java", "package p;\nimport q.*;\nclass D { B b; }\n");
    write(dir, "src/p/E.java", "package p;\nclass E { q.B b; }\n");
    write(dir, "src/q/F.java", "package q;\nclass F { B b; }\n");
    // In G, B is a field name, not the type, so G does not depend on q.B.
    write(dir, "src/p/G.java", "package p;\nclass G { int B; int c = B; }\n");
    ArrayList<File> files = new ArrayList<>();
    ArrayList<JavaFileObject> objects = new ArrayList<>();
    for (String name : new String[] {"p/A", "q/B", "p/C", "p/D", "p/E", "q/F", "p/G"})
    {
      File source = file("src/" + name + ".java");
      files.add(source);
      // The provider is fed the sources directly, without the command line.
      objects.add(new FileJavaFileObject(source));
    }
    JavaDependencyProvider provider = new JavaDependencyProvider(null, false);
    provider.updateData(files, objects, false, src());

    // Changing B reaches B itself, A by single import, D by wildcard import, E by qualified name
    // and F by sharing package q; C and G are left out.
    ArrayList<File> changed = new ArrayList<>(List.of(file("src/q/B.java")));
    Set<File> expected = Set.of(file("src/q/B.java"), file("src/p/A.java"), file("src/p/D.java"), file("src/p/E.java"),
                                file("src/q/F.java"));
    assertEquals(expected, new HashSet<>(provider.getDependants(changed, true)));
  }

  @Test
  void aDeletedUserIsDroppedFromTheCdiFile() throws Exception
  {
    sources();
    make(src());
    // With A deleted only B compiles, and A's entry is dropped from the .cdi.
    Files.delete(dir.resolve("src/p/A.java"));
    edit("src/q/B.java", "return 1;", "return 3;");
    assertPrinted("Compiling 1 source", make(src()));
    assertFalse(JavaDependencyProvider.getAuditFlags(cdi().toFile(), null).containsKey(file("src/p/A.java")));
  }

  @Test
  void aCorruptCdiFileLeadsToAFullBuild() throws Exception
  {
    sources();
    Files.createDirectories(cdi().getParent());
    // An unknown header, then a known header whose entry points past the string table.
    byte[][] corrupt = {"not a cdi file".getBytes(),
                        {0x10, 0x01, 0x21, 0x10, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 9, 0, 0, 0, 5}};
    // Both files fall back to compiling all 3 sources and writing a new .cdi with 3 entries.
    for (byte[] bytes : corrupt)
    {
      Files.write(cdi(), bytes);
      Runs run = make(src());
      assertEquals(0, run.exit, run.text);
      assertPrinted("Compiling 3 sources", run);
      assertEquals(3, JavaDependencyProvider.getAuditFlags(cdi().toFile(), null).size());
    }
  }

  @Test
  void olderCdiFormatsAreReadBack() throws Exception
  {
    sources();
    // 1.0.3 has no audit flag; 1.1.2 adds it after the dependency flag.
    int[][] formats = {{0x10010300, 7}, {0x10011120, 8}};
    Files.createDirectories(cdi().getParent());
    for (int[] format : formats)
    {
      boolean flagged = format[1] == 8;
      // The string table holds packages at 0 and 1, class names at 2 to 4, then the three source
      // paths at 5 to 7; entries refer to strings by index.
      List<String> strings = new ArrayList<>(List.of("p", "q", "A", "B", "C"));
      try (DataOutputStream out = new DataOutputStream(new FileOutputStream(cdi().toFile())))
      {
        String[] names = {"p/A", "q/B", "p/C"};
        for (String name : names)
          strings.add(file("src/" + name + ".java").getPath());
        out.writeInt(format[0]);
        out.writeInt(strings.size());
        for (String string : strings)
          out.writeUTF(string);
        // Bytes per entry: the ints, long and boolean written below sum to 33, plus 1 for the
        // audit byte; the section length adds 4, giving 103 or 106 for three entries.
        int entry = 4 + 8 + 4 + 4 + 8 + 4 + 1 + (flagged ? 1 : 0);
        out.writeInt(4 + names.length * entry);
        out.writeInt(names.length * format[1]);
        for (int i = 0; i < names.length; i++)
        {
          out.writeInt(5 + i);
          // The stored times equal the files' own, so the make that follows finds nothing to
          // build.
          out.writeLong(file("src/" + names[i] + ".java").lastModified());
          out.writeInt(names[i].startsWith("p") ? 0 : 1);
          out.writeInt(0); // no type references
          out.writeInt(1); // one defined class
          out.writeInt(2 + i);
          out.writeInt(0); // no imports
          out.writeBoolean(false);
          if (flagged)
            out.writeByte(7);
        }
      }
      assertPrinted("Nothing to build", make(src()));
      byte expected = (byte) (flagged ? 7 : 0);
      // The format without audit bytes reads back flag 0, the other the 7 written.
      assertEquals(expected, JavaDependencyProvider.getAuditFlags(cdi().toFile(), null).get(file("src/q/B.java")));
    }
  }
}
