// Stand-in for the host tool's lib2 (not the real implementation): the UI thread and its shell.
package lorlara.tresos.lib2.util.swt;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class UI {

	private UI() {
	}

	/** The active shell, or null. */
	public static Shell getShell() {
		return Display.getDefault().getActiveShell();
	}
}
