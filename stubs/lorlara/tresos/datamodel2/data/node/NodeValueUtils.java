// Stand-in for the host tool's data model (not the real implementation): paths of data nodes as shown to users.
package lorlara.tresos.datamodel2.data.node;

public class NodeValueUtils {

	private NodeValueUtils() {
	}

	/** The AUTOSAR path of the node. */
	public static String getASPathValue(IDataNode node) {
		return Paths.asPath(node);
	}

	/** The AUTOSAR path of the node's definition, or null when unbound. */
	public static String getASPathSchemaValue(IDataNode node) {
		return node.getBoundSchemaNode() == null ? null : Paths.asPath(node.getBoundSchemaNode());
	}

	/** The node's path in the configuration by the names of its definitions (a template path). */
	public static String getNameViaSchema(Object context, IDataNode node) {
		INode parent = node.getParent();
		String name = node.getBoundSchemaNode() == null ? node.getName() : node.getBoundSchemaNode().getName();
		return parent instanceof IDataNode && !(parent.getParent() instanceof IDataNode && Paths.isElementsList(parent.getParent()))
				&& !Paths.isElementChoice(parent) ? getNameViaSchema(context, (IDataNode) parent) + "/" + name : name;
	}
}
