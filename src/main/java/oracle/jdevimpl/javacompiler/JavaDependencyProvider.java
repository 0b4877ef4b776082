/*
 * Parses Java sources into per-file records and works out which source files must be recompiled
 * when others change. It stores those records in a compact CDI file. updateData drops records
 * outside the source path and reparses files whose timestamps are newer than the stored ones.
 * computeDependencies then resolves each file's referenced type names against the classes defined
 * in the set and maps each qualified class name to the files that use it. getDependants reads that
 * map and fileToData, so updateData must run first. load and save move the records to and from
 * disk through a shared string table, and the static audit-flag helpers reuse them on a throwaway
 * instance.
 */
package oracle.jdevimpl.javacompiler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.tools.JavaFileObject;

import oracle.ide.util.Assert;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.JdkVersion;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.model.SourceMemberVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeArgument;
import oracle.javatools.parser.java.v2.model.SourceTypeParameter;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;

/**
 * Collects per source file dependencies, based on source parsing
 */
public class JavaDependencyProvider {
  /* List of datas, used for current source directory */
  private Set<Data> data = new LinkedHashSet<Data>();
  /**
   * Maps a package-qualified class name to the files that use it. The first element of each set is
   * the file that defines the class, which getDependants skips. computeDependencies rebuilds it
   * from scratch.
   */
  private Map<String, Set<File>> classNameUsedBy = new HashMap<String, Set<File>>();
  /**
   * Lookup from source file to its record. updateData fills it with the records kept after path
   * filtering and rebuilds it at the end. While it is empty, getDependants can return only the
   * input files themselves.
   */
  private Map<File, Data> fileToData = new HashMap<File, Data>();
  /**
   * Source level text passed to JdkVersion.getJdkVersion; when that yields JDK_UNKNOWN, the
   * parser's default version is used.
   */
  private String sourceJDK;
  /**
   * Charset name handed to JDevJavaCompiler.getCharBuffer when readBuffer decodes source bytes.
   */
  private String encoding;
  /**
   * When false, every new record gets a signature hash of 0. This also suppresses listener
   * notification, because a 0 hash on either side skips the comparison.
   */
  private boolean collectCdiHashCodes;
  /**
   * Milliseconds spent on signature hashing, summed across all updateData calls on this instance;
   * reinit does not reset it.
   */
  private long timeToCollectCdiHashCodes;

  /* Different value for each CDI file format version. Recorded in CDI file to track CDI file versions */
  private static final int MAGIC_HEADER_10_1_3 = 0x10010300; // Initial format
  private static final int elementCount_10_1_3 = 7; // Number of field values stored for each CDI item
  private static final int MAGIC_HEADER_11_1_2 = 0x10011120; // Format with audit flag
  private static final int elementCount_11_1_2 = 8; // Number of field values stored for each CDI item
  private static final int MAGIC_HEADER_12_1_1 = 0x10012110; // Format with signature hash codes
  /**
   * The stored dataCount is the number of entries times this count, so the loader steps by the
   * count that matches the header. For example, 3 entries in the newest format are stored as 27.
   */
  private static final int elementCount_12_1_1 = 9; // Number of field values stored for each CDI item
  
  /**
   * Start time set by startTiming and read by elapsedTimeMs to report how long each phase took.
   */
  private long tickHolder;
  
    
  /**
   * Leaves encoding null and signature hashing off.
   */
  public JavaDependencyProvider() {}
  
  /**
   * encoding is used only when source bytes are decoded. collectCdiHashCodes decides whether
   * signature hashes are computed for reparsed files.
   */
  public JavaDependencyProvider(String encoding, boolean collectCdiHashCodes) {
    this.encoding = encoding;
    this.collectCdiHashCodes = collectCdiHashCodes;
  }
  
  /**
   * Empties all records and both lookup maps. Callers use it after a failed load, because loadImpl
   * may already have added some entries before failing.
   */
  public void reinit() {
    data.clear();
    classNameUsedBy.clear();
    fileToData.clear();
  }
  
