package oracle.jdevimpl.javacompiler;

/**
 * Interface for a class which listens for the files which Javac is processing.
 */
public interface FileListener {
    /**
     * Receives the name of each file Javac writes.
     */
    public void outputFile( String outputFileName );

    /**
     * Receives the name of each file Javac reads.
     */
    public void inputFile( String inputFileName );
}
