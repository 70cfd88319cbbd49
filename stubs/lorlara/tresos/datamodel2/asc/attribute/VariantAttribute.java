// Stand-in for the host tool's data model (not the real implementation): whether a node's multiplicity or value
// may differ between post-build variants (POSTBUILDVARIANTMULTIPLICITY / POSTBUILDVARIANTVALUE of its definition).
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class VariantAttribute {

	private VariantAttribute() {
	}

	public static boolean hasVariantMultiplicity(IDataNode node) {
		return flag(node, "POSTBUILDVARIANTMULTIPLICITY");
	}

	public static boolean hasVariantValue(IDataNode node) {
		return flag(node, "POSTBUILDVARIANTVALUE");
	}

	private static boolean flag(IDataNode node, String name) {
		try {
			return node.getBoundSchemaNode() != null && node.getBoundSchemaNode().getAttributeValueAsBoolean(name);
		} catch (InvalidOperationException ex) {
			return false;
		}
	}
}
