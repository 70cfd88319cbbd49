// Stand-in for the host tool's data model (not the real implementation): the AR elements of a resource.
package lorlara.tresos.datamodel2.asc.utility;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.lib2.util.OperationStatus;

public class ARElement {

	private ARElement() {
	}

	/** The elements of all packages of the resource, in document order. */
	public static List<INode> getAll(AbstractResource resource, OperationStatus status) {
		return getAll(resource.getRootNode());
	}

	/** The elements of all packages below the node. */
	public static List<INode> getAll(INode node) {
		List<INode> elements = new ArrayList<>();
		for (INode child : node.getChilds()) {
			if (IAutosarConstants.TYPE_ELEMENTS.equals(child.getNodeType())) {
				for (INode choice : child.getChilds()) {
					elements.addAll(choice.getChilds());
				}
			} else if (IAutosarConstants.TYPE_AR_PACKAGE.equals(child.getNodeType())) {
				elements.addAll(getAll(child));
			}
		}
		return elements;
	}
}
