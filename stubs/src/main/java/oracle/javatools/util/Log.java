/*
 * Stand-in for the host IDE's trace log (oracle.javatools), which cannot be had here:
 * hands each trace on to java.util.logging at a fine level.
 */
package oracle.javatools.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log
{
  private final Logger logger;

  public Log(String name)
  {
    logger = Logger.getLogger(name);
  }

  public void trace(String message)
  {
    logger.fine(message);
  }

  public void trace(String message, Throwable t)
  {
    logger.log(Level.FINE, message, t);
  }
}
