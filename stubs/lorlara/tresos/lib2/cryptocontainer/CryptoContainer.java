// Stand-in for the host tool's lib2 (not the real implementation): the files of a module plug-in (a folder or a
// zip). Module files here are plain: nothing is decrypted, and no signature key exists.
package lorlara.tresos.lib2.cryptocontainer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class CryptoContainer {

	private final File m_root;
	private final boolean m_checkSignature;
	private ZipFile m_zip;

	/** Opens the folder or zip; paths (null: all) names the files used, checkSignature asks for signed files. */
	public CryptoContainer(File root, String[] paths, boolean checkSignature, boolean decrypt, boolean load) throws InvalidOperationException {
		m_root = root;
		m_checkSignature = checkSignature;
		if (decrypt) {
			throw new InvalidOperationException(OperationStatus.createError("Encrypted module files cannot be read: no key"));
		}
		if (!root.isDirectory()) {
			try {
				m_zip = new ZipFile(root);
			} catch (IOException ex) {
				throw new InvalidOperationException(OperationStatus.createError("Cannot open " + root + ": " + ex.getMessage()));
			}
		}
	}

	/** The file at the relative path, or null. */
	public CryptoFile getFile(String path) {
		if (m_zip == null) {
			File file = new File(m_root, path);
			return file.isFile() ? new CryptoFile(file, m_checkSignature) : null;
		}
		ZipEntry entry = m_zip.getEntry(path);
		if (entry == null) return null;
		try (InputStream in = m_zip.getInputStream(entry)) {
			File copy = File.createTempFile("module", "-" + new File(path).getName());
			copy.deleteOnExit();
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return new CryptoFile(copy, m_checkSignature);
		} catch (IOException ex) {
			return null;
		}
	}

	public void close() {
		try {
			if (m_zip != null) m_zip.close();
		} catch (IOException ex) {
			// nothing to release
		}
	}
}
