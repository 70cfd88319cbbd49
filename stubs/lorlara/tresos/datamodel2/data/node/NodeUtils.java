// Stand-in for the host tool's data model (not the real implementation): copying between nodes.
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;

public class NodeUtils {

	private NodeUtils() {
	}

	/** Moves the children of from (a node being replaced) under to, and takes its attributes over. */
	public static void mergeNodes(INode from, INode to) {
		mergeAttributes(to, from);
		lorlara.tresos.lib2.util.OperationStatus status = lorlara.tresos.lib2.util.OperationStatus.getOkStatus();
		for (INode child : from.getChilds()) {
			from.removeChild(child, status);
			to.addChild(child, status);
		}
		INode parent = from.getParent();
		if (parent != null) {
			int index = parent.getChildIndex(from);
			parent.removeChild(from, status);
			parent.insertChildAt(index, to, status);
		}
		if (from instanceof IDataNode && to instanceof AbstractDataNode) {
			((AbstractDataNode) to).setBoundSchemaNode(((IDataNode) from).getBoundSchemaNode());
		}
	}

	/** A deep copy of the node, outside any tree: attributes, values, bindings and children. */
	public static AbstractNode copy(INode node) {
		AbstractNode copy;
		try {
			copy = node instanceof VariableDataNode
					? (AbstractNode) node.getClass().getConstructor(String.class, String.class, String.class)
							.newInstance(node.getName(), node.getNodeType(), ((VariableDataNode) node).getValueText())
					: (AbstractNode) node.getClass().getConstructor(String.class, String.class).newInstance(node.getName(), node.getNodeType());
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		mergeAttributes(copy, node);
		if (node instanceof AbstractSchemaNode) {
			for (String name : ((AbstractSchemaNode) node).getDataAttributeNames()) {
				((AbstractSchemaNode) copy).setDataAttribute(((AbstractSchemaNode) node).getDataAttribute(name));
			}
		}
		if (node instanceof AbstractDataNode) {
			((AbstractDataNode) copy).setBoundSchemaNode(((AbstractDataNode) node).getBoundSchemaNode());
		}
		for (INode child : node.getChilds()) {
			copy.addChild(copy(child), lorlara.tresos.lib2.util.OperationStatus.getOkStatus());
		}
		return copy;
	}

	/** Copies the source's attributes onto the target, replacing those of the same name. */
	public static void mergeAttributes(INode target, INode source) {
		AbstractNode from = (AbstractNode) source;
		for (String name : from.getAttributeNames()) {
			((AbstractNode) target).setAttribute(from.getAttribute(name));
		}
	}
}
