// Stand-in for the host tool's data model (not the real implementation): module configurations: containers whose
// DEF names their module definition, as elements of an AR package.
package lorlara.tresos.datamodel2.asc.utility;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.asc.utility.internal.ElementsListNodeInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ModuleConfiguration {

	private ModuleConfiguration() {
	}

	/** The configuration named name in the top-level package pkg, or null. */
	public static ContainerDataNode get(DataModel model, String pkg, String name, OperationStatus status) {
		INode elements = elements(model, pkg, false, status);
		INode choice = elements == null ? null : child(elements, name);
		for (INode node : choice == null ? List.<INode>of() : choice.getChilds()) {
			if (node instanceof ContainerDataNode) return (ContainerDataNode) node;
		}
		return null;
	}

	/** The configuration named name in the package at the path pkg ("A" or "A/B") of the resource, or null. */
	public static ContainerDataNode get(AbstractResource resource, String pkg, String name, OperationStatus status) {
		return get(resource.getRootNode().getDataModel(), pkg, name, status);
	}

	/** Creates the configuration of the module definition, with its mandatory containers and default values. */
	public static ContainerDataNode create(ISchemaNode moduleDef, String pkg, String name, boolean b, OperationStatus status) {
		ContainerDataNode typed = new ContainerDataNode(name, IAutosarConstants.TYPE_MODULE_CONFIGURATION);
		try {
			typed.setBoundSchemaNode(moduleDef);
			typed.sync(256, status);
			typed.setAttribute(new PassiveAttribute(IAttributeConstants.ATTR_DEF, new String[] { moduleDef.getPathOfNode("ASPath") }));
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ChoiceDataNode choice = new ChoiceDataNode(name, "ELEMENT");
		choice.addChild(typed, status);
		elements(moduleDef.getDataModel(), pkg, true, status).addChild(choice, status);
		return typed;
	}

	/**
	 * An empty configuration container at the XPath (/Pkg/../Elements/Choice/Name), made with its packages, as the
	 * host puts in place before it loads a configuration's file; an existing node there is left as it is.
	 */
	public static ContainerDataNode placeholder(DataModel model, String xPath, OperationStatus status) {
		String[] names = lorlara.tresos.datamodel2.data.node.PathPointer.getWithoutType(xPath).replaceFirst("^/", "").split("/");
		if (names.length < 4 || !ElementsListNodeInternal.NAME.equals(names[names.length - 3])) {
			status.addStatus(OperationStatus.createError("Not the path of a configuration: " + xPath));
			return null;
		}
		ListDataNode elements = elements(model, String.join("/", java.util.Arrays.copyOf(names, names.length - 3)), true, status);
		INode choice = child(elements, names[names.length - 2]);
		if (choice == null) {
			choice = new ChoiceDataNode(names[names.length - 2], "ELEMENT");
			elements.addChild(choice, status);
		}
		INode node = child(choice, names[names.length - 1]);
		if (node == null) {
			node = new ContainerDataNode(names[names.length - 1], IAutosarConstants.TYPE_MODULE_CONFIGURATION);
			choice.addChild(node, status);
		}
		return node instanceof ContainerDataNode ? (ContainerDataNode) node : null;
	}

	/** The configurations of the model. */
	public static List<ContainerDataNode> getAll(DataModel model, OperationStatus status) {
		return all(model.getRootNode());
	}

	/** The configurations of the resource. */
	public static List<ContainerDataNode> getAll(AbstractResource resource, OperationStatus status) {
		return all(resource.getRootNode());
	}

	private static List<ContainerDataNode> all(INode root) {
		List<ContainerDataNode> configs = new ArrayList<>();
		for (INode element : ARElement.getAll(root)) {
			if (element instanceof ContainerDataNode && element.hasAttribute(IAttributeConstants.ATTR_DEF)) configs.add((ContainerDataNode) element);
		}
		return configs;
	}

	/** The elements list of the package at the path ("A" or "/A/B"); created with its packages when asked. */
	public static ListDataNode elements(DataModel model, String pkg, boolean create, OperationStatus status) {
		INode node = model.getRootNode();
		for (String name : pkg.split("/")) {
			if (name.isEmpty()) continue;
			INode next = child(node, name);
			if (next == null && !create) return null;
			if (next == null) {
				next = node instanceof ContainerDataNode ? ARPackageInternal.create((ContainerDataNode) node, name, status)
						: ARPackageInternal.create(model, name, status);
			}
			node = next;
		}
		return node instanceof ContainerDataNode ? ElementsListNodeInternal.get((ContainerDataNode) node, create, status) : null;
	}

	static INode child(INode parent, String name) {
		for (INode child : parent.getChilds()) {
			if (child.getName().equals(name) && !(child instanceof AbstractNode && IAutosarConstants.TYPE_ELEMENTS.equals(child.getNodeType()))) return child;
		}
		return null;
	}
}
