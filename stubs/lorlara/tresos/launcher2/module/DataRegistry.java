// Stand-in for the host tool's launcher (not the real implementation): the data part of a module's configuration
// extension: its configuration manager and the schema nodes its configurations are made of.
package lorlara.tresos.launcher2.module;

import java.util.List;

public class DataRegistry {

	private final SchemaRegistry m_registry;

	public DataRegistry(SchemaRegistry registry) {
		m_registry = registry;
	}

	public String getExtensionId() {
		return m_registry.getModuleId();
	}

	public String getPlugInId() {
		return m_registry.getContributor();
	}

	public SchemaRegistry getSchemaRegistry() {
		return m_registry;
	}

	/**
	 * The module among ids (null: all modules) whose schemaNode paths name the node's DEF, or null.
	 */
	public static String getModuleIdForDataNode(lorlara.tresos.datamodel2.data.node.IDataNode node, String[] ids, lorlara.tresos.lib2.util.OperationStatus status) {
		String def;
		try {
			def = node.getAttributeValueAsString(lorlara.tresos.datamodel2.data.node.IAttributeConstants.ATTR_DEF);
		} catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		List<String> candidates = new java.util.ArrayList<>();
		if (ids != null) candidates.addAll(List.of(ids));
		else ModuleRegistry.getModuleRegistrations().forEach(m -> candidates.add(m.getId()));
		for (String id : candidates) {
			SchemaRegistry registry = SchemaRegistry.getSchemaRegistry(id);
			if (registry != null && def != null && registry.getSchemaNodePaths().contains(def)) return id;
		}
		return null;
	}

	public List<String> getSchemaNodePaths() {
		return m_registry.getSchemaNodePaths();
	}
}
