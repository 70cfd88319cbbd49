// Stand-in for the host tool's lib2 (not the real implementation): a dialog showing a status.
package lorlara.tresos.lib2.ui.statusresultwidget;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import lorlara.tresos.lib2.util.OperationStatus;

public class OperationStatusDialog {

	private OperationStatusDialog() {
	}

	public static void openError(Shell shell, String title, Object image, String category, OperationStatus status) {
		MessageDialog.openError(shell, title, category + ": " + status.getErrorMessage(true));
	}
}