  /**
   * Builds a fresh record from a parsed file and puts it into data, replacing currentData when one
   * exists. The replacement is a remove followed by an add, so the refreshed record moves to the
   * end of the insertion-ordered set and save writes it last. The audit flag is carried over from
   * the old record because parsing cannot produce it.
   */
  private void collectSourceFile( final SourceFile sf, File path, final boolean dependant, Data currentData) throws IOException {
    final Data newData = new Data();
    newData.fileName = path.getPath();
    newData.lastModified = path.lastModified();
    newData.packageName = sf.getPackageName();
    newData.isDependency = dependant; 

    // Type names as they appear in the source, not yet resolved; computeDependencies later
    // rewrites them to qualified names where it can.
    final Collection<String> typeList = sf.getPossibleTypes();
    String[] typeArray = new String[typeList.size()];
    typeList.toArray(typeArray);
    newData.typeReferences = typeArray;

    final Collection classList = sf.getSourceClasses();
    Iterator iter = classList.iterator();
    String[] classArray = new String[classList.size()];
    for (int i = 0; iter.hasNext(); i++) 
      classArray[i] = ((SourceClass) iter.next()).getName();
    newData.definedClasses = classArray;

    final Collection imports = sf.getSourceImports();
    iter = imports.iterator();
    String[] importArray = new String[imports.size()];
    for (int i = 0; iter.hasNext(); i++) 
      importArray[i] = ((SourceImport) iter.next()).getName();
    newData.imports = importArray;

    // The hashes of all top-level classes are summed. A class whose hashing throws contributes
    // nothing, while the other classes still count.
    long hashCode = 0;
    if (collectCdiHashCodes) {
      long start = System.currentTimeMillis();
      iter = classList.iterator();
      for (int i = 0; iter.hasNext(); i++) {
        SourceClass sourceClass = (SourceClass) iter.next();
        try {
          hashCode += collectClassHashcode(sourceClass);
        } catch (Exception ex) {
          Assert.printStackTrace("Collecting hashcode of class signature");
        }
      }
      timeToCollectCdiHashCodes += System.currentTimeMillis() - start;
    }
    newData.signaturesHashcode = hashCode;
    
    if (currentData == null)
      data.add(newData);
    else {
      newData.auditFlag = currentData.auditFlag;
      // A zero hash on either side means hashing was off or produced nothing, so only two nonzero
      // sums that differ count as a signature change.
      if (newData.signaturesHashcode != 0 && currentData.signaturesHashcode != 0 && 
          newData.signaturesHashcode != currentData.signaturesHashcode) {
        // Listeners are called while the class lock, which guards the static list, is held.
        synchronized (JavaDependencyProvider.class) {
          if (listeners != null) {
            // getRawName values of the file's top-level classes; null names are left out.
            List<String> classNames = new ArrayList<>();
            iter = classList.iterator();
            for (int i = 0; iter.hasNext(); i++) {
              SourceClass sourceClass = (SourceClass) iter.next();
              final String className = sourceClass.getRawName();
              if (className != null) 
                classNames.add(className);
            }
            for (Listener listener : listeners)
              listener.classSignaturesChanged(classNames);
          }
        }
      }
      // Data does not override equals, so this removes the old record object itself.
      data.remove(currentData);
      data.add(newData);
    }
  }
  
  /**
   * Sums a hash over the public and protected parts of a class: modifiers, name, type parameters,
   * supertypes, fields, constructors and methods. Nested classes are visited first and always
   * added, so a public nested class still counts inside a private outer class. Because parts are
   * added rather than combined in order, reordering members leaves the sum unchanged. For example,
   * a public field contributes its modifiers plus its name's hashCode plus its type's hash.
   */
  private long collectClassHashcode(SourceClass sourceClass) {
    if (sourceClass == null) return 0L;
    long hashCode = 0;
    final Collection<SourceClass> classes = sourceClass.getSourceClasses();
    final Iterator<SourceClass> classIter = classes.iterator();
    while (classIter.hasNext()) {
      hashCode += collectClassHashcode(classIter.next());
    }
    if (sourceClass.isPrivate() || sourceClass.isPackagePrivate()) {
      // Skip the rest if the class is not public nor protected
      return hashCode;
    }
    hashCode += sourceClass.getModifiers();
    final String name = sourceClass.getName();
    hashCode += (name == null) ? 0 : name.hashCode();
    final Collection<SourceTypeParameter> typeParameters = sourceClass.getSourceTypeParameters();
    final Iterator<SourceTypeParameter> typeParamIter = typeParameters.iterator();
    while (typeParamIter.hasNext()) {
      hashCode += collectTypeParameterHashCode(typeParamIter.next());
    }
    final SourceTypeReference superClass = sourceClass.getSourceSuperclass();
    hashCode += collectTypeReferenceHashCode(superClass);
    final List<SourceTypeReference> interfaces = sourceClass.getSourceInterfaces(); 
    for (SourceTypeReference oneInterface : interfaces) {
      hashCode += collectTypeReferenceHashCode(oneInterface); 
    }
    final Collection<SourceMemberVariable> variables = sourceClass.getSourceMemberVariables();
    final Iterator<SourceMemberVariable> variableIter = variables.iterator();
    while (variableIter.hasNext()) {
      final SourceMemberVariable field = variableIter.next();
      if (field.isPrivate() || field.isPackagePrivate()) continue;
      hashCode += collectVariableHashCode(field);
    }
    final List<SourceMethod> constructors = sourceClass.getSourceConstructors();
    for (SourceMethod constructor : constructors) {
      if (constructor.isPrivate() || constructor.isPackagePrivate()) continue;
      hashCode += collectMethodHashCode(constructor);
    }
    final List<SourceMethod> methods = sourceClass.getSourceMethods();
    for (SourceMethod method : methods) {
      if (method.isPrivate() || method.isPackagePrivate()) continue;
      hashCode += collectMethodHashCode(method);
    }
    return hashCode;
  }

