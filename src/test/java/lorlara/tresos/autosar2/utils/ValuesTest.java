/*
 * Checks FloatValues and BooleanValues on valid, malformed and null text, including infinities and
 * NaN, and whether two number spellings stand for the same value.
 */
package lorlara.tresos.autosar2.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J17: AUTOSAR float and boolean text to data-model form and back. */
class ValuesTest {

	@Test
	void floatsConvertBothWays() {
		assertEquals("Infinity", FloatValues.convertToDataModel("INF"));
		// Case is ignored for INF, and the data-model side uses Java's Infinity and NaN spellings;
		// a leading dot gains a zero.
		assertEquals("-Infinity", FloatValues.convertToDataModel("-inf"));
		assertEquals("NaN", FloatValues.convertToDataModel("NaN"));
		assertEquals("0.12", FloatValues.convertToDataModel(".12"));
		// Text that is not a number, and null, both give null rather than an exception.
		assertNull(FloatValues.convertToDataModel("twelve"));
		assertNull(FloatValues.convertToDataModel(null));

		// Towards AUTOSAR, infinities become INF and -INF again, while 12.5 is written as 12.5.
		assertEquals("INF", FloatValues.convertToAutosar(Double.POSITIVE_INFINITY));
		assertEquals("-INF", FloatValues.convertToAutosar(Double.NEGATIVE_INFINITY));
		assertEquals("NaN", FloatValues.convertToAutosar(Double.NaN));
		assertEquals("12.5", FloatValues.convertToAutosar(12.5));
	}

	@Test
	void exactRepresentationComparesNumerically() {
		assertTrue(FloatValues.isExactRepresentation("12.", "12.0"));
		// A trailing F suffix is accepted.
		assertTrue(FloatValues.isExactRepresentation("2.5F", "2.5"));
		assertTrue(FloatValues.isExactRepresentation("-INF", "-Infinity"));
		// 9007199254740993 is 2^53+1, which a double cannot hold; parsing it gives
		// 9007199254740992, so a plain double comparison would call these equal, yet false is
		// expected.
		assertFalse(FloatValues.isExactRepresentation("9007199254740993", "9.007199254740992E15"));
		assertFalse(FloatValues.isExactRepresentation("NaN", "Infinity"));
		assertFalse(FloatValues.isExactRepresentation(null, "1.0"));
	}

	@Test
	void booleansNormalize() {
		assertEquals("true", BooleanValues.convertBooleanValue("TRUE"));
		// 0 counts as false, and yes is not accepted as a boolean spelling, giving null.
		assertEquals("false", BooleanValues.convertBooleanValue("0"));
		assertEquals(Boolean.FALSE, BooleanValues.getBooleanValue("False"));
		assertNull(BooleanValues.convertBooleanValue("yes"));
	}
}
