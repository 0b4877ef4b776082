package oracle.jdevimpl.javacompiler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import javax.lang.model.element.Modifier;
import javax.lang.model.element.NestingKind;
import javax.tools.JavaFileObject;

import oracle.ojc.interfaces.Storage;

/**
 * Below are the supported kinds of JavaFileObject.
 * - Kind.CLASS (class files)
 * - Kind.SOURCE (java files)
 * - Kind.HTML  (html files)
 * - Kind.OTHER
 * <p/>
 *
 * A class which implements {@link javax.tools.JavaFileObject} and is prepared to interact with an ojc storage object
 */
public
class StorageJavaFileObject implements JavaFileObject{
   /**
    * Properties used on storages: the enclosing jar of an entry, and a marker
    * set on that jar once one of its entries has been read.
    */
   public static final String ENCLOSING_JAR = "javacompiler.enclosing.jar";
   public static final String ENCLOSING_JAR_USED = "javacompiler.enclosing.jar.used";

   /** The kind of this JavaFileObject */
   private Kind kind;
   /** Reference to the storage we use */
   private Storage storage;
   /** the encoding used for this file as specified in javac, e.g. input file encoding */
   private String encoding;
   /** true if openOutputStream,openWriter was called and true before close is called */
   private boolean openForWriting;
   /**  package name plus class name binary name  */
   private String binaryName;
   /** Counts reads; every few reads the current thread is checked for interruption */
   private static int interruptCounter=0;
   /** A reference to the file manager that is notified when this object is read */
   private JDevJavaFileManager jdevJavaFileManager;
   /** Cache value of 'verbose' for speed */
   private boolean verbose;
   /** Cache value of 'checkUnusedJars' for speed */
   private boolean checkUnusedJars;

   /**
    * Constructor
    * @param packageName package name of the storage.
    * @param s storage
    * @param encoding the encoding of this java file.  It is needed for converting bytes to chars.
    * @throws IllegalArgumentException if the storage is a directory
    */
   public StorageJavaFileObject(String packageName, Storage s, String encoding) throws IllegalArgumentException{
       // Directories are rejected before any field is set.
       if(s.isDirectory()){
           throw
            new IllegalArgumentException("Argument cannot be DirectoryStorage");
       }

       this.storage = s;
       this.encoding = encoding;
       determineKind(s.getName());
       // Example: package "a.b" and storage "Foo.class" give "a.b.Foo". A null package leaves
       // binaryName null.
       if(packageName!=null){
           StringBuilder buf = new StringBuilder();
           buf.append(packageName);
           buf.append('.');
           // get class name right here
           int index = s.getName().lastIndexOf('.');
           // The extension is stripped only when the dot is not the first char. A name with no
           // dot, or one like ".x", is used whole.
           if(index > 0){
               buf.append(s.getName().substring(0,index));
           }else{
               buf.append(s.getName());
           }
           binaryName = buf.toString();
       }
   }

   @Override
   public
   String toString(){
       return storage.getPath();
   }

   /*
    * Returns the kind of this object.
    * @return the kind of this object
    */
   public
   Kind getKind(){
       return kind;
   }

   /**
    * Returns the simple name. e.g. Foo.java
    * @return
    */
   public
   String getName(){
       return storage.getName();
   }

   /**
    * Tells if this filename and kind matches this file.
    * @param name The simple name without package
    * @param kind The file type
    * @return true only if both kind is the same and the simple name is the same
    */
   public
   boolean matches(String name,Kind kind){
       // Unlike isNameCompatible, the name here must include the extension.
       return
       this.kind==kind &&
       getName().equals(name);
   }

   /**
    * Strips off the extension characters from the name
    * , e.g. Foo.java becomes Foo without extension.
    * @return the simple name w/o extension
    */
   public
   String getNameWithoutExtension(){
       String name = getName();
       int i = name.lastIndexOf('.');
       // Only the last extension is removed: "a.b.c" gives "a.b", and a name without a dot is
       // returned as is.
       return i<0?name:name.substring(0,i);
   }

   /*
    * The full path
    */
   public
   String getPath(){
       return storage.getPath();
   }

   /**
    * The amount of bytes this file has,
    * @return the size or 0, if a problem occurred
    */
   public
   int size(){
       try{
           return storage.size();
       } catch(IOException ioe){
           // A failed size call and an empty file both give 0.
           return 0;
       }
   }

   /**
    * reads the byte buffer contents and makes a simple stream out of it
    * @return the stream to the file contents
    * @see oracle.ojc.interfaces.Storage#read
    * @throws IOException It is possible for I/O exceptions to occur
    * e.g. if no permissions or something weird happens.
    * @throws IllegalStateException if openForWriting is true
    */
   public synchronized
   InputStream openInputStream() throws IOException,IllegalStateException{
       ByteBuffer buffer = getByteBuffer();
       return new ByteBufferInputStream(buffer);
   }

