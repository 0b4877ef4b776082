/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: a class, interface, enum, record or annotation type and its members.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.List;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.TypeParameterTree;
import com.sun.source.tree.VariableTree;

public class SourceClass extends SourceElement
{
  private final List<SourceClass> classes = new ArrayList<>();
  private final List<SourceTypeParameter> typeParameters = new ArrayList<>();
  private final SourceTypeReference superclass;
  private final List<SourceTypeReference> interfaces = new ArrayList<>();
  private final List<SourceMemberVariable> variables = new ArrayList<>();
  private final List<SourceMethod> constructors = new ArrayList<>();
  private final List<SourceMethod> methods = new ArrayList<>();

  SourceClass(ClassTree tree, boolean inInterface)
  {
    super(tree.getSimpleName().toString(), tree.getModifiers(), inInterface);
    boolean isInterface = tree.getKind() == Tree.Kind.INTERFACE || tree.getKind() == Tree.Kind.ANNOTATION_TYPE;
    for (TypeParameterTree typeParameter : tree.getTypeParameters())
      typeParameters.add(new SourceTypeParameter(typeParameter));
    superclass = SourceTypeReference.of(tree.getExtendsClause());
    for (Tree type : tree.getImplementsClause())
      interfaces.add(SourceTypeReference.of(type));
    for (Tree member : tree.getMembers())
    {
      if (member instanceof ClassTree)
        classes.add(new SourceClass((ClassTree) member, isInterface));
      else if (member instanceof VariableTree)
        variables.add(new SourceMemberVariable((VariableTree) member, isInterface));
      else if (member instanceof MethodTree)
      {
        SourceMethod method = new SourceMethod((MethodTree) member, isInterface);
        ("<init>".equals(method.getName()) ? constructors : methods).add(method);
      }
    }
  }

  /** The simple name as written. */
  public String getRawName()
  {
    return getName();
  }

  /** The nested classes. */
  public List<SourceClass> getSourceClasses()
  {
    return classes;
  }

  public List<SourceTypeParameter> getSourceTypeParameters()
  {
    return typeParameters;
  }

  /** null when there is no extends clause. */
  public SourceTypeReference getSourceSuperclass()
  {
    return superclass;
  }

  public List<SourceTypeReference> getSourceInterfaces()
  {
    return interfaces;
  }

  public List<SourceMemberVariable> getSourceMemberVariables()
  {
    return variables;
  }

  public List<SourceMethod> getSourceConstructors()
  {
    return constructors;
  }

  public List<SourceMethod> getSourceMethods()
  {
    return methods;
  }
}
