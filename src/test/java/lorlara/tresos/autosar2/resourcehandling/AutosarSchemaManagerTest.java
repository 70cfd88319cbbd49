/*
 * Tests how module definitions get into a project when Projects.create registers its modules. For
 * Demo_TS, exactly one definition lands under /AUTOSAR/EcucDefs, without its optional attribute
 * and with CommonPublishedInformation defaults from the module, and the status reports that this
 * was fixed. Missing_TS and Newer_TS produce exactly one error code each, and the newer release
 * registers no definition. The licence check of the AutosarSchemaManager that Projects returns for
 * a registry refuses both modules.
 */
package lorlara.tresos.autosar2.resourcehandling;

import lorlara.tresos.autosar2.HostTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import lorlara.tresos.application.launcher.Projects;
import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.utility.ARPackage;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.module.SchemaRegistry;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

/** J3 and J4: module definitions registered into a project through the launcher; the licence check. */
class AutosarSchemaManagerTest extends HostTest {

	@Test
	void projectRegistersModuleDefinitionUnderItsPackage() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		ConfigurationProject project = Projects.create(s_dir.resolve("p1").toFile(), List.of("Demo_TS"), status);

		// An ok status can still carry codes; the fixed-schema code is checked at the end of this
		// test.
		assertTrue(status.isOk(), status.toString());
		List<ContainerSchemaNode> defs = ModuleDefinition.getAll(project.getDataModel(), status);
		assertEquals(1, defs.size());
		ContainerSchemaNode demo = defs.get(0);
		assertEquals("ASPath:/AUTOSAR/EcucDefs/Demo", demo.getPathOfNode("ASPath"));
		assertEquals("EcucDefs", ARPackage.getNextParentARPackage(demo).getName());
		// The lookup with NO_SYSTEM must return the same node instance that getAll found.
		assertEquals(demo, project.getDataModel().getNode("ASPath:/AUTOSAR/EcucDefs/Demo", PathPointer.TargetModel.NO_SYSTEM));
		// the module definition loses optional/enable; CommonPublishedInformation takes the module's versions
		assertFalse(demo.hasAttribute(IAttributeConstants.ATTR_OPTIONAL));
		ISchemaNode swMajor = (ISchemaNode) project.getDataModel().getNode(
				"ASPath:/AUTOSAR/EcucDefs/Demo/CommonPublishedInformation/SwMajorVersion", PathPointer.TargetModel.NO_SYSTEM);
		// The default for SwMajorVersion is "1" here, and the VendorId default is "0".
		assertEquals("1", swMajor.getDataAttributeValueAsString(IAttributeConstants.ATTR_DEFAULT));
		ISchemaNode vendor = (ISchemaNode) project.getDataModel().getNode(
				"ASPath:/AUTOSAR/EcucDefs/Demo/CommonPublishedInformation/VendorId", PathPointer.TargetModel.NO_SYSTEM);
		assertEquals("0", vendor.getDataAttributeValueAsString(IAttributeConstants.ATTR_DEFAULT));
		// read through the handler the activator registered
		assertTrue(project.getDataModel().getNode("ASPath:/AUTOSAR/EcucDefs/Demo/General/DevErrorDetect", PathPointer.TargetModel.NO_SYSTEM)
				.getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS) instanceof ImplConfigClassAttribute);
		// The rewrite of CommonPublishedInformation is reported but does not make the status fail.
		assertTrue(codes(status).contains(AutosarOperationStatus.CODE_FIXED_SCHEMA_COMMON_PUBLISHED_INFO));

	}

	@Test
	void registrationErrors() throws Exception {
		OperationStatus missing = OperationStatus.getOkStatus();
		Projects.create(s_dir.resolve("p2").toFile(), List.of("Missing_TS"), missing);
		// Exactly one code; for a missing schema file it is compared as a plain string.
		assertEquals(List.of("SCHEMA_FILE_NOT_FOUND"), codes(missing));

		OperationStatus newer = OperationStatus.getOkStatus();
		ConfigurationProject project = Projects.create(s_dir.resolve("p3").toFile(), List.of("Newer_TS"), newer);
		assertEquals(List.of(AutosarOperationStatus.CODE_RELEASE_DIFFERS), codes(newer));
		// A differing release leaves the project with no module definition at all.
		assertTrue(ModuleDefinition.getAll(project.getDataModel(), newer).isEmpty());
	}

	@Test
	void licenceCheckRefuses() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		SchemaRegistry registry = SchemaRegistry.getSchemaRegistry("Demo_TS");
		// The manager is taken from the Demo_TS registry and cast to AutosarSchemaManager.
		AutosarSchemaManager manager = (AutosarSchemaManager) Projects.getSchemaManager(registry);
		// The handle has null in its first and third arguments; the check must refuse and leave
		// the status not ok.
		assertFalse(manager.isLicensed(new ModuleHandle(null, "Demo_TS", null), registry, status));
		assertFalse(status.isOk());

		OperationStatus missing = OperationStatus.getOkStatus();
		SchemaRegistry missingRegistry = SchemaRegistry.getSchemaRegistry("Missing_TS");
		// The same refusal for a module with no schema file, reported with exactly that one code.
		assertFalse(Projects.getSchemaManager(missingRegistry).isLicensed(new ModuleHandle(null, "Missing_TS", null), missingRegistry, missing));
		assertEquals(List.of("SCHEMA_FILE_NOT_FOUND"), codes(missing));
	}
}
