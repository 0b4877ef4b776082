/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: a method or a constructor (named <init>).
 */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.List;

import com.sun.source.tree.MethodTree;
import com.sun.source.tree.TypeParameterTree;
import com.sun.source.tree.VariableTree;

public class SourceMethod extends SourceElement
{
  private final SourceTypeReference returnType;
  private final List<SourceTypeParameter> typeParameters = new ArrayList<>();
  private final List<SourceVariable> parameters = new ArrayList<>();

  SourceMethod(MethodTree tree, boolean inInterface)
  {
    super(tree.getName().toString(), tree.getModifiers(), inInterface);
    returnType = SourceTypeReference.of(tree.getReturnType());
    for (TypeParameterTree typeParameter : tree.getTypeParameters())
      typeParameters.add(new SourceTypeParameter(typeParameter));
    for (VariableTree parameter : tree.getParameters())
      parameters.add(new SourceVariable(parameter, false));
  }

  /** null for a constructor. */
  public SourceTypeReference getSourceReturnType()
  {
    return returnType;
  }

  public List<SourceTypeParameter> getSourceTypeParameters()
  {
    return typeParameters;
  }

  public List<SourceVariable> getSourceParameters()
  {
    return parameters;
  }
}
