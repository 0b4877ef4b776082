package oracle.jdevimpl.javacompiler;

/**
 * Empty bundle for JavaCompilerBundle to double up for the en locale.
 */
public class JavaCompilerBundle_en extends JavaCompilerBundle {
}
