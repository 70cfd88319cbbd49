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

	public List<String> getSchemaNodePaths() {
		return m_registry.getSchemaNodePaths();
	}
}
