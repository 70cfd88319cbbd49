// Stand-in for the host tool's data model (not the real implementation): the list of an AR package's elements.
package lorlara.tresos.datamodel2.asc.utility.internal;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class ElementsListNodeInternal {

	public static final String NAME = "Elements";

	private ElementsListNodeInternal() {
	}

	/** The package's elements list; created when missing and create is set, else null. */
	public static ListDataNode get(ContainerDataNode pkg, boolean create, OperationStatus status) {
		for (INode child : pkg.getChilds()) {
			if (IAutosarConstants.TYPE_ELEMENTS.equals(child.getNodeType())) return (ListDataNode) child;
		}
		if (!create) return null;
		ListDataNode list = new ListDataNode(NAME, IAutosarConstants.TYPE_ELEMENTS);
		pkg.addChild(list, status);
		return list;
	}
}
