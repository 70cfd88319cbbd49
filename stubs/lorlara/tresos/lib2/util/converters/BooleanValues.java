// Stand-in for the host tool's lib2 (not the real implementation): boolean attribute values.
package lorlara.tresos.lib2.util.converters;

public class BooleanValues {

	public static final String VALUE_ATTRIBUTE_VALUE_TRUE = "true";
	public static final String VALUE_ATTRIBUTE_VALUE_FALSE = "false";

	private BooleanValues() {
	}
}
