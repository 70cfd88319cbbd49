// Stand-in for the host tool's data model (not the real implementation): a named attribute of a node.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public interface IAttribute {

	String getName();

	/** The attribute's values, evaluated for the node given as context. */
	String[] getValues(INode context) throws InvalidOperationException;

	/** True when the attribute holds the default rather than a value set in a file. */
	default boolean isDefault() {
		return false;
	}

	/** The values, evaluated for the context given. */
	default String[] getValueAsStringArray(INode context) throws InvalidOperationException {
		return getValues(context);
	}
}
