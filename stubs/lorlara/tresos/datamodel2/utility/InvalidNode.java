// Stand-in for the host tool's data model (not the real implementation): a context node that has no values, for
// evaluating attributes without a configuration; a bound that depends on the context cannot be evaluated on it.
package lorlara.tresos.datamodel2.utility;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.INode;

public class InvalidNode extends AbstractNode {

	private static final InvalidNode INSTANCE = new InvalidNode();

	private InvalidNode() {
		super("INVALID", "INVALID");
	}

	public static INode get() {
		return INSTANCE;
	}
}
