/*
 * Activates the plug-in with the GUI flag on, builds AutosarPreferencePage inside a shell, ticks
 * its checkbox and presses OK, then checks that the plug-in's preference store holds true for the
 * short-name setting and that ShortName now reports its restricted maximum length.
 */
package lorlara.tresos.autosar2.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lorlara.tresos.application.launcher.Host;
import lorlara.tresos.autosar2.plugin.PlugInAutosar2;
import lorlara.tresos.datamodel2.asc.attribute.ShortName;

/** J2: the page's checkbox stores the setting, and the short-name length follows it. */
class AutosarPreferencePageTest {

	@Test
	void checkboxStoresPreferenceAndRestrictsShortNames(@TempDir Path data) throws Exception {
		Host host = new Host(data.toFile(), new File("."), true);
		Shell shell = new Shell(Display.getDefault());
		try {
			AutosarPreferencePage page = new AutosarPreferencePage();
			page.init(null);
			page.createControl(shell);
			// Takes the first Button of a depth-first walk, so the test relies on the checkbox
			// being the page's first button; a page without any gives null and fails at the next
			// line.
			Button checkbox = findButton(page.getControl());
			checkbox.setSelection(true);
			// SWT's setSelection sends no Selection event, so one is sent by hand to let the
			// page's listener see the change before performOk.
			checkbox.notifyListeners(SWT.Selection, null);
			assertTrue(page.performOk());

			assertTrue(PlugInAutosar2.getDefault().getPreferenceStore().getBoolean(AutosarPreferenceAccessor.PREF_MAX_SHORT_NAME_LENGTH));
			assertEquals(ShortName.RESTRICTED_MAX_LENGTH, ShortName.getMaxLength());
		} finally {
			shell.dispose();
			host.stop();
		}
	}

	/**
	 * Pre-order search: the control itself, then each child subtree in order; returns null when no
	 * Button is found anywhere below.
	 */
	private static Button findButton(Control control) {
		if (control instanceof Button) return (Button) control;
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				Button button = findButton(child);
				if (button != null) return button;
			}
		}
		return null;
	}
}
