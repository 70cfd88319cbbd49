/*
 * Reports a violation when a parameter or reference node that can carry a VALUE config class has
 * that class in neither the stmdNode nor the vsmdNode. checkNodes returns null in every other
 * case, including when the node is not a parameter or reference.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * AUTOSAR 4.2 rule TpsEcuc_08036
 */
public class Rule_TpsEcuc_08036 extends AbstractVariantRule {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return "TpsEcuc_08036";
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return DataModel2NLS.TpsEcuc_08036();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
		// Without a vsmdNode there is nothing to test, so the pair passes.
		if(vsmdNode == null) {
			return null;
		}
		
		if(isParameterOrReference(vsmdNode)) {
			if(!ImplConfigClassAttribute.canHaveValueConfigClass(vsmdNode)) {
				return null;
			}
			
			// A missing stmdNode counts as not having the class, and the short-circuit means
			// hasConfigClass is never called with a null stmdNode.
			boolean valueConfigClassPresentInSTMD = (stmdNode != null) && hasConfigClass(stmdNode, ConfigClass.TYPE.VALUE);
			boolean valueConfigClassPresentInVSMD = hasConfigClass(vsmdNode, ConfigClass.TYPE.VALUE);
			
			// One side having the VALUE class is enough; only when both lack it is a violation
			// built.
			if(!valueConfigClassPresentInSTMD && !valueConfigClassPresentInVSMD) {
				return new RuleViolation(getDescription());
			}
		}
		
		return null;
	}

}
