// Stand-in for the host tool's data model (not the real implementation): how a node came into the model; bit
// 0x10 marks a node an importer made. The stand-in's importers mark nothing.
package lorlara.tresos.datamodel2.utility;

import lorlara.tresos.datamodel2.data.node.INode;

public class ImporterInfo {

	private ImporterInfo() {
	}

	public static int getType(INode node) {
		return 0;
	}
}
