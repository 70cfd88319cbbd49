package lorlara.tresos.autosar2.utils;

/**
 * Utility class to handle boolean values.
 * BooleanValues will be converted to the normalized values "true" and "false".
 */
public class BooleanValues {
    /**
     * The two lists share no entry, so the order of the two loops does not change any result.
     */
    protected static final String[] AUTOSAR_TRUE = {"true", "1"};
    protected static final String[] AUTOSAR_FALSE = {"false", "0"};

    public static final String TRUE = "true";
    public static final String FALSE = "false";

    /**
     * Converts the passed value into a normalized boolean value if it is a known boolean value:
     * "true", "false", "1", "0", where the comparison is case insensitive.
     *
     * @param value the value
     * @return "true" or "false", null if the passed value cannot be identified as a boolean value
     */
    public static String convertBooleanValue(String value) {
        Boolean bool = getBooleanValue(value);
        if (bool == null) {
            return null;
        } else {
            // Only these two constants are returned, so callers can compare results by equals
            // against TRUE or FALSE.
            return bool.equals(Boolean.TRUE) ? TRUE : FALSE;
        }
    }

    /**
     * Converts the passed value into a boolean value if it is a known boolean value:
     * "true", "false", "1", "0", where the comparison is case insensitive.
     *
     * @param value the value
     * @return the boolean value, null if the passed value cannot be identified as a boolean value
     */
    public static Boolean getBooleanValue(String value) {
        // Comparison ignores case, so "TRUE" and "1" both give true; a null value matches nothing
        // and yields null.
        for (String autosarValue : BooleanValues.AUTOSAR_TRUE) {
            if (autosarValue.equalsIgnoreCase(value)) {
                return Boolean.TRUE;
            }
        }
        for (String autosarValue : BooleanValues.AUTOSAR_FALSE) {
            if (autosarValue.equalsIgnoreCase(value)) {
                return Boolean.FALSE;
            }
        }
        return null;
    }
}
