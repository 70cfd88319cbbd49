// Stand-in for the host tool's launcher (not the real implementation): starts the Eclipse runtime in-process,
// connects and activates this plug-in through its MANIFEST.MF, runs the startup extensions of its plugin.xml,
// then runs one command.
package lorlara.tresos.application.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.osgi.framework.Bundle;
import org.osgi.framework.connect.ConnectFrameworkFactory;
import org.osgi.framework.launch.Framework;
import org.w3c.dom.Element;

import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.asc.attribute.ConfigTime;
import lorlara.tresos.datamodel2.asc.rules.IRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleEngine;
import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.datamodel2.asc.attribute.PostBuildFixedAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.launcher2.gui.views.info.IElementOutlineProvider;
import lorlara.tresos.launcher2.gui.views.info.OutlineEntry;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.launcher2.generator.AbstractLegacyHandler;
import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.importexport.AbstractImporterExporter;
import lorlara.tresos.launcher2.importexport.tab.AbstractImporterExporterTabAddition;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.launcher2.preferences.Preferences;
import lorlara.tresos.lib2.platform.ExtensionManager;
import lorlara.tresos.launcher2.generator.ICodeGenerator;
import lorlara.tresos.launcher2.generator.Parameter;
import lorlara.tresos.launcher2.generator.ParameterSet;
import lorlara.tresos.launcher2.generator.ProjectGeneratorRunConfig;
import lorlara.tresos.launcher2.generator.ECUCGeneratorLegacy;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.module.transform.ModuleTransformerRegistry;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.launcher2.module.ReleaseVersion;
import lorlara.tresos.launcher2.module.SchemaRegistry;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.platform.ResourceUtils;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.datamodel2.xdm.parser.XDMHandler;
import lorlara.tresos.datamodel2.xdm.parser.XDMParser;
import lorlara.tresos.launcher2.project.IProjectChangeListener;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.launcher2.startup.IStartup;
import lorlara.tresos.lib2.platform.Startup;

public class Host {

	public static final String STARTUP_POINT = "lorlara.tresos.launcher2.plugin.startup";
	public static final String PREFERENCE_PAGES_POINT = "org.eclipse.ui.preferencePages";
	public static final String MODULE_POINT = "lorlara.tresos.launcher2.plugin.module";
	public static final String CONFIGURATION_POINT = "lorlara.tresos.launcher2.plugin.configuration";
	public static final String TRANSFORMER_POINT = "lorlara.tresos.launcher2.plugin.moduleTransformer";
	public static final String OUTLINE_POINT = "lorlara.tresos.launcher2.plugin.elementOutlineProvider";
	public static final String GENERATOR_POINT = "lorlara.tresos.launcher2.plugin.generator";
	public static final String RULES_POINT = "lorlara.tresos.datamodel2.asc.rules";
	public static final String IMPORTER_POINT = "lorlara.tresos.launcher2.plugin.importerExporter";
	public static final String IMPORTER_ADDITION_ID = "AutosarImporterExporterTemplateAdditionId";
	public static final String NEW_WIZARDS_POINT = "org.eclipse.ui.newWizards";
	public static final String LEGACY_POINT = "lorlara.tresos.launcher2.plugin.legacyHandler";

