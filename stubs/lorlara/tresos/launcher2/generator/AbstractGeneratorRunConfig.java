// Stand-in for the host tool's launcher (not the real implementation): how a generator is run: its parameters (from plugin.xml
// and the run), the variables, the mode, the module and the step.
package lorlara.tresos.launcher2.generator;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractGeneratorRunConfig {

	private final Map<String, String> m_parameters, m_variables;
	private final String m_mode, m_pluginId, m_moduleId;

	protected AbstractGeneratorRunConfig(Map<String, String> parameters, Map<String, String> variables, String mode, String pluginId, String moduleId) {
		m_parameters = new LinkedHashMap<>(parameters);
		m_variables = new LinkedHashMap<>(variables);
		m_mode = mode;
		m_pluginId = pluginId;
		m_moduleId = moduleId;
	}

	public Map<String, String> getParameters() {
		return m_parameters;
	}

	public Map<String, String> getVariables() {
		return m_variables;
	}

	public String getMode() {
		return m_mode;
	}

	public String getPluginId() {
		return m_pluginId;
	}

	/** The module the generator runs for, or null for a project generator. */
	public String getModuleId() {
		return m_moduleId;
	}

	/** No opinion on running in parallel. */
	public Boolean canRunParallel() {
		return null;
	}

	public AbstractCodeGenerator.Step getStep() {
		return AbstractCodeGenerator.Step.MAIN;
	}
}
