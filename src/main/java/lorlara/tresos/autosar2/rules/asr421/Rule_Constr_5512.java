/*
 * Reports a VSMD symbolic-name-value parameter whose POSTBUILDVARIANTVALUE attribute is true,
 * whether or not post-build variants are supported. The STMD node is ignored.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * Rule Constr_5512
 */
public class Rule_Constr_5512 extends AbstractVariantRule
{
	@Override
	public String getName()
	{
		return "Constr_5512";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.Constr_5512();
	}

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		// A null node, a reference, or a parameter whose symbolic-name flag is false or unreadable
		// fails this test and yields no violation.
		if (isSymbolicNameValueParam(vsmdNode))
		{
			if (hasPostBuildVariantValue(vsmdNode))
			{
				return new RuleViolation(getDescription());
			}
		}

		return null;
	}
}
