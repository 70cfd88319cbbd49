// Stand-in for the host tool's lib2 (not the real implementation): boolean attribute values.
package lorlara.tresos.lib2.util.converters;

public class BooleanValues {

	public static final String VALUE_ATTRIBUTE_VALUE_TRUE = "true";
	public static final String VALUE_ATTRIBUTE_VALUE_FALSE = "false";

	private BooleanValues() {
	}

	/** true or false for "true"/"false" (any case), else the default. */
	public static boolean toBoolean(String value, boolean defaultValue) {
		return toBoolean(value, defaultValue, defaultValue);
	}

	/** true or false for "true"/"false" (any case); invalidDefault for other text, nullDefault for null. */
	public static boolean toBoolean(String value, boolean invalidDefault, boolean nullDefault) {
		if (value == null) return nullDefault;
		if ("true".equalsIgnoreCase(value.trim())) return true;
		if ("false".equalsIgnoreCase(value.trim())) return false;
		return invalidDefault;
	}
}
