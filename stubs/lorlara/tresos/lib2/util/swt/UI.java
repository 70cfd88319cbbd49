// Stand-in for the host tool's lib2 (not the real implementation): the UI thread and its shell.
package lorlara.tresos.lib2.util.swt;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class UI {

	private UI() {
	}

	/** Runs r on the UI thread later; what it throws goes to the error log. */
	public static void runAsync(IR r) {
		Display.getDefault().asyncExec(() -> {
			try {
				r.r();
			} catch (Exception ex) {
				lorlara.tresos.lib2.errorlog.ErrorLog.INSTANCE.log(ex);
			}
		});
	}

	/** The active shell, or null. */
	public static Shell getShell() {
		return Display.getDefault().getActiveShell();
	}
}
