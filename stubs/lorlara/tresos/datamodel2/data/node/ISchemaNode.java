// Stand-in for the host tool's data model (not the real implementation): a node of a definition (schema) tree.
// Its data attributes are the attributes its data nodes take (DEFAULT, ENABLE, RANGE...).
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public interface ISchemaNode extends INode {

	IAttribute getDataAttribute(String name);

	String getDataAttributeValueAsString(String name) throws InvalidOperationException;

	/** The data attribute's values; an empty array when it is not set. */
	String[] getDataAttributeValueAsStringArray(String name) throws InvalidOperationException;

	/** An unset data attribute reads as false. */
	boolean getDataAttributeValueAsBoolean(String name) throws InvalidOperationException;

	/** Non-null when the data attribute is set. */
	Object getDataAttributeProperties(String name);

	java.util.List<String> getDataAttributeNames();

	IDataNode newDataNode(String name, int flags) throws InvalidOperationException;

	INode getChildAt(int index);

	void setDataAttribute(String name, String[] values, OperationStatus status);

	void removeDataAttribute(String name, OperationStatus status);

	/** The data nodes bound to this schema node. */
	java.util.Collection<IDataNode> getBoundDataNodes(int flags);
}
