/*
 * Tests module configurations end to end through the Projects facade. The projectWithConfig helper
 * creates a project, adds a Cfg configuration of Demo_TS, sets Count to 7 and saves; each test
 * then reopens the project from disk or edits the saved Cfg.xdm to reach its case. The tests cover
 * reading values and schema bindings back, removing a configuration, upgrading to the Demo2_TS
 * definition and failing to upgrade back, a load and save round trip through the legacy handler,
 * and the status codes for a duplicate configuration, a missing definition and a file that
 * disagrees with the project.
 */
package lorlara.tresos.autosar2.resourcehandling;

import lorlara.tresos.autosar2.HostTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import lorlara.tresos.application.launcher.Projects;
import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.launcher2.generator.ECUCGeneratorLegacy;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

/** J5, J6, J7: module configurations created, saved, loaded, upgraded and handled by the legacy handler. */
class AutosarConfigManagerTest extends HostTest {

	/**
	 * Null both when the node is missing and when it is not a VariableDataNode.
	 */
	private static String value(ConfigurationProject project, String asPath) throws Exception {
		INode node = project.getDataModel().getNodeOrNull("ASPath:" + asPath);
		return node instanceof VariableDataNode ? ((VariableDataNode) node).getValue() : null;
	}

	/**
	 * The caller's status collects create, addConfiguration and save; the helper does not check
	 * it.
	 */
	private static ConfigurationProject projectWithConfig(String dir, OperationStatus status, String... modules) throws Exception {
		ConfigurationProject project = Projects.create(s_dir.resolve(dir).toFile(), List.of(modules), status);
		Projects.addConfiguration(project, "Cfg", "Demo_TS", status);
		((VariableDataNode) project.getDataModel().getNodeOrNull("ASPath:/Cfg/Demo/General/Count")).setValue("7");
		Projects.save(project, status);
		return project;
	}

	@Test
	void createSaveLoadAndRemove() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		// Only the saved files are used from here on: the project is reopened from its folder.
		projectWithConfig("p1", status, "Demo_TS");

		ConfigurationProject reopened = Projects.open(s_dir.resolve("p1").toFile(), status);
		assertTrue(status.isOk(), status.toString());
		assertEquals("7", value(reopened, "/Cfg/Demo/General/Count"));
		// Count was set by the test, but SwMajorVersion comes from the module definition.
		assertEquals("1", value(reopened, "/Cfg/Demo/CommonPublishedInformation/SwMajorVersion"));
		// from the module's default pre-configuration
		assertEquals("true", value(reopened, "/Cfg/Demo/General/DevErrorDetect"));
		INode config = reopened.getModuleConfiguration("Cfg").getConfigurationNodes(status)[0];
		assertEquals("ASPath:/AUTOSAR/EcucDefs/Demo", config.getAttributeValueAsString(IAttributeConstants.ATTR_DEF));
		// The loaded value must be bound to the very schema node registered under
		// /AUTOSAR/EcucDefs/Demo.
		assertEquals(reopened.getDataModel().getNodeOrNull("ASPath:/AUTOSAR/EcucDefs/Demo/General/Count"),
				((VariableDataNode) reopened.getDataModel().getNodeOrNull("ASPath:/Cfg/Demo/General/Count")).getBoundSchemaNode());

