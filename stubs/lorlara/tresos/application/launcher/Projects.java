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

import lorlara.tresos.datamodel2.asc.attribute.ConfigTime;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.launcher2.module.DataRegistry;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.module.SchemaRegistry;
import lorlara.tresos.launcher2.project.AbstractConfigManager;
import lorlara.tresos.launcher2.project.AbstractSchemaManager;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ProjectChangeEvent;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.datamodel2.xdm.parser.XDMParser;

public class Projects {

	public static final String PROJECT_FILE = ".project";

	private Projects() {
	}

	/** The schema manager of the module, as its configuration extension names it. */
	public static AbstractSchemaManager getSchemaManager(SchemaRegistry registry) throws Exception {
		Element manager = registry.getManager("schema");
		AbstractSchemaManager instance = (AbstractSchemaManager) Class.forName(manager.getAttribute("class")).getDeclaredConstructor().newInstance();
		instance.init(registry.getContributor(), parameters(manager));
		return instance;
	}

	/** The parameters of a manager element of a configuration extension. */
	private static Map<String, String> parameters(Element manager) {
		Map<String, String> parameters = new LinkedHashMap<>();
		for (Element parameter : XDMParser.children(manager, null)) parameters.put(parameter.getAttribute("name"), parameter.getAttribute("value"));
		return parameters;
	}

	/** Creates the project folder with the modules and opens it. */
	public static ConfigurationProject create(File dir, List<String> moduleIds, OperationStatus status) throws Exception {
		if (new File(dir, PROJECT_FILE).exists()) {
			status.addStatus(OperationStatus.createError("A project exists in " + dir));
			return null;
		}
		dir.mkdirs();
		Properties properties = new Properties();
		properties.setProperty("modules", String.join(",", moduleIds));
		store(dir, properties);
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
		ConfigTime.set(project.getDataModel(), ConfigTime.valueOf(properties.getProperty("configTime", "PreCompile")));
		for (String key : new java.util.TreeSet<>(properties.stringPropertyNames())) {
			if (!key.startsWith("config.") || key.endsWith(".nodes")) continue;
			String name = key.substring("config.".length());
			ModuleConfiguration configuration = new ModuleConfiguration(project, name,
					new ModuleHandle(null, properties.getProperty(key), project.getDataModel()), null, null);
			SchemaRegistry registry = SchemaRegistry.getSchemaRegistry(properties.getProperty(key));
			List<String> paths = List.of(properties.getProperty(key + ".nodes", "").split(";"));
			getConfigManager(registry).loadModuleConfig(configuration, paths, new DataRegistry(registry), status);
			project.addModuleConfiguration(configuration);
		}
		ProjectManager.fireProjectChange(new ProjectChangeEvent(project, ProjectChangeEvent.OPENED));
		return project;
	}

	/** The configuration manager of the module, as its configuration extension names it. */
	public static AbstractConfigManager getConfigManager(SchemaRegistry registry) throws Exception {
		Element manager = registry.getManager("data");
		AbstractConfigManager instance = (AbstractConfigManager) Class.forName(manager.getAttribute("class")).getDeclaredConstructor().newInstance();
		instance.init(parameters(manager));
		return instance;
	}

	/**
	 * Adds a configuration of the module: creates its nodes, applies the module's default pre- and recommended
	 * configurations, saves it to its file and records it in the project.
	 */
	public static ModuleConfiguration addConfiguration(ConfigurationProject project, String name, String moduleId, OperationStatus status) throws Exception {
		SchemaRegistry registry = SchemaRegistry.getSchemaRegistry(moduleId);
		if (registry == null || !moduleIds(project).contains(moduleId)) {
			status.addStatus(OperationStatus.createError("The project does not use module " + moduleId));
			return null;
		}
		ModuleConfiguration configuration = new ModuleConfiguration(project, name, new ModuleHandle(null, moduleId, project.getDataModel()),
				registry.getDefaultName("preconfig"), registry.getDefaultName("recconfig"));
		List<ContainerDataNode> nodes = getConfigManager(registry).createModuleConfig(configuration, null, new DataRegistry(registry), status);
		if (nodes == null || !status.isOk()) return null;
		AbstractSchemaManager schemaManager = getSchemaManager(registry);
		if (!schemaManager.loadPreConfiguration(configuration, registry, nodes, status)
				|| !schemaManager.loadRecConfiguration(configuration, registry, nodes, status)) {
			status.addStatus(OperationStatus.createError("The pre- or recommended configuration of " + moduleId + " could not be applied"));
		}
		project.addModuleConfiguration(configuration);
		save(project, status);
		return configuration;
	}

	/**
	 * Makes the configuration one of another module (version): the old configuration's nodes leave the project
	 * and the new ones are made from its file.
	 */
	public static ModuleConfiguration upgrade(ConfigurationProject project, String name, String moduleId, OperationStatus status) throws Exception {
		ModuleConfiguration old = project.getModuleConfiguration(name);
		SchemaRegistry registry = SchemaRegistry.getSchemaRegistry(moduleId);
		if (old == null || registry == null) {
			status.addStatus(OperationStatus.createError("No configuration " + name + " or no module " + moduleId));
			return null;
		}
		SchemaRegistry oldRegistry = SchemaRegistry.getSchemaRegistry(old.getModule().getId());
		getConfigManager(oldRegistry).remove(old, new DataRegistry(oldRegistry), status);
		ModuleConfiguration configuration = new ModuleConfiguration(project, name, new ModuleHandle(null, moduleId, project.getDataModel()), null, null);
		configuration.setImportConfiguration(old);
		List<ContainerDataNode> nodes = getConfigManager(registry).createModuleConfig(configuration, old, new DataRegistry(registry), status);
		if (nodes == null || !status.isOk()) return null;
		project.removeModuleConfiguration(old);
		project.addModuleConfiguration(configuration);
		save(project, status);
		return configuration;
	}

	/** Removes the configuration from the project, with its file. */
	public static void removeConfiguration(ConfigurationProject project, String name, OperationStatus status) throws Exception {
		ModuleConfiguration configuration = project.getModuleConfiguration(name);
		if (configuration == null) {
			status.addStatus(OperationStatus.createError("No configuration " + name));
			return;
		}
		SchemaRegistry registry = SchemaRegistry.getSchemaRegistry(configuration.getModule().getId());
		getConfigManager(registry).remove(configuration, new DataRegistry(registry), status);
		configuration.getFile(status).delete();
		project.removeModuleConfiguration(configuration);
		save(project, status);
	}

	/** Saves every configuration to its file, and the project file with the paths of their nodes. */
	public static void save(ConfigurationProject project, OperationStatus status) throws Exception {
		Properties properties = new Properties();
		properties.setProperty("modules", String.join(",", moduleIds(project)));
		properties.setProperty("configTime", ConfigTime.get(project.getDataModel()).toString());
		for (ModuleConfiguration configuration : project.getModuleConfigurations()) {
			SchemaRegistry registry = SchemaRegistry.getSchemaRegistry(configuration.getModule().getId());
			getConfigManager(registry).saveModuleConfig(configuration, new DataRegistry(registry), status);
			properties.setProperty("config." + configuration.getName(), configuration.getModule().getId());
			properties.setProperty("config." + configuration.getName() + ".nodes",
					String.join(";", AbstractConfigManager.paths(List.of(configuration.getConfigurationNodes(status)))));
		}
		store(project.getProjectPath(), properties);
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

	private static void store(File dir, Properties properties) throws IOException {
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
