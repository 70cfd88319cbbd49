// Stand-in for the host tool's launcher (not the real implementation): opens configuration projects. A project
// is a folder whose file .project lists the ids of the modules it uses (modules=A,B); opening it registers each
// module's definitions through the schema manager its plug-in names.
package lorlara.tresos.application.launcher;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;

import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.module.SchemaRegistry;
import lorlara.tresos.launcher2.project.AbstractSchemaManager;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ProjectChangeEvent;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class Projects {

	public static final String PROJECT_FILE = ".project";

	private Projects() {
	}

	/** The schema manager of the module, as its configuration extension names it. */
	public static AbstractSchemaManager getSchemaManager(SchemaRegistry registry) throws Exception {
		Element manager = registry.getManager("schema");
		AbstractSchemaManager instance = (AbstractSchemaManager) Class.forName(manager.getAttribute("class")).getDeclaredConstructor().newInstance();
		Map<String, String> parameters = new LinkedHashMap<>();
		for (Element parameter : PluginXml.children(manager)) parameters.put(parameter.getAttribute("name"), parameter.getAttribute("value"));
		instance.init(registry.getContributor(), parameters);
		return instance;
	}

	/** Creates the project folder with the modules and opens it. */
	public static ConfigurationProject create(File dir, List<String> moduleIds, OperationStatus status) throws Exception {
		if (new File(dir, PROJECT_FILE).exists()) {
			status.addStatus(OperationStatus.createError("A project exists in " + dir));
			return null;
		}
		dir.mkdirs();
		write(dir, String.join(",", moduleIds));
		return open(dir, status);
	}

	/** Opens the project in the folder: registers the definitions of its modules, then tells the listeners. */
	public static ConfigurationProject open(File dir, OperationStatus status) throws Exception {
		Properties properties = new Properties();
		try (Reader in = new FileReader(new File(dir, PROJECT_FILE))) {
			properties.load(in);
		}
		ConfigurationProject project = new ConfigurationProject(dir.getAbsoluteFile());
		for (String id : properties.getProperty("modules", "").split(",")) {
			if (!id.isBlank()) addModule(project, id.trim(), status);
		}
		ProjectManager.fireProjectChange(new ProjectChangeEvent(project, ProjectChangeEvent.OPENED));
		return project;
	}

	/** Registers the definitions of the module in the project, as the host does once the module's licence passed. */
	static void addModule(ConfigurationProject project, String moduleId, OperationStatus status) throws Exception {
		SchemaRegistry registry = SchemaRegistry.getSchemaRegistry(moduleId);
		if (registry == null) {
			status.addStatus(OperationStatus.createError("Module " + moduleId + " has no configuration extension"));
			return;
		}
		ModuleHandle module;
		try {
			module = new ModuleHandle(null, moduleId, project.getDataModel());
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return;
		}
		project.addModule(module);
		getSchemaManager(registry).registerSchema(module, registry, project.getDataModel(), status);
	}

	static void write(File dir, String modules) throws IOException {
		Properties properties = new Properties();
		properties.setProperty("modules", modules);
		try (Writer out = new FileWriter(new File(dir, PROJECT_FILE))) {
			properties.store(out, "configuration project");
		}
	}

	/** The ids of the modules a project uses. */
	public static List<String> moduleIds(ConfigurationProject project) {
		List<String> ids = new ArrayList<>();
		project.getModules().forEach(m -> ids.add(m.getId()));
		return ids;
	}
}
