// Stand-in for the host tool's lib2 (not the real implementation): file helpers.
package lorlara.tresos.lib2.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;

public class Files {

	private Files() {
	}

	public static void copyFile(File source, File target) throws IOException {
		java.nio.file.Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** A path whose name is not empty and holds no characters that file names may not hold. */
	public static boolean isValidFileName(String path) {
		String name = path == null ? "" : new File(path).getName();
		return !name.isEmpty() && !name.matches(".*[<>:\"|?*\\x00].*");
	}

	/** Closes a Closeable, ignoring null and errors. */
	public static void close(Object closeable) {
		try {
			if (closeable instanceof Closeable) ((Closeable) closeable).close();
		} catch (IOException ex) {
			// nothing to do
		}
	}
}
