// Build helper for the Android step (run by src/build/android-resources.sh as a single-file Java program).
//   jetify JETIFIER_CORE_JAR AAR_DIR   rewrites android.support references to androidx in every library AAR that has them
//   r-classes APP_R_TXT OUT_DIR PKG=LIB_R_TXT...   writes an R class per library package with the app's resource ids
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class AarTool {
  /**
   * Any first argument other than jetify runs the r-classes step, and every argument from the
   * fourth on is taken as a PKG=LIB_R_TXT pair.
   */
  public static void main(String[] args) throws Exception {
    if (args[0].equals("jetify")) jetify(Paths.get(args[1]), Paths.get(args[2]));
    else rClasses(Paths.get(args[1]), Paths.get(args[2]), Arrays.copyOfRange(args, 3, args.length));
  }

  // ---- jetify: the type map comes from jetifier-core's default.generated.config ("old/Type": "new/Type" pairs)
  static Map<String, String> map = new HashMap<>();

  static void jetify(Path jetifierJar, Path aarDir) throws Exception {
    try (ZipFile z = new ZipFile(jetifierJar.toFile())) {
      String cfg = new String(z.getInputStream(z.getEntry("default.generated.config")).readAllBytes(), StandardCharsets.UTF_8);
      // Only pairs whose key starts with android/support or android/arch and whose value starts
      // with androidx or com/google/android/material are taken, and putIfAbsent keeps the first
      // pair seen for a key. The static map is also read by REMAPPER and rewriteXml, so it has to
      // be filled before any rewrite.
      Matcher m = Pattern.compile("\"((?:android/support|android/arch)/[\\w/$]+)\"\\s*:\\s*\"(androidx/[\\w/$]+|com/google/android/material/[\\w/$]+)\"").matcher(cfg);
      while (m.find()) map.putIfAbsent(m.group(1), m.group(2));
    }
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) {
      for (Path aar : ds) {
        String n = aar.getFileName().toString();
        // Archives already named for the new packages are left alone.
        if (n.startsWith("androidx.") || n.startsWith("com.google.android.material.")) continue;
        // The top-level AAR goes in with outer true, so its XML entries are rewritten too; a null
        // result leaves the file on disk untouched.
        byte[] out = rewriteZip(Files.readAllBytes(aar), true);
        if (out != null) { Files.write(aar, out); System.out.println("jetified " + n); }
      }
    }
  }

  /**
   * Looks up an internal name in the table. A nested name with no entry of its own falls back to
   * its outer name and keeps the $ suffix: with a pair a/B → c/D, a/B$E becomes c/D$E. Names not
   * found come back unchanged, and d > 0 ignores a $ in first position.
   */
  static final Remapper REMAPPER = new Remapper() {
    @Override public String map(String type) {
      String t = AarTool.map.get(type);
      if (t != null) return t;
      int d = type.indexOf('$');
      if (d > 0 && (t = AarTool.map.get(type.substring(0, d))) != null) return t + type.substring(d);
      return type;
    }
  };

  /** Returns the rewritten zip, or null when nothing in it refers to the old support names. */
  static byte[] rewriteZip(byte[] zip, boolean outer) throws IOException {
    boolean changed = false;
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip)); ZipOutputStream out = new ZipOutputStream(bos)) {
      // Entries are copied in order. Classes are remapped, and nested jars go through this same
      // routine with outer false, so their XML stays as is; all other entries pass through byte
      // for byte.
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes(), nd = null;
        String name = e.getName();
        if (name.endsWith(".class")) nd = rewriteClass(data);
        else if (name.endsWith(".jar")) nd = rewriteZip(data, false);
        else if (outer && name.endsWith(".xml")) nd = rewriteXml(data);
        if (nd != null) { data = nd; changed = true; }
        // A fresh entry carrying only the name is written, so the old entry's size and CRC never
        // have to match content whose length may have changed.
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
      }
    }
    // The rebuilt bytes are returned only when some entry was replaced, so an untouched archive is
    // not rewritten.
    return changed ? bos.toByteArray() : null;
  }

  static byte[] rewriteClass(byte[] data) {
    // ISO-8859-1 maps each byte to one char, so a plain substring test finds the ASCII prefix in
    // the constant pool without parsing; a class without it yields null.
    String text = new String(data, StandardCharsets.ISO_8859_1);
    if (!text.contains("android/support/") && !text.contains("android/arch/")) return null;
    ClassReader r = new ClassReader(data);
    // With flags 0 nothing is recomputed: stack sizes and frames are copied from the reader with
    // the types renamed, so no class hierarchy lookup is needed.
    ClassWriter w = new ClassWriter(0);
    r.accept(new ClassRemapper(w, REMAPPER), 0);
    return w.toByteArray();
  }

  static byte[] rewriteXml(byte[] data) {
    String s = new String(data, StandardCharsets.UTF_8);
    if (!s.contains("android.support.") && !s.contains("android.arch.")) return null;
    // Dotted names are looked up in slash form, for example android.support.x.Y as
    // android/support/x/Y. A hit is written back with dots, and a miss is put back as found.
    Matcher m = Pattern.compile("android\\.(?:support|arch)\\.[\\w.$]+").matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String t = map.get(m.group().replace('.', '/'));
      // quoteReplacement keeps a $ in a nested name from being read as a group reference.
      m.appendReplacement(sb, Matcher.quoteReplacement(t == null ? m.group() : t.replace('/', '.')));
    }
    m.appendTail(sb);
    // Once the prefix check has passed, the text is returned as changed even if no name was in the
    // table.
    return sb.toString().getBytes(StandardCharsets.UTF_8);
  }

  // ---- r-classes: each library's own R.txt names its symbols, the app's R.txt gives their final values
  static void rClasses(Path appRTxt, Path outDir, String[] libs) throws IOException {
    // App lines have the form TYPE RESTYPE NAME VALUE and are keyed by RESTYPE and NAME, so 'int
    // id title 0x7f080001' is stored under 'id title'. The limit of 4 keeps the spaces of an int[]
    // value inside the fourth part, and a later line with the same key replaces an earlier one.
    Map<String, String> app = new HashMap<>();
    for (String line : Files.readAllLines(appRTxt)) {
      String[] p = line.split(" ", 4);
      if (p.length == 4) app.put(p[1] + " " + p[2], line);
    }
    for (String lib : libs) {
      // Each argument is split at its first '='.
      String pkg = lib.substring(0, lib.indexOf('='));
      Path rtxt = Paths.get(lib.substring(lib.indexOf('=') + 1));
      // TreeMap makes the nested classes come out sorted by resource type, while the fields inside
      // each keep the order of the library's lines.
      Map<String, StringBuilder> types = new TreeMap<>();
      int skipped = 0;
      for (String line : Files.readAllLines(rtxt)) {
        String[] p = line.split(" ", 4);
        if (p.length < 4) continue;
        // Only the library symbol's resource type and name are used; its declared type and value
        // come from the app's line. Symbols the app lacks are counted and left out.
        String a = app.get(p[1] + " " + p[2]);
        if (a == null) { skipped++; continue; }
        String[] q = a.split(" ", 4);
        // The braces of an int[] value are stripped and the trimmed list is rewrapped, so '{0x1,
        // 0x2}' becomes '{ 0x1, 0x2 }'; other values are copied verbatim.
        String value = q[0].equals("int[]") ? "{ " + q[3].replaceAll("[{}]", "").trim() + " }" : q[3];
        types.computeIfAbsent(q[1], k -> new StringBuilder())
            .append("    public static final ").append(q[0]).append(' ').append(q[2]).append(" = ").append(value).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
      types.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
      src.append("}\n");
      // The package's dots become directories under OUT_DIR, so com.a.b is written to
      // com/a/b/R.java.
      Path f = outDir.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, src);
      System.out.println("r-classes " + pkg + (skipped > 0 ? " (skipped " + skipped + " R.txt symbols)" : ""));
    }
  }
}
