// Stand-in for the host tool's data model (not the real implementation): a schema node of its kind.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractSchemaNode;

public class ContainerSchemaNode extends AbstractSchemaNode {

	public ContainerSchemaNode(String name, String type) {
		super(name, type);
	}
}
