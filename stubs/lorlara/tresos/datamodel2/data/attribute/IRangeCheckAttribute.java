// Stand-in for the host tool's data model (not the real implementation): a numeric range (RANGE or INVALID of a
// parameter definition).
package lorlara.tresos.datamodel2.data.attribute;

import java.math.BigInteger;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.InvalidNodeException;
import lorlara.tresos.lib2.util.InvalidOperationException;

public interface IRangeCheckAttribute extends IAttribute {

	/** The lower bound, or null when there is none. */
	BigInteger getMinValueAsInteger(INode context) throws InvalidNodeException, InvalidOperationException;

	BigInteger getMaxValueAsInteger(INode context) throws InvalidNodeException, InvalidOperationException;

	/** The lower bound; NaN when there is none, -Infinity for an infinite one. */
	double getMinValueAsDouble(INode context) throws InvalidNodeException, InvalidOperationException;

	double getMaxValueAsDouble(INode context) throws InvalidNodeException, InvalidOperationException;
}
