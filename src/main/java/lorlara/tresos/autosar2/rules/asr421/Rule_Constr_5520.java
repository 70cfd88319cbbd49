/*
 * Requires the VALUE config class of a VSMD symbolic-name-value parameter to be PreCompile or
 * PublishedInformation in every supported config variant of its module.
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
 * Rule Constr_5520
 */
public class Rule_Constr_5520 extends AbstractVariantRule
{
	@Override
	public String getName()
	{
		return "Constr_5520";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.Constr_5520();
	}

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		if (isSymbolicNameValueParam(vsmdNode))
		{
			// Passing true lets variants without a VALUE config class be skipped, but any defined
			// class outside the list fails. With two supported variants whose classes are
			// PreCompile and one not in the list, the check returns false and a violation is
			// raised.
			if (!hasConfigClass(vsmdNode, TYPE.VALUE, new ArrayList<ConfigClass>(Arrays.asList(
					ConfigClass.PreCompile, ConfigClass.PublishedInformation)), true))
			{
				return new RuleViolation(getDescription());
			}
		}

		return null;
	}

}
