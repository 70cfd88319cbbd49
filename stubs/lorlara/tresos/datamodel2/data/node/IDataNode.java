// Stand-in for the host tool's data model (not the real implementation): a node of a configuration (data) tree.
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public interface IDataNode extends INode {

	/** The schema node this data node is bound to, or null. */
	ISchemaNode getBoundSchemaNode();

	/** True when the attribute is not set on the node itself. */
	boolean isDefaultAttribute(String name) throws InvalidOperationException;

	void setAttribute(IAttribute attribute, OperationStatus status);

	boolean isBound();

	void bindSchema(int flags, OperationStatus status);
}
