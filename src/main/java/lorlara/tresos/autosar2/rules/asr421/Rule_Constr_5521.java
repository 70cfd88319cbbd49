/*
 * Requires the MULTIPLICITY config class of a VSMD symbolic-name-value parameter to be PreCompile
 * for each supported config variant that defines one.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass.TYPE;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rule Constr_5521
 */
public class Rule_Constr_5521 extends AbstractVariantRule
{
	@Override
	public String getName()
	{
		return "Constr_5521";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.Constr_5521();
	}

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		if (isSymbolicNameValueParam(vsmdNode))
		{
			// Variants with no MULTIPLICITY class are skipped because the last argument is true.
			// If the module lists no supported variants, the loop never runs and the check passes.
			if (!hasConfigClass(vsmdNode, TYPE.MULTIPLICITY,
					new ArrayList<ConfigClass>(Arrays.asList(ConfigClass.PreCompile)), true))
			{
				return new RuleViolation(getDescription());
			}
		}

		return null;
	}
}
