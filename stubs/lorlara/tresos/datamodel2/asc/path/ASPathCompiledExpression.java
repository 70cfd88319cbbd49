// Stand-in for the host tool's data model (not the real implementation): an AUTOSAR path expression: an absolute
// path (/A/B) or one relative to the context node.
package lorlara.tresos.datamodel2.asc.path;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.Paths;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ASPathCompiledExpression {

	private final String m_expression;

	public ASPathCompiledExpression(String expression, boolean b) throws InvalidOperationException {
		if (expression == null || expression.isBlank()) {
			throw new InvalidOperationException(OperationStatus.createError("Empty AUTOSAR path expression"));
		}
		m_expression = expression.trim();
	}

	/** The nodes below the pointer's root the expression names; empty when none. */
	public ASPathPointer[] evaluate(ASPathPointer context) throws InvalidOperationException {
		String path = m_expression.startsWith("/") ? m_expression : Paths.asPath(context.getNodeAsINode()) + "/" + m_expression;
		List<ASPathPointer> result = new ArrayList<>();
		for (INode node : Paths.resolveAll(context.getRoot(), path)) {
			result.add(new ASPathPointer(context.getRoot(), node, 1, null));
		}
		return result.toArray(new ASPathPointer[0]);
	}
}
