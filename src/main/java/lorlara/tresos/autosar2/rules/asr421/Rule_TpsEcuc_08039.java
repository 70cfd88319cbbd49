/*
 * For a parameter or reference whose module lists supported config variants, compares the
 * ImplConfigClassAttribute of the stmdNode with that of the vsmdNode. The inherited isReduced
 * check runs for the MULTIPLICITY type, and a true result becomes a violation. Both nodes must be
 * present, and a missing or differently typed attribute on either side ends the check with no
 * violation.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * AUTOSAR 4.2 rule TpsEcuc_08039
 */
public class Rule_TpsEcuc_08039 extends AbstractVariantRule {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return "TpsEcuc_08039";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return DataModel2NLS.TpsEcuc_08039();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
		// The comparison needs both sides, so a missing node on either side passes.
		if(stmdNode == null || vsmdNode == null) {
			return null;
		}
		
		if(isParameterOrReference(vsmdNode)) {
			// The variants are looked up from the module that owns vsmdNode.
			ConfigVariant[] configVariants = ModuleDefinition.getSupportedConfigVariants(ModuleDefinition.get(vsmdNode));
			
			// A null or empty variant list means nothing to compare, so the node passes.
			if(configVariants == null || configVariants.length == 0) {
				return null;
			}
			
			IAttribute stmdAttribute = stmdNode.getAttribute(ImplConfigClassAttribute.NAME);
			// instanceof also rejects null, so a node without this attribute is not checked.
			if(!(stmdAttribute instanceof ImplConfigClassAttribute)) {
				return null;
			}
			
			IAttribute vsmdAttribute = vsmdNode.getAttribute(ImplConfigClassAttribute.NAME);
			if(!(vsmdAttribute instanceof ImplConfigClassAttribute)) {
				return null;
			}
			
			ImplConfigClassAttribute stmdClassAttribute = (ImplConfigClassAttribute)stmdAttribute;
			ImplConfigClassAttribute vsmdClassAttribute = (ImplConfigClassAttribute)vsmdAttribute;
			
			// Only MULTIPLICITY config classes are compared in this rule.
			if(isReduced(configVariants, stmdClassAttribute, vsmdClassAttribute, ConfigClass.TYPE.MULTIPLICITY)) {
				return new RuleViolation(getDescription());
			}
		}
		return null;
	}

}
