// Rewrites support-library type names to androidx in the class files of a jar, using the first "types"
// map of jetifier-core's default.generated.config. JDK only: java tools/Jetify.java <jetifier-core.jar> in.jar out.jar
import java.io.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Jetify {
    /**
     * Support internal name (slash form) to androidx name, filled in main before any class is
     * rewritten.
     */
    static final Map<String, String> TYPES = new HashMap<>();
    /**
     * '$', ';' and '.' end a match, so Landroid/support/v4/Foo$Bar; yields android/support/v4/Foo,
     * which must equal a key exactly.
     */
    static final Pattern TYPE = Pattern.compile("android/(support|arch)/[A-Za-z0-9_/]+");

    public static void main(String[] args) throws IOException {
        try (ZipFile config = new ZipFile(args[0])) {
            String text = new String(config.getInputStream(config.getEntry("default.generated.config")).readAllBytes(), "UTF-8");
            // The map is the text after the 10-character "types": { up to the next '}'.
            int start = text.indexOf("\"types\": {"), end = text.indexOf('}', start);
            Matcher m = Pattern.compile("\"([^\"]+)\": \"([^\"]+)\"").matcher(text.substring(start + 10, end));
            while (m.find()) TYPES.put(m.group(1), m.group(2));
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[1]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[2]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewrite(data);
                // Only the name carries over; other entry metadata is not copied.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static String map(String s) {
        Matcher m = TYPE.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String t = m.group(), to = TYPES.get(t);
            // quoteReplacement keeps a '$' or '\' in a target name literal; unmapped matches go
            // back unchanged.
            m.appendReplacement(sb, Matcher.quoteReplacement(to != null ? to : t));
        }
        return m.appendTail(sb).toString();
    }

    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // Magic and version went through as two ints; the count stays the same because entries are
        // rewritten but never added or removed.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the class file's modified UTF-8 with a two-byte length,
                // so a longer name just lengthens this entry.
                case 1 -> out.writeUTF(map(in.readUTF()));
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                // Long and Double take two pool indexes, so the loop skips the next one.
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                // An unknown tag has no known size, so the rest of the pool cannot be located.
                default -> throw new IOException("constant tag " + tag);
            }
        }
        // Later structures point into the pool by index, and the indexes are unchanged, so the
        // rest is copied as is.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }
}
