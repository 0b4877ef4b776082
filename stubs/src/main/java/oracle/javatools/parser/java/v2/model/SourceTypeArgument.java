/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: a type argument, a type or a wildcard with its bound.
 */
package oracle.javatools.parser.java.v2.model;

import com.sun.source.tree.Tree;
import com.sun.source.tree.WildcardTree;

public class SourceTypeArgument
{
  /** Values of getBound. */
  private static final int EXACT = 0, EXTENDS = 1, SUPER = 2, UNBOUNDED = 3;

  private final SourceTypeReference type;
  private final int bound;

  SourceTypeArgument(Tree tree)
  {
    if (tree instanceof WildcardTree)
    {
      Tree.Kind kind = tree.getKind();
      bound = kind == Tree.Kind.EXTENDS_WILDCARD ? EXTENDS : kind == Tree.Kind.SUPER_WILDCARD ? SUPER : UNBOUNDED;
      type = SourceTypeReference.of(((WildcardTree) tree).getBound());
    }
    else
    {
      bound = EXACT;
      type = SourceTypeReference.of(tree);
    }
  }

  /** The type, or the wildcard's bound; null for a plain ?. */
  public SourceTypeReference getSourceType()
  {
    return type;
  }

  /** 0 for a type, 1 for ? extends, 2 for ? super, 3 for a plain ?. */
  public int getBound()
  {
    return bound;
  }
}
