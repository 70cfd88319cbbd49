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

	/** Adds the mandatory children the container's definition has and it lacks, and fills them in the same way. */
	@Override
	public void sync(int flags, OperationStatus status) {
		if (m_schema == null || !(this instanceof lorlara.tresos.datamodel2.data.node.types.ContainerDataNode)) return;
		for (INode child : m_schema.getChilds()) {
			boolean optional;
			try {
				optional = child.getAttributeValueAsBoolean(IAttributeConstants.ATTR_OPTIONAL);
			} catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
				optional = false;
			}
			if (optional || !(child instanceof ISchemaNode) || lorlara.tresos.datamodel2.data.adapter.MapAdapter.getChild(this, child.getName(), 0, status) != null) continue;
			try {
				addChild(((ISchemaNode) child).newDataNode(child.getName(), 0), status);
			} catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
			}
		}
		for (INode child : getChilds()) child.sync(flags, status);
	}

	public boolean isBound() {
		return m_schema != null;
	}

	/** Binds the node to the definition of its name below its parent's definition (a list's template). */
	public void bindSchema(int flags, OperationStatus status) {
		INode parent = getParent();
		ISchemaNode parentSchema = parent instanceof IDataNode ? ((IDataNode) parent).getBoundSchemaNode() : null;
		if (parentSchema == null) {
			status.addStatus(OperationStatus.createError("The parent of " + getName() + " is not bound"));
			return;
		}
		INode schema = parentSchema instanceof lorlara.tresos.datamodel2.data.node.types.ListSchemaNode
				? parentSchema.getChildAt(0) : lorlara.tresos.datamodel2.data.adapter.MapAdapter.getChild(parentSchema, getName(), 0, status);
		if (schema instanceof ISchemaNode) setBoundSchemaNode((ISchemaNode) schema);
		else status.addStatus(OperationStatus.createError("No definition for " + getName()));
	}

	public boolean isDefaultAttribute(String name) {
		return !hasAttribute(name);
	}

	public void setAttribute(IAttribute attribute, OperationStatus status) {
		setAttribute(attribute);
	}
}
