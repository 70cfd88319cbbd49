/*
 * For a VSMD parameter or reference in a module that supports post-build variants, requires
 * POSTBUILDVARIANTMULTIPLICITY to be true on the VSMD node whenever it is true on the STMD node.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * Rule TpsEcuc_08033
 */
public class Rule_TpsEcuc_08033 extends AbstractVariantRule
{

	/*
	 * @see lorlara.tresos.datamodel2.asc.rules.IRule#getName()
	 */
	@Override
	public String getName()
	{
		return "TpsEcuc_08033";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.TpsEcuc_08033();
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

		// Instance-reference containers count here, but references nested inside one and the
		// configVariant parameter are skipped.
		if (!isParameterOrReference(vsmdNode))
		{
			return null;
		}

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
