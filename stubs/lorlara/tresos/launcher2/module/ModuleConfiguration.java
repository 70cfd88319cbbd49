// Stand-in for the host tool's launcher (not the real implementation): a configuration of a module in a project.
package lorlara.tresos.launcher2.module;

import java.util.List;

import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class ModuleConfiguration {

	private final String m_name;
	private final List<IDataNode> m_nodes;

	public ModuleConfiguration(String name, List<IDataNode> nodes) {
		m_name = name;
		m_nodes = nodes;
	}

	public String getName() {
		return m_name;
	}

	/** The configuration's top data nodes. */
	public IDataNode[] getConfigurationNodes(OperationStatus status) {
		return m_nodes.toArray(new IDataNode[0]);
	}
}
