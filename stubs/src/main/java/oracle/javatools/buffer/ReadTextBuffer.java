/*
 * Stand-in for the host IDE's read-only text buffer (oracle.javatools), which cannot be had here.
 * Holds only the members the compiler front end calls or implements.
 */
package oracle.javatools.buffer;

import javax.swing.text.Segment;

public interface ReadTextBuffer
{
  int getLength();

  char getChar(int offset) throws IndexOutOfBoundsException;

  char[] getChars(int offset, int length) throws IndexOutOfBoundsException;

  String getString(int offset, int length) throws IndexOutOfBoundsException;

  void getText(int offset, int length, Segment segment) throws IndexOutOfBoundsException;

  void readLock();

  void readLockInterruptibly() throws InterruptedException;

  boolean tryReadLock();

  int getLockStatus();

  void readUnlock();
}
