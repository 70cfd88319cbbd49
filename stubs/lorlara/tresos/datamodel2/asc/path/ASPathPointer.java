// Stand-in for the host tool's data model (not the real implementation): a node found by an AUTOSAR path, or the
// context an expression is evaluated in.
package lorlara.tresos.datamodel2.asc.path;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;

public class ASPathPointer extends PathPointer {

	private final INode m_root;

	public ASPathPointer(INode root, INode context, int kind, PathPointer.TargetModel target) {
		super(context);
		m_root = root;
	}

	public INode getRoot() {
		return m_root;
	}
}
