// Stand-in for the host tool's launcher (not the real implementation): a generator run on a whole model loaded from a file.
package lorlara.tresos.launcher2.generator;

import java.io.File;
import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.OperationStatus;

public class LegacyGeneratorRunConfig extends AbstractGeneratorRunConfig {

	private final DataModel m_model;
	private final File m_output;
	private final String[] m_configs;

	public LegacyGeneratorRunConfig(DataModel model, File output, String moduleId, String[] moduleConfigs,
			Map<String, String> parameters, Map<String, String> variables, String mode, String pluginId) {
		super(parameters, variables, mode, pluginId, moduleId);
		m_model = model;
		m_output = output;
		m_configs = moduleConfigs;
	}

	public DataModel getDataModel() {
		return m_model;
	}

	/** The output folder of the run. */
	public File getOutputFile(OperationStatus status) {
		return m_output;
	}

	public String[] getModuleConfigs() {
		return m_configs;
	}

	/** The configuration being generated: the first one given, or null. */
	public String getModuleConfig() {
		return m_configs == null || m_configs.length == 0 ? null : m_configs[0];
	}
}