   /**
    * Write the data to the underlying storage object
    * @return An OutputStream, which writes bytes to the storage and closes it when closed
    * @throws FileNotFoundException declared by the interface
    * @throws IllegalStateException if this output stream has already been requested
    * for writing.
    */
    public synchronized
    OutputStream openOutputStream() throws FileNotFoundException,IllegalStateException{
       // Only one writer at a time, and openWriter also goes through here. Reads fail while the
       // flag is set.
       if(openForWriting){
           throw
            new IllegalStateException("JavaFileObject already open for writing");
       }
       openForWriting = true;
       return new OutputStream() {
           @Override
           public void write(int b) throws IOException {
               // The cast keeps the low 8 bits of b, as OutputStream.write(int) requires.
               byte[] oneByte = new byte[1];
               oneByte[0] = (byte)b;
               storage.write(oneByte,0,1);
           }

           @Override
           public
           void write(byte[] b,int off,int len) throws IOException{
               storage.write(b,off,len);
           }

           @Override
           public
           void close(){
               // Clearing the flag after closing the storage allows reads and a new output stream
               // again.
               storage.close();
               openForWriting = false;
           }
       };
   }

   /**
    * Wraps the content of this file object into a reader
    * @param ignoreEncodingErrors Ignored.
    * @return A reader
    * @throws IOException any i/o errors that might occur
    * @throws IllegalStateException if this java file object is currently open for writing
    */
   public synchronized
   Reader openReader(boolean ignoreEncodingErrors) throws IOException,IllegalStateException{
       return
       new StringReader(getCharContent(ignoreEncodingErrors).toString());
   }

   /**
    * Transforms the contents of this file into a <code>CharSequence</code>.
    * @param ignoreEncodingErrors Ignored
    * @return A character buffer with the contents of this file
    * @throws IOException any i/o errors that might occur
    * @throws IllegalStateException if this java file object is currently open for writing
    */
   public synchronized
   CharSequence getCharContent(boolean ignoreEncodingErrors) throws IOException,IllegalStateException{
       return
        JDevJavaCompiler.getCharBuffer(getByteBuffer(),encoding);
   }

   /**
    * Wraps the output stream known from this file object into a Writer.
    * @return a Writer which writes into the underlying OutputStream
    * @throws FileNotFoundException declared by the interface
    * @throws IllegalStateException if this java file object is currently open for writing
    */
   public synchronized
   Writer openWriter() throws FileNotFoundException,IllegalStateException {
       // The writer encodes chars with the encoding field, as getCharContent decodes them; without
       // one, as ISO-8859-1.
       return new OutputStreamWriter(openOutputStream(), Charset.forName(encoding != null ? encoding : "ISO-8859-1"));
   }

   /**
    * {@inheritDoc}
    * @see oracle.ojc.interfaces.Storage#modDate()
    */
   public
   long getLastModified(){
       return storage.modDate();
   }

   /**
    * Deleting is not supported
    * @return always false
    */
   public
   boolean delete(){
       return false;
   }

   /**
    * Determines whether a JavaFileObject matches the value of parameter simpleName
    * and the parameter kind.
    * @param simpleName The filename without extension to check against for equality
    * @param kind The kind which has to be equal
    * @return true If kind and simple filename matches
    */
   public
   boolean isNameCompatible(String simpleName, Kind kind){
       String name = getName();

       // Only SOURCE and CLASS can match; HTML and OTHER always give false.
       if(kind == Kind.SOURCE){
           return name.equals(simpleName + ".java");
       }else if(kind == Kind.CLASS){
           return name.equals(simpleName + ".class");
       }
       return false;
   }

   /**
    * @return A file <code>URI</code> built from the storage path.
    */
   public URI toUri(){
       // The URI is always a file URI built from the storage path.
       return new File(storage.getPath()).toURI();
   }

   /**
    * Only obtains the nesting kind for <code>Kind.CLASS</code> file objects.
    * @return
    */
   public
   NestingKind getNestingKind(){
       if(getKind()==Kind.CLASS){
           String name = getName();
           // Example: "Outer$Inner.class" is MEMBER. A '$' at index 0 or no '$' gives TOP_LEVEL.
           // Non-class kinds get null.
           return name.indexOf('$')>0 ? NestingKind.MEMBER : NestingKind.TOP_LEVEL;
       }
       return null;
   }

   /**
    * Is not supported, we always return <code>null</code>
    * @return
    */
   public
   Modifier getAccessLevel() {
       return null;
   }

   /**
    * Exposes the underlying Storage object
    * @return The Storage, embodied by this file object
    */
   public
   Storage getStorage(){
       return storage;
   }

