/*
 * Holds an ASCII charset constant and a helper that empties a directory tree. The helper deletes
 * every child and nested child but leaves the given directory in place.
 */
package evdarix.milibrisreader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class FileUtils {
    public static final Charset ASCII = Charset.forName("US-ASCII");

    static {
        Charset.forName("UTF-8");
    }

    public static void deleteRecursively(File file) throws IOException {
        File[] fileArr = file.listFiles();
        // A null listFiles result, for a non-directory or unreadable path, throws. The first
        // failed delete stops the walk and leaves the remaining files.
        if (fileArr == null) {
            throw new IOException("not a readable directory: " + file);
        }
        for (File file2 : fileArr) {
            if (file2.isDirectory()) {
                deleteRecursively(file2);
            }
            if (!file2.delete()) {
                throw new IOException("failed to delete file: " + file2);
            }
        }
    }
}
