// Stand-in for the host tool's data model (not the real implementation): a choice of a configuration, holding the
// one node chosen.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractDataNode;

public class ChoiceDataNode extends AbstractDataNode {

	public ChoiceDataNode(String name, String type) {
		super(name, type);
	}
}
