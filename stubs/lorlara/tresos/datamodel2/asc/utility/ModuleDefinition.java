// Stand-in for the host tool's data model (not the real implementation): module definitions (MODULE-DEF).
package lorlara.tresos.datamodel2.asc.utility;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;

public class ModuleDefinition {

	/** The module definitions of the model, in document order. */
	public static List<ContainerSchemaNode> getAll(DataModel model, OperationStatus status) {
		List<ContainerSchemaNode> defs = new ArrayList<>();
		for (INode element : ARElement.getAll(model.getRootNode())) {
			if (element instanceof ContainerSchemaNode && IAutosarConstants.TYPE_MODULE_DEF.equals(element.getNodeType())) {
				defs.add((ContainerSchemaNode) element);
			}
		}
		return defs;
	}

	private ModuleDefinition() {
	}

	/** The module definition the node is in, the node itself included; null if none. */
	public static ContainerSchemaNode get(INode node) {
		for (INode n = node; n != null; n = n.getParent()) {
			if (n instanceof ContainerSchemaNode && IAutosarConstants.TYPE_MODULE_DEF.equals(n.getNodeType())) {
				return (ContainerSchemaNode) n;
			}
		}
		return null;
	}
}
