// Stand-in for the host tool's data model (not the real implementation): AR package look-ups.
package lorlara.tresos.datamodel2.asc.utility;

import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;

public class ARPackage {

	private ARPackage() {
	}

	/** The name of the package the node is in ("" when none). */
	public static String getName(ISchemaNode node) {
		INode pkg = ARPackageInternal.getNextParentARPackage(node);
		return pkg == null ? "" : pkg.getName();
	}

	/** The node itself if it is a package, else its nearest ancestor package, or null. */
	public static INode getNextParentARPackage(INode node) {
		return ARPackageInternal.getNextParentARPackage(node);
	}
}
