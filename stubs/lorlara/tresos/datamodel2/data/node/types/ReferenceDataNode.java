// Stand-in for the host tool's data model (not the real implementation): a reference whose value is the AUTOSAR
// path of the node it refers to.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;

public class ReferenceDataNode extends VariableDataNode {

	public ReferenceDataNode(String name, String type, String value) {
		super(name, type, value);
	}

	/** The node the value points to, or null when it does not resolve. */
	public INode getNode() {
		DataModel model = getDataModel();
		String value = getValueText();
		return model == null || value == null ? null : model.getNodeOrNull("ASPath:" + PathPointer.getWithoutType(value));
	}
}
