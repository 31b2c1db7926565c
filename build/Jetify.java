/*
 * Copies a jar entry by entry into a new jar, running every .class entry through ASM's
 * ClassRemapper so each reference under an old prefix in MAP takes its new prefix, and moving the
 * entry's path the same way. Other entries keep their bytes and names. The first argument is the
 * input jar and the second the output jar.
 */
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;
import java.io.*;
import java.util.*;
import java.util.zip.*;

/** Build step (android-prepare.sh): rewrites a pre-AndroidX library jar's support-library references to their AndroidX classes. */
public class Jetify {
    static final String[][] MAP = {
        {"android/support/v4/view/", "androidx/viewpager/widget/"},   // ViewPager, PagerAdapter (+ the library's BetterViewPager)
        {"android/support/v4/util/", "androidx/collection/"},         // SparseArrayCompat
        {"android/support/annotation/", "androidx/annotation/"},
    };
    public static void main(String[] a) throws IOException {
        Remapper r = new Remapper() {
            @Override public String map(String n) {
                // The first matching prefix wins; for example
                // android/support/v4/util/SparseArrayCompat becomes
                // androidx/collection/SparseArrayCompat, and names outside every prefix come back
                // unchanged.
                for (String[] m : MAP) if (n.startsWith(m[0])) return m[1] + n.substring(m[0].length());
                return n;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(a[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(a[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                String name = e.getName();
                if (name.endsWith(".class")) {
                    ClassReader cr = new ClassReader(b);
                    // With flags 0 no frames or stack sizes are recomputed, so the writer never
                    // has to load other classes.
                    ClassWriter cw = new ClassWriter(0);
                    cr.accept(new ClassRemapper(cw, r), 0);
                    b = cw.toByteArray();
                    // Drops the 6-character .class suffix, maps the internal name and appends the
                    // suffix again, so a moved class lands in its new directory.
                    name = r.map(name.substring(0, name.length() - 6)) + ".class";
                }
                out.putNextEntry(new ZipEntry(name));
                out.write(b);
            }
        }
    }
}
