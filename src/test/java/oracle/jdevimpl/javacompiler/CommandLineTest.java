/*
 * Runs each job of the command-line compiler through Runs.compile, whose result carries the exit
 * code and the printed text, and checks both against files written under a fresh temporary
 * directory. The jobs are packages from a source path, listed sources, error and warning counts,
 * bad options and missing argument files, class path reading with unused-jar reports, resource
 * deployment, argument files, verbose output, loading javac from a given jar, annotation
 * processors, module paths and German messages. Several tests call twoPackages, which sets the src
 * and out fields that they then pass as options.
 */
package oracle.jdevimpl.javacompiler;

import static oracle.jdevimpl.javacompiler.Runs.compile;
import static oracle.jdevimpl.javacompiler.Runs.jar;
import static oracle.jdevimpl.javacompiler.Runs.javac;
import static oracle.jdevimpl.javacompiler.Runs.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the command line, one test each. */
class CommandLineTest
{
  @TempDir
  Path dir;

  /**
   * Set only by twoPackages; tests that don't call it build their own paths and leave these null.
   */
  private String src;
  private String out;

  /** Package a uses package b. */
  private void twoPackages() throws Exception
  {
    // A calls into B, and -p lists both packages, so each run that uses these sources compiles 2
    // of them.
    write(dir, "src/a/A.java", "package a;\npublic class A { public static String hello() { return \"hello \" + new b.B(); } }\n");
    write(dir, "src/b/B.java", "package b;\npublic class B { public String toString() { return \"B\"; } }\n");
    src = dir.resolve("src").toString();
    out = dir.resolve("out").toString();
  }

