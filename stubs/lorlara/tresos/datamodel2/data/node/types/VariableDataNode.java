// Stand-in for the host tool's data model (not the real implementation): a parameter value of a configuration.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class VariableDataNode extends AbstractDataNode {

	private String m_value;

	public VariableDataNode(String name, String type, String value) {
		super(name, type);
		m_value = value;
	}

	public String getValue() throws InvalidOperationException {
		return m_value;
	}

	/** The value, for the stand-in's own use (getValue declares the host's exception). */
	public String getValueText() {
		return m_value;
	}

	public void setValue(String value, OperationStatus status) {
		setValue(value);
	}

	public void setValue(String value, int flags, OperationStatus status) {
		setValue(value);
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
