// Stand-in for the host tool's launcher (not the real implementation): export of post-build selectable variants, which the
// stand-in's models never have (VariantStructure.isSelectableActive is false): nothing to export.
package lorlara.tresos.launcher2.importexport;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.OperationStatus;

public class AllVariantsRegistry {

	private AllVariantsRegistry() {
	}

	public static void exportPBSelectableVariants(DataModel model, Object version, String dir, OperationStatus status) {
	}
}
