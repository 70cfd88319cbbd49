// Stand-in for the host tool's data model (not the real implementation): a reference parameter whose value is
// the path of the node it refers to.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;
import lorlara.tresos.datamodel2.data.node.INode;

public class ReferenceDataNode extends AbstractDataNode {

	private String m_value;

	public ReferenceDataNode(String name, String type, String value) {
		super(name, type);
		m_value = value;
	}

	public String getValue() {
		return m_value;
	}

	/** Sets the value and tells the model's synchronous listeners. */
	public void setValue(String value) {
		m_value = value;
		DataModel model = getDataModel();
		if (model != null) {
			model.getEventManager().fireValueChanged(model, this);
		}
	}

	/** The node the value points to, or null when it does not resolve. */
	public INode getNode() {
		DataModel model = getDataModel();
		return model == null || m_value == null ? null : model.findNode(m_value);
	}
}