	private static final String USAGE = "usage: host [-data DIR] [-plugin DIR] [-plugins DIR] COMMAND\n"
			+ "commands:\n"
			+ "  info          print the registered XDM handlers, the short-name length and the project listeners\n"
			+ "  preferences   open the preference dialog (needs a display)\n"
			+ "  modules       list the modules of the plug-ins folder\n"
			+ "  licence MODULE                   check the signatures of the module's definition files\n"
			+ "  project create DIR MODULE...     create a project using the modules and register their definitions\n"
			+ "  project show DIR                 open a project and print its module definitions\n"
			+ "  config add DIR NAME MODULE       add a configuration of the module to the project\n"
			+ "  config list DIR                  print the project's configurations with their values\n"
			+ "  config set DIR ASPATH VALUE      set a parameter of a configuration and save it\n"
			+ "  config remove DIR NAME           remove a configuration\n"
			+ "  config upgrade DIR NAME MODULE   make the configuration one of another module version\n"
			+ "  configtime DIR TIME              set the project's config time (PreCompile, Link, PostBuild)\n"
			+ "  outline DIR ASPATH               print the outline entries of a configuration node\n"
			+ "  check STMD VSMD [RELEASE]        check a vendor module definition against the standardized one\n"
			+ "  generate DIR [-generator ID] [-module MODULE] [-mode MODE] [NAME=VALUE...]\n"
			+ "                                   run the project's generators (parameters NAME=VALUE override plugin.xml's)\n"
			+ "  importer-licence                 check the licence feature of the importer/exporter\n"
			+ "  importer-settings DIR NAME MODE [KEY=VALUE...]\n"
			+ "                                   set and store the settings of importer/exporter template NAME (MODE 1 export, 2 import)\n"
			+ "  importer-dialog DIR NAME MODE    edit them in the importer/exporter dialog (needs a display)\n"
			+ "  export DIR NAME                  export the configurations with the settings of template NAME\n"
			+ "  import DIR NAME                  import into the configurations with the settings of template NAME\n"
			+ "  wizard                           open the new module wizard (needs a display); it writes into the plugins folder\n"
			+ "  legacy IN OUT                    load a whole model from IN and save it to OUT (legacy handler)\n";

	private final Framework m_framework;
	private final Bundle m_plugin;
	private final PluginXml m_pluginXml;
	/** The generator extensions found, with the plug-in that declares each. */
	private final Map<Element, String> m_generators = new java.util.LinkedHashMap<>();

	/**
	 * Starts the runtime with its areas under dataDir, activates the plug-in in pluginDir (classes on the class path)
	 * and runs its startup extensions.
	 */
	public Host(File dataDir, File pluginDir, boolean gui) throws Exception {
		this(dataDir, pluginDir, null, gui);
	}

