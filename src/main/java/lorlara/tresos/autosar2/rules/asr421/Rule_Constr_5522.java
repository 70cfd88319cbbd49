/*
 * Reports a VSMD symbolic-name-value parameter whose POSTBUILDVARIANTMULTIPLICITY attribute is
 * true. The STMD node is not used.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * Rule Constr_5522
 */
public class Rule_Constr_5522 extends AbstractVariantRule
{
	@Override
	public String getName()
	{
		return "Constr_5522";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.Constr_5522();
	}

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		if (isSymbolicNameValueParam(vsmdNode))
		{
			// The flag is read on the VSMD node only, and a missing or unreadable attribute counts
			// as false.
			if (hasPostBuildVariantMultiplicity(vsmdNode))
			{
				return new RuleViolation(getDescription());
			}
		}

		return null;
	}

}
