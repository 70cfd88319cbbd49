// Stand-in for the host tool's data model (not the real implementation): a CALCULATION-FORMULA attribute.
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.data.attribute.AbstractAutosarFormulaAttribute;

public class FormulaAttribute extends AbstractAutosarFormulaAttribute {

	public FormulaAttribute(String name, String[] values) {
		super(name, values);
	}
}
