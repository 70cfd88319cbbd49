// Stand-in for the host tool's XDM reader (not the real implementation): reads the CALCULATION-FORMULA attribute of XDM files.
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.xdm.parser.XDMHandler;

public class FormulaExpressionXDMHandler extends XDMHandler {

	public FormulaExpressionXDMHandler() {
		super("CALCULATION-FORMULA");
	}

	@Override
	public IAttribute createAttribute(String name, String[] values) {
		return new FormulaAttribute(name, values);
	}
}
