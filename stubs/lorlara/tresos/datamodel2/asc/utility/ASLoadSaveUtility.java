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
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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
		resource.load(null, null, status);
		return status.isOk() ? resource : null;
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

	/** Copies the values below from onto the nodes of the same names below to; the source stays as it is. */
	public static void copyValues(INode from, INode to, OperationStatus status) {
		if (from instanceof VariableDataNode && to instanceof VariableDataNode) {
			((VariableDataNode) to).setValue(((VariableDataNode) from).getValue());
		}
		for (INode child : from.getChilds()) {
			for (INode candidate : to.getChilds()) {
				if (candidate.getName().equals(child.getName())) copyValues(child, candidate, status);
			}
		}
	}

	static void merge(INode from, INode to, OperationStatus status) {
		NodeUtils.mergeAttributes(to, from);
		if (from instanceof VariableDataNode && to instanceof VariableDataNode) {
			((VariableDataNode) to).setValue(((VariableDataNode) from).getValue());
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
