// Stand-in for the host tool's data model (not the real implementation): checks of referrable (named) nodes.
package lorlara.tresos.datamodel2.asc.adapter;

import java.util.HashSet;
import java.util.Set;

import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public class AbstractReferrableAdapter {

	private AbstractReferrableAdapter() {
	}

	/**
	 * Checks the short names of the node and of the nodes below it: each must be valid under the short-name rule in
	 * force, and siblings must differ. Errors go to the status.
	 */
	public static void checkNode(INode node, boolean b1, boolean b2, OperationStatus status) {
		if (!ShortName.isValid(node.getName())) {
			status.addStatus(OperationStatus.createError("Invalid short name " + node.getName() + " (at most "
					+ ShortName.getMaxLength() + " characters, a letter first, then letters, digits and _)"));
		}
		Set<String> names = new HashSet<>();
		for (INode child : node.getChilds()) {
			if (!names.add(child.getName())) {
				status.addStatus(OperationStatus.createError("Short name " + child.getName() + " used twice in " + node.getName()));
			}
			checkNode(child, b1, b2, status);
		}
	}
}
