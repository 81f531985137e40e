/*
 * Finds every .class file under the directory given as the first argument and rewrites old
 * support-library names in its constant pool to their AndroidX or Material names. main walks the
 * tree and hands each path to rewrite. rewrite copies the header, then reads each constant pool
 * entry by its tag. It passes each UTF-8 entry through map and copies every other entry unchanged.
 * It writes the file back only if some entry changed.
 */
import java.io.*;
import java.nio.file.*;
import java.util.stream.*;

/** Rewrites old support-library class names (android/support/...) to AndroidX in the constant pools of the .class files under a directory. */
public class Jetify {
    /**
     * Order matters because map applies every pair in turn. "android/support/v4/view/ViewPager"
     * becomes "androidx/viewpager/widget/ViewPager" before the "android/support/v4/view/" prefix
     * is tried, so that prefix no longer matches it. Had the prefix come first, the name would
     * become "androidx/core/view/ViewPager".
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/TabLayout", "com/google/android/material/tabs/TabLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/SwipeRefreshLayout", "androidx/swiperefreshlayout/widget/SwipeRefreshLayout"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/app/", "androidx/core/app/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/v7/widget/", "androidx/appcompat/widget/"},
    };

    public static void main(String[] args) throws IOException {
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) {
            for (Path p : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".class"))::iterator) rewrite(p);
        }
    }

    static String map(String s) {
        // Strings without the old prefix skip all the replace calls and are returned as they were.
        if (!s.contains("android/support/")) return s;
        // A descriptor naming several classes has each of them replaced. For example,
        // "(Landroid/support/v4/app/Fragment;)V" becomes "(Landroidx/fragment/app/Fragment;)V".
        for (String[] m : MAP) s = s.replace(m[0], m[1]);
        return s;
    }

    static void rewrite(Path p) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(p)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Copies the magic number, then the minor and major version packed into one int.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // The count is one more than the number of entries, because pool indices start at 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // Class files store text as modified UTF-8 with a two-byte length, which is the
                // format readUTF and writeUTF use. The length is rewritten to fit the new string.
                case 1: { String s = in.readUTF(), t = map(s); changed |= !t.equals(s); out.writeUTF(t); break; }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // A long or double uses two pool slots, so the index after it holds no entry and
                // is skipped.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // An unknown tag leaves the file unwritten. The exception leaves main, so no later
                // file is processed.
                default: throw new IOException("constant pool tag " + tag + " in " + p);
            }
        }
        if (!changed) return;
        // The rest of the class refers to the pool only by index, and neither the count nor any
        // index has changed, so the rest is copied byte for byte.
        in.transferTo(out);
        out.flush();
        Files.write(p, bytes.toByteArray());
    }
}
