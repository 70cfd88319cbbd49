package lorlara.tresos.autosar2.utils;

import java.math.BigDecimal;

/**
 * Utility class to handle float values.
 * FloatValues will be converted to DataModel values.
 *
 * AUTOSAR uses a string based representation of a floating point number, with the
 * pre-defined terms NaN, INF and -INF for none-numbers, positive infinity and negative infinity.
 *
 * The DataModel representation is the Java string representation of the Double value, so a
 * float value like 0.1234e-4 may be represented in the DataModel as 1.234E-5. Such a value is
 * still an exact representation of the original value, because both are compared numerically.
 */
public class FloatValues {
    public static final String AUTOSAR_NOT_A_NUMBER = "NaN";
    public static final String AUTOSAR_NEGATIVE_INFINITY = "-INF";
    public static final String AUTOSAR_POSITIVE_INFINITY = "INF";

    public static final String DATAMODEL_NOT_A_NUMBER = "NaN";
    public static final String DATAMODEL_NEGATIVE_INFINITY = "-Infinity";
    public static final String DATAMODEL_POSITIVE_INFINITY = "Infinity";

    /**
     * Converts the passed value into a normalized value by using one of the following rules.
     *
     * <pre>
     * Old    New
     * ---------------
     * NaN    NaN
     * INF    Infinity
     * -INF   -Infinity
     * 12.3   12.3
     * 0.12   0.12
     * 12.    12.0
     * .12    0.12
     *
     * 1e10   1.0E10
     * 1E10   1.0E10
     * 1e-4   1.0E-4
     * 1E-4   1.0E-4
     * </pre>
     *
     * @param value the value
     * @return the normalized value, null if the value cannot be parsed
     */
    public static String convertToDataModel(String value) {
        // Needed because parseDouble throws NullPointerException on null, which the catch below
        // would not handle.
        if (value == null) {
            return null;
        }

        // Check for special values
        if (isPositiveInfinity(value)) {
            return DATAMODEL_POSITIVE_INFINITY;
        } else if (isNegativeInfinity(value)) {
            return DATAMODEL_NEGATIVE_INFINITY;
        } else if (isNotANumber(value)) {
            return DATAMODEL_NOT_A_NUMBER;
        }

        // Let Java normalize the float value
        try {
            // parseDouble knows only the exact spellings "Infinity" and "NaN", not "INF" or other
            // cases, hence the checks above; it also accepts ".12" and "12.".
            return Double.toString(Double.parseDouble(value));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Both spellings match, ignoring case, so an already converted value is recognised again; null
     * gives false.
     */
    public static boolean isNotANumber(String value) {
        return AUTOSAR_NOT_A_NUMBER.equalsIgnoreCase(value) || DATAMODEL_NOT_A_NUMBER.equalsIgnoreCase(value);
    }

    public static boolean isNegativeInfinity(String value) {
        return AUTOSAR_NEGATIVE_INFINITY.equalsIgnoreCase(value) || DATAMODEL_NEGATIVE_INFINITY.equalsIgnoreCase(value);
    }

    public static boolean isPositiveInfinity(String value) {
        return AUTOSAR_POSITIVE_INFINITY.equalsIgnoreCase(value) || DATAMODEL_POSITIVE_INFINITY.equalsIgnoreCase(value);
    }

    /**
     * Check, if the value will be represented as the exact value as stored in the arxml
     * file. Special values must match their DataModel term; all other values are compared
     * numerically after removing a trailing 'f' or 'd', in either case, of the original value.
     *
     * @param origValue The original value as it is stored in the arxml file
     * @param convertedValue The value as it is converted from autosar float to double
     * @return true if converted value will represented the original value
     */
    public static boolean isExactRepresentation(String origValue, String convertedValue) {
        if (origValue == null || convertedValue == null) {
            return false;
        }

        // Special terms are matched first because BigDecimal cannot parse them, and NaN must
        // compare by its term.
        if (isNegativeInfinity(origValue)) {
            return DATAMODEL_NEGATIVE_INFINITY.equals(convertedValue);
        } else if (isPositiveInfinity(origValue)) {
            return DATAMODEL_POSITIVE_INFINITY.equals(convertedValue);
        } else if (isNotANumber(origValue)) {
            return DATAMODEL_NOT_A_NUMBER.equals(convertedValue);
        } else {
            // Special: Removing trailing 'f' or 'd' of the stored value
            char lastChar = origValue.charAt(origValue.length() - 1);
            // Double.parseDouble accepts a suffix such as "2.5f", but BigDecimal rejects it, so it
            // is dropped before parsing.
            if (lastChar == 'f' || lastChar == 'd' || lastChar == 'F' || lastChar == 'D') {
                origValue = origValue.substring(0, origValue.length() - 1);
            }

            // BigDecimal keeps every written digit, so rounding in the double shows up:
            // "9007199254740993" converts to "9.007199254740992E15" and is not exact.
            BigDecimal origValueDecimal = new BigDecimal(origValue);
            BigDecimal convertedValueDecimal = new BigDecimal(convertedValue);
            // compareTo ignores scale, so "12." and "12.0" count as equal where equals would not.
            if (convertedValueDecimal.compareTo(origValueDecimal) == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Converts a double values to a string representation of the value which can be used
     * by AUTOSAR float values. Some special values needs a different handling:
     *
     * <pre>
     * Old          New
     * -----------------
     * NaN          NaN
     * Infinity     INF
     * -Infinity    -INF
     * </pre>
     *
     * @param value the double value
     * @return the converted value
     */
    public static String convertToAutosar(double value) {
        // NaN never equals itself, so it needs Double.isNaN rather than ==; the infinities compare
        // correctly with ==.
        if (Double.POSITIVE_INFINITY == value) {
            return AUTOSAR_POSITIVE_INFINITY;
        } else if (Double.NEGATIVE_INFINITY == value) {
            return AUTOSAR_NEGATIVE_INFINITY;
        } else if (Double.isNaN(value)) {
            return AUTOSAR_NOT_A_NUMBER;
        } else {
            return Double.toString(value);
        }
    }
}
