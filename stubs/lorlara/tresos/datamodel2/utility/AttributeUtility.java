// Stand-in for the host tool's data model (not the real implementation): generic attribute questions.
package lorlara.tresos.datamodel2.utility;

import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class AttributeUtility {

	private AttributeUtility() {
	}

	/** OPTIONAL, or a lower multiplicity of 0. */
	public static boolean isOptional(ISchemaNode node) throws InvalidOperationException {
		return node.getAttributeValueAsBoolean(IAttributeConstants.ATTR_OPTIONAL) || ASAttribUtility.getMin(node) == 0;
	}

	/** SCOPE is LOCAL. */
	public static boolean isScopeLocal(ISchemaNode node) throws InvalidOperationException {
		return "LOCAL".equals(node.getAttributeValueAsString(IAttributeConstants.ATTR_SCOPE));
	}
}
