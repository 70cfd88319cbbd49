// Stand-in for the host tool's launcher (not the real implementation): generator licence checks. The licence for parallel
// generation is refused: generation runs one job after another.
package lorlara.tresos.launcher2.generator;

import lorlara.tresos.lib2.util.OperationStatus;

public class GeneratorRunUtils {

	private GeneratorRunUtils() {
	}

	public static boolean isLicenseAllowsParallelGeneration(OperationStatus status) {
		return false;
	}
}
