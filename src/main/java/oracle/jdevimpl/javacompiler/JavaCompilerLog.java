/*
 * Defines a message sink, generic in the source type E, for plain lines, positioned and numbered
 * errors and warnings, per-source clearing and error and warning counts.
 */
package oracle.jdevimpl.javacompiler;

public interface JavaCompilerLog<E> {
    public void println(String message);
    public void error(E source, long line, long col, int errNumber, String errMsg);
    public void warning(E source, long line, long col, int warnNumber, String warnMsg);
    public void clear(E source);
    public int nerrors();
    public int nwarnings();
}