  /**
   * Used for fields and method parameters alike: modifiers plus the name's hash plus the declared
   * type's hash.
   */
  private long collectVariableHashCode(SourceVariable variable) {
    if (variable == null) return 0;
    long hashCode = 0;
    hashCode += variable.getModifiers();
    final String name = variable.getName();
    hashCode += (name == null) ? 0 : name.hashCode();
    hashCode += collectTypeReferenceHashCode(variable.getSourceType()); 
    return hashCode;
  }
  
  /**
   * The method body is not read. Only modifiers, name, return type, type parameters and parameters
   * enter the sum, so an edit inside the body leaves the sum unchanged.
   */
  private long collectMethodHashCode(SourceMethod method) {
    if (method == null) return 0;
    long hashCode = 0;
    hashCode += method.getModifiers();
    final String name = method.getName();
    hashCode += (name == null) ? 0 : name.hashCode();
    hashCode += collectTypeReferenceHashCode(method.getSourceReturnType()); 
    final List<SourceTypeParameter> sourceTypeParams = method.getSourceTypeParameters();
    for (SourceTypeParameter typeParam : sourceTypeParams) {
      hashCode += collectTypeParameterHashCode(typeParam);
    }
    final List<SourceVariable> params = method.getSourceParameters();
    for (SourceVariable param : params) {
      hashCode += collectVariableHashCode(param);
    }
    return hashCode;
  }

  /**
   * Adds the value returned by getBound to the hash of the argument's type.
   */
  private long collectTypeArgumentHashCode(SourceTypeArgument typeArgument) {
    if (typeArgument == null) return 0;
    long hashCode = 0;
    final SourceTypeReference reference = typeArgument.getSourceType();
    hashCode += collectTypeReferenceHashCode(reference);
    hashCode += typeArgument.getBound();
    return hashCode;
  }

  /**
   * Only the type name and, for generic types, each type argument contribute.
   */
  private long collectTypeReferenceHashCode(SourceTypeReference type) {
    if (type == null) return 0;
    long hashCode = 0;
    final String name = type.getName();
    hashCode += (name == null) ? 0 : name.hashCode();
    if (type.isGeneric()) {
      final List<SourceTypeArgument> arguments = type.getTypeArguments();
      for (SourceTypeArgument argument : arguments) {
        hashCode += collectTypeArgumentHashCode(argument);
      }
    }
    return hashCode;
  }
  
  /**
   * A type parameter contributes its name plus the hash of each of its bounds.
   */
  private long collectTypeParameterHashCode(SourceTypeParameter typeParameter) {
    if (typeParameter == null) return 0;
    long hashCode = 0;
    final String name = typeParameter.getName();
    hashCode += (name == null) ? 0 : name.hashCode();
    final List<SourceTypeReference> bounds = typeParameter.getSourceBounds();
    for (SourceTypeReference bound : bounds) {
      hashCode += collectTypeReferenceHashCode(bound);
    }
    return hashCode;
  }

  
  /**
   * Rewrites each type name in types, in place, to a qualified name and returns the same array.
   * Lookup order is: single-type imports by their last segment, then wildcard imports of collected
   * source packages followed by java.lang, then the file's own package. Names that are not
   * resolved stay as written. For example, with pkgName a.b, import java.util.List and type Foo,
   * List becomes java.util.List, while Foo becomes a.b.Foo only if a.b.Foo is in classNameUsedBy.
   */
  private static String[] resolveTypes(String pkgName, String[] types, String[] imports, Set<String> pkgs, Map<String, Set<File>> classNameUsedBy) {
    HashMap<String, String> importSuffixes = new HashMap<String, String>();
    ArrayList<String> wideImports = new ArrayList<String>();
    boolean javaLangFound = false;
  
  
    for (int i = 0; i < imports.length; i++) {
      String imp = imports[i];
      int lastDot = imp.lastIndexOf('.');
      // Imports without a dot are ignored.
      if (lastDot >= 0)
        if (imp.endsWith("*")) {
          String wideImport = imp.substring(0, lastDot);
          if (pkgs.contains(wideImport)) wideImports.add(wideImport);
          javaLangFound = wideImport.equals("java.lang");
        }
        else
          importSuffixes.put(imp.substring(lastDot + 1), imp);
    }

    // java.lang is searched after the explicit wildcard imports, and only when some collected
    // source declares that package.
    if (!javaLangFound && pkgs.contains("java.lang"))
      wideImports.add("java.lang");

    for (int i = 0; i < types.length; i++) {
      String type = types[i];
      int dot = type.indexOf('.');
      // A dotted name already known as a class is kept as it is. Otherwise only its first segment
      // is resolved, and a match replaces the whole entry with the qualified outer name. For
      // example, with import java.util.Map, Map.Entry becomes java.util.Map.
      if (dot >= 0)
        if (classNameUsedBy.get(type) != null)
          continue;
        else
          type = type.substring(0, dot);

      String match = importSuffixes.get(type);
      if (match == null) {
        boolean found = false;
        for (int j = 0; j < wideImports.size(); j++) {
          String qName = wideImports.get(j) + "." + type;
          if (classNameUsedBy.get(qName) != null) {
            types[i] = qName;
            found = true;
            break;
          }
        }
        if (!found) {
          String clsName = pkgName + "." + type;
          if (classNameUsedBy.get(clsName) != null)
            types[i] = clsName;
        }
      }
      else
        types[i] = match;
    }

    return types;
  }

