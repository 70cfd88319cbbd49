/*
 * Tests the EPC file generator and the external generator, both through the shared host and by
 * calling init and doRun directly. One project "p" is built for all tests, with DemoCfg of Demo_TS
 * and PbCfg of Pb_TS, and Count set to 7. The later tests look for that value as
 * "<VALUE>7</VALUE>" in the files written under p/output. Because every test writes into the same
 * output folder, a test that puts a folder in a file's way deletes it before checking that the
 * write succeeds.
 */
package lorlara.tresos.autosar2.generator;

import lorlara.tresos.autosar2.HostTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import lorlara.tresos.application.launcher.Projects;
import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.generator.ProjectGeneratorRunConfig;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

/** J9 and J10: .epc files and external generators. */
class GeneratorsTest extends HostTest {

	/**
	 * Shared by every test in the class and created once by project().
	 */
	static ConfigurationProject s_project;

	@BeforeAll
	static void project() throws Exception {
		// One status collects the create and both addConfiguration calls, and it is not checked.
		OperationStatus status = OperationStatus.getOkStatus();
		s_project = Projects.create(s_dir.resolve("p").toFile(), List.of("Demo_TS", "Pb_TS"), status);
		Projects.addConfiguration(s_project, "DemoCfg", "Demo_TS", status);
		Projects.addConfiguration(s_project, "PbCfg", "Pb_TS", status);
		((VariableDataNode) s_project.getDataModel().getNodeOrNull("ASPath:/DemoCfg/Demo/General/Count")).setValue("7");
	}


	/**
	 * Reads a file below p/output. A file that was not written makes the read throw and fails the
	 * test.
	 */
	private static String output(String name) throws Exception {
		return Files.readString(s_dir.resolve("p/output/" + name));
	}


	@Test
	void epcFilesOfAllModulesPerTypeAndOneModule() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		// Without further options, all modules go into one project.epc.
		s_host.generate(s_project, List.of("-generator", "lorlara.tresos.autosar2.EPCFileGeneratorId"), status);
		String all = output("project.epc");
		assertTrue(all.contains("<DEFINITION-REF DEST=\"ECUC-INTEGER-PARAM-DEF\">/AUTOSAR/EcucDefs/Demo/General/Count</DEFINITION-REF>"), all);
		assertTrue(all.contains("<VALUE>7</VALUE>") && all.contains("<SHORT-NAME>PbCfg</SHORT-NAME>"));

		// Options after the generator id are passed as key=value pairs. With
		// generateIntoOneFile=false, each module gets its own file, such as Demo.epc and Pb.epc.
		s_host.generate(s_project, List.of("-generator", "lorlara.tresos.autosar2.EPCFileGeneratorId", "-module", "Demo_TS", "generateIntoOneFile=false"), status);
		assertTrue(output("Demo.epc").contains("<VALUE>7</VALUE>") && output("Pb.epc").contains("<SHORT-NAME>Set1</SHORT-NAME>"));

