// Stand-in for the host tool's data model (not the real implementation): the base of schema nodes, with the
// data attributes that their data nodes take.
package lorlara.tresos.datamodel2.data.node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractSchemaNode extends AbstractNode implements ISchemaNode {

	private final Map<String, IAttribute> m_dataAttributes = new LinkedHashMap<>();

	protected AbstractSchemaNode(String name, String type) {
		super(name, type);
	}

	public IAttribute getDataAttribute(String name) {
		return m_dataAttributes.get(name);
	}

	public void setDataAttribute(IAttribute attribute) {
		m_dataAttributes.put(attribute.getName(), attribute);
	}

	public void setDataAttribute(String name, String[] values, OperationStatus status) {
		setDataAttribute(new PassiveAttribute(name, values));
	}

	public void removeDataAttribute(String name, OperationStatus status) {
		m_dataAttributes.remove(name);
	}

	public List<String> getDataAttributeNames() {
		return new ArrayList<>(m_dataAttributes.keySet());
	}

	public String getDataAttributeValueAsString(String name) throws InvalidOperationException {
		IAttribute attribute = m_dataAttributes.get(name);
		String[] values = attribute == null ? null : attribute.getValues(this);
		return values == null || values.length == 0 ? null : values[0];
	}
}
