/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: a type as written, with its type arguments.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.List;

import com.sun.source.tree.AnnotatedTypeTree;
import com.sun.source.tree.ArrayTypeTree;
import com.sun.source.tree.ParameterizedTypeTree;
import com.sun.source.tree.Tree;

public class SourceTypeReference
{
  private final String name;
  private final List<SourceTypeArgument> typeArguments;

  /** null for no type. */
  static SourceTypeReference of(Tree tree)
  {
    return tree == null ? null : new SourceTypeReference(tree);
  }

  /** "java.util.List<String>[]" gives the name "java.util.List[]" and the argument String. */
  private SourceTypeReference(Tree tree)
  {
    while (tree instanceof AnnotatedTypeTree)
      tree = ((AnnotatedTypeTree) tree).getUnderlyingType();
    if (tree instanceof ArrayTypeTree)
    {
      SourceTypeReference element = new SourceTypeReference(((ArrayTypeTree) tree).getType());
      name = element.name + "[]";
      typeArguments = element.typeArguments;
    }
    else if (tree instanceof ParameterizedTypeTree)
    {
      ParameterizedTypeTree parameterized = (ParameterizedTypeTree) tree;
      name = new SourceTypeReference(parameterized.getType()).name;
      typeArguments = new ArrayList<>();
      for (Tree argument : parameterized.getTypeArguments())
        typeArguments.add(new SourceTypeArgument(argument));
    }
    else
    {
      name = tree.toString();
      typeArguments = new ArrayList<>();
    }
  }

  public String getName()
  {
    return name;
  }

  public boolean isGeneric()
  {
    return !typeArguments.isEmpty();
  }

  public List<SourceTypeArgument> getTypeArguments()
  {
    return typeArguments;
  }
}
