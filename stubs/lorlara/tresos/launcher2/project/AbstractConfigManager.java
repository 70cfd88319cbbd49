// Stand-in for the host tool's launcher (not the real implementation): the base of a module's configuration
// manager. The host calls the public methods, which call the manager's do* methods and keep the configuration's
// nodes.
package lorlara.tresos.launcher2.project;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.Paths;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.launcher2.module.DataRegistry;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractConfigManager {

	private final Map<String, String> m_parameters = new LinkedHashMap<>();

	public void init(Map<String, String> parameters) {
		m_parameters.putAll(parameters);
	}

	public Iterable<String> getParameterNames() {
		return m_parameters.keySet();
	}

	/** The parameter's value, or null. */
	public String getParameterValue(String name) {
		return m_parameters.get(name);
	}

	public DataModel getDataModel(ModuleConfiguration configuration) {
		return configuration.getProject().getDataModel();
	}

	public RootNode getRootNode(ModuleConfiguration configuration) {
		return (RootNode) getDataModel(configuration).getRootNode();
	}

	/** The schema nodes the registration's schemaNode paths name in the project's model. */
	public ISchemaNode[] getSchemaNodes(ModuleConfiguration configuration, DataRegistry registration, OperationStatus status) {
		List<ISchemaNode> nodes = new ArrayList<>();
		for (String path : registration.getSchemaNodePaths()) {
			INode node = getDataModel(configuration).getNodeOrNull(path);
			if (node instanceof ISchemaNode) nodes.add((ISchemaNode) node);
		}
		return nodes.toArray(new ISchemaNode[0]);
	}

	public abstract ContentType[] getSupportedContentTypes();

	protected abstract List<ContainerDataNode> doCreateModuleConfig(ModuleConfiguration configuration, DataRegistry registration, boolean overwrite, OperationStatus status);

	protected abstract List<ContainerDataNode> doCreateModuleConfig(ModuleConfiguration configuration, ModuleConfiguration importConfiguration, DataRegistry registration, OperationStatus status);

	protected abstract List<ContainerDataNode> doLoadModuleConfig(URI uri, ModuleConfiguration configuration, DataRegistry registration, Map<String, String> options, OperationStatus status);

	protected abstract List<ContainerDataNode> doSaveModuleConfig(URI uri, ModuleConfiguration configuration, DataRegistry registration, OperationStatus status);

	protected abstract boolean doRemove(ModuleConfiguration configuration, DataRegistry registration, boolean removeDefinition, OperationStatus status);

	public abstract IDataNode[] doGetConfigNodes(ModuleConfiguration configuration, DataRegistry registration, OperationStatus status);

	/** Creates the configuration's nodes in the project (from the import configuration's file when given). */
	public List<ContainerDataNode> createModuleConfig(ModuleConfiguration configuration, ModuleConfiguration importConfiguration,
			DataRegistry registration, OperationStatus status) {
		List<ContainerDataNode> nodes = importConfiguration == null ? doCreateModuleConfig(configuration, registration, false, status)
				: doCreateModuleConfig(configuration, importConfiguration, registration, status);
		if (nodes != null) configuration.setConfigurationNodes(nodes);
		return nodes;
	}

	/**
	 * Loads the configuration from its file: empty placeholders stand at the paths where the project keeps the
	 * configuration's nodes, and the manager puts the file's nodes in their place.
	 */
	public List<ContainerDataNode> loadModuleConfig(ModuleConfiguration configuration, List<String> nodePaths, DataRegistry registration, OperationStatus status) {
		URI uri = configuration.getURI(status);
		AbstractResource resource = ASLoadSaveUtility.load(uri, getDataModel(configuration), status);
		if (resource == null) return null;
		for (String path : nodePaths) {
			ContainerDataNode placeholder = lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.placeholder(getDataModel(configuration), path, status);
			if (placeholder == null) return null;
		}
		List<ContainerDataNode> nodes = doLoadModuleConfig(uri, configuration, registration, new LinkedHashMap<>(), status);
		if (nodes != null) configuration.setConfigurationNodes(nodes);
		return nodes;
	}

	public List<ContainerDataNode> saveModuleConfig(ModuleConfiguration configuration, DataRegistry registration, OperationStatus status) {
		return doSaveModuleConfig(configuration.getURI(status), configuration, registration, status);
	}

	public boolean remove(ModuleConfiguration configuration, DataRegistry registration, OperationStatus status) {
		boolean removed = doRemove(configuration, registration, false, status);
		configuration.setConfigurationNodes(new ArrayList<>());
		return removed;
	}

	public IDataNode[] getConfigNodes(ModuleConfiguration configuration, DataRegistry registration, OperationStatus status) {
		return doGetConfigNodes(configuration, registration, status);
	}

	/** The XPaths of nodes, as the project keeps them. */
	public static List<String> paths(List<? extends INode> nodes) {
		List<String> paths = new ArrayList<>();
		for (INode node : nodes) paths.add("XPath:" + Paths.xPath(node));
		return paths;
	}
}
