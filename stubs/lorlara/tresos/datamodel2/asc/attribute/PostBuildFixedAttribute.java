// Stand-in for the host tool's data model (not the real implementation): the POSTBUILDFIXED mark of a data
// container, which keeps it fixed while only post-build data may change.
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class PostBuildFixedAttribute {

	public static final String NAME = "POSTBUILDFIXED";

	public enum Value {
		auto
	}

	private PostBuildFixedAttribute() {
	}

	/** Only containers carry the mark. */
	public static boolean isValid(IDataNode node) {
		return node instanceof ContainerDataNode;
	}

	public static void set(IDataNode node, Value value, OperationStatus status) {
		((AbstractNode) node).setAttribute(new PassiveAttribute(NAME, new String[] { value.name() }));
	}

	/** Removes the mark if it has the value given. */
	public static void unSet(IDataNode node, Value value, OperationStatus status) {
		try {
			if (value.name().equals(node.getAttributeValueAsString(NAME))) {
				((AbstractNode) node).removeAttribute(NAME);
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
	}
}
