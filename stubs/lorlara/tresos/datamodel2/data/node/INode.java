// Stand-in for the host tool's data model (not the real implementation): a node of a schema or data tree.
package lorlara.tresos.datamodel2.data.node;

import java.util.List;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public interface INode {

	String getName();

	String getNodeType();

	INode getParent();

	/** The model of the tree this node is in, or null for a node outside a model. */
	DataModel getDataModel();

	List<INode> getChilds();

	List<INode> getChilds(int flags) throws InvalidOperationException;

	int getChildIndex(INode child);

	void addChild(INode child, OperationStatus status);

	void removeChild(INode child, OperationStatus status);

	void removeChild(INode child, int flags, OperationStatus status);

	void insertChildAt(int index, INode child, OperationStatus status);

	void insertChildAt(int index, INode child, int flags, OperationStatus status);

	/** The path of the kind given ("XPath" or "ASPath"), with that kind as prefix. */
	String getPathOfNode(String type) throws InvalidOperationException;

	IAttribute getAttribute(String name);

	boolean hasAttribute(String name);

	/** Non-null when the node supports the attribute. */
	Object getAttributeProperties(String name);

	String getAttributeValueAsString(String name) throws InvalidOperationException;

	/** The attribute's values; an empty array when it is not set. */
	String[] getAttributeValueAsStringArray(String name) throws InvalidOperationException;

	/** The adapter of the type for this node, or null. */
	<T> T getAdapter(Class<T> type);

	boolean getAttributeValueAsBoolean(String name) throws InvalidOperationException;

	long getAttributeValueAsLong(String name) throws InvalidOperationException;

	void setAttribute(String name, String[] values, OperationStatus status);

	void removeAttribute(String name, OperationStatus status);

	void sync(int flags, OperationStatus status);

	void sync(OperationStatus status);

	void addChild(INode child, int flags, OperationStatus status);

	int getChildNumber();

	/** The nodes at the path of child names relative to this node ("a/b"). */
	PathPointer[] getNodesByPath(String path, PathPointer.TargetModel target) throws InvalidOperationException;
}