  /**
   * Runs three passes over all records, each depending on the previous one. The first registers
   * every defined class under its package-qualified name, with the defining file first. The second
   * resolves each file's type references against that registry. The third appends each referencing
   * file to the sets of the classes it uses. Resolution needs the complete registry, so the passes
   * cannot be merged.
   */
  private void computeDependencies() {

    classNameUsedBy.clear();
    // Packages of all records; resolveTypes keeps only wildcard imports that name one of these.
    Set<String> pkgs = new HashSet<String>(data.size() * 2);

    // fill in classNameUsedBy and pkgs
    for (Data currentData : data) {
      String pkgName = currentData.packageName;
      pkgs.add(pkgName);
      File file = currentData.getFile();
      String[] classes = currentData.definedClasses;
      for (int j = 0; j < classes.length; j++) {
        String className = pkgName + "." + classes[j];
        Set<File> usedBy = classNameUsedBy.get(className);
        if (usedBy == null) {
          usedBy = new LinkedHashSet<File>(); /* Keep insertion order: the first entry is the defining source. */
          usedBy.add(file);
          classNameUsedBy.put(className, usedBy);
        } else { // Class with same name defined in two source files
          // A class that is already registered keeps its first defining file. A second definition
          // from a different path is only reported, not added.
          File otherSource = usedBy.iterator().next();
          if (!file.getPath().equals(otherSource.getPath())) {
            System.out.println("------  DependencyProvider Error: class " + className + " from source " + file.getPath() + " already defined in source " + otherSource.getPath());
          }
        }
      }
    }

    // fill in typeReferences
    for (Data currentData : data) {
      String pkgName = currentData.packageName;
      String[] typeList = currentData.typeReferences;
      String[] imports = currentData.imports;
      // The resolved array replaces the raw one. Saved records therefore store qualified names,
      // and later passes see entries that are already resolved.
      currentData.typeReferences = resolveTypes(pkgName, typeList, imports, pkgs, classNameUsedBy);
    }

    // compute dependencies
    for (Data currentData : data) {
      File file = currentData.getFile();
      for (String typeReference : currentData.typeReferences) {
        Set<File> usedBy = classNameUsedBy.get(typeReference);
        // References to classes outside the collected sources have no entry and are skipped.
        // Adding the defining file again leaves the set unchanged.
        if (usedBy != null)
          usedBy.add(file);
      }
    }
  }

  /**
   * Reads a count followed by that many indexes into the file's string table.
   */
  private static String[] readStringArray(DataInputStream is, ArrayList<String> strArray) throws IOException {
    String [] strings = new String[is.readInt()];
    for (int i = 0; i < strings.length; i++) 
      strings[i] = strArray.get(is.readInt());
    return strings;
  }
  
  @SuppressWarnings("resource")
  public void load(File dependencyFile) throws IOException {
    try {
      loadImpl(dependencyFile);
    } catch (IOException iox) {
      throw iox;
    } catch (Exception ex) {
      Assert.printStackTrace(ex);
      throw new IOException("Corrupt CDI file");
    }
  }
  
