// Stand-in for the host tool's launcher (not the real implementation): a label with explanations shown above the
// controls of a page.
package lorlara.tresos.launcher2.gui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class InfoLabel {

	private final Label m_label;

	public InfoLabel(Composite parent, int style) {
		m_label = new Label(parent, style);
	}

	/** Whether pages show their explanations. */
	public static boolean isShowInfoLabels() {
		return true;
	}

	public void setText(String text) {
		m_label.setText(text);
	}

	public void setLayoutData(Object data) {
		m_label.setLayoutData(data);
	}
}
