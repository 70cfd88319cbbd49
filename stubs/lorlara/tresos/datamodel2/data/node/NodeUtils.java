// Stand-in for the host tool's data model (not the real implementation): copying between nodes.
package lorlara.tresos.datamodel2.data.node;

public class NodeUtils {

	private NodeUtils() {
	}

	/** Copies the source's attributes onto the target, replacing those of the same name. */
	public static void mergeAttributes(INode target, INode source) {
		AbstractNode from = (AbstractNode) source;
		for (String name : from.getAttributeNames()) {
			((AbstractNode) target).setAttribute(from.getAttribute(name));
		}
	}
}
