/*
 * Reports a violation when a parameter or reference node that can carry a MULTIPLICITY config
 * class has that class in neither the stmdNode nor the vsmdNode. Every other case, including nodes
 * that are neither parameter nor reference, yields null.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * AUTOSAR 4.2 rule TpsEcuc_08037
 */
public class Rule_TpsEcuc_08037 extends AbstractVariantRule {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return "TpsEcuc_08037";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return DataModel2NLS.TpsEcuc_08037();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
		// A missing vsmdNode leaves nothing to check, so the pair passes.
		if(vsmdNode == null) {
			return null;
		}
		
		if(isParameterOrReference(vsmdNode)) {
			if(!ImplConfigClassAttribute.canHaveMultiplicityConfigClass(vsmdNode)) {
				return null;
			}
			
			// A null stmdNode counts as lacking the class; the && keeps hasConfigClass from seeing
			// null.
			boolean multiplicityConfigClassPresentInSTMD = (stmdNode != null) && hasConfigClass(stmdNode, ConfigClass.TYPE.MULTIPLICITY);
			boolean multiplicityConfigClassPresentInVSMD = hasConfigClass(vsmdNode, ConfigClass.TYPE.MULTIPLICITY);
			
			// A class on either side satisfies the rule; only the case where both lack it is
			// reported.
			if(!multiplicityConfigClassPresentInSTMD && !multiplicityConfigClassPresentInVSMD) {
				return new RuleViolation(getDescription());
			}
		}
		return null;
	}

}
