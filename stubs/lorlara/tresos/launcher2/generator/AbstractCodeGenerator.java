// Stand-in for the host tool's launcher (not the real implementation): the base of generators: the run config, the
// generation paths (a project generates into its folder "output", a legacy run into its output folder) and the
// values of the variables generators pass on.
package lorlara.tresos.launcher2.generator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractCodeGenerator implements ICodeGenerator {

	/** The steps of a generation run. */
	public enum Step {
		PRE, MAIN, POST
	}

	private AbstractGeneratorRunConfig m_config;

	public void init(AbstractGeneratorRunConfig config, OperationStatus status) {
		m_config = config;
	}

	public AbstractGeneratorRunConfig getConfig() {
		return m_config;
	}

	public String[] getAvailableModes(ParameterSet parameters) {
		return new String[] { "generate" };
	}

	public String getDefaultMode() {
		return "generate";
	}

	public boolean isVariantAware() {
		return false;
	}

	public boolean canRunParallel(ICodeGenerator other) {
		return true;
	}

	public boolean mergeGenerator(ICodeGenerator other) {
		return false;
	}

	public File getGenerationPath(OperationStatus status) {
		String path = m_config instanceof LegacyGeneratorRunConfig
				? getGenerationPath(((LegacyGeneratorRunConfig) m_config).getOutputFile(status), status)
				: getGenerationPath(((ProjectGeneratorRunConfig) m_config).getProject(), ((ProjectGeneratorRunConfig) m_config).getModuleConfiguration(), status);
		return path == null ? null : new File(path);
	}

	protected String getGenerationPath(ConfigurationProject project, ModuleConfiguration configuration, OperationStatus status) {
		return getProjectGenerationPath(project, configuration, status);
	}

	protected String getGenerationPath(File generationPath, OperationStatus status) {
		return generationPath.getAbsolutePath();
	}

	protected String getProjectGenerationPath(ConfigurationProject project, ModuleConfiguration configuration, OperationStatus status) {
		return new File(project.getProjectPath(), "output").getAbsolutePath();
	}

	/** The ids of the project's modules. */
	protected String getModules(ConfigurationProject project) {
		List<String> ids = new ArrayList<>();
		for (ModuleHandle module : project.getModules()) ids.add(module.getId());
		return String.join(" ", ids);
	}

	/** The modules that have an enabled configuration: those a generation covers. */
	protected String getGenerateModules(ConfigurationProject project, OperationStatus status) {
		return getEnabledModules(project, status);
	}

	protected String getEnabledModules(ConfigurationProject project, OperationStatus status) {
		Collection<String> ids = new LinkedHashSet<>();
		for (ModuleConfiguration configuration : project.getModuleConfigurations()) {
			if (configuration.isEnabled()) ids.add(configuration.getModule().getId());
		}
		return String.join(" ", ids);
	}

	/** The module's configurations; null when it has none. */
	protected ModuleConfiguration[] getModuleConfigs(ConfigurationProject project, ModuleHandle module) {
		List<ModuleConfiguration> configurations = project.getConfigurationsForModule(module);
		return configurations.isEmpty() ? null : configurations.toArray(new ModuleConfiguration[0]);
	}

	protected String getModuleCfgString(ModuleConfiguration[] configurations) {
		List<String> names = new ArrayList<>();
		for (ModuleConfiguration configuration : configurations == null ? new ModuleConfiguration[0] : configurations) names.add(configuration.getName());
		return String.join(" ", names);
	}

	protected String getModuleCfgString(String[] configurations) {
		return configurations == null ? "" : String.join(" ", configurations);
	}

	/** generationPaths and generationPathsDistinct: the folders the project generates into. */
	protected Map<String, Collection<String>> getGenerationPathVariables(ConfigurationProject project, OperationStatus status) {
		Map<String, Collection<String>> variables = new LinkedHashMap<>();
		List<String> paths = new ArrayList<>();
		for (ModuleConfiguration configuration : project.getModuleConfigurations()) paths.add(getProjectGenerationPath(project, configuration, status));
		variables.put("generationPaths", paths);
		variables.put("generationPathsDistinct", new LinkedHashSet<>(paths));
		return variables;
	}

	protected String getGenerateConfigs(ConfigurationProject project, OperationStatus status) {
		return getEnabledConfigs(project, status);
	}

	protected String getEnabledConfigs(ConfigurationProject project, OperationStatus status) {
		List<String> names = new ArrayList<>();
		for (ModuleConfiguration configuration : project.getModuleConfigurations()) {
			if (configuration.isEnabled()) names.add(configuration.getName());
		}
		return String.join(" ", names);
	}

	/** The post-build variant generated; the stand-in's models have none. */
	protected String getPostBuildVariant(DataModel model, OperationStatus status) {
		return null;
	}

	private String legacy(String name) {
		return m_config.getParameters().getOrDefault(name, "");
	}

	protected String getLegacyProject() {
		return legacy("project");
	}

	protected String getLegacyProjectDir() {
		return legacy("projectDir");
	}

	protected String getLegcyTarget() {
		return legacy("target");
	}

	protected String getLegacyDerivate() {
		return legacy("derivate");
	}

	protected String getLegacyEcuId() {
		return legacy("ecuid");
	}
}
