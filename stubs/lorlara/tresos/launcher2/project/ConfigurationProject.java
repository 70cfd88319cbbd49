// Stand-in for the host tool's launcher (not the real implementation): a configuration project: its data model
// and its module configurations.
package lorlara.tresos.launcher2.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;

public class ConfigurationProject extends TresosProject {

	private static final java.util.concurrent.locks.ReentrantReadWriteLock s_lock = new java.util.concurrent.locks.ReentrantReadWriteLock();

	/** The lock of all projects' structure; the writer may also take the read lock. */
	public static final java.util.concurrent.locks.Lock WRITE_LOCK = s_lock.writeLock();
	public static final java.util.concurrent.locks.Lock READ_LOCK = s_lock.readLock();

	private final DataModel m_model = new DataModel(new RootNode());
	private final List<ModuleConfiguration> m_configurations = new ArrayList<>();
	private final List<ModuleHandle> m_modules = new ArrayList<>();

	public ConfigurationProject(File path) {
		super(path);
	}

	@Override
	public DataModel getDataModel() {
		return m_model;
	}

	public List<ModuleConfiguration> getModuleConfigurations() {
		return new ArrayList<>(m_configurations);
	}

	private lorlara.tresos.launcher2.preferences.Preferences m_preferences;

	/** The project's preferences, read when first asked for. */
	public synchronized lorlara.tresos.launcher2.preferences.Preferences getPreferences() {
		if (m_preferences == null) {
			m_preferences = new lorlara.tresos.launcher2.preferences.Preferences(getProjectPath(), lorlara.tresos.lib2.util.OperationStatus.getOkStatus());
		}
		return m_preferences;
	}

	/** The file of a path: ${...} variables replaced, a relative path taken from the project folder. */
	public File getPathInProject(String path, lorlara.tresos.lib2.util.OperationStatus status) {
		File file = new File(lorlara.tresos.lib2.platform.ResourceVariables.substituteVariables(path, false, status));
		return file.isAbsolute() ? file : new File(getProjectPath(), file.getPath());
	}

	public lorlara.tresos.datamodel2.asc.attribute.ConfigTime getConfigTime(lorlara.tresos.lib2.util.OperationStatus status) {
		return lorlara.tresos.datamodel2.asc.attribute.ConfigTime.get(m_model);
	}

	/** Unix line ends for configuration files: the system property UnixLF (default true). */
	public boolean getUnixLfConfigData(lorlara.tresos.lib2.util.OperationStatus status) {
		return Boolean.parseBoolean(System.getProperty("UnixLF", "true"));
	}

	public String getEcuId() {
		return System.getProperty("ecuId", "Ecu");
	}

	public String getTarget() {
		return System.getProperty("target", "");
	}

	public String getDerivate() {
		return System.getProperty("derivate", "");
	}

	/** The configurations of the module. */
	public List<ModuleConfiguration> getConfigurationsForModule(ModuleHandle module) {
		List<ModuleConfiguration> configurations = new ArrayList<>();
		for (ModuleConfiguration configuration : m_configurations) {
			if (configuration.getModule().getId().equals(module.getId())) configurations.add(configuration);
		}
		return configurations;
	}

	/** The configuration named name, or null. */
	public ModuleConfiguration getModuleConfiguration(String name) {
		for (ModuleConfiguration configuration : m_configurations) {
			if (configuration.getName().equals(name)) return configuration;
		}
		return null;
	}

	public void removeModuleConfiguration(ModuleConfiguration configuration) {
		m_configurations.remove(configuration);
	}

	/** The modules the project uses. */
	public List<ModuleHandle> getModules() {
		return new ArrayList<>(m_modules);
	}

	public void addModule(ModuleHandle module) {
		m_modules.add(module);
	}

	public void addModuleConfiguration(ModuleConfiguration configuration) {
		m_configurations.add(configuration);
	}
}
