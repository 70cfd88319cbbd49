// Stand-in for the host tool's data model (not the real implementation): the rule for AUTOSAR short names, whose
// length is restricted to 32 characters when asked, else 128.
package lorlara.tresos.datamodel2.asc.attribute;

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
}
