// Stand-in for the host tool's data model (not the real implementation): children by name.
package lorlara.tresos.datamodel2.data.adapter;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class MapAdapter {

	private MapAdapter() {
	}

	/** The index-th direct child of the name, or null. */
	public static INode getChild(INode parent, String name, int index, OperationStatus status) {
		int found = 0;
		for (INode child : parent.getChilds()) {
			if (child.getName().equals(name) && found++ == index) return child;
		}
		return null;
	}

	/** The first direct child of the name, or null. */
	public static INode getChild(INode parent, String name) throws InvalidOperationException {
		return getChild(parent, name, 0, OperationStatus.getOkStatus());
	}
}
