/*
 * Drives the new module wizard without opening it: each test builds a WizardDialog on one shared
 * shell, then types into the pages' widgets and reads them back, picking each widget by its
 * position in the widget tree. The configuration page is reached through its private fields and
 * its private parseFile method by reflection. The first test fills all three pages, finishes,
 * checks plugin.xml, MANIFEST.MF and the module's xdm on disk, then opens a fresh wizard on that
 * folder and expects every page to show the saved values again. The second test checks the error
 * texts that page validation returns.
 */
package lorlara.tresos.autosar2.plugin.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lorlara.tresos.application.launcher.Host;
import lorlara.tresos.autosar2.plugin.wizard.features.ConfigurationFeature;
import lorlara.tresos.autosar2.plugin.wizard.features.GeneratorFeature;
import lorlara.tresos.autosar2.plugin.wizard.features.ModuleFeature;
import lorlara.tresos.datamodel2.data.DataModel;

/** J16: the new module wizard writes a module plug-in and loads it back. */
class NewModuleWizardTest {

	/**
	 * Static, so JUnit creates it before start() runs and every test shares it.
	 */
	@TempDir
	static Path s_dir;
	static Host s_host;
	static Shell s_shell;

	@BeforeAll
	static void start() throws Exception {
		// Built once for the class, with its data and plug-in folders inside the shared temp
		// directory; stop() shuts it down after the last test.
		s_host = new Host(s_dir.resolve("data").toFile(), new File("."), s_dir.resolve("plugins").toFile(), true);
		// Parent of every WizardDialog the tests create; none of those dialogs is closed, so
		// disposing this shell disposes them with it.
		s_shell = new Shell(Display.getDefault());
	}

	@AfterAll
	static void stop() throws Exception {
		// The shell goes first, so no widget outlives the host.
		s_shell.dispose();
		s_host.stop();
	}