		Projects.removeConfiguration(reopened, "Cfg", status);
		assertNull(reopened.getDataModel().getNodeOrNull("ASPath:/Cfg/Demo"));
	}

	@Test
	void upgradeRewritesDefinitionsAndVersions() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		projectWithConfig("p2", status, "Demo_TS", "Demo2_TS");
		Path file = s_dir.resolve("p2/config/Cfg.xdm");
		// Adds an empty choice Mode under General in the saved file, so the upgrade has a choice
		// node to rewrite.
		Files.writeString(file, Files.readString(file).replace("<data kind=\"container\" name=\"General\" type=\"IDENTIFIABLE\">",
				"<data kind=\"container\" name=\"General\" type=\"IDENTIFIABLE\"><data kind=\"choice\" name=\"Mode\" type=\"DATA-CHOICE\"/>"));
		ConfigurationProject project = Projects.open(s_dir.resolve("p2").toFile(), status);

		// The project holds both Demo_TS and Demo2_TS, so both definitions are available to the
		// upgrade.
		Projects.upgrade(project, "Cfg", "Demo2_TS", status);
		assertTrue(status.isOk(), status.toString());
		// The status stays ok yet still carries the schema-change code.
		assertTrue(codes(status).contains(AutosarOperationStatus.CODE_CHANGE_SCHEMA));
		// The upgrade's result is checked through a fresh load from disk.
		ConfigurationProject reopened = Projects.open(s_dir.resolve("p2").toFile(), status);
		INode config = reopened.getModuleConfiguration("Cfg").getConfigurationNodes(status)[0];
		assertEquals("ASPath:/Vendor/EcucDefs/Demo", config.getAttributeValueAsString(IAttributeConstants.ATTR_DEF));
		assertEquals("7", value(reopened, "/Cfg/Demo/General/Count"));
		assertEquals("2", value(reopened, "/Cfg/Demo/CommonPublishedInformation/SwMajorVersion"));
		// The choice inserted above comes back as an identifiable container after the upgrade.
		assertEquals(IAutosarConstants.TYPE_IDENTIFIABLE, reopened.getDataModel().getNodeOrNull("ASPath:/Cfg/Demo/General/Mode").getNodeType());

		// no transformer is declared the other way round
		OperationStatus back = OperationStatus.getOkStatus();
		Projects.upgrade(reopened, "Cfg", "Demo_TS", back);
		// Exactly one code: the failed upgrade reports nothing else.
		assertEquals(List.of(AutosarOperationStatus.CODE_CONFIGURATION_CANNOT_BE_TRANSFORMED), codes(back));
	}

	@Test
	void legacyHandlerLoadsAndSavesWholeModel() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		projectWithConfig("p3", status, "Demo_TS");
		File in = s_dir.resolve("p3/config/Cfg.xdm").toFile();
		File out = s_dir.resolve("legacy.xdm").toFile();
		// The legacy generator loads the saved file into its own model and saves it to a second
		// file.
		ECUCGeneratorLegacy generator = new ECUCGeneratorLegacy(new AutosarLegacyHandler());
		generator.load(in, XDMParserFactory.XDM, new HashMap<>(), status);
		assertEquals("7", ((VariableDataNode) generator.getModel().getNodeOrNull("ASPath:/Cfg/Demo/General/Count")).getValue());
		generator.save(out, XDMParserFactory.XDM, new HashMap<>(), true, status);
		assertTrue(status.isOk(), status.toString());
		// The round trip must reproduce the file text exactly.
		assertEquals(Files.readString(in.toPath()), Files.readString(out.toPath()));
	}

	@Test
	void configurationErrors() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		ConfigurationProject project = projectWithConfig("p4", status, "Demo_TS");
		OperationStatus duplicate = OperationStatus.getOkStatus();
		// A second configuration named Cfg in the same project.
		Projects.addConfiguration(project, "Cfg", "Demo_TS", duplicate);
		assertTrue(codes(duplicate).contains(AutosarOperationStatus.CODE_DUPLICATE_CONFIGURATION));

		OperationStatus noDef = OperationStatus.getOkStatus();
		// Create and add share one status, and the list holds exactly one code, so creating the
		// NoDef_TS project reports nothing of its own.
		Projects.addConfiguration(Projects.create(s_dir.resolve("p5").toFile(), List.of("NoDef_TS"), noDef), "Cfg", "NoDef_TS", noDef);
		assertEquals(List.of(AutosarOperationStatus.CODE_MISSING_SCHEMA_FOR_MODULE), codes(noDef));

		// the file holds the configuration at another place than the project keeps it
		Path file = s_dir.resolve("p4/config/Cfg.xdm");
		// Renames the module configuration node in the file from Demo to Demo1.
		Files.writeString(file, Files.readString(file).replace("name=\"Demo\"", "name=\"Demo1\""));
		OperationStatus inconsistent = OperationStatus.getOkStatus();
		Projects.open(s_dir.resolve("p4").toFile(), inconsistent);
		assertTrue(codes(inconsistent).contains(AutosarOperationStatus.CODE_INCONSISTENT_RESOURCE));
	}
}
