/*
 * Looks up messages in the JavaCompilerBundle resource bundle. If the bundle or key is missing, it
 * falls back to the supplied English text.
 */
package oracle.jdevimpl.javacompiler;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Manages NLS information */
class ResourceUtils
{
  static String format(String key, String untranslatedResource,
    Object... values)
  {
    String resource = getString(key, untranslatedResource);
    // MessageFormat also applies to the fallback text. For example, "Parsing path: {0}" with "cp"
    // gives "Parsing path: cp".
    return MessageFormat.format(resource, values);
  }

  static String getString(String key, String untranslatedResource)
  {
    try
    {
      ResourceBundle bundle = ResourceBundle.getBundle(
        "oracle.jdevimpl.javacompiler.JavaCompilerBundle");
      return bundle.getString(key);
    }
    catch (MissingResourceException ex)
    {
      // Can't find the translated resource, so return the English version
      return untranslatedResource;
    }
  }
}
