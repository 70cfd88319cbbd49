// Stand-in for the host tool's data model (not the real implementation): a parameter value of a configuration.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;

public class VariableDataNode extends AbstractDataNode {

	private String m_value;

	public VariableDataNode(String name, String type, String value) {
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
}