  @SuppressWarnings({ "closeable", "resource" })
  private void loadImpl(File dependencyFile) throws Exception {
    FileInputStream fileInput = null;
    DataInputStream dataInput = null;
    int magicSignature;
    ArrayList<String> strArray;
    byte[] bytes;
    try {
      fileInput = new FileInputStream(dependencyFile);
      dataInput = new DataInputStream(fileInput);
      magicSignature = dataInput.readInt();
      if (magicSignature != MAGIC_HEADER_10_1_3 && magicSignature != MAGIC_HEADER_11_1_2 &&
          magicSignature != MAGIC_HEADER_12_1_1) {
        final String msg = "Unknown magic cdi file signature: 0X" + Integer.toHexString(magicSignature);
        System.out.println(msg);
        throw new IOException(msg);
      }
      int strCount = dataInput.readInt();
      strArray = new ArrayList<String>(strCount);
      for (int i = 0; i < strCount; i++)
        strArray.add(dataInput.readUTF());
      int len = dataInput.readInt();
      bytes = new byte[len];
      int base = 0;
      // read may return fewer bytes than requested, so the loop advances base and shrinks len
      // until the body is complete or the stream ends.
      do {
        int read = dataInput.read(bytes, base, len);
        if (read < 0)
          break;
        base += read;
        len -= read;
      } while (len > 0);
    } 
    finally {
      // Closing the DataInputStream also closes the FileInputStream it wraps, so one close is
      // enough.
      if (dataInput != null)
        dataInput.close();
      else if (fileInput != null)
        fileInput.close();
    }

    dataInput = null;
    ByteArrayInputStream byteInput = null;
    try {
      byteInput = new ByteArrayInputStream(bytes);
      dataInput = new DataInputStream(byteInput);

      int dataCount = dataInput.readInt();
      int elementCount; // Number of elements stored for each source file entry
      if (magicSignature == MAGIC_HEADER_10_1_3) // Initial version, no flag byte (use 0 value)
        elementCount = elementCount_10_1_3;
      else if (magicSignature == MAGIC_HEADER_11_1_2) // Flags added
        elementCount = elementCount_11_1_2;
      else // Signature hash code added
        elementCount = elementCount_12_1_1; 
      // dataCount counts stored field values, not entries; stepping by elementCount gives one
      // iteration per entry.
      assert(dataCount % elementCount == 0);
      for (int i = 0; i < dataCount; i += elementCount) {
        Data currentData = new Data();
        currentData.fileName = strArray.get(dataInput.readInt());
        currentData.lastModified = dataInput.readLong();
        currentData.packageName = strArray.get(dataInput.readInt());
        currentData.typeReferences = readStringArray(dataInput, strArray);
        currentData.definedClasses = readStringArray(dataInput, strArray);
        currentData.imports = readStringArray(dataInput, strArray);
        currentData.isDependency = dataInput.readBoolean();
        // The header constants grow with each format (0x10010300, 0x10011120, 0x10012110), so >=
        // selects every field introduced in that format or earlier. Older files leave auditFlag
        // and signaturesHashcode at 0.
        if (magicSignature >= MAGIC_HEADER_11_1_2) {
          currentData.auditFlag = dataInput.readByte();
        }
        if (magicSignature >= MAGIC_HEADER_12_1_1) {
          currentData.signaturesHashcode = dataInput.readLong();
        }
        data.add(currentData);
      }
    } 
    finally {
      if (dataInput != null)
        dataInput.close();
      else if (byteInput != null)
        byteInput.close();
    }
  }
  
  /**
   * Interns a string into the table, returning its existing index or appending it. For example,
   * writing a, b, a yields indexes 0, 1, 0.
   */
  private static int indexedStr(String str, HashMap<String, Integer> strMap, ArrayList<String> strArray) {
    Integer index = strMap.get(str);
    if (index != null)
      return index.intValue();
    int i = strArray.size();
    strArray.add(str);
    strMap.put(str, i);
    return i;
  }

  private static void writeStringArray(String[] strs, DataOutputStream os, HashMap<String, Integer> strMap, ArrayList<String> strArray) throws IOException {
    os.writeInt(strs.length);
    for (int i = 0; i < strs.length; i++) 
      os.writeInt(indexedStr(strs[i], strMap, strArray));
  }
  
  @SuppressWarnings({ "resource", "closeable" })
  public void save(File cdiFile) throws IOException {
    FileOutputStream fileOutput = null;
    DataOutputStream dataOutput = null;
    ByteArrayOutputStream byteArray = null;
    HashMap<String, Integer> strMap = new HashMap<String, Integer>();
    ArrayList<String> strArray = new ArrayList<String>();

    try {
      byteArray = new ByteArrayOutputStream((data.size() / 9) * 64);
      dataOutput = new DataOutputStream(byteArray);
      // Stores the number of entries times the newest element count, matching how loadImpl steps
      // through entries.
      dataOutput.writeInt(data.size() * elementCount_12_1_1); // Total number of field values in current format
      for (Data currentData : data) {
        dataOutput.writeInt(indexedStr(currentData.fileName, strMap, strArray));
        dataOutput.writeLong(currentData.lastModified);
        dataOutput.writeInt(indexedStr(currentData.packageName, strMap, strArray));
        writeStringArray(currentData.typeReferences, dataOutput, strMap, strArray);
        writeStringArray(currentData.definedClasses, dataOutput, strMap, strArray);
        writeStringArray(currentData.imports, dataOutput, strMap, strArray);
        dataOutput.writeBoolean(currentData.isDependency);
        dataOutput.writeByte(currentData.auditFlag);
        dataOutput.writeLong(currentData.signaturesHashcode);
      }
    } finally {
      if (dataOutput != null) 
        dataOutput.close();
      else if (byteArray != null)
        byteArray.close();
    }
    dataOutput = null; // --- So that it will work in next 'try' block
    try {
      fileOutput = new FileOutputStream(cdiFile);
      dataOutput = new DataOutputStream(fileOutput);
  
      dataOutput.writeInt(MAGIC_HEADER_12_1_1);
      dataOutput.writeInt(strArray.size());
      // indexedStr grows strMap and strArray together, so both hold the same number of strings.
      for (int i = 0; i < strMap.size(); i++)
        dataOutput.writeUTF(strArray.get(i));
      dataOutput.writeInt(byteArray.size());
      dataOutput.write(byteArray.toByteArray()); 
    } finally {
      if (dataOutput != null) 
        dataOutput.close();
      else if (fileOutput != null)
        fileOutput.close();
    }
  }
  
