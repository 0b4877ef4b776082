package oracle.jdevimpl.javacompiler;

import java.io.File;
import java.io.IOException;

/**
 * Command-line tool that rebases the paths in a CDI file from an old
 * base path to a new base path.
 */
public class RebaseJavacCdi
{
  public static void main(String[] args)
  {
    // Needs exactly three arguments. Otherwise it prints usage and returns normally.
    if (args.length != 3)
    {
      System.out.println("Usage: RebaseJavacCdi <cdiFilePath> <oldBasePath> <newBasePath>");
      return;
    }

    File cdiFile = new File(args[0]);
    if (!cdiFile.exists())
    {
      System.out.println("CdiFile doesn't exist: " + args[0]);
      return;
    }
    JavaDependencyProvider provider = new JavaDependencyProvider();

    try
    {
      provider.rebaseCdiFile(cdiFile, args[1], args[2]);
    }
    catch (IOException e)
    {
      // Only IOException is caught. It is printed, not rethrown, so the process still exits
      // normally.
      System.out.println("Rebase failed with exception: " + e.getMessage());
    }
  }
}
