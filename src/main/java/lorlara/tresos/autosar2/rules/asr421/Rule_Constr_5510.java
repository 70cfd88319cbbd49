/*
 * Reports a VSMD parameter or reference whose POSTBUILDVARIANTVALUE attribute is true while its
 * module definition does not support post-build variants.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * Rule Constr_5510
 */
public class Rule_Constr_5510 extends AbstractVariantRule
{
	@Override
	public String getName()
	{
		return "Constr_5510";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.Constr_5510();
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

		// Parameters, plain references and instance-reference containers pass this test; the
		// configVariant parameter and references nested in an instance reference are skipped.
		if (!isParameterOrReference(vsmdNode))
		{
			return null;
		}

		if (hasPostBuildVariantValue(vsmdNode))
		{
			return new RuleViolation(getDescription());
		}

		return null;
	}
}