	/** As above, and reads the module plug-ins of pluginsDir (may be null). */
	public Host(File dataDir, File pluginDir, File pluginsDir, boolean gui) throws Exception {
		Startup.INSTANCE.setHeadless(!gui);
		ClasspathConnector connector = new ClasspathConnector();
		Map<String, String> config = new HashMap<>();
		config.put("osgi.install.area", dataDir.getAbsoluteFile().toURI().toString());
		config.put("osgi.instance.area", new File(dataDir, "workspace").getAbsoluteFile().toURI().toString());
		config.put("osgi.user.area", new File(dataDir, "user").getAbsoluteFile().toURI().toString());
		config.put("org.osgi.framework.storage", new File(dataDir, "configuration").getAbsolutePath());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		m_framework = ServiceLoader.load(ConnectFrameworkFactory.class).iterator().next().newFramework(config, connector);
		m_framework.init();
		for (String location : connector.addRuntimeBundles()) {
			Bundle bundle = m_framework.getBundleContext().installBundle(location);
			connector.installed(bundle);
		}
		m_framework.start();
		for (Bundle bundle : m_framework.getBundleContext().getBundles()) {
			if (bundle.getBundleId() != 0) bundle.start();
		}
		File classes = new File(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		m_plugin = m_framework.getBundleContext().installBundle(connector.addPlugin(pluginDir.getAbsoluteFile(), classes));
		connector.installed(m_plugin);
		m_plugin.start();
		m_pluginXml = new PluginXml(new File(pluginDir, "plugin.xml"));
		ResourceUtils.registerPlugin(ClasspathConnector.symbolicName(manifest(pluginDir)), pluginDir);
		for (Element generator : m_pluginXml.getElements(GENERATOR_POINT)) m_generators.put(generator, m_plugin.getSymbolicName());
		registerImporterExporter();
		if (pluginsDir != null) ResourceUtils.registerPlugin("org.eclipse.ui", new File(pluginsDir, "org.eclipse.ui"));
		File[] folders = pluginsDir == null ? null : pluginsDir.listFiles();
		java.util.Arrays.sort(folders == null ? new File[0] : folders);
		for (File folder : folders == null ? new File[0] : folders) {
			if (new File(folder, "plugin.xml").isFile()) readModulePlugin(folder);
		}
		for (Element startup : m_pluginXml.getElements(STARTUP_POINT)) {
			((IStartup) newInstance(startup)).run(gui);
		}
	}

	private static Manifest manifest(File folder) throws IOException {
		try (InputStream in = new FileInputStream(new File(folder, JarFile.MANIFEST_NAME))) {
			return new Manifest(in);
		}
	}

	/** Registers the template additions, preference accessors and preference schemas of this plug-in. */
	@SuppressWarnings("unchecked")
	private void registerImporterExporter() throws Exception {
		for (Element element : m_pluginXml.getElements(IMPORTER_POINT)) {
			if (element.getTagName().equals("templateAddition")) {
				ImporterExporterTemplate.registerAddition(element.getAttribute("id"),
						(Class<? extends AbstractTemplateAddition>) m_plugin.loadClass(element.getAttribute("class")));
			}
		}
		for (Element element : m_pluginXml.getElements("lorlara.tresos.launcher2.plugin.preferenceAccessor")) {
			ExtensionManager.registerPreferenceAccessor(element.getAttribute("id"), element.getAttribute("class"));
		}
		for (Element element : m_pluginXml.getElements("lorlara.tresos.launcher2.plugin.preferencesSchema")) {
			Preferences.registerSchema(m_plugin.getResource(element.getAttribute("resource")));
		}
	}

	/** Registers a module plug-in: its folder, its modules and its configuration extensions. */
	private void readModulePlugin(File folder) throws Exception {
		String id = new File(folder, JarFile.MANIFEST_NAME).isFile() ? ClasspathConnector.symbolicName(manifest(folder)) : folder.getName();
		ResourceUtils.registerPlugin(id, folder);
		PluginXml xml = new PluginXml(new File(folder, "plugin.xml"));
		for (Element module : xml.getElements(MODULE_POINT)) {
			Map<String, String> attributes = new HashMap<>();
			for (int i = 0; i < module.getAttributes().getLength(); i++) {
				attributes.put(module.getAttributes().item(i).getNodeName(), module.getAttributes().item(i).getNodeValue());
			}
			ModuleRegistry.register(new ModuleRegistry(id, attributes));
		}
		for (Element configuration : xml.getElements(CONFIGURATION_POINT)) {
			SchemaRegistry.register(new SchemaRegistry(id, configuration));
		}
		for (Element generator : xml.getElements(GENERATOR_POINT)) m_generators.put(generator, id);
		for (Element transformer : xml.getElements(TRANSFORMER_POINT)) {
			ModuleTransformerRegistry.register(new ModuleTransformerRegistry(transformer.getAttribute("sourceModuleId"),
					transformer.getAttribute("targetModuleId"), transformer.getAttribute("class")));
		}
	}

	public Bundle getPlugin() {
		return m_plugin;
	}

	/** Creates the class named by the element's class attribute, through the plug-in. */
	public Object newInstance(Element element) throws Exception {
		return m_plugin.loadClass(element.getAttribute("class")).getDeclaredConstructor().newInstance();
	}

	/** Stops the plug-in (which saves its preferences) and the runtime. */
	public void stop() throws Exception {
		m_framework.stop();
		m_framework.waitForStop(10000);
	}

	/** What info prints: the XDM handlers, short-name length in force, project listeners. */
	public void info() {
		for (XDMHandler handler : XDMParser.getXDMHandlers()) {
			System.out.println("XDM handler " + handler.getClass().getName() + " " + String.join(",", handler.getAttributeNames()));
		}
		System.out.println("short-name length " + ShortName.getMaxLength());
		for (IProjectChangeListener listener : ProjectManager.getProjectChangedListeners()) {
			System.out.println("project listener " + listener.getClass().getName() + " mask " + listener.getMask());
		}
	}

	/** Opens the preference dialog with the pages of plugin.xml; returns the dialog's return code. */
	public int preferences() throws Exception {
		Display display = Display.getDefault();
		PreferenceManager manager = new PreferenceManager();
		for (Element page : m_pluginXml.getElements(PREFERENCE_PAGES_POINT)) {
			IWorkbenchPreferencePage instance = (IWorkbenchPreferencePage) newInstance(page);
			instance.init(null);
			instance.setTitle(page.getAttribute("name"));
			manager.addToRoot(new PreferenceNode(page.getAttribute("id"), instance));
		}
		PreferenceDialog dialog = new PreferenceDialog(null, manager);
		int result = dialog.open();
		display.dispose();
		return result;
	}

	/** Prints the modules found. */
	public void modules() {
		for (ModuleRegistry module : ModuleRegistry.getModuleRegistrations()) {
			System.out.println(module.getId() + " type " + module.getType() + " release " + module.getReleaseVersion()
					+ " software " + module.getSoftwareVersion() + " plug-in " + module.getPluginId());
		}
	}

	/** Runs the module's licence check; true when it passes. */
	public boolean licence(String moduleId) throws Exception {
		OperationStatus status = OperationStatus.getOkStatus();
		SchemaRegistry registry = SchemaRegistry.getSchemaRegistry(moduleId);
		if (registry == null) {
			System.out.println("Module " + moduleId + " has no configuration extension");
			return false;
		}
		boolean licensed = Projects.getSchemaManager(registry).isLicensed(new ModuleHandle(null, moduleId, null), registry, status);
		System.out.println("module " + moduleId + (licensed ? " is licensed" : " is NOT licensed"));
		System.out.print(status);
		return licensed;
	}

	/** Prints the module definitions of the project and the status. */
	public static void printProject(ConfigurationProject project, OperationStatus status) throws Exception {
		for (ContainerSchemaNode def : ModuleDefinition.getAll(project.getDataModel(), status)) {
			System.out.println("MODULE-DEF " + def.getPathOfNode("ASPath"));
		}
		System.out.print(status);
	}

	/** The config commands. */
	static int config(List<String> command, OperationStatus status) throws Exception {
		ConfigurationProject project = Projects.open(new File(command.get(2)), status);
		switch (command.get(1)) {
		case "add":
			Projects.addConfiguration(project, command.get(3), command.get(4), status);
			break;
		case "set":
			INode node = project.getDataModel().getNodeOrNull("ASPath:" + command.get(3));
			if (node instanceof VariableDataNode) {
				((VariableDataNode) node).setValue(command.get(4));
				Projects.save(project, status);
			} else {
				status.addStatus(OperationStatus.createError("No parameter at " + command.get(3)));
			}
			break;
		case "remove":
			Projects.removeConfiguration(project, command.get(3), status);
			break;
		case "upgrade":
			Projects.upgrade(project, command.get(3), command.get(4), status);
			break;
		default:
			break;
		}
		for (ModuleConfiguration configuration : project.getModuleConfigurations()) {
			System.out.println("configuration " + configuration.getName() + " of " + configuration.getModule().getId());
			for (IDataNode node : configuration.getConfigurationNodes(status)) printNode(node, "  ");
		}
		System.out.print(status);
		return status.isOk() ? 0 : 1;
	}

	/** Prints the node (path, DEF, value) and all below it. */
	public static void printNode(INode node, String indent) throws Exception {
		String value = node instanceof VariableDataNode ? " = " + ((VariableDataNode) node).getValueText() : "";
		String def = node.hasAttribute(IAttributeConstants.ATTR_DEF) ? " DEF " + node.getAttributeValueAsString(IAttributeConstants.ATTR_DEF) : "";
		String fixed = node.hasAttribute(PostBuildFixedAttribute.NAME) ? " [" + PostBuildFixedAttribute.NAME + "]" : "";
		System.out.println(indent + node.getPathOfNode("ASPath") + def + value + fixed);
		for (INode child : node.getChilds()) printNode(child, indent + "  ");
	}

	/** Prints the entries of every category of the outline providers of plugin.xml for the node. */
	public int outline(ConfigurationProject project, String asPath, OperationStatus status) throws Exception {
		INode node = project.getDataModel().getNodeOrNull("ASPath:" + asPath);
		if (!(node instanceof IDataNode)) {
			System.out.println("No configuration node at " + asPath);
			return 1;
		}
		for (Element element : m_pluginXml.getElements(OUTLINE_POINT)) {
			IElementOutlineProvider provider = (IElementOutlineProvider) newInstance(element);
			provider.setInitializationData(null, "class", null);
			for (String category : provider.getCategoryIds()) {
				for (OutlineEntry entry : provider.getEntries(category, (IDataNode) node)) {
					System.out.println(category + ": " + entry.getLabel() + " = " + String.join(", ", entry.getValues()));
				}
			}
		}
		return 0;
	}

	/**
	 * Runs the generators of the project: this plug-in's and those of the project's modules' plug-ins; the options
	 * choose a generator, a module, a mode and override parameters. Prints each run's modes, statuses and files.
	 */
	public int generate(ConfigurationProject project, List<String> options, OperationStatus status) throws Exception {
		String only = null, moduleId = null, mode = null;
		Map<String, String> overrides = new HashMap<>();
		for (int i = 0; i < options.size(); i++) {
			String option = options.get(i);
			if (option.equals("-generator")) only = options.get(++i);
			else if (option.equals("-module")) moduleId = options.get(++i);
			else if (option.equals("-mode")) mode = options.get(++i);
			else overrides.put(option.substring(0, option.indexOf('=')), option.substring(option.indexOf('=') + 1));
		}
		boolean ran = false;
		List<String> moduleIds = Projects.moduleIds(project);
		for (Map.Entry<Element, String> generator : m_generators.entrySet()) {
			Element element = generator.getKey();
			String module = element.getAttribute("moduleId").isEmpty() ? moduleId : element.getAttribute("moduleId");
			if ((only != null && !only.equals(element.getAttribute("id"))) || (module != null && !moduleIds.contains(module))) continue;
			ModuleHandle handle = module == null ? null : new ModuleHandle(null, module, project.getDataModel());
			List<ModuleConfiguration> configurations = handle == null ? List.of() : project.getConfigurationsForModule(handle);
			ParameterSet parameterSet = new ParameterSet();
			for (Element parameter : XDMParser.children(element, null)) {
				parameterSet.add(new Parameter(parameter.getAttribute("name"), parameter.getAttribute("value"), parameter.getAttribute("mode")));
			}
			ICodeGenerator instance = (ICodeGenerator) newInstance(element);
			String runMode = mode == null ? instance.getDefaultMode() : mode;
			Map<String, String> parameters = new HashMap<>();
			for (Object o : parameterSet) {
				Parameter parameter = (Parameter) o;
				if (parameter.appliesTo(runMode)) parameters.put(parameter.getName(), parameter.getValue());
			}
			parameters.putAll(overrides);
			OperationStatus run = OperationStatus.getOkStatus();
			instance.init(new ProjectGeneratorRunConfig(project, handle, configurations.isEmpty() ? null : configurations.get(0),
					parameters, new HashMap<>(), runMode, generator.getValue()), run);
			System.out.println("generator " + element.getAttribute("id") + (module == null ? "" : " for " + module)
					+ " modes " + String.join(",", instance.getAvailableModes(parameterSet)));
			instance.doRun(null, run);
			System.out.print(run);
			status.addStatus(run);
			ran = true;
		}
		if (!ran) System.out.println("No generator to run");
		return status.isOk() ? 0 : 1;
	}

	/** A new instance of the importer/exporter of plugin.xml. */
	public AbstractImporterExporter newImporterExporter() throws Exception {
		for (Element element : m_pluginXml.getElements(IMPORTER_POINT)) {
			if (element.getTagName().equals("importerExporter")) return (AbstractImporterExporter) newInstance(element);
		}
		throw new IllegalStateException("No importer/exporter in plugin.xml");
	}

	/**
	 * Runs the template of the project's preferences in the mode (1 export, 2 import), as the host does once the
	 * importer's licence check passed; an import saves the configurations. Prints the statuses.
	 */
	public int importExport(ConfigurationProject project, String name, int mode, OperationStatus status) throws Exception {
		AbstractImporterExporter importer = newImporterExporter();
		importer.init(project, new ImporterExporterTemplate(name, project, mode), status);
		if (status.isOk()) {
			INode[] imported = importer.doRun(mode, null, status);
			for (INode node : imported == null ? new INode[0] : imported) System.out.println("imported " + node.getPathOfNode("ASPath"));
			if (imported != null && status.isOk()) Projects.save(project, status);
		}
		System.out.print(status);
		return status.isOk() ? 0 : 1;
	}

	/** The template addition of the importer/exporter for template name of the project, read from its preferences. */
	public static AbstractTemplateAddition importerAddition(ConfigurationProject project, String name, int mode, OperationStatus status) {
		ImporterExporterTemplate template = new ImporterExporterTemplate(name, project, mode);
		AbstractTemplateAddition addition = template.getTemplateAdditionInstance(IMPORTER_ADDITION_ID, status);
		addition.readPreferences(project, status);
		return addition;
	}

	/**
	 * Sets the settings of the template (keys file, contentType, strategy, validate, pathMapping, pathMappingAuto,
	 * mapping=SOURCE=TARGET, preCompile, link, postBuild), validates and stores them in the project's preferences.
	 */
	public int importerSettings(ConfigurationProject project, String name, int mode, List<String> settings, OperationStatus status) throws Exception {
		lorlara.tresos.autosar2.imandexport.AutosarImporterExporterTemplateAddition addition =
				(lorlara.tresos.autosar2.imandexport.AutosarImporterExporterTemplateAddition) importerAddition(project, name, mode, status);
		for (String setting : settings) {
			String key = setting.substring(0, setting.indexOf('='));
			String value = setting.substring(setting.indexOf('=') + 1);
			switch (key) {
			case "file": addition.setFileName(value); break;
			case "contentType": addition.setContentType(new lorlara.tresos.datamodel2.resource.ContentType(value)); break;
			case "strategy": addition.setSelectedStrategy(lorlara.tresos.autosar2.imandexport.AutosarImporterExporterTemplateAddition.Strategy.getStrategyForPreference(value)); break;
			case "validate": addition.activateValidation(Boolean.parseBoolean(value)); break;
			case "pathMapping": addition.enablePathMapping(Boolean.parseBoolean(value)); break;
			case "pathMappingAuto": addition.enableAutoPathMapping(Boolean.parseBoolean(value)); break;
			case "mapping": addition.addPathMapping(new lorlara.tresos.autosar2.imandexport.pathmapping.PathMapping(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1))); break;
			case "preCompile": addition.activateConfigClassPreCompile(Boolean.parseBoolean(value)); break;
			case "link": addition.activateConfigClassLink(Boolean.parseBoolean(value)); break;
			case "postBuild": addition.activateConfigClassPostBuild(Boolean.parseBoolean(value)); break;
			default: status.addStatus(OperationStatus.createError("Unknown setting " + key));
			}
		}
		String[] errors = addition.validate();
		for (String error : errors == null ? new String[0] : errors) System.out.println("invalid: " + error);
		if (errors == null && status.isOk()) {
			addition.storePreferences(project, status);
			project.getPreferences().save(status);
			System.out.println("stored: file " + addition.getFileName() + ", content type " + addition.getContentType() + ", strategy "
					+ addition.getSelectedStrategy() + ", path mapping " + addition.getPathMappingOptionString());
		}
		System.out.print(status);
		return errors == null && status.isOk() ? 0 : 1;
	}

