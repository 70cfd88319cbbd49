// Stand-in for the host tool's data model (not the real implementation): checks of referrable (named) nodes.
package lorlara.tresos.datamodel2.asc.adapter;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class AbstractReferrableAdapter {

	private final INode m_node;

	/** The adapter of a node (node.getAdapter(AbstractReferrableAdapter.class)). */
	public AbstractReferrableAdapter(INode node) {
		m_node = node;
	}

	/** The node's children of its own kind (schema or data) by short name, in child order. */
	public Map<String, Set<INode>> getShortNameChilds(PathPointer.TargetModel target) throws InvalidOperationException {
		Map<String, Set<INode>> childs = new LinkedHashMap<>();
		for (INode child : m_node.getChilds()) {
			if ((child instanceof ISchemaNode) != (m_node instanceof ISchemaNode)) continue;
			childs.computeIfAbsent(child.getName(), n -> new LinkedHashSet<>()).add(child);
		}
		return childs;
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
