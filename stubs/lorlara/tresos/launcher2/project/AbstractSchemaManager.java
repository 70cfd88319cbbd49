// Stand-in for the host tool's launcher (not the real implementation): the base of a module's schema manager,
// named in its configuration extension; the host sets the contributing plug-in and the manager's parameters.
package lorlara.tresos.launcher2.project;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.module.SchemaRegistry;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractSchemaManager {

	private String m_contributor;
	private final Map<String, String> m_parameters = new LinkedHashMap<>();

	public void init(String contributor, Map<String, String> parameters) {
		m_contributor = contributor;
		m_parameters.putAll(parameters);
	}

	public String getContributor() {
		return m_contributor;
	}

	public Iterable<String> getParameterNames() {
		return m_parameters.keySet();
	}

	public String getParameterValue(String name) {
		return m_parameters.get(name);
	}

	public DataModel getDataModel(ModuleConfiguration configuration) {
		return configuration.getProject().getDataModel();
	}

	public abstract void registerSchema(ModuleHandle module, SchemaRegistry registry, DataModel model, OperationStatus status);

	public abstract boolean isLicensed(ModuleHandle module, SchemaRegistry registry, OperationStatus status);

	public abstract boolean loadPreConfiguration(ModuleConfiguration configuration, SchemaRegistry registry,
			List<? extends IDataNode> stubs, OperationStatus status);

	public abstract boolean loadRecConfiguration(ModuleConfiguration configuration, SchemaRegistry registry,
			List<? extends IDataNode> stubs, OperationStatus status);
}
