// Stand-in for the host tool's data model (not the real implementation): creates and finds AR packages.
package lorlara.tresos.datamodel2.asc.utility.internal;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class ARPackageInternal {

	private ARPackageInternal() {
	}

	/** Creates a top-level package of the model. */
	public static ContainerDataNode create(DataModel model, String name, OperationStatus status) {
		return add(model.getRootNode(), name, status);
	}

	/** Creates a sub-package of the package. */
	public static ContainerDataNode create(ContainerDataNode parent, String name, OperationStatus status) {
		return add(parent, name, status);
	}

	private static ContainerDataNode add(INode parent, String name, OperationStatus status) {
		ContainerDataNode pkg = new ContainerDataNode(name, IAutosarConstants.TYPE_AR_PACKAGE);
		parent.addChild(pkg, status);
		return pkg;
	}

	/** All packages of the model, sub-packages included. */
	public static List<ContainerDataNode> getAll(DataModel model, OperationStatus status) {
		List<ContainerDataNode> packages = new ArrayList<>();
		collect(model.getRootNode(), packages);
		return packages;
	}

	private static void collect(INode node, List<ContainerDataNode> packages) {
		for (INode child : node.getChilds()) {
			if (IAutosarConstants.TYPE_AR_PACKAGE.equals(child.getNodeType())) {
				packages.add((ContainerDataNode) child);
				collect(child, packages);
			}
		}
	}

	/** The node itself if it is a package, else its nearest ancestor package; null above the top package. */
	public static INode getNextParentARPackage(INode node) {
		for (INode n = node; n != null; n = n.getParent()) {
			if (IAutosarConstants.TYPE_AR_PACKAGE.equals(n.getNodeType())) return n;
		}
		return null;
	}
}
