// Stand-in for the host tool's data model (not the real implementation): the base of data nodes, bound to the
// schema node that defines them.
package lorlara.tresos.datamodel2.data.node;

public abstract class AbstractDataNode extends AbstractNode implements IDataNode {

	private ISchemaNode m_schema;

	protected AbstractDataNode(String name, String type) {
		super(name, type);
	}

	public ISchemaNode getBoundSchemaNode() {
		return m_schema;
	}

	public void setBoundSchemaNode(ISchemaNode schema) {
		m_schema = schema;
	}
}
