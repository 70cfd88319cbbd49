// Stand-in for the host tool's launcher (not the real implementation): the path mapping of files imported into a
// project, from an option string "auto;src=tgt;...". Each configuration of the file whose AUTOSAR path (/Package/
// Name) a mapping covers moves to the target path; with "auto", a configuration no manual mapping covers moves to
// the path of the project's configuration of the same module definition and name. References in the file follow.
package lorlara.tresos.launcher2.importexport;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.Paths;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ProjectPathMapping extends AbstractPathMapping {

	private final DataModel m_model;
	private final boolean m_auto;

	public ProjectPathMapping(List<AbstractResource> resources, DataModel model, String option) {
		m_model = model;
		m_auto = List.of(option.split(";")).contains("auto");
		for (String entry : option.split(";")) {
			int eq = entry.indexOf('=');
			if (eq > 0) addManualMapping(entry.substring(0, eq), entry.substring(eq + 1));
		}
	}

	public ProjectPathMapping(List<AbstractResource> resources, ConfigurationProject project, String option) {
		this(resources, project.getDataModel(), option);
	}

	/** The automatic mappings of the file's configurations onto the project's: file path to project path. */
	public static Map<String, String> getAutoCalculatedMappings(File file, ConfigurationProject project, ContentType type, OperationStatus status) {
		URI uri = URI.createFileURI(file, status);
		AbstractResource resource = ASLoadSaveUtility.load(uri, project.getDataModel(), null, type, status);
		return resource == null ? new LinkedHashMap<>() : autoMappings(resource, project.getDataModel(), status);
	}

	private static Map<String, String> autoMappings(AbstractResource resource, DataModel model, OperationStatus status) {
		Map<String, String> mappings = new LinkedHashMap<>();
		List<ContainerDataNode> existingConfigs = ModuleConfiguration.getAll(model, status);
		for (ContainerDataNode config : ModuleConfiguration.getAll(resource, status)) {
			String path = Paths.asPath(config);
			for (ContainerDataNode existing : existingConfigs) {
				try {
					String def = config.getAttributeValueAsString(IAttributeConstants.ATTR_DEF);
					String existingPath = Paths.asPath(existing);
					if (def != null && def.equals(existing.getAttributeValueAsString(IAttributeConstants.ATTR_DEF))
							&& config.getName().equals(existing.getName()) && !path.equals(existingPath)) {
						mappings.put(path, existingPath);
					}
				} catch (InvalidOperationException ex) {
					status.addStatus(ex.getStatus());
				}
			}
		}
		return mappings;
	}

	/** Moves the resource's configurations to their mapped paths and rewrites the references to them. */
	public void performPathMapping(AbstractResource resource, OperationStatus status) {
		Map<String, String> moves = new LinkedHashMap<>();
		Map<String, String> auto = m_auto ? autoMappings(resource, m_model, status) : Map.of();
		DataModel fileModel = resource.getRootNode().getDataModel();
		for (ContainerDataNode config : ModuleConfiguration.getAll(resource, status)) {
			String path = Paths.asPath(config);
			String target = getTargetPath(path);
			if (target.equals(path) && auto.containsKey(path)) target = auto.get(path);
			if (target.equals(path)) continue;
			moves.put(path, target);
			INode choice = config.getParent();
			choice.getParent().removeChild(choice, status);
			int slash = target.lastIndexOf('/');
			((AbstractNode) choice).setName(target.substring(slash + 1));
			config.setName(target.substring(slash + 1));
			ModuleConfiguration.elements(fileModel, target.substring(0, slash), true, status).addChild(choice, status);
		}
		rewriteReferences(fileModel.getRootNode(), moves);
	}

	private static void rewriteReferences(INode node, Map<String, String> moves) {
		if (node instanceof ReferenceDataNode && ((ReferenceDataNode) node).getValueText() != null) {
			String value = ((ReferenceDataNode) node).getValueText();
			for (Map.Entry<String, String> move : moves.entrySet()) {
				if (value.equals(move.getKey()) || value.startsWith(move.getKey() + "/")) {
					((ReferenceDataNode) node).setValue(move.getValue() + value.substring(move.getKey().length()));
				}
			}
		}
		for (INode child : node.getChilds()) rewriteReferences(child, moves);
	}
}