  /**
   * @param fileList source files to check
   * @param javaFileObjects file objects matching fileList, index by index
   * @param rebuild whether to reparse all files regardless of their timestamps
   * @param sourcePath source path; data for files outside of it is dropped
   * @return the files that were parsed and need compiling
   */
  public ArrayList<File> updateData(ArrayList<File> fileList, ArrayList<JavaFileObject> javaFileObjects, boolean rebuild, String sourcePath) {
    assert fileList.size() == javaFileObjects.size(): "Checking JavaFileobjects size in JavaDependencyProvider.updateData";
    ArrayList<File> filesToCompile = new ArrayList<File>();
    JdkVersion javaParserJdkVersion = getJavaParserJdkVersion();
    /* Strip all data elements referencing sources outside of the updated directory */
    String[] sourcePaths;
    // A missing or blank source path leaves no prefixes, so every stored record is dropped below.
    // Each path is made absolute, given forward slashes and a trailing slash, so /work/src becomes
    // /work/src/ and does not match a sibling such as /work/src2.
    if (sourcePath == null || sourcePath.trim().isEmpty())
      sourcePaths = new String[0];
    else {
      sourcePaths = sourcePath.split(File.pathSeparator);
      for (int x = 0; x < sourcePaths.length; x++)
        sourcePaths[x] = new File(sourcePaths[x]).getAbsolutePath().replace('\\', '/') + "/";
    }

    List<Data> toRemove = new ArrayList<Data>();
    fileToData.clear();
    
    for (Data currentData : data) {
      File currentDataFile = currentData.getFile();
      // Record paths are compared with forward slashes so that Windows separators match the
      // normalized prefixes.
      String filePath = currentDataFile.getPath().replace('\\', '/');
      boolean found = false;
      for (String oneSourcePath : sourcePaths) {
        if (filePath.startsWith(oneSourcePath)) {
          found = true;
          break;
        }
      }
      if (! found) {
        Assert.println("------  Removing dependency info from file with invalid path: " + currentData.getFile().getPath());
        toRemove.add(currentData);
      } else
        fileToData.put(currentDataFile, currentData);
    }
    // Records are removed after the loop because data cannot be modified while it is being
    // iterated.
    for (Data currentData : toRemove) {
      data.remove(currentData);
    }
    
    startTiming();
    
    for (int fileIndex = 0; fileIndex < fileList.size(); fileIndex++) {
      final File file = fileList.get(fileIndex);
      // On interrupt an empty list is returned. Records already refreshed stay in data, but
      // dependencies are not recomputed.
      if (Thread.currentThread().isInterrupted())
        return new ArrayList<File>(0);

      Data currentData = fileToData.get(file);
      // Timestamp taken from the file object rather than java.io.File
      JavaFileObject javaFileObject = javaFileObjects.get(fileIndex);
      // A file is skipped when its stored timestamp is at least the file object's, for example
      // stored 1000 and current 1000. rebuild or a missing record forces a parse.
      if (!rebuild && currentData != null) {
        long storedLastModified = currentData.lastModified;
        long fileLastModified = javaFileObject.getLastModified();
        if (storedLastModified >= fileLastModified) 
          continue;
      }

      try {
        String buffer = readBuffer(javaFileObject);
        // A null buffer or a file the parser rejects is neither recorded nor returned for
        // compiling.
        if (buffer != null) {
          ReadTextBuffer readTextBuffer = TextBufferFactory.createReadTextBuffer(buffer);
          SourceFile sf = JavaParser.parse(readTextBuffer, javaParserJdkVersion);

          if (sf != null) {
            collectSourceFile(sf, file, false, currentData);
            filesToCompile.add(file);
          }
        }
      } catch (IOException ex) {
        Assert.printStackTrace(ex);
      }
    }

    Assert.println("Time to parse and collect " + filesToCompile.size() + " files " + elapsedTimeMs() + "ms");
    startTiming();

    // Runs over all records, whether parsed now or loaded earlier, so dependencies reflect the
    // whole set.
    computeDependencies();
    
    Assert.println("Time to compute dependencies on " + data.size() + " files " + elapsedTimeMs() + "ms");
    if (timeToCollectCdiHashCodes > 0L)
      Assert.println("Time to compute cdi hash codes: " + timeToCollectCdiHashCodes + "ms");

    // Rebuilt because collectSourceFile replaced record objects, leaving the earlier map pointing
    // at old ones.
    fileToData.clear();
    for (Data currentData : data)
        fileToData.put(currentData.getFile(), currentData);


    return filesToCompile;
  }

