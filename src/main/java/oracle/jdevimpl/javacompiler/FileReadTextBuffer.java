/*
 * Loads a file's characters into an in-memory char array and serves read-only access to them
 * through ReadTextBuffer. The static init method decodes the file with the given encoding or the
 * platform default, sizes the array from the stream's available byte count, and fills it with one
 * read. Accessors bound-check against the recorded read count, and the lock methods do nothing.
 */
package oracle.jdevimpl.javacompiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.text.Segment;

import oracle.javatools.buffer.ReadTextBuffer;

/**
 * ReadTextBuffer implementation over a file.
 */
class FileReadTextBuffer implements ReadTextBuffer {
    /**
     * Decoded chars; sized by byte count, so it may be longer than the valid content.
     */
    private char[] buffer;
    /**
     * Chars actually read; accessors bound against this, not buffer.length.
     */
    private int    bufLength;
    
    static FileReadTextBuffer init(File file, String encoding) {
        InputStreamReader reader = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            if (encoding == null) {
                reader = new InputStreamReader(inputStream);
            } else {
                reader = new InputStreamReader(inputStream, encoding);
            }
            // Bytes, not chars: a file of two 3-byte UTF-8 characters gives an array of 6 and
            // bufLength 2.
            int available = inputStream.available();
            FileReadTextBuffer res = new FileReadTextBuffer();
            res.buffer = new char[available];
            res.bufLength = reader.read(res.buffer, 0, available);
            return res;
        } catch (Exception e) {
            // Any failure, such as a missing file or unknown encoding name, yields null, so
            // callers must check for null.
            return null;
        } finally {
            // Closing the reader also closes its FileInputStream; a close failure is ignored.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    @Override
    public int getLength() {
        return bufLength;
    }

    @Override
    public char getChar(int offset) throws IndexOutOfBoundsException {
        if (offset >= 0 && offset < bufLength) {
            return buffer[offset];
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public char[] getChars(int offset, int length) throws IndexOutOfBoundsException {
        // Only the end position is tested: offset 2, length 3 needs bufLength of at least 5.
        if (offset + length >= 0 && offset + length <= bufLength) {
            char[] res = new char[length];
            System.arraycopy(buffer, offset, res, 0, length);
            return res;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public String getString(int offset, int length) throws IndexOutOfBoundsException {
        if (offset + length >= 0 && offset + length <= bufLength) {
            return new String(buffer, offset, length);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void getText(int offset, int length, Segment segment) throws IndexOutOfBoundsException {
        if (offset + length >= 0 && offset + length <= bufLength) {
            // No copy is made; segment.array is the internal array itself.
            segment.array = buffer;
            segment.offset = offset;
            segment.count = length;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public void readLock() {
    }

    @Override
    public void readLockInterruptibly() {
    }

    @Override
    public boolean tryReadLock() {
        // Always grants the lock, since readLock and readUnlock do nothing.
        return true;
    }

    @Override
    public int getLockStatus() {
        return -1;
    }

    @Override
    public void readUnlock() {
    }
}
