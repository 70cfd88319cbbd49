// Stand-in for the host tool's data model (not the real implementation): a node of a configuration (data) tree.
package lorlara.tresos.datamodel2.data.node;

public interface IDataNode extends INode {

	/** The schema node this data node is bound to, or null. */
	ISchemaNode getBoundSchemaNode();
}
