/*
 * Stand-in for the host IDE's text buffer factory (oracle.javatools), which cannot be had here:
 * makes a read-only text buffer over a string.
 */
package oracle.javatools.buffer;

import javax.swing.text.Segment;

public final class TextBufferFactory
{
  private TextBufferFactory()
  {
  }

  public static ReadTextBuffer createReadTextBuffer(final String text)
  {
    return new ReadTextBuffer()
    {
      public int getLength()
      {
        return text.length();
      }

      public char getChar(int offset)
      {
        return text.charAt(offset);
      }

      public char[] getChars(int offset, int length)
      {
        return getString(offset, length).toCharArray();
      }

      public String getString(int offset, int length)
      {
        return text.substring(offset, offset + length);
      }

      public void getText(int offset, int length, Segment segment)
      {
        segment.array = getChars(offset, length);
        segment.offset = 0;
        segment.count = length;
      }

      // The text never changes, so the locks do nothing.
      public void readLock()
      {
      }

      public void readLockInterruptibly()
      {
      }

      public boolean tryReadLock()
      {
        return true;
      }

      public int getLockStatus()
      {
        return -1;
      }

      public void readUnlock()
      {
      }
    };
  }
}