	/** Opens the importer/exporter dialog with the tabs of plugin.xml; Store validates and stores the settings. */
	public int importerDialog(ConfigurationProject project, String name, int mode, OperationStatus status) throws Exception {
		Display display = Display.getDefault();
		ImporterExporterTemplate template = new ImporterExporterTemplate(name, project, mode);
		AbstractTemplateAddition addition = template.getTemplateAdditionInstance(IMPORTER_ADDITION_ID, status);
		addition.readPreferences(project, status);
		org.eclipse.swt.widgets.Shell shell = new org.eclipse.swt.widgets.Shell(display);
		shell.setText("Importer/exporter " + name);
		shell.setLayout(new org.eclipse.swt.layout.GridLayout(1, false));
		org.eclipse.swt.widgets.TabFolder folder = new org.eclipse.swt.widgets.TabFolder(shell, org.eclipse.swt.SWT.NONE);
		folder.setLayoutData(new org.eclipse.swt.layout.GridData(org.eclipse.swt.SWT.FILL, org.eclipse.swt.SWT.FILL, true, true));
		org.eclipse.swt.widgets.Label message = new org.eclipse.swt.widgets.Label(shell, org.eclipse.swt.SWT.WRAP);
		message.setLayoutData(new org.eclipse.swt.layout.GridData(org.eclipse.swt.SWT.FILL, org.eclipse.swt.SWT.CENTER, true, false));
		List<AbstractImporterExporterTabAddition> tabs = new java.util.ArrayList<>();
		for (Element element : m_pluginXml.getElements(IMPORTER_POINT)) {
			if (!element.getTagName().equals("tabAddition")) continue;
			AbstractImporterExporterTabAddition tab = (AbstractImporterExporterTabAddition) newInstance(element);
			tab.setTemplate(template);
			org.eclipse.swt.widgets.TabItem item = new org.eclipse.swt.widgets.TabItem(folder, org.eclipse.swt.SWT.NONE);
			item.setText(element.getAttribute("title"));
			org.eclipse.swt.widgets.Composite page = new org.eclipse.swt.widgets.Composite(folder, org.eclipse.swt.SWT.NONE);
			page.setLayout(new org.eclipse.swt.layout.FillLayout());
			tab.createControl(page, status);
			item.setControl(page);
			tab.addTabAdditionChangeListener(() -> {
				String[] errors = addition.validate();
				message.setText(errors == null ? "" : String.join("\n", errors));
			});
			tabs.add(tab);
		}
		folder.addListener(org.eclipse.swt.SWT.Selection, e -> tabs.get(folder.getSelectionIndex()).pageSelected());
		org.eclipse.swt.widgets.Button store = new org.eclipse.swt.widgets.Button(shell, org.eclipse.swt.SWT.PUSH);
		store.setText("Store");
		store.addListener(org.eclipse.swt.SWT.Selection, e -> {
			String[] errors = addition.validate();
			message.setText(errors == null ? "stored" : String.join("\n", errors));
			if (errors == null) {
				addition.storePreferences(project, status);
				project.getPreferences().save(status);
			}
		});
		shell.setSize(900, 700);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		tabs.forEach(AbstractImporterExporterTabAddition::dispose);
		display.dispose();
		System.out.print(status);
		return status.isOk() ? 0 : 1;
	}

