// Stand-in for the host tool's launcher (not the real implementation): a configuration project: its data model
// and its module configurations.
package lorlara.tresos.launcher2.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.launcher2.module.ModuleConfiguration;

public class ConfigurationProject extends TresosProject {

	private final DataModel m_model = new DataModel(new ContainerDataNode("", "ROOT"));
	private final List<ModuleConfiguration> m_configurations = new ArrayList<>();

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

	public void addModuleConfiguration(ModuleConfiguration configuration) {
		m_configurations.add(configuration);
	}
}
