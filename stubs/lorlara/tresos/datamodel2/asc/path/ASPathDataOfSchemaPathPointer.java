// Stand-in for the host tool's data model (not the real implementation): paths of the "ASPathDataOfSchema" type,
// AUTOSAR paths of data whose definition is meant.
package lorlara.tresos.datamodel2.asc.path;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;

public class ASPathDataOfSchemaPathPointer {

	private ASPathDataOfSchemaPathPointer() {
	}

	/** The definition at the path: a schema node there, or the definition of a data node there; else null. */
	public static INode getSchemaNode(DataModel model, String path) {
		INode node = model.getNodeOrNull("ASPath:" + path);
		return node instanceof IDataNode ? ((IDataNode) node).getBoundSchemaNode() : node;
	}
}