  @Test
  void compilesThePackagesOfTheSourcePath() throws Exception
  {
    twoPackages();
    Runs run = compile("-sourcepath", src, "-d", out, "-p", "a,b");
    assertEquals(0, run.exit, run.text);
    assertTrue(run.text.contains("Compiling 2 sources"), run.text);
    assertTrue(run.text.contains("0 errors, 0 warnings"), run.text);
    // Loading a.A from the output directory and calling hello proves both classes were written and
    // link: hello returns "hello " plus B's toString, "B".
    try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.resolve("out").toUri().toURL()}))
    {
      assertEquals("hello B", loader.loadClass("a.A").getMethod("hello").invoke(null));
    }
  }

  @Test
  void compilesTheGivenSources() throws Exception
  {
    Path a = write(dir, "x/A.java", "public class A { B b; }\n");
    Path b = write(dir, "x/B.java", "public class B { }\n");
    // -sources takes a comma-separated list of files; neither class has a package, so both class
    // files land directly in out.
    Runs run = compile("-sourcepath", dir.resolve("x").toString(), "-d", dir.resolve("out").toString(), "-sources", a + "," + b);
    assertEquals(0, run.exit, run.text);
    assertTrue(Files.exists(dir.resolve("out/A.class")) && Files.exists(dir.resolve("out/B.class")));
  }

  @Test
  void reportsErrorsWarningsAndBadCommandLines() throws Exception
  {
    Path bad = write(dir, "x/Bad.java", "public class Bad {\n  int i = \"s\";\n}\n");
    String x = dir.resolve("x").toString();
    String out = dir.resolve("out").toString();
    Runs run = compile("-sourcepath", x, "-d", out, "-sources", bad.toString());
    assertEquals(1, run.exit);
    assertTrue(run.text.contains("Error: " + bad.toUri().getPath() + "(2,11): incompatible types"), run.text);
    assertTrue(run.text.contains("1 error, 0 warnings"), run.text);

    Path raw = write(dir, "y/Raw.java", "public class Raw { java.util.List l; }\n");
    // The raw java.util.List field is only a warning, and only under -Xlint:all, so the exit stays
    // 0 and the summary counts one warning.
    run = compile("-sourcepath", dir.resolve("y").toString(), "-d", out, "-sources", raw.toString(), "-Xlint:all");
    assertEquals(0, run.exit, run.text);
    assertTrue(run.text.contains("0 errors, 1 warning"), run.text);

    // Each bad command line below exits with 1: no -sourcepath, no -d, -d as the last word with no
    // value, and an @ argument file that does not exist.
    run = compile("-d", out, "-sources", raw.toString());
    assertEquals(1, run.exit);
    assertTrue(run.text.contains("Error: Missing option -sourcepath"), run.text);
    run = compile("-sourcepath", x, "-sources", raw.toString());
    assertEquals(1, run.exit);
    assertTrue(run.text.contains("Error: Missing option -d"), run.text);
    run = compile("-sourcepath", x, "-d");
    assertEquals(1, run.exit);
    assertTrue(run.text.contains("Missing argument for option -d"), run.text);
    run = compile("-sourcepath", x, "-d", out, "@" + dir.resolve("none.txt"));
    assertEquals(1, run.exit);
    assertTrue(run.text.contains("none.txt does not exist"), run.text);
  }

  @Test
  void readsTheClassPathAndReportsUnusedJars() throws Exception
  {
    javac(dir.resolve("l"), write(dir, "lsrc/l/L.java", "package l;\npublic class L { }\n"));
    javac(dir.resolve("m"), write(dir, "msrc/m/M.java", "package m;\npublic class M { }\n"));
    // lib.jar is built with lib2.jar as the third argument, and lib2.jar is not itself on the path
    // given; P uses m.M, yet only unused.jar, which holds the same m.M, is reported as not used.
    Path lib = jar(dir.resolve("lib.jar"), dir.resolve("l"), "lib2.jar");
    jar(dir.resolve("lib2.jar"), dir.resolve("m"), null);
    Path unused = jar(dir.resolve("unused.jar"), dir.resolve("m"), null);
    Path classes = javac(dir.resolve("classes"), write(dir, "csrc/c/C.java", "package c;\npublic class C { }\n"));
    write(dir, "src/p/P.java", "package p;\nclass P { l.L l; m.M m; c.C c; }\n");
    Path list = dir.resolve("reports/unused.txt");
    // The javac.unused.zip.file property names the file the unused jars are listed in; it is
    // cleared in finally so later tests in the same JVM don't inherit it.
    System.setProperty("javac.unused.zip.file", list.toString());
    try
    {
      String path = lib + java.io.File.pathSeparator + unused + java.io.File.pathSeparator + classes;
      Runs run = compile("-sourcepath", dir.resolve("src").toString(), "-d", dir.resolve("out").toString(), "-p", "p",
                         "-classpath", path, "-unusedjars");
      assertEquals(0, run.exit, run.text);
      assertTrue(run.text.contains("Warning: " + unused + " not used."), run.text);
      assertFalse(run.text.contains(lib + " not used"), run.text);
      // The list holds exactly one line, the unused jar's path.
      assertEquals(unused.toString(), Files.readString(list).trim());
    }
    finally
    {
      System.clearProperty("javac.unused.zip.file");
    }
  }

  @Test
  void deploysResourcesOfThePackages() throws Exception
  {
    twoPackages();
    write(dir, "src/a/m.properties", "k=v\n");
    write(dir, "src/b/r.txt", "text\n");
    write(dir, "src/b/skip.xml", "<x/>\n");
    // -deploy takes a comma-separated list of endings; skip.xml matches neither and is not copied.
    Runs run = compile("-sourcepath", src, "-d", out, "-p", "a,b", "-deploy", ".properties,.txt");
    assertEquals(0, run.exit, run.text);
    assertTrue(run.text.contains("Copied 2 resources"), run.text);
    assertEquals("k=v\n", Files.readString(dir.resolve("out/a/m.properties")));
    assertTrue(Files.exists(dir.resolve("out/b/r.txt")));
    assertFalse(Files.exists(dir.resolve("out/b/skip.xml")));

    // Repeating the run with the copies already in out copies nothing.
    run = compile("-sourcepath", src, "-d", out, "-p", "a,b", "-deploy", ".properties,.txt");
    assertTrue(run.text.contains("Copied 0 resources"), run.text);
  }

  @Test
  void expandsArgumentFiles() throws Exception
  {
    write(dir, "sp ace/q/Q.java", "package q;\npublic class Q { }\n");
    // more.txt is pulled in by an @ line inside args.txt, so argument files nest; the quotes keep
    // the blank in "sp ace" inside one argument, and text after # is a comment.
    write(dir, "more.txt", "-d \"" + dir.resolve("out") + "\"\n-p q\n");
    Path args = write(dir, "args.txt", "# the source path has a blank\n-sourcepath \"" + dir.resolve("sp ace")
                      + "\"   # a comment after it\n@" + dir.resolve("more.txt") + "\n");
    Runs run = compile("@" + args);
    assertEquals(0, run.exit, run.text);
    assertTrue(Files.exists(dir.resolve("out/q/Q.class")));
  }

  @Test
  void printsVerboseOutputAndTimings() throws Exception
  {
    twoPackages();
    // The printed text must include -proc:none although the command line never names it, and -et
    // adds the compilation time.
    Runs run = compile("-sourcepath", src, "-d", out, "-p", "b", "-verbose", "-et");
    assertEquals(0, run.exit, run.text);
    for (String expected : new String[] {"Raw compiler options", "Final compiler options", "-proc:none",
                                         "Parsing path: -sourcepath", "Reading " + src + "/b/B.java",
                                         "Writing " + out + "/b/B.class", "Compilation time: "})
      assertTrue(run.text.contains(expected), expected + " in " + run.text);
  }

  @Test
  void loadsJavacFromTheToolsJar() throws Exception
  {
    twoPackages();
    // The jar is filled from the jdk.compiler module of the running JDK's jrt file system, so it
    // holds a working javac.
    Path javacJar = jar(dir.resolve("javac.jar"), FileSystems.getFileSystem(URI.create("jrt:/")).getPath("/modules/jdk.compiler"), null);
    Runs run = compile("-sourcepath", src, "-d", out, "-p", "a,b", "-toolsjar", javacJar.toString());
    assertEquals(0, run.exit, run.text);
    assertFalse(run.text.contains("Cannot use jsr199 Javac"), run.text);

    // nojavac.jar holds only the sources; the run prints the warning and still compiles both
    // sources with exit 0.
    Path noJavac = jar(dir.resolve("nojavac.jar"), dir.resolve("src"), null);
    run = compile("-sourcepath", src, "-d", out, "-p", "a,b", "-toolsjar", noJavac.toString());
    assertEquals(0, run.exit, run.text);
    assertTrue(run.text.contains("Warning: Cannot use jsr199 Javac from tools.jar"), run.text);
    assertTrue(run.text.contains("Compiling 2 sources"), run.text);
  }

  @Test
  void runsOnlyTheTestAnnotationProcessor() throws Exception
  {
    // the processor also writes g.G, whose constant holds a non-ASCII char
    Path processors = javac(dir.resolve("processors"), write(dir, "psrc/TestAnnotation.java",
        "package oracle.jdevimpl.javacompiler;\n"
        + "@javax.annotation.processing.SupportedAnnotationTypes(\"*\")\n"
        + "public class TestAnnotation extends javax.annotation.processing.AbstractProcessor {\n"
        + "  boolean written;\n"
        + "  public javax.lang.model.SourceVersion getSupportedSourceVersion() { return javax.lang.model.SourceVersion.latest(); }\n"
        + "  public boolean process(java.util.Set<? extends javax.lang.model.element.TypeElement> t, javax.annotation.processing.RoundEnvironment env) {\n"
        + "    for (Object e : env.getRootElements())\n"
        + "      processingEnv.getMessager().printMessage(javax.tools.Diagnostic.Kind.WARNING, \"processed \" + e);\n"
        + "    if (!written) try (java.io.Writer w = processingEnv.getFiler().createSourceFile(\"g.G\").openWriter()) {\n"
        + "      written = true;\n"
        + "      w.write(\"package g; public class G { public static final String S = \\\"\\u00e9\\\"; }\");\n"
        + "    } catch (java.io.IOException e) { throw new RuntimeException(e); }\n"
        + "    return false;\n  }\n}\n"));
    twoPackages();
    // the generated source is read back in the encoding it was written in: -encoding, else ISO-8859-1
    for (List<String> encoding : List.of(List.<String>of(), List.of("-encoding", "ISO-8859-1")))
    {
      // Only TestAnnotation exists on the processor path; naming x.Other beside it still gives
      // exit 0 with TestAnnotation's warnings printed.
      List<String> args = new ArrayList<>(List.of("-sourcepath", src, "-d", out, "-p", "b", "-processorpath", processors.toString(),
                                                  "-processor", "x.Other,oracle.jdevimpl.javacompiler.TestAnnotation"));
      args.addAll(encoding);
      Runs run = compile(args.toArray(new String[0]));
      assertEquals(0, run.exit, run.text);
      assertTrue(run.text.contains("processed b.B"), run.text);
      try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.resolve("out").toUri().toURL()}))
      {
        // The é constant must survive the write and the read-back under both the default and an
        // explicit ISO-8859-1 encoding; the encoding list is the assertion message.
        assertEquals("\u00e9", loader.loadClass("g.G").getField("S").get(null), encoding.toString());
      }
    }

    // With only x.Other named, TestAnnotation does not run, so no "processed" warning is printed.
    Runs run = compile("-sourcepath", src, "-d", out, "-p", "b", "-processorpath", processors.toString(), "-processor", "x.Other");
    assertFalse(run.text.contains("processed"), run.text);
  }

  @Test
  void compilesAModuleAgainstTheModulePath() throws Exception
  {
    // Each library is compiled as a module into <name>/mods/<name>, so each mods directory can be
    // given as its own --module-path.
    for (String lib : new String[] {"one", "two"})
      javac(dir.resolve(lib + "/mods/" + lib), write(dir, lib + "/module-info.java", "module " + lib + " { exports " + lib + "; }\n"),
            write(dir, lib + "/" + lib + "/Api.java", "package " + lib + ";\npublic class Api { }\n"));
    // The app module requires both libraries, so it compiles only if both --module-path options
    // count; ".,app" lists the source root, where module-info.java sits, next to package app.
    write(dir, "src/module-info.java", "module app { requires one; requires two; }\n");
    write(dir, "src/app/Main.java", "package app;\nclass Main { one.Api one; two.Api two; }\n");
    // each --module-path adds to the path
    Runs run = compile("-sourcepath", dir.resolve("src").toString(), "-d", dir.resolve("out").toString(), "-p", ".,app",
                       "--module-path", dir.resolve("one/mods").toString(), "--module-path", dir.resolve("two/mods").toString());
    assertEquals(0, run.exit, run.text);
    assertTrue(Files.exists(dir.resolve("out/module-info.class")) && Files.exists(dir.resolve("out/app/Main.class")));
  }

  @Test
  void speaksGerman() throws Exception
  {
    twoPackages();
    Locale saved = Locale.getDefault();
    // The default locale is JVM-wide, so it is switched to German only for this run and restored
    // in finally.
    Locale.setDefault(Locale.GERMAN);
    try
    {
      Runs run = compile("-sourcepath", src, "-d", out, "-p", "a,b");
      assertTrue(run.text.contains("2 Quellen werden kompiliert"), run.text);
      assertTrue(run.text.contains("0 Fehler, 0 Warnungen"), run.text);
    }
    finally
    {
      Locale.setDefault(saved);
    }
  }
}
