package oracle.jdevimpl.javacompiler;

/**
 * E names a diagnostic's source, as passed to error, warning and clear.
 */
public interface JavaCompilerLog<E> {
    public void println(String message);
    public void error(E source, long startPosition, long endPosition, int lineStartPos, String diagnosticKey);
    public void warning(E source, long startPosition, long endPosition, int lineStartPos, String diagnosticKey);
    public void clear(E source);
    public int nerrors();
    public int nwarnings();
}
