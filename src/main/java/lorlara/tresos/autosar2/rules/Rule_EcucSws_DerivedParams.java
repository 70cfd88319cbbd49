/*
 * Requires every VSMD parameter whose DERIVED attribute is present and true to also carry both a
 * calculation language and a calculation formula attribute. Only their presence is checked, not
 * their content.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class Rule_EcucSws_DerivedParams extends AbstractRule {

	@Override
	public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
		if (vsmdNode == null) {
			return null;
		}
		
		// The attribute object is fetched only to test for presence before its boolean value is
		// read.
		IAttribute derived = vsmdNode.getAttribute(IAutosarConstants.ATTR_DERIVED);

		try {
			if ((derived == null)
				|| !vsmdNode.getAttributeValueAsBoolean(IAutosarConstants.ATTR_DERIVED)) {
				return null;
			}
		} catch (InvalidOperationException ex) {
			// Unlike the other outcomes, this violation uses a fixed message rather than the rule
			// description.
			return new RuleViolation("Could not retrieve DERIVED-attribute!");
		}
		
		IAttribute calcLang = vsmdNode.getAttribute(IAutosarConstants.ATTR_CALCULATION_LANGUAGE);
		IAttribute calcForm = vsmdNode.getAttribute(IAutosarConstants.ATTR_CALCULATION_FORMULA);
		// Both attributes are required; if either one is missing, the violation below is returned.
		if ((calcLang != null) && (calcForm != null)) {
			return null;
		}
		
		return new RuleViolation(getDescription());
	}

	@Override
	public String getDescription() {
		return DataModel2NLS.EcucSws_DerivedParams();
	}

	@Override
	public String getName() {
		return "EcucSws_DerivedParams";
	}
}
