/*
 * Starts a host on a temporary data folder after writing a stored plug-in preference, and checks
 * what the plug-in's startup registered. It checks the XDM handlers in order, three
 * project-changed listeners including the post-build variant updater, and the restricted
 * short-name length taken from the stored preference. It then shows how a system property and the
 * headless flag decide between that property and the stored preference.
 */
package lorlara.tresos.autosar2.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lorlara.tresos.application.launcher.Host;
import lorlara.tresos.autosar2.postbuild.PostBuildVariantsStructureUpdater;
import lorlara.tresos.autosar2.ui.AutosarPreferenceAccessor;
import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.datamodel2.xdm.parser.XDMParser;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.platform.Startup;

/** J1: the launcher activates the plug-in and runs its startup. */
class StartupTest {

	@Test
	void startRegistersHandlersAndListenersAndAppliesStoredPreference(@TempDir Path data) throws Exception {
		// The instance preferences of the plug-in below the workspace metadata. Writing them
		// before startup lets the startup apply them.
		Path prefs = data.resolve("workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings/lorlara.tresos.autosar2.plugin.prefs");
		Files.createDirectories(prefs.getParent());
		Files.writeString(prefs, "restrictShortName=true\n");

		Host host = new Host(data.toFile(), new File("."), false);

		// The list comparison also checks the order in which the handlers are registered.
		assertEquals(List.of("ImplConfigClassXDMHandler", "AdminDataXDMHandler", "VariantAttributeXDMHandler",
				"CustomDataAttributeXDMHandler", "FormulaExpressionXDMHandler", "ChildEnableXDMHandler"),
				XDMParser.getXDMHandlers().stream().map(h -> h.getClass().getSimpleName()).collect(Collectors.toList()));
		assertEquals(3, ProjectManager.getProjectChangedListeners().size());
		assertTrue(ProjectManager.getProjectChangedListeners().stream().anyMatch(l -> l instanceof PostBuildVariantsStructureUpdater));
		assertEquals(ShortName.RESTRICTED_MAX_LENGTH, ShortName.getMaxLength());

		// headless: a system property overrides the stored preference; with a GUI the preference wins
		System.setProperty(AutosarPreferenceAccessor.PREF_MAX_SHORT_NAME_LENGTH, "false");
		try {
			AutosarPreferenceAccessor.updateMaxShortNameLength();
			assertEquals(ShortName.MAX_LENGTH, ShortName.getMaxLength());
			Startup.INSTANCE.setHeadless(false);
			AutosarPreferenceAccessor.updateMaxShortNameLength();
			assertEquals(ShortName.RESTRICTED_MAX_LENGTH, ShortName.getMaxLength());
		} finally {
			// Clears the property and sets headless to true whatever the assertions did. host.stop
			// below runs only if everything passed.
			System.clearProperty(AutosarPreferenceAccessor.PREF_MAX_SHORT_NAME_LENGTH);
			Startup.INSTANCE.setHeadless(true);
		}

		host.stop();
	}
}