   /**
    * returns the binary name i.e. the package name plus classname
    * @return the binary name or null if none set. This implies
    * no package for this class
    */
   public
   String getBinaryName(){
        return binaryName;
    }

   /**
    * Sets the binary name
    * @param binaryName the package name and name of this class
    */
    public
    void setBinaryName(String binaryName){
        this.binaryName = binaryName;
    }

   /**
    * Sets the file manager that is notified whenever the contents of this object are read
    * (see storageJavaFileObjectRead in JDevJavaFileManager).
    * Also gets 'verbose' and 'checkUnusedJars' for speed and stores them in private variables.
    *
    * @param jdevJavaFileManager the file manager this object belongs to
    */
   void setJDevJavaFileManager(JDevJavaFileManager jdevJavaFileManager){
       this.jdevJavaFileManager = jdevJavaFileManager;

       // The manager must not be null.
       verbose = jdevJavaFileManager.getVerbose();
       checkUnusedJars = jdevJavaFileManager.getCheckUnusedJars();
   }

   /**
    * Determines the kind of this java file object from its name.
    * @param name the simple name including extension, e.g. Foo.java
    */
   private
   void determineKind(String name){
       kind = Kind.OTHER;
       if(name!=null){
           // The first kind whose extension ends the name wins. With no match, or a null name, the
           // kind stays OTHER.
           for(Kind kind : Kind.values()) {
               if(name.endsWith(kind.extension)){
                   this.kind = kind;
                   break;
               }
           }
       }
   }

   /**
    * internal method
    * reads the storage contents into a byte buffer
    * @return the data as byte buffer, or an empty buffer if
    * the current thread was found interrupted.
    * @see oracle.ojc.interfaces.Storage#read()
    */
   private synchronized
   ByteBuffer getByteBuffer() throws IllegalStateException,IOException{
       // every 21st read, give up early if the current thread has been interrupted
       if(++interruptCounter > 20){
           interruptCounter = 0;
           // isInterrupted does not clear the flag, so the thread stays interrupted. The caller
           // gets an empty buffer rather than an exception, and this happens before the
           // open-for-writing check.
           if(Thread.currentThread().isInterrupted()){
               return ByteBuffer.allocate(0);
           }
       }
       ByteBuffer byteBuffer;
       if(openForWriting){
           throw
            new IllegalStateException("JavaFileObject already open for writing");
       }
       // Both flags are cached by setJDevJavaFileManager and stay false until it is called, so the
       // enclosing jar is marked only after a manager has been set.
       if(verbose || checkUnusedJars) {
           Storage enclosingJar = (Storage)storage.getProperty(ENCLOSING_JAR);
           if(enclosingJar != null) {
             enclosingJar.setProperty(ENCLOSING_JAR_USED, Boolean.TRUE);
           }
       }
       if(jdevJavaFileManager != null){
           // The manager is told of the read before the storage is opened, so it is notified even
           // if the read then fails.
           jdevJavaFileManager.storageJavaFileObjectRead(this);
       }
       // The storage is opened for each read and closed in finally, so a failed read still leaves
       // it closed.
       try{
           storage.open();
           byte[] bytes = storage.read();
           byteBuffer = ByteBuffer.wrap(bytes);
       } finally{
           storage.close();
       }

       byteBuffer.rewind();
       return byteBuffer;
   }


   /**
    * This is a local <code>InputStream</code>, which underlying data source
    * is a <code>ByteBuffer</code>.
    */
   private class ByteBufferInputStream extends InputStream {
       private int pointer = 0;
       private ByteBuffer byteBuffer;
       ByteBufferInputStream(ByteBuffer byteBuffer){
           this.byteBuffer = byteBuffer;
       }

       @Override
       public int read() throws IOException {
           if(pointer >= byteBuffer.limit()){return -1;}
           // Masking returns 0..255, so a byte like 0xFF is not mistaken for -1 (end of stream).
           return byteBuffer.get(pointer++) & 0xFF;
       }

       @Override
       public int read(byte[] b) throws IOException {
           return read(b,0,b.length);
       }

       @Override
       public
       int read(byte[] b,int off,int len) throws IOException{
           int _len = len;
           int remaining = byteBuffer.limit()-pointer;
           // Returns -1 only when no bytes are left. A request for 0 bytes with data left returns
           // 0.
           if(remaining <=0){return -1;}
           if(_len>remaining){
               _len = remaining;
           }
           // The bulk get moves the buffer position, so the position is set from pointer each
           // time. Pointer is the real cursor, and read() uses an absolute get that leaves the
           // position alone.
           byteBuffer.position(pointer);
           byteBuffer.get(b,off,_len);
           pointer += _len;
           return _len;
       }

       @Override
       public int available() throws IOException {
           return byteBuffer.limit()-pointer;
       }

       @Override
       public
       void close(){
           this.byteBuffer = null;
       }
   }
}
