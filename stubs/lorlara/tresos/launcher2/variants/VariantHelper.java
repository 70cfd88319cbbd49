// Stand-in for the host tool's launcher (not the real implementation): the post-build variant being generated.
package lorlara.tresos.launcher2.variants;

import lorlara.tresos.datamodel2.data.DataModel;

public class VariantHelper {

	private VariantHelper() {
	}

	/** The variant in force; the stand-in's models have none. */
	public static String getVariant(DataModel model) {
		return null;
	}
}
