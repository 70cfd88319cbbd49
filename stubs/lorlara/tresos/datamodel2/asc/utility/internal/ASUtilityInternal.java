// Stand-in for the host tool's data model (not the real implementation): binding help.
package lorlara.tresos.datamodel2.asc.utility.internal;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ASUtilityInternal {

	private ASUtilityInternal() {
	}

	/** The schema node of the model the data node's DEF names, or null. */
	public static ISchemaNode getBindTarget(IDataNode node, DataModel model, OperationStatus status) throws InvalidOperationException {
		String def = node.getAttributeValueAsString(IAttributeConstants.ATTR_DEF);
		if (def == null) return null;
		INode schema = model.getNode(def, PathPointer.TargetModel.NO_SYSTEM);
		return schema instanceof ISchemaNode ? (ISchemaNode) schema : null;
	}
}
