/*
 * Reads the jar named by the first argument and writes each .class entry under the folder named by
 * the second argument, at the entry's own path inside the jar. References to the four fragment
 * types in the map are rewritten to their androidx.fragment.app names, and every other entry is
 * skipped. Each class streams through an ASM ClassReader into a ClassRemapper, which renames types
 * as it forwards them to a ClassWriter.
 */
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;

/** Copies the classes of a jar into a folder, with android.support.v4.app's fragment classes renamed to androidx's. */
public class JetifyGlide {
    public static void main(String[] args) throws Exception {
        // Keys and values are internal names with slashes, the form that class files and ASM use.
        SimpleRemapper remapper = new SimpleRemapper(Map.of(
                "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
                "android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity",
                "android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager",
                "android/support/v4/app/FragmentTransaction", "androidx/fragment/app/FragmentTransaction"));
        // args[0] is the input jar and args[1] the output folder; with fewer than two arguments
        // this throws ArrayIndexOutOfBoundsException.
        Path out = Path.of(args[1]);
        try (ZipFile jar = new ZipFile(args[0])) {
            for (ZipEntry entry : java.util.Collections.list(jar.entries())) {
                if (!entry.getName().endsWith(".class")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    // Flag 0 makes the writer compute neither frames nor maximum stack sizes; the
                    // ones read are kept, since renaming types changes neither.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(in).accept(new ClassRemapper(writer, remapper), 0);
                    Path file = out.resolve(entry.getName());
                    // Package folders may not exist yet; createDirectories also succeeds when they
                    // already do.
                    Files.createDirectories(file.getParent());
                    Files.write(file, writer.toByteArray());
                }
            }
        }
    }
}
