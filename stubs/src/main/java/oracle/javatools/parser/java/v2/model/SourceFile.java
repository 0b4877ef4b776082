/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: a parsed source file.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.lang.model.SourceVersion;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.IdentifierTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.MemberSelectTree;
import com.sun.source.tree.PackageTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.TreeScanner;

public class SourceFile
{
  private final String packageName;
  private final List<SourceImport> imports = new ArrayList<>();
  private final List<SourceClass> classes = new ArrayList<>();
  private final Set<String> possibleTypes = new LinkedHashSet<>();

  public SourceFile(CompilationUnitTree unit)
  {
    packageName = unit.getPackageName() == null ? "" : unit.getPackageName().toString();
    for (ImportTree tree : unit.getImports())
      imports.add(new SourceImport(tree));
    for (Tree tree : unit.getTypeDecls())
    {
      if (tree instanceof ClassTree)
        classes.add(new SourceClass((ClassTree) tree, false));
    }
    // Every simple or dotted name outside the package clause and the imports may stand for a type.
    new TreeScanner<Void, Void>()
    {
      @Override
      public Void visitPackage(PackageTree tree, Void unused)
      {
        return null;
      }

      @Override
      public Void visitImport(ImportTree tree, Void unused)
      {
        return null;
      }

      @Override
      public Void visitIdentifier(IdentifierTree tree, Void unused)
      {
        possibleTypes.add(tree.getName().toString());
        return null;
      }

      @Override
      public Void visitMemberSelect(MemberSelectTree tree, Void unused)
      {
        String name = tree.toString();
        if (SourceVersion.isName(name))
          possibleTypes.add(name);
        return super.visitMemberSelect(tree, unused);
      }
    }.scan(unit, null);
  }

  /** "" for the default package. */
  public String getPackageName()
  {
    return packageName;
  }

  public Collection<String> getPossibleTypes()
  {
    return possibleTypes;
  }

  /** The top-level classes. */
  public Collection<SourceClass> getSourceClasses()
  {
    return classes;
  }

  public Collection<SourceImport> getSourceImports()
  {
    return imports;
  }
}