	/** Opens the new wizards of plugin.xml, one after another, in wizard dialogs. */
	public int wizard() throws Exception {
		Display display = Display.getDefault();
		int result = 0;
		for (Element element : m_pluginXml.getElements(NEW_WIZARDS_POINT)) {
			org.eclipse.jface.wizard.Wizard wizard = (org.eclipse.jface.wizard.Wizard) newInstance(element);
			((org.eclipse.ui.INewWizard) wizard).init(null, null);
			result = new org.eclipse.jface.wizard.WizardDialog(null, wizard).open();
			System.out.println("wizard " + element.getAttribute("name") + (result == 0 ? " finished" : " cancelled"));
		}
		display.dispose();
		return result;
	}

	/** The rules of plugin.xml that apply to the release, each a new instance. */
	public List<IRule> getRules(Version release) throws Exception {
		List<IRule> rules = new java.util.ArrayList<>();
		for (Element rule : m_pluginXml.getElements(RULES_POINT)) {
			boolean fromOk = rule.getAttribute("from").isEmpty() || ReleaseVersion.compare(release, new Version(rule.getAttribute("from"))) >= 0;
			boolean untilOk = rule.getAttribute("until").isEmpty() || ReleaseVersion.compare(release, new Version(rule.getAttribute("until"))) < 0;
			if (fromOk && untilOk) rules.add((IRule) newInstance(rule));
		}
		return rules;
	}

