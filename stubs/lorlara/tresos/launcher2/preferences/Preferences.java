// Stand-in for the host tool's launcher (not the real implementation): a project's preferences: a schema made of
// the plug-ins' preference schema contributions (XDM files with a top-level container PreferencesSchema), and the
// data (a container PreferencesData) kept in the project folder as .preferences.xdm.
package lorlara.tresos.launcher2.preferences;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.xdm.parser.XDMParser;
import lorlara.tresos.datamodel2.xdm.parser.XDMWriter;
import lorlara.tresos.lib2.util.OperationStatus;

public class Preferences {

	public static final String FILE = ".preferences.xdm";

	private static final List<URL> s_schemas = new ArrayList<>();

	private final File m_file;
	private final ContainerDataNode m_schemaRoot = new ContainerDataNode("PreferencesSchema", "PREFERENCES");
	private ContainerDataNode m_dataRoot;
	private final Map<String, AbstractPreferenceAccessor> m_instances = new LinkedHashMap<>();

	/** Registers a preference schema contribution. */
	public static synchronized void registerSchema(URL xdm) {
		s_schemas.add(xdm);
	}

	/** The preferences of the project folder: read from its file, or made from the schema. */
	public Preferences(File projectDir, OperationStatus status) {
		m_file = new File(projectDir, FILE);
		DataModel model = new DataModel(new RootNode());
		model.getRootNode().addChild(m_schemaRoot, status);
		for (URL schema : s_schemas) {
			DataModel contribution = read(schema, status);
			for (INode top : contribution.getRootNode().getChilds()) {
				for (INode child : top.getChilds()) {
					top.removeChild(child, status);
					m_schemaRoot.addChild(child, status);
				}
			}
		}
		if (m_file.isFile()) {
			DataModel data = read(toURL(m_file), status);
			m_dataRoot = (ContainerDataNode) lorlara.tresos.datamodel2.data.adapter.MapAdapter.getChild(data.getRootNode(), "PreferencesData", 0, status);
			data.getRootNode().removeChild(m_dataRoot, status);
			model.getRootNode().addChild(m_dataRoot, status);
			for (INode child : m_dataRoot.getChilds()) {
				INode schema = lorlara.tresos.datamodel2.data.adapter.MapAdapter.getChild(m_schemaRoot, child.getName(), 0, status);
				// data the schema no longer covers stays unbound, without a warning
				if (schema instanceof ISchemaNode) ASLoadSaveUtility.bind(child, schema, OperationStatus.getOkStatus());
			}
		} else {
			m_dataRoot = new ContainerDataNode("PreferencesData", "PREFERENCES");
			model.getRootNode().addChild(m_dataRoot, status);
			for (INode schema : m_schemaRoot.getChilds()) {
				try {
					INode data = ((ISchemaNode) schema).newDataNode(schema.getName(), 0);
					m_dataRoot.addChild(data, status);
					data.sync(256, status);
				} catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
					status.addStatus(ex.getStatus());
				}
			}
		}
	}

	private static URL toURL(File file) {
		try {
			return file.toURI().toURL();
		} catch (java.net.MalformedURLException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	private static DataModel read(URL url, OperationStatus status) {
		DataModel model = new DataModel(new RootNode());
		XDMParser.read(url, model, status);
		return model;
	}

	public ContainerDataNode getPreferencesDataRoot(OperationStatus status) {
		return m_dataRoot;
	}

	public ContainerDataNode getPreferencesSchemaRoot(OperationStatus status) {
		return m_schemaRoot;
	}

	/** The accessor of the id for these preferences, created on first use; null for an unknown id. */
	public AbstractPreferenceAccessor getPreferenceAccessor(String id, OperationStatus status) {
		AbstractPreferenceAccessor accessor = m_instances.get(id);
		String className = lorlara.tresos.lib2.platform.ExtensionManager.getPreferenceAccessorClassName(id);
		if (accessor == null && className != null) {
			try {
				accessor = (AbstractPreferenceAccessor) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException ex) {
				status.addStatus(OperationStatus.createError("Cannot create the preference accessor " + id + ": " + ex));
				return null;
			}
			accessor.setPreferences(this);
			m_instances.put(id, accessor);
		}
		return accessor;
	}

	/** Writes the data to the project's preference file. */
	public void save(OperationStatus status) {
		XDMWriter.writeNodes(List.of(m_dataRoot), m_file, true, status);
	}
}
