// Stand-in for the host tool's launcher (not the real implementation): which licence protections a module has.
// Signatures are enforced for every module; module files are plain, so encryption is not.
package lorlara.tresos.launcher2.internal.licprot;

import lorlara.tresos.lib2.util.OperationStatus;

public class LicProtUtils {

	private LicProtUtils() {
	}

	public static boolean isEncryptionEnforced(String moduleId, OperationStatus status) {
		return false;
	}

	public static boolean isSignatureEnforced(String moduleId, OperationStatus status) {
		return true;
	}
}
