/*
 * Reports a VSMD container whose multiplicity config class is reduced relative to the STMD, but
 * only when the container has an open multiplicity range. The check needs both nodes, max greater
 * than min, at least one supported config variant from the VSMD's module definition, and an
 * ImplConfigClassAttribute on each node. Once these hold, it hands the comparison to isReduced for
 * TYPE.MULTIPLICITY.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass.TYPE;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * Rule TpsEcuc_08006
 */
public class Rule_TpsEcuc_08006 extends AbstractVariantRule
{

	@Override
	public String getName()
	{
		return "TpsEcuc_08006";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.TpsEcuc_08006();
	}

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		if ((stmdNode == null) || (vsmdNode == null) || !isContainer(vsmdNode))
		{
			return null;
		}

		try
		{
			// A fixed multiplicity such as min 1, max 1 ends the check; only a real range such as
			// min 0, max 3 goes on.
			final long vsmdMin = ASAttribUtility.getMin(vsmdNode);
			final long vsmdMax = ASAttribUtility.getMax(vsmdNode);

			// if there is no open range than this rule is ok
			if (vsmdMax <= vsmdMin)
			{
				return null;
			}
		}
		catch (final InvalidOperationException ex)
		{
			// A failure reading the bounds is reported as a violation carrying the library's error
			// text, not rethrown.
			return new RuleViolation("An error occured: " + ex.getStatus().getErrorMessage(true));
		}

		// this rule only make sense if there are more than 0 variants.
		final ConfigVariant[] supportedConfigVariants = ModuleDefinition.getSupportedConfigVariants(ModuleDefinition
				.get(vsmdNode));
		if ((supportedConfigVariants == null) || (supportedConfigVariants.length == 0))
		{
			return null;
		}

		// both nodes must carry a config class attribute
		IAttribute stmdConfigClasses = stmdNode.getAttribute(ImplConfigClassAttribute.NAME);
		// A missing attribute, or one of another class, ends the check without a violation.
		if (!(stmdConfigClasses instanceof ImplConfigClassAttribute))
		{
			return null;
		}
		IAttribute vsmdConfigClasses = vsmdNode.getAttribute(ImplConfigClassAttribute.NAME);
		if (!(vsmdConfigClasses instanceof ImplConfigClassAttribute))
		{
			return null;
		}

		// isReduced walks each supported variant and skips those where the STMD has no
		// multiplicity class. It reports a reduction when the VSMD has no class for that variant,
		// or when the STMD class compares greater than the VSMD class.
		if (isReduced(supportedConfigVariants, (ImplConfigClassAttribute) stmdConfigClasses,
				(ImplConfigClassAttribute) vsmdConfigClasses, TYPE.MULTIPLICITY))
		{
			return new RuleViolation(getDescription());
		}

		return null;
	}
}