	/**
	 * Checks the VSMD file against the StMD file with the rules of the release (default: the RELEASE of the VSMD's
	 * module definition); prints each violation and their count.
	 */
	public List<RuleEngine.Violation> check(File stmd, File vsmd, String release, OperationStatus status) throws Exception {
		DataModel stmdModel = ASLoadSaveUtility.load(URI.createFileURI(stmd, status), null, status).getRootNode().getDataModel();
		DataModel vsmdModel = ASLoadSaveUtility.load(URI.createFileURI(vsmd, status), null, status).getRootNode().getDataModel();
		Version version = release != null ? new Version(release) : null;
		for (ContainerSchemaNode def : ModuleDefinition.getAll(vsmdModel, status)) {
			if (version == null) version = ShortName.getAutosarRelease(def);
		}
		if (version == null) {
			status.addStatus(OperationStatus.createError("No release: give it, or a RELEASE attribute in the VSMD"));
			System.out.print(status);
			return null;
		}
		List<RuleEngine.Violation> violations = new RuleEngine(getRules(version)).check(stmdModel, vsmdModel);
		for (RuleEngine.Violation violation : violations) System.out.println(violation);
		System.out.println(violations.size() + " violations (release " + version + ")");
		System.out.print(status);
		return violations;
	}

	/** Loads a whole model through the plug-in's legacy handler and saves it again. */
	public int legacy(File in, File out, OperationStatus status) throws Exception {
		AbstractLegacyHandler handler = (AbstractLegacyHandler) newInstance(m_pluginXml.getElements(LEGACY_POINT).get(0));
		ECUCGeneratorLegacy generator = new ECUCGeneratorLegacy(handler);
		generator.load(in, XDMParserFactory.getContentType(in), new HashMap<>(), status);
		if (status.isOk()) {
			generator.save(out, XDMParserFactory.getContentType(out), new HashMap<>(), true, status);
			for (INode node : lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.getAll(generator.getModel(), status)) printNode(node, "");
		}
		System.out.print(status);
		return status.isOk() ? 0 : 1;
	}

