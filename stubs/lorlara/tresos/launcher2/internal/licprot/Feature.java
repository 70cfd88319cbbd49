// Stand-in for the host tool's launcher (not the real implementation): licensed features. No licence exists here: every
// check refuses.
package lorlara.tresos.launcher2.internal.licprot;

import lorlara.tresos.lib2.util.OperationStatus;

public enum Feature {
	IMPORTER_ASR_ECU;

	/** Always refuses: there is no licence to check against. */
	public boolean isLicensed(OperationStatus status) {
		status.addStatus(OperationStatus.createError("The feature " + name() + " is not licensed"));
		return false;
	}
}
