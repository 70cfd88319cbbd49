/*
 * Starts a headless Host that also reads the module plug-ins under src/test/resources/plugins,
 * creates a project with module Pb_TS, adds the configuration PbCfg, then asks
 * AutosarElementOutlineProvider for the outline entries of three nodes of that configuration. Each
 * entry is flattened to one "label=values" string so that whole entry lists, order included, can
 * be compared with assertEquals. The finally block stops the Host even when an assertion fails.
 */
package lorlara.tresos.autosar2.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lorlara.tresos.application.launcher.Host;
import lorlara.tresos.application.launcher.Projects;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.launcher2.gui.views.info.IElementOutlineProvider;
import lorlara.tresos.launcher2.gui.views.info.OutlineEntry;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

/** J15: outline entries of a configuration node. */
class AutosarElementOutlineProviderTest {

	/**
	 * Uses a fresh provider for each call and joins an entry's values with commas, so an entry
	 * labelled Short name with the single value Ch0 becomes "Short name=Ch0".
	 */
	private static List<String> entries(String category, IDataNode node) {
		List<String> lines = new ArrayList<>();
		for (OutlineEntry entry : new AutosarElementOutlineProvider().getEntries(category, node)) {
			lines.add(entry.getLabel() + "=" + String.join(",", entry.getValues()));
		}
		return lines;
	}

	@Test
	void defaultAndPathEntries(@TempDir Path dir) throws Exception {
		// The fourth argument makes the Host constructor register every sub-folder of this folder
		// that holds a plugin.xml as a module plug-in, before Projects.create looks up Pb_TS.
		Host host = new Host(dir.resolve("data").toFile(), new File("."), new File("src/test/resources/plugins"), false);
		try {
			OperationStatus status = OperationStatus.getOkStatus();
			ConfigurationProject project = Projects.create(dir.resolve("p").toFile(), List.of("Pb_TS"), status);
			Projects.addConfiguration(project, "PbCfg", "Pb_TS", status);
			IDataNode channel = (IDataNode) project.getDataModel().getNodeOrNull("ASPath:/PbCfg/Pb/Set0/Ch0");
			assertEquals(List.of("Short name=Ch0", "Long name=Channel of a set", "Multiplicity configuration class=PostBuild"),
					entries(IElementOutlineProvider.CATEGORY_DEFAULT, channel));
			assertEquals(List.of("AUTOSAR path=/PbCfg/Pb/Set0/Ch0", "AUTOSAR path of the definition=/AUTOSAR/EcucDefs/Pb/PbConfigSet/Channel"),
					entries(IElementOutlineProvider.CATEGORY_PATH, channel));

			// The container Set0 yields only two default entries, and the expected list fixes
			// their order: short name first, then UUID.
			IDataNode set = (IDataNode) project.getDataModel().getNodeOrNull("ASPath:/PbCfg/Pb/Set0");
			assertEquals(List.of("Short name=Set0", "UUID=b7c5a2f0-0001"), entries(IElementOutlineProvider.CATEGORY_DEFAULT, set));
			// This node is addressed with an XPath: path rather than an ASPath: one, and only its
			// first default entry is checked.
			IDataNode sets = (IDataNode) project.getDataModel().getNodeOrNull("XPath:/PbCfg/Elements/Pb/Pb/PbConfigSet");
			assertEquals("Multiple configuration container=yes", entries(IElementOutlineProvider.CATEGORY_DEFAULT, sets).get(0));
		} finally {
			host.stop();
		}
	}
}
