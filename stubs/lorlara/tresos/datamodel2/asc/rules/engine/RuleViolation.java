// Stand-in for the host tool's rule engine (not the real implementation): the result of a rule for a node pair:
// a violation with its text, and whether the children of the pair are still to be checked by the rule. One
// without a text reports nothing.
package lorlara.tresos.datamodel2.asc.rules.engine;

public class RuleViolation {

	private final String m_message;
	private final boolean m_checkChildren;

	public RuleViolation(String message) {
		this(message, true);
	}

	public RuleViolation(String message, boolean checkChildren) {
		m_message = message;
		m_checkChildren = checkChildren;
	}

	public RuleViolation(boolean checkChildren) {
		this(null, checkChildren);
	}

	public String getMessage() {
		return m_message;
	}

	public boolean isCheckChildren() {
		return m_checkChildren;
	}
}
