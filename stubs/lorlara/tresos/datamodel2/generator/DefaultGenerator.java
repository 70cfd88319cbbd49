// Stand-in for the host tool's data model (not the real implementation): generator helpers.
package lorlara.tresos.datamodel2.generator;

import java.io.File;

import lorlara.tresos.lib2.util.OperationStatus;

public class DefaultGenerator {

	private DefaultGenerator() {
	}

	/** Creates the folder and its parents; an error when it cannot. */
	public static void mkdir(File dir, OperationStatus status) {
		if (!dir.isDirectory() && !dir.mkdirs()) {
			status.addStatus(OperationStatus.createError("Cannot create the folder " + dir));
		}
	}
}
