// Stand-in for the host tool's launcher (not the real implementation): a generator run on a project.
package lorlara.tresos.launcher2.generator;

import java.util.Map;

import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.project.ConfigurationProject;

public class ProjectGeneratorRunConfig extends AbstractGeneratorRunConfig {

	private final ConfigurationProject m_project;
	private final ModuleHandle m_module;
	private final ModuleConfiguration m_configuration;

	public ProjectGeneratorRunConfig(ConfigurationProject project, ModuleHandle module, ModuleConfiguration configuration,
			Map<String, String> parameters, Map<String, String> variables, String mode, String pluginId) {
		super(parameters, variables, mode, pluginId, module == null ? null : module.getId());
		m_project = project;
		m_module = module;
		m_configuration = configuration;
	}

	public ConfigurationProject getProject() {
		return m_project;
	}

	/** The module, or null for a run of the whole project. */
	public ModuleHandle getModuleHandle() {
		return m_module;
	}

	public ModuleConfiguration getModuleConfiguration() {
		return m_configuration;
	}
}
