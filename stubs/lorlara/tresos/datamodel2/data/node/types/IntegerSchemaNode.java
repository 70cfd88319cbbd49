// Stand-in for the host tool's data model (not the real implementation): a parameter or reference definition.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;

public class IntegerSchemaNode extends AbstractVariableSchemaNode {

	public IntegerSchemaNode(String name, String type) {
		super(name, type);
	}
}
