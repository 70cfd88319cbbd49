/*
 * For a VSMD container in a module that supports post-build variants, requires
 * POSTBUILDVARIANTMULTIPLICITY to be true on the VSMD node whenever it is true on the STMD node.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * Rule TpsEcuc_08027
 */
public class Rule_TpsEcuc_08027 extends AbstractVariantRule
{

	/*
	 * @see lorlara.tresos.datamodel2.asc.rules.IRule#getName()
	 */
	@Override
	public String getName()
	{
		return "TpsEcuc_08027";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.TpsEcuc_08027();
	}

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		if (vsmdNode == null)
		{
			return null;
		}

		if (!supportsPostBuildVariants(vsmdNode))
		{
			return null;
		}

		if (!isContainer(vsmdNode))
		{
			return null;
		}

		// A null STMD node reads as false here, so it never triggers a violation.
		if (hasPostBuildVariantMultiplicity(stmdNode))
		{
			if (!hasPostBuildVariantMultiplicity(vsmdNode))
			{
				return new RuleViolation(getDescription());
			}
		}

		return null;
	}

}