	public static void main(String[] args) {
		try {
			System.exit(run(args));
		} catch (Throwable ex) {
			ex.printStackTrace();
			System.exit(1);
		}
	}

	static int run(String[] args) throws Exception {
		File dataDir = new File(".host");
		File pluginDir = new File(".");
		File pluginsDir = new File("plugins");
		int i = 0;
		for (; i + 1 < args.length && args[i].startsWith("-"); i += 2) {
			if (args[i].equals("-data")) dataDir = new File(args[i + 1]);
			else if (args[i].equals("-plugin")) pluginDir = new File(args[i + 1]);
			else if (args[i].equals("-plugins")) pluginsDir = new File(args[i + 1]);
		}
		List<String> command = List.of(args).subList(i, args.length);
		if (command.isEmpty()) {
			System.err.print(USAGE);
			return 2;
		}
		boolean gui = command.get(0).equals("preferences");
		Host host = new Host(dataDir, pluginDir, pluginsDir, gui);
		OperationStatus status = OperationStatus.getOkStatus();
		int exit = 0;
		try {
			switch (command.get(0)) {
			case "info":
				host.info();
				break;
			case "preferences":
				System.out.println("dialog closed with " + (host.preferences() == 0 ? "OK" : "Cancel"));
				break;
			case "modules":
				host.modules();
				break;
			case "licence":
				exit = host.licence(command.get(1)) ? 0 : 1;
				break;
			case "project":
				File dir = new File(command.get(2));
				ConfigurationProject project = command.get(1).equals("create")
						? Projects.create(dir, command.subList(3, command.size()), status)
						: Projects.open(dir, status);
				if (project != null) printProject(project, status);
				else System.out.print(status);
				exit = status.isOk() ? 0 : 1;
				break;
			case "config":
				exit = config(command, status);
				break;
			case "configtime": {
				ConfigurationProject opened = Projects.open(new File(command.get(1)), status);
				ConfigTime.set(opened.getDataModel(), ConfigTime.valueOf(command.get(2)));
				Projects.save(opened, status);
				exit = config(List.of("config", "list", command.get(1)), status);
				break;
			}
			case "outline":
				exit = host.outline(Projects.open(new File(command.get(1)), status), command.get(2), status);
				break;
			case "check":
				List<RuleEngine.Violation> violations = host.check(new File(command.get(1)), new File(command.get(2)), command.size() > 3 ? command.get(3) : null, status);
				exit = violations == null ? 2 : violations.isEmpty() ? 0 : 1;
				break;
			case "generate":
				exit = host.generate(Projects.open(new File(command.get(1)), status), command.subList(2, command.size()), status);
				break;
			case "importer-licence": {
				boolean licensed = host.newImporterExporter().checkLicense(status);
				System.out.println("feature of the importer/exporter is " + (licensed ? "licensed" : "NOT licensed"));
				System.out.print(status);
				exit = licensed ? 0 : 1;
				break;
			}
			case "importer-settings": {
				ConfigurationProject opened = Projects.open(new File(command.get(1)), status);
				exit = host.importerSettings(opened, command.get(2), Integer.parseInt(command.get(3)), command.subList(4, command.size()), status);
				break;
			}
			case "importer-dialog":
				exit = host.importerDialog(Projects.open(new File(command.get(1)), status), command.get(2), Integer.parseInt(command.get(3)), status);
				break;
			case "export":
			case "import": {
				ConfigurationProject opened = Projects.open(new File(command.get(1)), status);
				exit = host.importExport(opened, command.get(2), command.get(0).equals("export") ? 1 : 2, status);
				break;
			}
			case "wizard":
				exit = host.wizard();
				break;
			case "legacy":
				exit = host.legacy(new File(command.get(1)), new File(command.get(2)), status);
				break;
			default:
				System.err.print(USAGE);
				exit = 2;
			}
		} finally {
			host.stop();
		}
		return exit;
	}
}
