/*
 * Stand-in for the host IDE's Java parser (oracle.javatools.parser), which cannot be had here:
 * the parsing is handed to the JDK's own parser, and the model is read off its tree.
 */
package oracle.javatools.parser.java.v2;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.JavacTask;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.parser.java.v2.model.SourceFile;

public final class JavaParser
{
  /** The oldest source level the JDK's parser still takes. */
  private static final int OLDEST_SOURCE = 7;

  private JavaParser()
  {
  }

  /** The version of the running JDK. */
  public static JdkVersion getJdkVersion()
  {
    return JdkVersion.getJdkVersion(String.valueOf(Runtime.version().feature()));
  }

  /**
   * Parses the text of the buffer. A source with syntax errors still gives the tree the parser
   * could build; null only when there is no tree at all.
   */
  public static SourceFile parse(ReadTextBuffer buffer, JdkVersion version)
  {
    final String text = buffer.getString(0, buffer.getLength());
    JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///Source.java"), JavaFileObject.Kind.SOURCE)
    {
      @Override
      public CharSequence getCharContent(boolean ignoreEncodingErrors)
      {
        return text;
      }
    };
    List<String> options = new ArrayList<>();
    options.add("-proc:none");
    if (version.feature >= OLDEST_SOURCE)
    {
      options.add("-source");
      options.add(String.valueOf(version.feature));
    }
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    try
    {
      JavacTask task = (JavacTask) compiler.getTask(null, null, diagnostic -> { }, options, null, List.of(source));
      Iterator<? extends CompilationUnitTree> units = task.parse().iterator();
      return units.hasNext() ? new SourceFile(units.next()) : null;
    }
    catch (IOException | RuntimeException e)
    {
      return null;
    }
  }
}
