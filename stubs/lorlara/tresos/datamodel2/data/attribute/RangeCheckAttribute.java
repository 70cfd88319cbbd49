// Stand-in for the host tool's data model (not the real implementation): a numeric range given by values such as
// ">=0", "<=255", ">=-INF". A bound that is a path ("ASPath:...") depends on the configuration: it cannot be
// evaluated on InvalidNode.
package lorlara.tresos.datamodel2.data.attribute;

import java.math.BigDecimal;
import java.math.BigInteger;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.InvalidNodeException;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class RangeCheckAttribute extends PassiveAttribute implements IRangeCheckAttribute {

	public RangeCheckAttribute(String name, String[] values) {
		super(name, values);
	}

	/** The bound text of the operator (">=" or "<="), or null. */
	private String bound(String operator, INode context) throws InvalidOperationException {
		for (String value : getValues(context)) {
			String v = value.trim();
			if (v.startsWith(operator)) {
				String text = v.substring(operator.length()).trim();
				if (text.contains(":") && context == InvalidNode.get()) {
					throw new InvalidNodeException("The bound " + text + " depends on the configuration");
				}
				return text;
			}
		}
		return null;
	}

	private static double toDouble(String text) throws InvalidOperationException {
		if (text == null) return Double.NaN;
		if (text.equalsIgnoreCase("INF") || text.equalsIgnoreCase("Infinity")) return Double.POSITIVE_INFINITY;
		if (text.equalsIgnoreCase("-INF") || text.equalsIgnoreCase("-Infinity")) return Double.NEGATIVE_INFINITY;
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException ex) {
			throw new InvalidOperationException(OperationStatus.createError("Not a number: " + text));
		}
	}

	private static BigInteger toInteger(String text) throws InvalidOperationException {
		double d = toDouble(text);
		if (Double.isNaN(d) || Double.isInfinite(d)) return null;
		return new BigDecimal(text.trim()).toBigInteger();
	}

	public BigInteger getMinValueAsInteger(INode context) throws InvalidOperationException {
		return toInteger(bound(">=", context));
	}

	public BigInteger getMaxValueAsInteger(INode context) throws InvalidOperationException {
		return toInteger(bound("<=", context));
	}

	public double getMinValueAsDouble(INode context) throws InvalidOperationException {
		return toDouble(bound(">=", context));
	}

	public double getMaxValueAsDouble(INode context) throws InvalidOperationException {
		return toDouble(bound("<=", context));
	}
}
