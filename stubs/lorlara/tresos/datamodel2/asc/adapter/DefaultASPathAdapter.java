// Stand-in for the host tool's data model (not the real implementation): short names of nodes.
package lorlara.tresos.datamodel2.asc.adapter;

import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.node.INode;

public class DefaultASPathAdapter {

	private DefaultASPathAdapter() {
	}

	/** The short name: for a module definition (an element) the name its choice carries. */
	public static String getShortName(INode node) {
		return ModuleDefinition.get(node) == node && node.getParent() != null ? node.getParent().getName() : node.getName();
	}
}
