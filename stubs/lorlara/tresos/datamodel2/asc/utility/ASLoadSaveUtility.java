// Stand-in for the host tool's data model (not the real implementation): loading resources and merging their
// nodes into a model.
package lorlara.tresos.datamodel2.asc.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.NodeUtils;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.Paths;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.asc.utility.internal.ASUtilityInternal;
import lorlara.tresos.datamodel2.asc.utility.internal.ElementsListNodeInternal;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.parser.ArxmlWriter;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;
import lorlara.tresos.datamodel2.utility.MergeOptions;
import lorlara.tresos.datamodel2.xdm.parser.XDMWriter;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ASLoadSaveUtility {

	private ASLoadSaveUtility() {
	}

	/** Loads the resource of the location with the content type given (null: detected); a loaded one is reused. */
	public static AbstractResource load(URI uri, DataModel model, Map<String, String> parameters, ContentType type, OperationStatus status) {
		AbstractResource resource = uri.getResource(status);
		resource.setContentType(type, status);
		resource.load(model, null, status);
		return status.isOk() ? resource : null;
	}

	public static AbstractResource load(URI uri, DataModel model, OperationStatus status) {
		return load(uri, model, null, null, status);
	}

	/**
	 * Brings each configuration of a resource into the model at the same path: into the node there, whose values
	 * it takes, or, when there is none, moved over with its packages and bound to its definition. Returns the
	 * model's nodes.
	 */
	public static List<ContainerDataNode> importNodes(List<ContainerDataNode> nodes, DataModel model, MergeOptions options,
			Object info, OperationStatus status) {
		List<ContainerDataNode> imported = new ArrayList<>();
		for (ContainerDataNode node : nodes) {
			INode existing = model.getNodeOrNull("XPath:" + Paths.xPath(node));
			if (existing instanceof ContainerDataNode) {
				if (options.isConfigClassModeActive()) {
					copyValues(node, existing, options.getConfigClassRestrictions(), status);
				} else if (options.isReplaceConfig()) {
					for (INode child : existing.getChilds()) existing.removeChild(child, status);
					for (INode child : node.getChilds()) {
						node.removeChild(child, status);
						existing.addChild(child, status);
					}
				} else {
					copyValues(node, existing, null, status);
				}
				imported.add((ContainerDataNode) existing);
				continue;
			}
			moveElement(node, model, status);
			imported.add(node);
		}
		bind(imported, 0, status);
		return imported;
	}

	/** Moves the AR element (under its choice in its package's elements list) into the model's package of that path. */
	private static void moveElement(INode element, DataModel model, OperationStatus status) {
		INode choice = element.getParent();
		INode pkg = choice.getParent().getParent();
		choice.getParent().removeChild(choice, status);
		packageOf(model, pkg, status).addChild(choice, status);
	}

	/** The elements list of the model's package at the same path as the given package; created when missing. */
	private static ListDataNode packageOf(DataModel model, INode pkg, OperationStatus status) {
		INode parent = ARPackageInternal.getNextParentARPackage(pkg.getParent());
		INode existing = model.getNodeOrNull("XPath:" + Paths.xPath(pkg));
		ContainerDataNode target;
		if (existing instanceof ContainerDataNode) {
			target = (ContainerDataNode) existing;
		} else if (parent == null) {
			target = ARPackageInternal.create(model, pkg.getName(), status);
		} else {
			ListDataNode parentList = packageOf(model, parent, status);
			target = ARPackageInternal.create((ContainerDataNode) parentList.getParent(), pkg.getName(), status);
		}
		NodeUtils.mergeAttributes(target, pkg);
		return ElementsListNodeInternal.get(target, true, status);
	}

	/** Loads the file and moves its AR elements (module definitions, configurations) into the model; returns them. */
	public static java.util.Collection<? extends INode> loadAndImportModuleDefs(URI uri, DataModel model, Object a, Object b, Object c, OperationStatus status) {
		AbstractResource resource = load(uri, model, status);
		List<INode> elements = new ArrayList<>();
		if (resource == null) return elements;
		for (INode element : ARElement.getAll(resource, status)) {
			moveElement(element, model, status);
			elements.add(element);
		}
		return elements;
	}

	/** Copies the elements (configurations or definitions), with their packages, into the resource. */
	public static void exportNodes(List<? extends INode> nodes, AbstractResource resource, OperationStatus status) {
		DataModel target = resource.getRootNode().getDataModel();
		for (INode node : nodes) {
			INode choice = node.getParent();
			packageOf(target, choice.getParent().getParent(), status).addChild(NodeUtils.copy(choice), status);
		}
		resource.setLoaded();
	}

	/**
	 * Writes the resource of the location in its content type; a resource with no content of its own is written
	 * from the model given. Option UnixLF=true asks for Unix line ends.
	 */
	public static void save(URI uri, DataModel model, Map<String, String> options, OperationStatus status) {
		AbstractResource resource = uri.getResource(status);
		INode root = resource.getRootNode().getChildNumber() > 0 || model == null ? resource.getRootNode() : model.getRootNode();
		boolean unixLf = options != null && "true".equals(options.get("UnixLF"));
		if (resource.getContentType() != null && resource.getContentType().isAutosarContentType()) {
			java.util.Vector<INode> configs = new java.util.Vector<>(ModuleConfiguration.getAll(root.getDataModel(), status));
			AscWriterOptions writerOptions = new AscWriterOptions(false, unixLf, model, false);
			new ArxmlWriter(resource).write(configs, writerOptions, status);
		} else {
			XDMWriter.write(root, uri.getFile(), unixLf, status);
		}
	}

	/** Binds each configuration and everything below it to the definition its DEF names. */
	public static void bind(List<? extends INode> nodes, int flags, OperationStatus status) {
		for (INode node : nodes) {
			try {
				ISchemaNode schema = ASUtilityInternal.getBindTarget((IDataNode) node, node.getDataModel(), status);
				if (schema == null) {
					status.addStatus(OperationStatus.createError("No definition for " + node.getPathOfNode("XPath")));
					continue;
				}
				bind(node, schema, status);
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
			}
		}
	}

	/** Binds the node to the schema node and each node below it to the schema node of the same name (of a list: its entry's). */
	public static void bind(INode node, INode schema, OperationStatus status) {
		((AbstractDataNode) node).setBoundSchemaNode((ISchemaNode) schema);
		for (INode child : node.getChilds()) {
			INode childSchema = schema instanceof ListSchemaNode ? (schema.getChildNumber() > 0 ? schema.getChilds().get(0) : null)
					: ModuleConfiguration.child(schema, child.getName());
			if (childSchema instanceof ISchemaNode) {
				bind(child, childSchema, status);
			} else {
				status.addStatus(OperationStatus.createWarning("No definition for " + Paths.xPath(child) + ": left unbound"));
			}
		}
	}

	/**
	 * Merges each node into the model node at the same path: attributes and values are taken over, missing
	 * children are moved over. Returns the model nodes merged into.
	 */
	public static <T extends INode> List<T> importNodes(List<T> nodes, DataModel model, Map<String, String> parameters,
			boolean autosarContent, OperationStatus status) throws InvalidOperationException {
		List<T> merged = new ArrayList<>();
		for (T node : nodes) {
			@SuppressWarnings("unchecked")
			T target = (T) model.getNode(node.getPathOfNode("XPath"), PathPointer.TargetModel.NO_SYSTEM);
			if (target == null) {
				status.addStatus(OperationStatus.createError("No node to merge " + node.getName() + " into"));
				continue;
			}
			merge(node, target, status);
			merged.add(target);
		}
		return merged;
	}

	/**
	 * Copies the values below from onto the nodes of the same names below to, and copies of the nodes to lacks
	 * (list entries, say); the source stays as it is.
	 */
	public static void copyValues(INode from, INode to, OperationStatus status) {
		copyValues(from, to, null, status);
	}

	/**
	 * As above for null classes; else copies only the values of the parameters whose value class (in the project)
	 * is one of the classes, and no nodes.
	 */
	private static void copyValues(INode from, INode to, java.util.Set<ImplConfigClassAttribute.ConfigClass> classes, OperationStatus status) {
		if (from instanceof VariableDataNode && to instanceof VariableDataNode && (classes == null
				|| classes.contains(ImplConfigClassAttribute.getConfigClass((IDataNode) to, ImplConfigClassAttribute.ConfigClass.TYPE.VALUE)))) {
			((VariableDataNode) to).setValue(((VariableDataNode) from).getValueText());
		}
		for (INode child : from.getChilds()) {
			INode existing = ModuleConfiguration.child(to, child.getName());
			if (existing != null) copyValues(child, existing, classes, status);
			else if (classes == null) to.addChild(NodeUtils.copy(child), status);
		}
	}

	static void merge(INode from, INode to, OperationStatus status) {
		NodeUtils.mergeAttributes(to, from);
		if (from instanceof VariableDataNode && to instanceof VariableDataNode) {
			((VariableDataNode) to).setValue(((VariableDataNode) from).getValueText());
		}
		for (INode child : from.getChilds()) {
			INode existing = null;
			for (INode candidate : to.getChilds()) {
				if (candidate.getName().equals(child.getName())) existing = candidate;
			}
			if (existing != null) {
				merge(child, existing, status);
			} else {
				from.removeChild(child, status);
				to.addChild(child, status);
			}
		}
	}
}
