// Stand-in for the host tool's data model (not the real implementation): AUTOSAR paths of nodes. The tree holds
// AR packages (containers of type AR-PACKAGE with their sub-packages as children) whose elements sit in a list
// "Elements", each element under a choice node named by its short name. A list's entries take the place of the
// list in a path; a schema list's single child is the template of its entries.
package lorlara.tresos.datamodel2.data.node;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;

public class Paths {

	private Paths() {
	}

	public static boolean isElementsList(INode node) {
		return node != null && IAutosarConstants.TYPE_ELEMENTS.equals(node.getNodeType());
	}

	/** A choice that carries an AR element's short name. */
	public static boolean isElementChoice(INode node) {
		return (node instanceof ChoiceDataNode || node instanceof ChoiceSchemaNode) && isElementsList(node.getParent());
	}

	/** The AUTOSAR path without type, such as /AUTOSAR/EcucDefs/Can; "" for the root. */
	public static String asPath(INode node) {
		INode parent = node.getParent();
		if (parent == null) return "";
		if (isElementsList(node) || isElementChoice(parent) || parent instanceof ListSchemaNode) return asPath(parent);
		if (parent instanceof ListDataNode) return asPath(parent.getParent()) + "/" + node.getName();
		return asPath(parent) + "/" + node.getName();
	}

	/** The path of names from the root, such as /AUTOSAR/EcucDefs/Elements/Can/Can. */
	public static String xPath(INode node) {
		INode parent = node.getParent();
		return parent == null ? "" : xPath(parent) + "/" + node.getName();
	}

	/** The node at the typed path ("ASPath:..." or "XPath:...", XPath when untyped) below root, or null. */
	public static INode resolve(INode root, String typedPath) {
		String type = PathPointer.getType(typedPath, "XPath");
		String path = PathPointer.getWithoutType(typedPath);
		if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
		if ("XPath".equals(type)) {
			INode node = root;
			for (String name : path.split("/")) {
				if (name.isEmpty()) continue;
				INode next = null;
				for (INode child : node.getChilds()) {
					if (child.getName().equals(name)) {
						next = child;
						break;
					}
				}
				if (next == null) return null;
				node = next;
			}
			return node;
		}
		List<INode> found = new ArrayList<>();
		findAS(root, path, found, 1);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The nodes whose AUTOSAR path is path (choices of elements and schema list templates left out). */
	public static List<INode> resolveAll(INode root, String asPath) {
		List<INode> found = new ArrayList<>();
		findAS(root, asPath, found, Integer.MAX_VALUE);
		return found;
	}

	private static void findAS(INode node, String path, List<INode> found, int max) {
		for (INode child : node.getChilds()) {
			if (found.size() >= max) return;
			String childPath = asPath(child);
			if (!path.equals(childPath) && !path.startsWith(childPath + "/") && !childPath.isEmpty()
					&& !(node instanceof ListSchemaNode) && !(child instanceof ListDataNode)) {
				continue;
			}
			if (path.equals(childPath) && !isElementChoice(child) && !(node instanceof ListSchemaNode) && !isElementsList(child)) {
				found.add(child);
			} else {
				findAS(child, path, found, max);
			}
		}
	}
}