	/**
	 * Depth-first pre-order walk, so a parent comes before its children and siblings keep their
	 * order. The get(i) indexes used below rely on this order, so moving a widget on a page shifts
	 * them.
	 */
	private static <T extends Control> List<T> all(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) found.add(type.cast(control));
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) all(child, type, found);
		}
		return found;
	}

	/**
	 * Works only after the page's control exists, which dialog.create() guarantees.
	 */
	private static List<Text> texts(Object page) {
		return all(((org.eclipse.jface.wizard.WizardPage) page).getControl(), Text.class, new ArrayList<>());
	}

	/**
	 * create() builds the shell and the page controls but runs no event loop, so the test can set
	 * widget values directly and still call canFinish and performFinish.
	 */
	private static NewModuleWizard open() throws Exception {
		NewModuleWizard wizard = new NewModuleWizard();
		WizardDialog dialog = new WizardDialog(s_shell, wizard);
		dialog.create();
		return wizard;
	}

	/**
	 * getDeclaredField only finds a field declared on the owner's runtime class itself; a field
	 * inherited from a superclass throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Fills the module page: folder, id, short name, release, bundle name, symbolic name, vendor. */
	private static void module(NewModuleWizard wizard, String... values) {
		// Value i goes into the i-th Text of the first page. Fewer values leave the remaining
		// fields as they were; more values than fields throw IndexOutOfBoundsException.
		List<Text> texts = texts(wizard.getPages()[0]);
		for (int i = 0; i < values.length; i++) texts.get(i).setText(values[i]);
	}

	@Test
	void wizardWritesModulePluginAndLoadsItBack() throws Exception {
		// The wizard writes the plug-in into this folder, and the second wizard reads it back from
		// the same place.
		File folder = s_dir.resolve("made/Wiz_TS").toFile();
		NewModuleWizard wizard = open();
		module(wizard, folder.getPath(), "Wiz_TS", "Wiz", "4.2.2", "Wiz module", "Wiz_TS", "Me");

		ConfigurationFeature configuration = (ConfigurationFeature) wizard.getPages()[1];
		// a second module definition before Demo, so Demo is not the one preselected
		String schema = s_dir.resolve("two.xdm").toString();
		Files.writeString(Path.of(schema), Files.readString(Path.of("src/test/resources/plugins/Demo_TS/config/Demo.xdm"))
				.replace("<package name=\"EcucDefs\">", "<package name=\"EcucDefs\"><schema kind=\"container\" name=\"Aaa\" type=\"MODULE-DEF\"/>"));
		((Text) field(configuration, "m_fileModuleDef")).setText(schema);
		// The same DataModel is stored in the page's m_modelModDef field and passed to parseFile
		// together with the page's m_moduleDef combo. Typing the Demo path into the combo
		// afterwards overrides whatever the parse left selected.
		DataModel model = new DataModel();
		Field modelField = ConfigurationFeature.class.getDeclaredField("m_modelModDef");
		modelField.setAccessible(true);
		modelField.set(configuration, model);
		Method parse = ConfigurationFeature.class.getDeclaredMethod("parseFile", String.class, Combo.class, DataModel.class);
		parse.setAccessible(true);
		parse.invoke(configuration, schema, field(configuration, "m_moduleDef"), model);
		((Combo) field(configuration, "m_moduleDef")).setText("/AUTOSAR/EcucDefs/Demo");

		GeneratorFeature generator = (GeneratorFeature) wizard.getPages()[2];
		// The second button in tree order is used as the external generator choice. setSelection
		// sends no event in SWT, so the Selection notification is sent by hand to let the page's
		// listeners react.
		Button external = all(generator.getControl(), Button.class, new ArrayList<>()).get(1);
		external.setSelection(true);
		external.notifyListeners(SWT.Selection, null);
		// The generator page's second Text holds the command that plugin.xml is later expected to
		// contain as a value.
		texts(generator).get(1).setText("echo Info: hello");
		assertTrue(wizard.canFinish());
		assertTrue(wizard.performFinish());

		String pluginXml = Files.readString(folder.toPath().resolve("plugin.xml"));
		// On failure the message shows the whole plugin.xml.
		assertTrue(pluginXml.contains("point=\"lorlara.tresos.launcher2.plugin.module\"") && pluginXml.contains("type=\"Wiz\""), pluginXml);
		// The schema node must name the Demo definition typed into the combo, not Aaa, which comes
		// first in the file.
		assertTrue(pluginXml.contains("<schemaNode path=\"ASPath:/AUTOSAR/EcucDefs/Demo\"/>"));
		assertTrue(pluginXml.contains("value=\"echo Info: hello\""));
		String manifest = Files.readString(folder.toPath().resolve("META-INF/MANIFEST.MF"));
		assertTrue(manifest.contains("Bundle-SymbolicName: Wiz_TS; singleton:=true") && manifest.contains("Bundle-Vendor: Me"), manifest);
		// The definition file is named after the short name Wiz, not after the module id.
		assertTrue(Files.readString(folder.toPath().resolve("config/Wiz.xdm")).contains("name=\"Demo\" type=\"MODULE-DEF\""));

		// a new wizard on the folder shows the plug-in, here with both definitions in its file
		Files.writeString(folder.toPath().resolve("config/Wiz.xdm"), Files.readString(Path.of(schema)));
		// Setting the folder text below fires SWT's Modify event, and the test expects the other
		// fields to be filled from the existing plug-in as a result.
		NewModuleWizard again = open();
		texts(again.getPages()[0]).get(0).setText(folder.getPath());
		// Indexes 1 to 6 are the six fields after the folder, for example index 2 holds the short
		// name "Wiz".
		assertEquals(List.of("Wiz_TS", "Wiz", "4.2.2", "Wiz module", "Wiz_TS", "Me"),
				texts(again.getPages()[0]).subList(1, 7).stream().map(Text::getText).toList());
		assertEquals("echo Info: hello", texts(again.getPages()[2]).get(1).getText());
		// With both Aaa and Demo in the rewritten file, the reloaded combo must still show Demo.
		assertEquals("/AUTOSAR/EcucDefs/Demo", ((Combo) field(again.getPages()[1], "m_moduleDef")).getText());
	}

	@Test
	void pagesRejectBadInput() throws Exception {
		NewModuleWizard wizard = open();
		ModuleFeature module = (ModuleFeature) wizard.getPages()[0];
		// Empty id at index 1; every other field holds a value that passes.
		module(wizard, s_dir.resolve("bad").toString(), "", "Bad", "4.2.2", "Bad", "Bad_TS", "Me");
		assertEquals("Module id may not be empty", module.validateWizardPage());
		// Each call overwrites all seven fields, so the id is valid again and only the space in
		// "Bad TS" is wrong.
		module(wizard, s_dir.resolve("bad").toString(), "Bad_TS", "Bad", "4.2.2", "Bad", "Bad TS", "Me");
		assertEquals("Bundle symbolic name may not contain spaces", module.validateWizardPage());

		GeneratorFeature generator = (GeneratorFeature) wizard.getPages()[2];
		Button external = all(generator.getControl(), Button.class, new ArrayList<>()).get(1);
		external.setSelection(true);
		external.notifyListeners(SWT.Selection, null);
		texts(generator).get(1).setText("make");
		// The third Text is the timeout field; "010" must be rejected.
		texts(generator).get(2).setText("010");
		assertEquals("Invalid timeout", generator.validateWizardPage());
		// Both the module page and the generator page still hold invalid input here.
		assertTrue(!wizard.canFinish());
	}
}
