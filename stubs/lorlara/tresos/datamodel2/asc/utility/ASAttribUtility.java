// Stand-in for the host tool's data model (not the real implementation): multiplicities and kinds of nodes.
// Multiplicities come from LOWER-MULTIPLICITY and UPPER-MULTIPLICITY ("*" or "infinite": unbounded); without
// them a node is 1..1, or 0..1 when OPTIONAL.
package lorlara.tresos.datamodel2.asc.utility;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class ASAttribUtility {

	private ASAttribUtility() {
	}

	/** A list of multiple-configuration containers. */
	public static boolean isMultiConfigSetList(IDataNode node) {
		ISchemaNode schema = node.getBoundSchemaNode();
		if (!(node instanceof ListDataNode) || schema == null || schema.getChildNumber() == 0) return false;
		INode template = schema.getChilds().get(0);
		return IAutosarConstants.TYPE_MULTI_CONFIG.equals(template.getNodeType());
	}

	/** The lower multiplicity. */
	public static long getMin(ISchemaNode node) throws InvalidOperationException {
		if (node.hasAttribute(IAttributeConstants.ATTR_MIN)) return node.getAttributeValueAsLong(IAttributeConstants.ATTR_MIN);
		return node.getAttributeValueAsBoolean(IAttributeConstants.ATTR_OPTIONAL) ? 0 : 1;
	}

	/** The upper multiplicity; Long.MAX_VALUE when unbounded. */
	public static long getMax(ISchemaNode node) throws InvalidOperationException {
		if (!node.hasAttribute(IAutosarConstants.ATTR_UPPER_MULTI)) return 1;
		String max = node.getAttributeValueAsString(IAutosarConstants.ATTR_UPPER_MULTI);
		return "*".equals(max) || "infinite".equalsIgnoreCase(max) ? Long.MAX_VALUE : node.getAttributeValueAsLong(IAutosarConstants.ATTR_UPPER_MULTI);
	}
}
