// Stand-in for the host tool's data model (not the real implementation): the rule for AUTOSAR short names, whose
// length is restricted to 32 characters when asked, else 128.
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.Version;

public class ShortName {

	public static final int MAX_LENGTH = 128;
	public static final int RESTRICTED_MAX_LENGTH = 32;

	private static volatile int s_maxLength = MAX_LENGTH;

	private ShortName() {
	}

	public static void setMaxLength(boolean restrict) {
		s_maxLength = restrict ? RESTRICTED_MAX_LENGTH : MAX_LENGTH;
	}

	public static int getMaxLength() {
		return s_maxLength;
	}

	/** A letter, then letters, digits and underscores, no longer than the length in force. */
	public static boolean isValid(String name) {
		return name != null && name.length() <= s_maxLength && name.matches("[A-Za-z][A-Za-z0-9_]*");
	}

	/** The AUTOSAR release of the node: the RELEASE attribute of the node or its nearest ancestor, or null. */
	public static Version getAutosarRelease(INode node) {
		for (INode n = node; n != null; n = n.getParent()) {
			if (n.hasAttribute(IAttributeConstants.ATTR_RELEASE)) {
				try {
					return new Version(n.getAttributeValueAsString(IAttributeConstants.ATTR_RELEASE));
				} catch (InvalidOperationException | IllegalArgumentException ex) {
					return null;
				}
			}
		}
		return null;
	}
}
