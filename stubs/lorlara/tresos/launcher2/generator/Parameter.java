// Stand-in for the host tool's launcher (not the real implementation): a parameter of a generator extension, for a mode (default: all).
package lorlara.tresos.launcher2.generator;

public class Parameter {

	private final String m_name, m_value, m_mode;

	public Parameter(String name, String value, String mode) {
		m_name = name;
		m_value = value;
		m_mode = mode;
	}

	public String getName() {
		return m_name;
	}

	public String getValue() {
		return m_value;
	}

	/** The mode the parameter is for ("generate" when none is given). */
	public String getMode() {
		return m_mode == null || m_mode.isEmpty() ? "generate" : m_mode;
	}

	/** A parameter without a mode applies to every mode. */
	public boolean appliesTo(String mode) {
		return m_mode == null || m_mode.isEmpty() || m_mode.equals(mode);
	}
}
