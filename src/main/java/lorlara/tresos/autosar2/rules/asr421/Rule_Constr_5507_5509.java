/*
 * Reports a VSMD node whose POSTBUILDVARIANTMULTIPLICITY attribute is true although its module
 * definition lacks a true POSTBUILDVARIANTSUPPORT attribute. The STMD node is ignored.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * Rule Constr_5507_5509
 */
public class Rule_Constr_5507_5509 extends AbstractVariantRule
{
	@Override
	public String getName()
	{
		return "Constr_5507_5509";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.Constr_5507_5509();
	}

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		if (vsmdNode == null)
		{
			return null;
		}

		if (supportsPostBuildVariants(vsmdNode))
		{
			return null;
		}

		// An absent or unreadable attribute reads as false, so only an explicit true value is
		// reported, and the check applies to any node type.
		if (hasPostBuildVariantMultiplicity(vsmdNode))
		{
			return new RuleViolation(getDescription());
		}

		return null;
	}

}
