/*
 * Stand-in for the host IDE's Java parser model (oracle.javatools.parser), which cannot be had
 * here: what classes, methods and variables share, a name and modifiers.
 */
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Modifier;

import com.sun.source.tree.ModifiersTree;

abstract class SourceElement
{
  private final String name;
  private final int modifiers;

  /** Members of an interface are public unless they are declared private. */
  SourceElement(String name, ModifiersTree tree, boolean inInterface)
  {
    this.name = name;
    int bits = 0;
    for (javax.lang.model.element.Modifier modifier : tree.getFlags())
      bits |= bit(modifier);
    if (inInterface && (bits & Modifier.PRIVATE) == 0)
      bits |= Modifier.PUBLIC;
    this.modifiers = bits;
  }

  private static int bit(javax.lang.model.element.Modifier modifier)
  {
    switch (modifier)
    {
      case PUBLIC: return Modifier.PUBLIC;
      case PROTECTED: return Modifier.PROTECTED;
      case PRIVATE: return Modifier.PRIVATE;
      case ABSTRACT: return Modifier.ABSTRACT;
      case STATIC: return Modifier.STATIC;
      case FINAL: return Modifier.FINAL;
      case TRANSIENT: return Modifier.TRANSIENT;
      case VOLATILE: return Modifier.VOLATILE;
      case SYNCHRONIZED: return Modifier.SYNCHRONIZED;
      case NATIVE: return Modifier.NATIVE;
      case STRICTFP: return Modifier.STRICT;
      default: return 0; // default, sealed and non-sealed have no bit
    }
  }

  public String getName()
  {
    return name;
  }

  /** java.lang.reflect.Modifier bits. */
  public int getModifiers()
  {
    return modifiers;
  }

  public boolean isPrivate()
  {
    return Modifier.isPrivate(modifiers);
  }

  public boolean isPackagePrivate()
  {
    return (modifiers & (Modifier.PUBLIC | Modifier.PROTECTED | Modifier.PRIVATE)) == 0;
  }
}
