// Stand-in for the host tool's data model (not the real implementation): a value was evaluated for a node that
// cannot give it (such as InvalidNode).
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class InvalidNodeException extends InvalidOperationException {

	private static final long serialVersionUID = 1L;

	public InvalidNodeException(String message) {
		super(OperationStatus.createError(message));
	}
}
