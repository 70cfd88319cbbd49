// Stand-in for the host tool's data model (not the real implementation): the base of parameter and reference
// definitions.
package lorlara.tresos.datamodel2.data.node;

public abstract class AbstractVariableSchemaNode extends AbstractSchemaNode {

	protected AbstractVariableSchemaNode(String name, String type) {
		super(name, type);
	}
}
