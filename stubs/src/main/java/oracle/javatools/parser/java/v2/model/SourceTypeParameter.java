/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: a type parameter with its bounds.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.List;

import com.sun.source.tree.Tree;
import com.sun.source.tree.TypeParameterTree;

public class SourceTypeParameter
{
  private final String name;
  private final List<SourceTypeReference> bounds = new ArrayList<>();

  SourceTypeParameter(TypeParameterTree tree)
  {
    name = tree.getName().toString();
    for (Tree bound : tree.getBounds())
      bounds.add(SourceTypeReference.of(bound));
  }

  public String getName()
  {
    return name;
  }

  public List<SourceTypeReference> getSourceBounds()
  {
    return bounds;
  }
}
