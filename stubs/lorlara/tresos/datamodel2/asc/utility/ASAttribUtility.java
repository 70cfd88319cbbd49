// Stand-in for the host tool's data model (not the real implementation): multiplicities and kinds of nodes.
package lorlara.tresos.datamodel2.asc.utility;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;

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
}
