/*
 * Checks that, on a module definition, the vsmdNode does not support post-build variants unless
 * the stmdNode does too.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * AUTOSAR 4.2 rule TpsEcuc_08041
 */
public class Rule_TpsEcuc_08041 extends AbstractVariantRule {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return "TpsEcuc_08041";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return DataModel2NLS.TpsEcuc_08041();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
		if((stmdNode == null) || (vsmdNode == null)) {
			return null;
		}
		// Only the stmdNode's type is checked; the vsmdNode is assumed to be its counterpart.
		if(!(stmdNode instanceof ContainerSchemaNode) || !IAutosarConstants.TYPE_MODULE_DEF.equals(stmdNode.getNodeType())) {
			return null;
		}
		boolean supportsPostBuildVariantsSTMD = supportsPostBuildVariants(stmdNode);
		boolean supportsPostBuildVariantsVSMD = supportsPostBuildVariants(vsmdNode);
		// Of the four combinations, only stmd false with vsmd true fails. Both false, both true,
		// or stmd true with vsmd false all pass.
		if(!supportsPostBuildVariantsSTMD && supportsPostBuildVariantsVSMD) {
			return new RuleViolation(getDescription());
		}
		return null;
	}
}
