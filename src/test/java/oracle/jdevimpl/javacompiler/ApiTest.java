/*
 * Drives JDevJavaCompiler through a JDevJavaFileManager as an embedding host would, compiling one
 * source that uses a class from a jar, twice. The first run passes the system compiler, a storage
 * class path and a log, and a registered FileListener records the order of input and output
 * events. The second run passes a null compiler file and a null log, and gives the class path as
 * an option instead. After each close the count of open jars must be back at zero, and the storage
 * file system provider must be one shared instance.
 */
package oracle.jdevimpl.javacompiler;

import static oracle.jdevimpl.javacompiler.Runs.jar;
import static oracle.jdevimpl.javacompiler.Runs.javac;
import static oracle.jdevimpl.javacompiler.Runs.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import oracle.ojc.interfaces.Storage;
import oracle.ojc.storage.JarStorage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The public API as a host uses it. */
class ApiTest
{
  @TempDir
  Path dir;

  @Test
  void compilesThroughTheFileManager() throws Exception
  {
    // The jar holds l.L, which P references, so the compiler has to read it from the jar and
    // report that read as an input event.
    Path lib = jar(dir.resolve("lib.jar"), javac(dir.resolve("l"), write(dir, "lsrc/l/L.java", "package l;\npublic class L { }\n")), null);
    Path source = write(dir, "src/p/P.java", "package p;\nclass P { l.L l; }\n");
    Path out = dir.resolve("out");
    JDevJavaCompiler compiler = new JDevJavaCompiler();

    JDevJavaFileManager fileManager = new JDevJavaFileManager();
    List<String> events = new ArrayList<>();
    fileManager.registerFileListener(new FileListener()
    {
      public void outputFile(String name)
      {
        events.add("out " + name);
      }

      public void inputFile(String name)
      {
        events.add("in " + name);
      }
    });
    fileManager.setClassPath(new Storage[] {new JarStorage(lib.toFile())});
    fileManager.setProfileJdkClassPath(null);
    int exit = compiler.compile(ToolProvider.getSystemJavaCompiler(), fileManager, fileManager.getJavaFileObjects(source.toString()),
                                List.of("-d", out.toString()), new NullJavaCompilerLog());
    assertEquals(0, exit);
    // The source is read first, then the class inside the jar, named as the jar path joined with
    // the entry path, and last the class written under out.
    assertEquals(List.of("in " + source, "in " + lib + "/l/L.class", "out " + out.resolve("p/P.class")), events);
    fileManager.close();
    assertEquals(0, JarStorage.getOpenJarCount());

    fileManager = new JDevJavaFileManager();
    // Casting null to File selects the compile overload taking a File; here the class path comes
    // only from the -classpath option.
    exit = compiler.compile((File) null, fileManager, fileManager.getJavaFileObjects(source.toFile()),
                            List.of("-d", dir.resolve("out2").toString(), "-classpath", lib.toString()), null);
    fileManager.close();
    assertEquals(0, exit);
    assertTrue(Files.exists(dir.resolve("out2/p/P.class")));
    assertEquals(0, JarStorage.getOpenJarCount());

    assertSame(compiler.getStorageFileSystemProvider(), compiler.getStorageFileSystemProvider());
    assertEquals("javacompiler-storage", compiler.getStorageFileSystemProvider().getName());
  }
}
