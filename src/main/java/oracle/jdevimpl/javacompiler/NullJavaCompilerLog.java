/*
 * Drops every message, error and warning and reports zero errors and warnings, so it can be passed
 * wherever a JavaCompilerLog is required but no output is wanted.
 */
package oracle.jdevimpl.javacompiler;

import javax.tools.JavaFileObject;

/**
 * An implementation of JavaCompilerLog that does nothing.
 */  
public class NullJavaCompilerLog implements JavaCompilerLog<JavaFileObject>
{
  @Override
  public void println(String line)
  {
  }

  @Override
  public void error(JavaFileObject source, long line, long col,
                    int errNumber, String errMsg)
  {
  }

  @Override
  public void warning(JavaFileObject source, long line, long col,
                      int warnNumber, String warnMsg)
  {
  }

  @Override
  public void clear(JavaFileObject source)
  {
  }

  @Override
  public int nerrors()
  {
    return 0;
  }

  @Override
  public int nwarnings()
  {
    return 0;
  }

}
