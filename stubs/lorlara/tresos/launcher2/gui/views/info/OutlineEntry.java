// Stand-in for the host tool's launcher (not the real implementation): one line of the outline view.
package lorlara.tresos.launcher2.gui.views.info;

public class OutlineEntry {

	private final String m_label;
	private final String[] m_values;

	public OutlineEntry(Object icon, String label, String[] values) {
		m_label = label;
		m_values = values.clone();
	}

	public String getLabel() {
		return m_label;
	}

	public String[] getValues() {
		return m_values.clone();
	}
}
