// Stand-in for the host tool's launcher (not the real implementation): a module's definitions and configuration
// managers, as a plug-in declares them in its lorlara.tresos.launcher2.plugin.configuration extension:
//   <configuration moduleId=".."> <schema> <manager class=".."/> <resource id=".." type="xdm" value="config/X.xdm"/>
//     [<preconfig id name path="ASPath:.." resourceId=".."/>] [<recconfig .../>] </schema>
//   <data> <manager class=".."/> <schemaNode path="ASPath:.."/> </data> </configuration>
package lorlara.tresos.launcher2.module;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.launcher2.importexport.AbstractPathMapping;
import lorlara.tresos.lib2.platform.ResourceUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import static lorlara.tresos.datamodel2.xdm.parser.XDMParser.child;
import static lorlara.tresos.datamodel2.xdm.parser.XDMParser.children;

public class SchemaRegistry {

	private static final Map<String, SchemaRegistry> s_registries = new HashMap<>();

	private final String m_moduleId, m_contributor;
	private final Element m_element;
	private final Map<String, Resource> m_resources = new LinkedHashMap<>();

	public SchemaRegistry(String contributor, Element configuration) {
		m_contributor = contributor;
		m_moduleId = configuration.getAttribute("moduleId");
		m_element = configuration;
		for (Element resource : children(child(configuration, "schema"), "resource")) {
			m_resources.put(resource.getAttribute("id"), new Resource(resource));
		}
	}

	public static synchronized void register(SchemaRegistry registry) {
		s_registries.put(registry.getModuleId(), registry);
	}

	public static synchronized SchemaRegistry getSchemaRegistry(String moduleId) {
		return s_registries.get(moduleId);
	}

	public String getModuleId() {
		return m_moduleId;
	}

	public String getContributor() {
		return m_contributor;
	}

	/** The definition resources (those no pre- or recommended configuration names). */
	public Iterable<Resource> getResources() {
		List<Resource> resources = new ArrayList<>(m_resources.values());
		for (String tag : new String[] { "preconfig", "recconfig" }) {
			for (Element config : children(child(m_element, "schema"), tag)) {
				resources.remove(m_resources.get(config.getAttribute("resourceId")));
			}
		}
		return resources;
	}

	/** The manager element of "schema" or "data". */
	public Element getManager(String part) {
		return child(child(m_element, part), "manager");
	}

	/** The schemaNode paths of the data part. */
	public List<String> getSchemaNodePaths() {
		List<String> paths = new ArrayList<>();
		for (Element node : children(child(m_element, "data"), "schemaNode")) paths.add(node.getAttribute("path"));
		return paths;
	}

	public PreRecConfiguration getPreConfiguration(String name) {
		return preRec("preconfig", name);
	}

	public PreRecConfiguration getRecConfiguration(String name) {
		return preRec("recconfig", name);
	}

	/** The name of the default pre- or recommended configuration, or null. */
	public String getDefaultName(String tag) {
		for (Element config : children(child(m_element, "schema"), tag)) {
			if ("true".equals(config.getAttribute("default"))) return config.getAttribute("name");
		}
		return null;
	}

	private PreRecConfiguration preRec(String tag, String name) {
		for (Element config : children(child(m_element, "schema"), tag)) {
			if (name.equals(config.getAttribute("name"))) return new PreRecConfiguration(config);
		}
		return null;
	}

	/** A file of the module's plug-in. */
	public class Resource {
		private final Element m_resource;

		Resource(Element resource) {
			m_resource = resource;
		}

		public ContentType getType() {
			return new ContentType(m_resource.getAttribute("type"));
		}

		/** The plug-in the file is in; null for the contributor. */
		public String getPlugIn() {
			return m_resource.hasAttribute("plugin") ? m_resource.getAttribute("plugin") : null;
		}

		public String getValue() {
			return m_resource.getAttribute("value");
		}

		public URI getURI(OperationStatus status) {
			File file = ResourceUtils.pluginPathToFile(getPlugIn() == null ? m_contributor : getPlugIn(), getValue(), false);
			if (file == null) {
				status.addStatus(OperationStatus.createError("File " + getValue() + " of " + m_contributor + " not found"));
				return null;
			}
			URI uri = URI.createFileURI(file, status);
			uri.getResource(status).setContentType(getType(), status);
			return uri;
		}
	}

	/** A pre- or recommended configuration: the configuration at a path of a resource. */
	public class PreRecConfiguration {
		private final Element m_config;

		PreRecConfiguration(Element config) {
			m_config = config;
		}

		public Resource getResource() {
			return m_resources.get(m_config.getAttribute("resourceId"));
		}

		public String getPath() {
			return m_config.getAttribute("path");
		}

		/** Takes the values of the configuration over into the configuration nodes given, through the mapping. */
		public boolean load(DataModel model, String configName, List<? extends IDataNode> stubs, AbstractPathMapping mapping, OperationStatus status) {
			AbstractResource resource = getResource().getURI(status).getResource(status);
			resource.load(null, null, status);
			if (!status.isOk()) return false;
			try {
				for (IDataNode stub : stubs) {
					String source = mapping.getSourcePath(PathPointer.getWithoutType(stub.getPathOfNode("ASPath")));
					INode from = resource.getRootNode().getDataModel().getNode("ASPath:" + source, PathPointer.TargetModel.NO_SYSTEM);
					if (from == null) {
						status.addStatus(OperationStatus.createError("No configuration at " + source + " in " + getResource().getValue()));
						return false;
					}
					ASLoadSaveUtility.copyValues(from, stub, status);
				}
				ASLoadSaveUtility.bind(stubs, 0, status);
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
			}
			return status.isOk();
		}
	}
}
