package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass.TYPE;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * Rule TpsEcuc_08005_ASR42
 */
public class Rule_TpsEcuc_08005_ASR42 extends AbstractVariantRule
{
	@Override
	public String getName()
	{
		return "TpsEcuc_08005_ASR42";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.TpsEcuc_08005_ASR42();
	}

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		if ((vsmdNode == null) || !isContainer(vsmdNode))
		{
			return null;
		}

		try
		{
			// A failed read of min or max is reported as a violation that carries the error
			// message, not thrown.
			final long vsmdMin = ASAttribUtility.getMin(vsmdNode);
			final long vsmdMax = ASAttribUtility.getMax(vsmdNode);

			// if there is no open range than this rule is ok
			if (vsmdMax <= vsmdMin)
			{
				// For example, min 1 and max 1 returns here, while min 0 and max 5 goes on to the
				// next check.
				return null;
			}

			// here we know that there is a range and test if it is allowed
			// if it has multiplicity config class it is allowed
			if (hasConfigClass(vsmdNode, TYPE.MULTIPLICITY))
			{
				// An open range passes only if every supported variant defines a MULTIPLICITY
				// config class.
				return null;
			}
		}
		catch (final InvalidOperationException ex)
		{
			return new RuleViolation("An error occured: " + ex.getStatus().getErrorMessage(true));
		}

		return new RuleViolation(getDescription());
	}
}
