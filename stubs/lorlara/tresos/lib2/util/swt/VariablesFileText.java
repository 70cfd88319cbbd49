// Stand-in for the host tool's lib2 (not the real implementation): a file path field whose path may hold ${...}
// variables.
package lorlara.tresos.lib2.util.swt;

import org.eclipse.swt.widgets.Composite;

public class VariablesFileText extends FileText {

	public VariablesFileText(Composite parent, int style, String path) {
		super(parent, style);
		setPath(path);
	}
}
