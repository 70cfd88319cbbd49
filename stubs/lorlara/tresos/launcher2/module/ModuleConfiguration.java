// Stand-in for the host tool's launcher (not the real implementation): a configuration of a module in a project.
package lorlara.tresos.launcher2.module;

import java.util.ArrayList;
import java.util.List;

import java.io.File;

import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

public class ModuleConfiguration {

	private final ConfigurationProject m_project;
	private final String m_name;
	private final ModuleHandle m_module;
	private final String m_preConfig, m_recConfig;
	private final List<IDataNode> m_nodes = new ArrayList<>();

	private ModuleConfiguration m_import;

	public ModuleConfiguration(ConfigurationProject project, String name, ModuleHandle module, String preConfig, String recConfig) {
		m_project = project;
		m_name = name;
		m_module = module;
		m_preConfig = preConfig;
		m_recConfig = recConfig;
	}

	public String getName() {
		return m_name;
	}

	public ConfigurationProject getProject() {
		return m_project;
	}

	public ModuleHandle getModule() {
		return m_module;
	}

	/** The module whose configuration the file holds: for a configuration made from another, that one's module. */
	public ModuleHandle getImportModule() {
		return m_import == null ? m_module : m_import.getModule();
	}

	/** A configuration whose file this one is made from, or null. */
	public void setImportConfiguration(ModuleConfiguration source) {
		m_import = source;
	}

	/** The configuration's file in the project: config/NAME.xdm. */
	public File getFile(OperationStatus status) {
		return new File(m_project.getProjectPath(), "config/" + m_name + ".xdm");
	}

	public URI getURI(OperationStatus status) {
		return URI.createFileURI(getFile(status), status);
	}

	public ContentType getFileFormat() {
		return XDMParserFactory.XDM;
	}

	public boolean isEnabled() {
		return true;
	}

	public String getPreConfigName() {
		return m_preConfig;
	}

	public String getRecConfigName() {
		return m_recConfig;
	}

	/** The configuration's top data nodes. */
	public IDataNode[] getConfigurationNodes(OperationStatus status) {
		return m_nodes.toArray(new IDataNode[0]);
	}

	public void setConfigurationNodes(List<? extends IDataNode> nodes) {
		m_nodes.clear();
		m_nodes.addAll(nodes);
	}
}
