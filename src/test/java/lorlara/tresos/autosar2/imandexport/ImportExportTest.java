/*
 * Tests ARXML export and import through the shared host, with settings stored in the project. Each
 * test creates its own project folder holding one Demo_TS configuration, so the tests do not see
 * each other's files. run stores key=value settings for a named template and mode, then runs that
 * template; mode 1 is used for export and mode 2 for import. Several tests reopen the project from
 * disk to show that settings and imported values persist. tabsEditTheStoredSettings drives the
 * settings tabs in an SWT Shell and reads back what they stored.
 */
package lorlara.tresos.autosar2.imandexport;

import lorlara.tresos.autosar2.HostTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import lorlara.tresos.application.launcher.Host;
import lorlara.tresos.application.launcher.Projects;
import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.autosar2.imandexport.pathmapping.PathMapping;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

/** J11, J12, J13: ARXML import and export with settings stored in the project. */
class ImportExportTest extends HostTest {

	/**
	 * The status of creation is not checked. A failure shows up later as a missing node.
	 */
	private static ConfigurationProject project(String dir, String config) throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		ConfigurationProject project = Projects.create(s_dir.resolve(dir).toFile(), List.of("Demo_TS"), status);
		Projects.addConfiguration(project, config, "Demo_TS", status);
		return project;
	}

	private static VariableDataNode node(ConfigurationProject project, String path) {
		// Paths are absolute AUTOSAR paths, prefixed with "ASPath:" for lookup.
		return (VariableDataNode) project.getDataModel().getNodeOrNull("ASPath:" + path);
	}

	/**
	 * Keeps only error-severity codes, so warnings and infos do not disturb the comparisons.
	 */
	private static List<String> errors(OperationStatus status) {
		return status.flatten().stream().filter(s -> s.getCode() != null && s.getSeverity() == OperationStatus.ERROR)
				.map(OperationStatus::getCode).collect(Collectors.toList());
	}

	/**
	 * With no settings given, the template runs with the settings stored by an earlier call. The
	 * settings status is kept apart, so the returned status holds only the run's own problems.
	 */
	private static OperationStatus run(ConfigurationProject project, String template, int mode, String... settings) throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		if (settings.length > 0) assertEquals(0, s_host.importerSettings(project, template, mode, List.of(settings), status), status.toString());
		OperationStatus run = OperationStatus.getOkStatus();
		s_host.importExport(project, template, mode, run);
		return run;
	}

	@Test
	void exportEditImportMergesValue() throws Exception {
		ConfigurationProject project = project("p1", "DemoCfg");
		node(project, "/DemoCfg/Demo/General/Count").setValue("7");
		// Mode 1 exports the file with content type asc:4.2.2.
		assertTrue(run(project, "Exp", 1, "file=out/demo.arxml", "contentType=asc:4.2.2").isOk());
		Path file = s_dir.resolve("p1/out/demo.arxml");
		assertTrue(Files.readString(file).contains("<VALUE>7</VALUE>"));

		// Stands for an outside edit of the exported file, changing 7 to 42.
		Files.writeString(file, Files.readString(file).replace("<VALUE>7</VALUE>", "<VALUE>42</VALUE>"));
		OperationStatus status = run(project, "Imp", 2, "file=out/demo.arxml", "strategy=Merge");
		assertTrue(status.isOk(), status.toString());
		// the settings and the imported value are read back from the project folder
		ConfigurationProject reopened = Projects.open(s_dir.resolve("p1").toFile(), OperationStatus.getOkStatus());
		assertEquals("42", node(reopened, "/DemoCfg/Demo/General/Count").getValue());
		// Run without settings, so it uses the stored ones.
		assertTrue(run(reopened, "Imp", 2).isOk());
	}

	@Test
	void configClassStrategyTakesOnlyTheClassesChosen() throws Exception {
		ConfigurationProject project = project("p2", "DemoCfg");
		run(project, "Exp", 1, "file=demo.arxml");
		Path file = s_dir.resolve("p2/demo.arxml");
		// Assumes the export holds Count as 3 and DevErrorDetect as true, and changes them to 9
		// and false.
		Files.writeString(file, Files.readString(file).replace("<VALUE>3</VALUE>", "<VALUE>9</VALUE>").replace("<VALUE>true</VALUE>", "<VALUE>false</VALUE>"));
		assertTrue(run(project, "Imp", 2, "file=demo.arxml", "strategy=MergeConfigClass", "preCompile=true").isOk());
		// DevErrorDetect is PreCompile, Count has no class
		assertEquals("false", node(project, "/DemoCfg/Demo/General/DevErrorDetect").getValue());
		assertEquals("3", node(project, "/DemoCfg/Demo/General/Count").getValue());
	}

	@Test
	void pathMappingMovesConfigurationsOfOtherPackages() throws Exception {
		ConfigurationProject other = project("p3", "Other");
		node(other, "/Other/Demo/General/Count").setValue("5");
		run(other, "Exp", 1, "file=" + s_dir.resolve("other.arxml"));
		ConfigurationProject project = project("p4", "DemoCfg");

		// Without path mapping, the nodes under /Other do not match DemoCfg and nothing is
		// imported. Automatic mapping then finds them.
		assertEquals(List.of(AutosarOperationStatus.CODE_NO_NODES_TO_IMPORT_FOUND), errors(run(project, "Plain", 2, "file=" + s_dir.resolve("other.arxml"))));
		assertTrue(run(project, "Auto", 2, "file=" + s_dir.resolve("other.arxml"), "pathMapping=true", "pathMappingAuto=true").isOk());
		assertEquals("5", node(project, "/DemoCfg/Demo/General/Count").getValue());
		node(other, "/Other/Demo/General/Count").setValue("6");
		// Re-exported with its stored settings, so the file now holds 6.
		run(other, "Exp", 1);
		// Manual mapping of /Other to /DemoCfg picks up the new value.
		assertTrue(run(project, "Manual", 2, "file=" + s_dir.resolve("other.arxml"), "pathMapping=true", "mapping=/Other=/DemoCfg").isOk());
		assertEquals("6", node(project, "/DemoCfg/Demo/General/Count").getValue());
	}

	@Test
	void importAndExportErrors() throws Exception {
		ConfigurationProject project = project("p5", "DemoCfg");
		// settings stored for an export name a file an import does not find
		s_host.importerSettings(project, "Missing", 1, List.of("file=missing.arxml"), OperationStatus.getOkStatus());
		assertEquals(List.of(AutosarOperationStatus.CODE_MSG_ERROR_FILE_NOT_EXIST), errors(run(project, "Missing", 2)));
		// Content type asc:3.2.1 leaves nothing to export.
		assertEquals(List.of(AutosarOperationStatus.CODE_NOTHING_TO_EXPORT), errors(run(project, "Old", 1, "file=old.arxml", "contentType=asc:3.2.1")));
		// a variable of the file name that is gone when the export runs
		System.setProperty("EXPORT_FOLDER", s_dir.toString());
		s_host.importerSettings(project, "Var", 1, List.of("file=${EXPORT_FOLDER}/var.arxml"), OperationStatus.getOkStatus());
		System.clearProperty("EXPORT_FOLDER");
		// The property is cleared, so the variable no longer resolves and the export fails.
		assertFalse(run(project, "Var", 1).isOk());

		lorlara.tresos.launcher2.importexport.AbstractImporterExporter importer = s_host.newImporterExporter();
		OperationStatus status = OperationStatus.getOkStatus();
		importer.init(project, new ImporterExporterTemplate("Exp", project, 1), status);
		// Mode 3 is neither export nor import and is reported as an unknown mode.
		importer.doRun(3, null, status);
		assertEquals(List.of(AutosarOperationStatus.CODE_UNKNOWN_MODE), errors(status));
		// a template of no project, whose settings name no file
		OperationStatus noFile = OperationStatus.getOkStatus();
		importer.init(project, new ImporterExporterTemplate("Unset", null, 2), noFile);
		importer.doRun(2, null, noFile);
		assertEquals(List.of(AutosarOperationStatus.CODE_NO_FILE_FOR_IMPORT), errors(noFile));
	}

	/** Runs the launcher's importer-settings and returns the messages it refuses the settings with. */
	private static List<String> invalid(ConfigurationProject project, int mode, String... settings) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Autoflush with UTF-8, so every line is in the buffer and decodes the same way it was
		// written. The finally block restores stdout even when the assertion fails.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			assertEquals(1, s_host.importerSettings(project, "Check", mode, List.of(settings), OperationStatus.getOkStatus()));
		} finally {
			System.setOut(stdout);
		}
		// "invalid: " has 9 characters, so substring(9) keeps only the message.
		return out.toString(StandardCharsets.UTF_8).lines().filter(l -> l.startsWith("invalid: ")).map(l -> l.substring(9)).collect(Collectors.toList());
	}

	@Test
	void settingsAreValidated() throws Exception {
		ConfigurationProject project = project("p7", "DemoCfg");
		run(project, "Exp", 1, "file=in.arxml");
		assertEquals(List.of("The file name must not be empty."), invalid(project, 1, "file="));
		// The same source /A is mapped twice.
		assertEquals(List.of("The source path /A is mapped twice."),
				invalid(project, 2, "file=in.arxml", "pathMapping=true", "mapping=/A=/DemoCfg", "mapping=/A=/B"));
		// /A/B lies under /A, so the two mappings overlap.
		assertEquals(List.of("The path mappings of /A/B and /A are ambiguous."),
				invalid(project, 2, "file=in.arxml", "pathMapping=true", "mapping=/A/B=/DemoCfg", "mapping=/A=/B"));
		// The MergeConfigClass strategy needs at least one configuration class.
		assertEquals(List.of("Select at least one configuration class."), invalid(project, 2, "file=in.arxml", "strategy=MergeConfigClass"));
	}

	/**
	 * Depth-first search that checks each control before its children. It matches a control of the
	 * given type whose "name" data or button label equals the text, and a null text matches the
	 * first control of the type. It returns null when nothing matches.
	 */
	private static <T extends Control> T find(Control control, Class<T> type, String text) {
		if (type.isInstance(control) && (text == null || text.equals(control.getData("name")) || (control instanceof Button && text.equals(((Button) control).getText())))) return type.cast(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				T found = find(child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	void tabsEditTheStoredSettings() throws Exception {
		ConfigurationProject project = project("p6", "DemoCfg");
		// The export writes in/demo.arxml so that the file named in the tab exists.
		run(project, "Exp", 1, "file=in/demo.arxml");
		ImporterExporterTemplate template = new ImporterExporterTemplate("Tab", project, 2);
		AutosarImporterExporterTemplateAddition addition = (AutosarImporterExporterTemplateAddition) template
				.getTemplateAdditionInstance(AutosarImporterExporter.TEMPLATE_ADDITION_ID, OperationStatus.getOkStatus());
		addition.readPreferences(project, OperationStatus.getOkStatus());
		// A mapping with the placeholder source and no target gives the manual table a row to
		// edit.
		addition.addPathMapping(new PathMapping(PathMapping.DUMMY_SOURCE, null));
		Shell shell = new Shell(Display.getDefault());
		try {
			AutosarImporterExporterTabAddition settings = new AutosarImporterExporterTabAddition();
			settings.setTemplate(template);
			settings.createControl(shell, OperationStatus.getOkStatus());
			// The first Text in depth-first order belongs to the settings tab, which is created
			// before the mapping tab.
			find(shell, Text.class, null).setText("in/demo.arxml");
			AutosarImporterExporterPathMappingTabAddition mapping = new AutosarImporterExporterPathMappingTabAddition();
			mapping.setTemplate(template);
			mapping.createControl(shell, OperationStatus.getOkStatus());
			Button enable = find(shell, Button.class, "Enable path mapping");
			enable.setSelection(true);
			// SWT's setSelection sends no selection event, so the listener is notified by hand to
			// enable the mapping.
			enable.notifyListeners(SWT.Selection, null);

			// the manual mapping's target can be chosen
			Table manual = find(shell, Table.class, "table_ManualMappings");
			// JFace keeps a column's ViewerColumn under this data key. Column 1 of the first row
			// is the target cell.
			ColumnViewer viewer = ((ViewerColumn) manual.getColumn(1).getData("org.eclipse.jface.columnViewer")).getViewer();
			viewer.editElement(manual.getItem(0).getData(), 1);
			assertTrue(viewer.isCellEditorActive());

			// Typing into the field and clicking the button already updated the addition, without
			// any explicit store call.
			assertEquals("in/demo.arxml", addition.getFileName());
			assertTrue(addition.isPathMappingEnabled());
			addition.storePreferences(project, OperationStatus.getOkStatus());
			// Storing only fills the preferences. Saving them writes them to the project folder
			// that the reopen reads.
			project.getPreferences().save(OperationStatus.getOkStatus());
		} finally {
			shell.dispose();
		}
		ConfigurationProject reopened = Projects.open(s_dir.resolve("p6").toFile(), OperationStatus.getOkStatus());
		AutosarImporterExporterTemplateAddition read = (AutosarImporterExporterTemplateAddition) Host.importerAddition(reopened, "Tab", 2, OperationStatus.getOkStatus());
		assertEquals("in/demo.arxml", read.getFileName());
		assertTrue(read.isPathMappingEnabled());
	}
}