  /**
   * Sizes the buffer from available() and decodes it with the configured encoding. Returns null
   * when available() reports no bytes.
   */
  private String readBuffer(JavaFileObject javaFileObject) throws IOException {
    InputStream inputStream = javaFileObject.openInputStream();
    try {
      int available = inputStream.available();
      if (available > 0) {
        byte[] buffer = new byte[available];
        int read, totalRead = 0;
        while (available > 0){
          read = inputStream.read(buffer, totalRead, available);
          if (read < 0) 
            break;
          totalRead += read;
          available -= read;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
        CharBuffer charBuffer = JDevJavaCompiler.getCharBuffer(byteBuffer, encoding);
        return charBuffer.toString();
      }
    } finally {
      inputStream.close();
    }
    return null;
  }

  /**
   * Collects the files that use any class defined in the given files, listing the given files
   * first when includeSelf is set. For each defined class, the first set entry, the defining file,
   * is skipped. Users that no longer exist on disk are left out, and their records are dropped
   * from data so the next save omits them. It relies on fileToData and classNameUsedBy from the
   * last updateData.
   */
  public Collection getDependants(ArrayList fileList, boolean includeSelf) {

    Set<File> dependents = new LinkedHashSet<File>();
    Set<File> rejected = new HashSet<File>();

    // update dependency relationship
    int i = 0; 
    for(; i < fileList.size(); ++i) {
      File file = (File)fileList.get(i);
      if (includeSelf) dependents.add(file);
      Data currentData = fileToData.get(file);
      if (currentData != null) {
        String[] classes = currentData.definedClasses;
        for (int j = 0; j < classes.length; j++) {
          String className = currentData.packageName + "." + classes[j];
          Set<File> usedBy = classNameUsedBy.get(className);
          Iterator<File> it = usedBy.iterator();
          if (it.hasNext())
            it.next(); // --- File dependent upon, no need to recompile
          while (it.hasNext()) {
            File oneUsedBy = it.next();
            if (rejected.contains(oneUsedBy)) continue; // --- Already rejected, or just rejected below
            if (!oneUsedBy.exists()) {
              // Deleted file: must make sure we delete the record in the CDI file at the end of build
              rejected.add(oneUsedBy);
              continue;
            }
            dependents.add(oneUsedBy);
          }
        }
      }
    }

    // The loop stops as soon as every rejected file has been matched to a record.
    if (rejected.size() > 0) {
      Iterator<Data> dataIter =  data.iterator();
      while (dataIter.hasNext()) {
        Data data = dataIter.next();
        if (rejected.remove(data.getFile())) {
          dataIter.remove();
          // --- Exit as soon as all deleted files have their CDI record removed
          if (rejected.size() == 0) break;
        }
      }
    }
    return dependents;
  }
  
  /**
   * @param p_cdiFile - CDI file to rebase
   * @param p_oldBasePath - Original part of path to first source directory
   * @param p_newBasePath - New part of path to first source directory
   * @throws IOException if the rebased CDI file can not be saved
   */  
  void rebaseCdiFile(File p_cdiFile, String p_oldBasePath, String p_newBasePath) throws IOException {
    
    // A file that cannot be loaded is treated as empty, so the save below then writes a file with
    // no records.
    try {
      load(p_cdiFile);
    } catch (IOException e) {
      reinit();
    }
    
    // --- Handle diff in file separator between CDI file base and new workspace (d:/foo/bar versus d:\foo\bar)       
    boolean updateFileSeparator = p_oldBasePath.substring(0, 3).indexOf(File.separatorChar) < 0;
    // updateFileSeparator is true when the first three characters of the old base contain no local
    // separator, for example d:/ on Windows. In that case tails are converted from the other
    // separator to the local one.
    char oldFileSeparator = 0;
    if (updateFileSeparator) {
      if ('\\' == File.separatorChar) 
        oldFileSeparator = '/';
      else
        oldFileSeparator = '\\';
    }
    int entriesSkipped = 0;
    int entriesModified = 0;
    // Entries whose path starts with the old base get the new base plus the converted tail. Other
    // entries are kept unchanged and only printed.
    for (Data currentData : data) {
      // --- Rebase the directory part of path (which can also be a drive part for first element on Windows)
      if (currentData.fileName.startsWith(p_oldBasePath)) { 
        String tail = currentData.fileName.substring(p_oldBasePath.length());
        if (updateFileSeparator) 
          tail = tail.replace(oldFileSeparator, File.separatorChar);
        currentData.fileName = p_newBasePath + tail;
        entriesModified++;
        continue;
      }
      System.out.println("Entry skipped: " + currentData.fileName);
      entriesSkipped++;
    }
    save(p_cdiFile);
  }

  /**
   * A null argument keeps the previous source level.
   */
  public void setSourceJdk(final String sourceJDK) {
    if (sourceJDK != null)
      this.sourceJDK = sourceJDK;
  }
  
  /**
   * One record per source file. save writes every field except cachedFile, and loadImpl reads
   * auditFlag and signaturesHashcode only from formats that carry them.
   */
  private class Data {
    private File cachedFile; // not part of CDI file
    private String fileName;
    private long lastModified;
    private String packageName;
    private String[] typeReferences;
    private String[] definedClasses;
    private String[] imports;
    private boolean isDependency;
    private byte auditFlag;
    private long signaturesHashcode;

    /**
     * Creates the File from fileName on first use and returns the same object on later calls.
     */
    File getFile() {
      if (cachedFile == null)
        cachedFile = new File(fileName);
      return cachedFile;
    }
  }

  // API to persist audit flags
  public static void persistAuditFlags(File p_cdiFile, Map<File, Byte> p_flags) throws IOException {
    
    // Invalid arguments fail the assertion when assertions are enabled; otherwise the method
    // returns without doing anything.
    if (p_cdiFile == null || p_flags == null) {
      assert(p_cdiFile != null && p_flags != null): "Need valid arguments in persistAuditFlags";
      return;
    }
    
    JavaDependencyProvider provider = new JavaDependencyProvider(null, false);
    // An unreadable file is treated as empty, which leaves nothing to save.
    try {
      provider.load(p_cdiFile);
    } catch (IOException e) {
      provider.reinit();
    }
    
    boolean saveFile = false;
    // Every record's flag is overwritten, and files missing from the map are reset to 0. The file
    // is saved only if at least one record received a flag.
    for (Data oneData : provider.data) {
      Byte flag = p_flags.get(oneData.getFile());
      oneData.auditFlag = (flag == null) ? 0 : flag;
      saveFile |= (flag != null);
    }

    if (saveFile)
      provider.save(p_cdiFile);
  }
  
  // API to get audit flag from CDI file
  public static Map<File, Byte> getAuditFlags(File p_cdiFile, Set<File> p_files) throws IOException {

    assert(p_cdiFile != null): "Need a valid CDI file in getAuditFlags";
    if (p_cdiFile == null) return Collections.emptyMap();
    
    JavaDependencyProvider provider = new JavaDependencyProvider(null, false);
    try {
      provider.load(p_cdiFile);
    } catch (IOException e) {
      provider.reinit();
    }
    
    // Keeps record order; a null p_files returns flags for all records.
    Map<File, Byte> flags = new LinkedHashMap<File, Byte>();
    for (Data oneData : provider.data) {
      File file = oneData.getFile();
      if (p_files != null && !p_files.contains(file))
        continue;
      flags.put(file, oneData.auditFlag);
    }
    return flags;
  }

  /**
   * Interface to allow listening when class signatures where modified
   */
  public interface Listener {
    public void classSignaturesChanged(final List<String> classNames);
  }
  
  /**
   * Created on the first add and set back to null when the last listener is removed. addListener,
   * removeListener and the notification in collectSourceFile all hold the class lock while using
   * it.
   */
  private static List<Listener> listeners; 
  
  public static synchronized void addListener(final Listener listener) {
    if (listeners == null)
      listeners = new ArrayList<Listener>();
    listeners.add(listener);
  }
  
  public static synchronized void removeListener(final Listener listener) {
    if (listeners != null) {
      listeners.remove(listener);
      if (listeners.isEmpty())
        listeners = null;
    }
  }
  
  /**
   * Falls back to the parser's default version when sourceJDK does not name a known version.
   */
  private JdkVersion getJavaParserJdkVersion() {
    JdkVersion jdkVersion = JdkVersion.getJdkVersion(sourceJDK);
    return jdkVersion == JdkVersion.JDK_UNKNOWN ? JavaParser.getJdkVersion() : jdkVersion;
  }

  private void startTiming() {
    tickHolder = System.currentTimeMillis();
  }

  private long elapsedTimeMs() {
    return System.currentTimeMillis() - tickHolder;
  }

}
