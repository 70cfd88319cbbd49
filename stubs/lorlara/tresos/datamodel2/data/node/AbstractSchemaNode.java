// Stand-in for the host tool's data model (not the real implementation): the base of schema nodes, with the
// data attributes that their data nodes take.
package lorlara.tresos.datamodel2.data.node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.types.*;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractSchemaNode extends AbstractNode implements ISchemaNode {

	private final Map<String, IAttribute> m_dataAttributes = new LinkedHashMap<>();

	protected AbstractSchemaNode(String name, String type) {
		super(name, type);
	}

	private final java.util.Set<IDataNode> m_bound = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

	void bind(IDataNode node) {
		m_bound.add(node);
	}

	void unbind(IDataNode node) {
		m_bound.remove(node);
	}

	/** The bound data nodes that are still in a model. */
	public java.util.Collection<IDataNode> getBoundDataNodes(int flags) {
		List<IDataNode> nodes = new ArrayList<>();
		for (IDataNode node : m_bound) {
			if (node.getDataModel() != null && node.getBoundSchemaNode() == this) nodes.add(node);
		}
		return nodes;
	}

	/**
	 * A new data node of this definition, bound to it and without children (sync adds the mandatory ones): a
	 * container, a list, a choice with nothing chosen, a parameter or reference with the DEFAULT value.
	 */
	public IDataNode newDataNode(String name, int flags) throws InvalidOperationException {
		String value;
		try {
			value = getDataAttributeValueAsString(IAttributeConstants.ATTR_DEFAULT);
		} catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
			value = null;
		}
		AbstractDataNode node;
		if (this instanceof ListSchemaNode) node = new ListDataNode(name, getNodeType());
		else if (this instanceof ChoiceSchemaNode) node = new ChoiceDataNode(name, getNodeType());
		else if (this instanceof ReferenceSchemaNode) node = new ReferenceDataNode(name, getNodeType(), value);
		else if (this instanceof AbstractVariableSchemaNode) node = new VariableDataNode(name, getNodeType(), value);
		else node = new ContainerDataNode(name, getNodeType());
		node.setBoundSchemaNode(this);
		return node;
	}

	/** The child at the index. */
	public INode getChildAt(int index) {
		return getChilds().get(index);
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

	public String[] getDataAttributeValueAsStringArray(String name) throws InvalidOperationException {
		IAttribute attribute = m_dataAttributes.get(name);
		return attribute == null ? new String[0] : attribute.getValues(this);
	}

	public boolean getDataAttributeValueAsBoolean(String name) throws InvalidOperationException {
		return Boolean.parseBoolean(getDataAttributeValueAsString(name));
	}

	public Object getDataAttributeProperties(String name) {
		return m_dataAttributes.get(name);
	}

	public String getDataAttributeValueAsString(String name) throws InvalidOperationException {
		IAttribute attribute = m_dataAttributes.get(name);
		String[] values = attribute == null ? null : attribute.getValues(this);
		return values == null || values.length == 0 ? null : values[0];
	}
}
