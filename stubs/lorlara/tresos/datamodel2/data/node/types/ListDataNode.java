// Stand-in for the host tool's data model (not the real implementation): an ordered list of data nodes.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractDataNode;

public class ListDataNode extends AbstractDataNode {

	public ListDataNode(String name, String type) {
		super(name, type);
	}
}
