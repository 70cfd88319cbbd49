// Stand-in for the host tool's lib2 (not the real implementation): a file of a module's container. No signature
// key exists here, so no signature is ever valid.
package lorlara.tresos.lib2.cryptocontainer;

import java.io.File;

import lorlara.tresos.lib2.util.OperationStatus;

public class CryptoFile {

	private final File m_file;

	CryptoFile(File file, boolean checkSignature) {
		m_file = file;
	}

	public File getFile() {
		return m_file;
	}

	/** Always refuses: there is no key to verify a signature with. */
	public boolean isSignatureValid(OperationStatus status) {
		status.addStatus(OperationStatus.createError("The signature of " + m_file.getName() + " cannot be verified: no signature key"));
		return false;
	}
}
