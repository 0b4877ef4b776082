package oracle.jdevimpl.javacompiler;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticListener;
import javax.tools.JavaFileObject;

/**
 * JavaCompiler implementation of the DiagnosticListener, which forwards
 * compilation messages to a JavaCompilerLog.
 */
public class LogDiagnosticListener<E>
  implements DiagnosticListener<E>
{
  private JavaCompilerLog log;
  private Locale locale;
  private boolean interrupted;
  private Set<String> previousMessages;

  public LogDiagnosticListener( JavaCompilerLog log, Locale locale)
  {
    this.log = log;
    this.locale = locale;
    this.previousMessages = new HashSet<String>();
  }

  @Override
  public void report( Diagnostic<? extends E> diagnostic)
  {
    // Once an interrupt is seen, every later diagnostic is dropped for this listener's lifetime.
    // release() does not reset this.
    if (interrupted) return;
    
    if (Thread.currentThread().isInterrupted())
    {
      interrupted = true;
      return;
    }

    Object source = diagnostic.getSource();
    // Diagnostics whose source is a class file are not logged.
    if ((source instanceof JavaFileObject) &&
         ((JavaFileObject)source).getKind() == JavaFileObject.Kind.CLASS)
    {
      return;
    }
    Diagnostic.Kind kind = diagnostic.getKind(); 
    String msg = diagnostic.getMessage( locale);
    long line = diagnostic.getLineNumber();   // negative if not available
    // Unknown positions come as negative values and are logged as 0.
    if (line < 0) line = 0;
    long column = diagnostic.getColumnNumber(); // negative if not available
    if (column < 0) column = 0;
    
    switch(kind)
    {
    case ERROR:
      log.error(source, line, column, -1, msg);
      break;
    case MANDATORY_WARNING:
    case WARNING:
      log.warning(source, line, column, -1, msg);
      break;
    case NOTE:
    case OTHER:
    // Only notes and other kinds are de-duplicated; errors and warnings are always logged. The set
    // grows until release().
    default:
      // A report call may generate duplicate messages; log each
      // distinct message only once.
      if (!previousMessages.contains(msg))
      {
        previousMessages.add(msg);
        log.println(msg);
      }
    }
  }

  /**
   * Clear any data we accumulated.
   */
  void release()
  {
    previousMessages.clear();
  }
}
