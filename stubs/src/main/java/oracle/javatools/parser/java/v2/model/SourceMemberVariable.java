/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: a field of a class.
 */
package oracle.javatools.parser.java.v2.model;

import com.sun.source.tree.VariableTree;

public class SourceMemberVariable extends SourceVariable
{
  SourceMemberVariable(VariableTree tree, boolean inInterface)
  {
    super(tree, inInterface);
  }
}
