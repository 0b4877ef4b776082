/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: an import as written, "java.util.*" keeping its ".*".
 */
package oracle.javatools.parser.java.v2.model;

import com.sun.source.tree.ImportTree;

public class SourceImport
{
  private final String name;

  SourceImport(ImportTree tree)
  {
    name = tree.getQualifiedIdentifier().toString();
  }

  public String getName()
  {
    return name;
  }
}
