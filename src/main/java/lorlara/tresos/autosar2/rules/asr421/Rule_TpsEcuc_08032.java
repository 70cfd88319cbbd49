/*
 * For a VSMD parameter or reference in a module that supports post-build variants, requires
 * POSTBUILDVARIANTVALUE to stay true on the VSMD node when the STMD node sets it true.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * Rule TpsEcuc_08032
 */
public class Rule_TpsEcuc_08032 extends AbstractVariantRule
{

	/*
	 * @see lorlara.tresos.datamodel2.asc.rules.IRule#getName()
	 */
	@Override
	public String getName()
	{
		return "TpsEcuc_08032";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.TpsEcuc_08032();
	}

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		if ((stmdNode == null) || (vsmdNode == null))
		{
			return null;
		}

		if (!supportsPostBuildVariants(vsmdNode))
		{
			return null;
		}

		if (!isParameterOrReference(vsmdNode))
		{
			return null;
		}

		// Only the case of STMD true with VSMD false is reported; the VSMD may set the flag where
		// the STMD does not.
		if (hasPostBuildVariantValue(stmdNode))
		{
			if (!hasPostBuildVariantValue(vsmdNode))
			{
				return new RuleViolation(getDescription());
			}
		}

		return null;
	}

}
