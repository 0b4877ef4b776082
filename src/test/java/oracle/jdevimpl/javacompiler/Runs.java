package oracle.jdevimpl.javacompiler;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/**
 * Runs the command line as JDevJavaCompiler.main does, without System.exit, and keeps what it
 * printed; writes sources, classes and jars for the tests.
 */
final class Runs
{
  final int exit;
  /** What went to standard output and standard error. */
  final String text;

  private Runs(int exit, String text)
  {
    this.exit = exit;
    this.text = text;
  }

  static Runs compile(String... args)
  {
    return compile(new JDevJavaCompiler(), args);
  }

  static Runs compile(JDevJavaCompiler compiler, String... args)
  {
    int[] exit = new int[1];
    String text = printed(() -> exit[0] = compiler.compile(args));
    return new Runs(exit[0], text);
  }

  /** What the run printed to standard output and standard error. */
  static String printed(Runnable run)
  {
    PrintStream savedOut = System.out;
    PrintStream savedErr = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream both = new PrintStream(out, true);
    System.setOut(both);
    System.setErr(both);
    try
    {
      run.run();
      return out.toString();
    }
    finally
    {
      System.setOut(savedOut);
      System.setErr(savedErr);
    }
  }

  static Path write(Path dir, String relative, String content) throws IOException
  {
    Path file = dir.resolve(relative);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, content);
  }

  /** Compiles sources with the JDK's javac into out. */
  static Path javac(Path out, Path... sources)
  {
    List<String> args = new ArrayList<>(List.of("-d", out.toString()));
    for (Path source : sources)
      args.add(source.toString());
    if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
      throw new AssertionError("javac failed on " + args);
    return out;
  }

  /** Puts the files under dir into a jar, with a manifest Class-Path when one is given. */
  static Path jar(Path jar, Path dir, String classPath) throws IOException
  {
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    if (classPath != null)
      manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath);
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()), manifest);
         Stream<Path> files = Files.walk(dir))
    {
      for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
      {
        out.putNextEntry(new JarEntry(dir.relativize(file).toString().replace('\\', '/')));
        out.write(Files.readAllBytes(file));
        out.closeEntry();
      }
    }
    return jar;
  }
}