		// Deleting Pb.epc first makes the next assertion see a file written by the run with
		// generateAllModules=false for Pb_TS alone.
		Files.delete(s_dir.resolve("p/output/Pb.epc"));
		s_host.generate(s_project, List.of("-generator", "lorlara.tresos.autosar2.EPCFileGeneratorId", "-module", "Pb_TS", "generateAllModules=false"), status);
		assertTrue(output("Pb.epc").contains("/AUTOSAR/EcucDefs/Pb/PbConfigSet/Channel/Id"));
		// The status is shared by all three runs, so this shows that none of them reported a
		// problem.
		assertTrue(status.isOk(), status.toString());
	}

	@Test
	void epcParametersAreValidated() throws Exception {
		// Generating all modules while also naming module types is refused. codes() must then hold
		// exactly the invalid-parameters code.
		Map<String, String> parameters = new HashMap<>(Map.of("generateAllModules", "true", "generateModuleTypes", "Demo"));
		EPCFileGenerator generator = new EPCFileGenerator();
		OperationStatus status = OperationStatus.getOkStatus();
		generator.init(new ProjectGeneratorRunConfig(s_project, new ModuleHandle(null, "Demo_TS", null), s_project.getModuleConfiguration("DemoCfg"),
				parameters, Map.of(), "generate", "x"), status);
		generator.doRun(null, status);
		assertEquals(List.of(AutosarOperationStatus.CODE_EPC_MSG_ERROR_INVALID_PARAMS), codes(status));

		OperationStatus independent = OperationStatus.getOkStatus();
		// With no module handle and no configuration, per-module output finds no file for the
		// module.
		generator.init(new ProjectGeneratorRunConfig(s_project, null, null, Map.of("generateIntoOneFile", "false"), Map.of(), "generate", "x"), independent);
		generator.doRun(null, independent);
		assertEquals(List.of(AutosarOperationStatus.CODE_EPC_NO_FILE_FOR_MODULE), codes(independent));
	}

	/**
	 * Runs the EPC generator through the host with extra options. The 20-second preemptive timeout
	 * fails the test if a run hangs instead of blocking the build.
	 */
	private static OperationStatus epc(String... options) throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		List<String> arguments = new java.util.ArrayList<>(List.of("-generator", "lorlara.tresos.autosar2.EPCFileGeneratorId"));
		arguments.addAll(List.of(options));
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> s_host.generate(s_project, arguments, status));
		return status;
	}

	/**
	 * Run config for Demo_TS that writes every module into its own file under the given folder,
	 * relative to the project output as the callers' reads show.
	 */
	private static ProjectGeneratorRunConfig allInto(String folder) throws Exception {
		return new ProjectGeneratorRunConfig(s_project, new ModuleHandle(null, "Demo_TS", null), s_project.getModuleConfiguration("DemoCfg"),
				Map.of("generateAllModules", "true", "generateIntoOneFile", "false", "cfgFilePath", folder), Map.of(), "generate", "x");
	}

	@Test
	void failedOrCancelledWritesReleaseTheirFiles() throws Exception {
		// a folder in the way of the file makes the write fail
		Path blocked = Files.createDirectories(s_dir.resolve("p/output/fail/project.epc"));
		// While the folder blocks the file the run fails. Once the folder is gone, the same run
		// succeeds, so the failed run left nothing in the way.
		assertFalse(epc("cfgFilePath=fail").isOk());
		Files.delete(blocked);
		assertTrue(epc("cfgFilePath=fail").isOk());
		assertTrue(output("fail/project.epc").contains("<VALUE>7</VALUE>"));

		blocked = Files.createDirectories(s_dir.resolve("p/output/fail/Demo.epc"));
		assertFalse(epc("cfgFilePath=fail", "-module", "Demo_TS", "generateIntoOneFile=false").isOk());
		Files.delete(blocked);
		assertTrue(epc("cfgFilePath=fail", "-module", "Demo_TS", "generateIntoOneFile=false").isOk());
		assertTrue(output("fail/Demo.epc").contains("<VALUE>7</VALUE>"));

		// cancelled after the first module's file was claimed; the same generator then runs again
		EPCFileGenerator generator = new EPCFileGenerator();
		generator.init(allInto("cancel"), OperationStatus.getOkStatus());
		// isCanceled returns false on its first call and true on every later call, so the run
		// stops at its second check.
		int[] checks = { 0 };
		generator.doRun(new NullProgressMonitor() {
			@Override
			public boolean isCanceled() {
				return checks[0]++ > 0;
			}
		}, OperationStatus.getOkStatus());
		// The same generator instance is initialised again with a new folder and must still write
		// its output.
		generator.init(allInto("again"), OperationStatus.getOkStatus());
		generator.doRun(null, OperationStatus.getOkStatus());
		assertTrue(output("again/Demo.epc").contains("<VALUE>7</VALUE>"));
		// A host run into the cancelled folder succeeds, so the cancelled run left Demo.epc
		// writable.
		assertTrue(epc("cfgFilePath=cancel", "-module", "Demo_TS", "generateIntoOneFile=false").isOk());
		assertTrue(output("cancel/Demo.epc").contains("<VALUE>7</VALUE>"));
	}

	@Test
	void externalGeneratorOutputBecomesStatuses() throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		s_host.generate(s_project, List.of("-generator", "Demo_TS_ExternalGeneratorId"), status);
		// The merge function keeps the first severity of a repeated code, because toMap would
		// otherwise throw on duplicate keys.
		Map<String, Integer> severities = status.flatten().stream().filter(s -> s.getCode() != null)
				.collect(Collectors.toMap(OperationStatus::getCode, OperationStatus::getSeverity, (a, b) -> a));
		assertEquals(IStatus.INFO, severities.get(AutosarOperationStatus.CODE_EXTERNAL_GENERATOR_INFO));
		assertEquals(IStatus.WARNING, severities.get(AutosarOperationStatus.CODE_EXTERNAL_GENERATOR_WARNING));
		assertEquals(IStatus.ERROR, severities.get(AutosarOperationStatus.CODE_EXTERNAL_GENERATOR_ERROR));
		// the exit code 3 with evalExitCode, and a file-style grammar giving file and line
		assertNotNull(severities.get(AutosarOperationStatus.CODE_EXTERNAL_GENERATOR_MODULE_EXIT_CODE));
		OperationStatus fileError = status.flatten().stream().filter(s -> AutosarOperationStatus.CODE_EXTERNAL_GENERATOR_FILE_ERROR.equals(s.getCode())).findFirst().get();
		// Parameter 0 is the file, 1 the line and 3 the message. Index 2 is not checked.
		assertEquals(List.of("src/a.c", "12", "bad"), List.of(fileError.getParameters()[0], fileError.getParameters()[1], fileError.getParameters()[3]));
		// The status text lists the generated Demo.epc among its files.
		assertTrue(status.toString().contains("files " + s_dir.resolve("p/output/Demo.epc")));
	}

	private static List<String> external(String commandline, String cwd, String timeout) throws Exception {
		ExternalGenerator generator = new ExternalGenerator();
		Map<String, String> parameters = new HashMap<>(Map.of("commandline", commandline, "cwd", cwd, "timeout", timeout,
				"generateAllModules", "false", "generateIntoOneFile", "false"));
		OperationStatus status = OperationStatus.getOkStatus();
		generator.init(new ProjectGeneratorRunConfig(s_project, new ModuleHandle(null, "Demo_TS", null), s_project.getModuleConfiguration("DemoCfg"),
				parameters, Map.of(), "generate", "Demo_TS"), status);
		generator.doRun(null, status);
		// Drops the first reported code, so this needs at least one code. Only the codes after it
		// are compared by the callers.
		return codes(status).subList(1, codes(status).size());
	}

	@Test
	void externalGeneratorErrors() throws Exception {
		// A 20-second sleep with a timeout of 1 ends in the timeout code.
		assertEquals(List.of(AutosarOperationStatus.CODE_EXTERNAL_GENERATOR_TIMEOUT), external("sleep 20", "", "1"));
		assertEquals(List.of(AutosarOperationStatus.CODE_INVALID_CWD), external("true", "/nonexistent/dir", "5"));
		// A command line made only of the variable ${nothing} counts as missing.
		assertEquals(List.of(AutosarOperationStatus.CODE_MISSING_COMMANDLINE), external("${nothing}", "", "5"));
		// without evalExitCode a failing command is no error
		assertEquals(List.of(), external("false", "${projectDir}", "5"));
	}

	@Test
	void grammarMayBeginWithACommand() {
		// The grammar "$f:$l: $m" with command "cmd" parses "a.c:12: bad" into a file error, which
		// the parser then returns as its stored status. With an empty grammar the same line yields
		// null.
		MessageParser parser = new MessageParser(IStatus.ERROR, "$f:$l: $m", "cmd");
		parser.getOperationStatus("a.c:12: bad");
		assertEquals(AutosarOperationStatus.CODE_EXTERNAL_GENERATOR_FILE_ERROR, parser.getOperationStatus().getCode());
		assertEquals(null, new MessageParser(IStatus.ERROR, "", "cmd").getOperationStatus("a.c:12: bad"));
	}
}
