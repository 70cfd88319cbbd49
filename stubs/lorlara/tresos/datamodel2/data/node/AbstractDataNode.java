// Stand-in for the host tool's data model (not the real implementation): the base of data nodes, bound to the
// schema node that defines them.
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractDataNode extends AbstractNode implements IDataNode {

	private ISchemaNode m_schema;

	protected AbstractDataNode(String name, String type) {
		super(name, type);
	}

	public ISchemaNode getBoundSchemaNode() {
		return m_schema;
	}

	public void setBoundSchemaNode(ISchemaNode schema) {
		if (m_schema instanceof AbstractSchemaNode) ((AbstractSchemaNode) m_schema).unbind(this);
		m_schema = schema;
		if (schema instanceof AbstractSchemaNode) ((AbstractSchemaNode) schema).bind(this);
	}

	public boolean isDefaultAttribute(String name) {
		return !hasAttribute(name);
	}

	public void setAttribute(IAttribute attribute, OperationStatus status) {
		setAttribute(attribute);
	}
}
