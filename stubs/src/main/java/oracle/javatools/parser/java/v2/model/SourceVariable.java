/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: a field or a parameter.
 */
package oracle.javatools.parser.java.v2.model;

import com.sun.source.tree.VariableTree;

public class SourceVariable extends SourceElement
{
  private final SourceTypeReference type;

  SourceVariable(VariableTree tree, boolean inInterface)
  {
    super(tree.getName().toString(), tree.getModifiers(), inInterface);
    type = SourceTypeReference.of(tree.getType());
  }

  /** The declared type, null for var. */
  public SourceTypeReference getSourceType()
  {
    return type;
  }
}
