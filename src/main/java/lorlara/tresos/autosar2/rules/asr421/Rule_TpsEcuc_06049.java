/*
 * Checks a pair of module definitions. The VSMD must list at least one supported config variant,
 * and every variant it lists must also appear in the STMD's list whenever the STMD lists any.
 * Nodes of other types, or a missing node on either side, pass without a violation. A node that
 * ModuleDefinition cannot place inside a module definition raises an exception instead of
 * producing a violation.
 */
package lorlara.tresos.autosar2.rules.asr421;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Rule TpsEcuc_06049
 */
public class Rule_TpsEcuc_06049 extends AbstractRule
{

	/*
	 * @see lorlara.tresos.datamodel2.asc.rules.IRule#getName()
	 */
	@Override
	public String getName()
	{
		return "TpsEcuc_06049";
	}

	@Override
	public String getDescription()
	{
		return DataModel2NLS.TpsEcuc_06049_ASR42();
	}

	/*
	 * @see
	 * lorlara.tresos.datamodel2.asc.rules.IRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode,
	 * lorlara.tresos.datamodel2.data.node.ISchemaNode)
	 */
	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
	{
		if ((stmdNode == null) || (vsmdNode == null))
		{
			return null;
		}
		// Only a node of type TYPE_MODULE_DEF is checked; every other node returns early.
		if (!IAutosarConstants.TYPE_MODULE_DEF.equals(stmdNode.getNodeType()))
		{
			return null;
		}
		// A failed lookup is treated as a malformed model and thrown as IllegalArgumentException,
		// not reported as a rule violation.
		final ContainerSchemaNode vsmdmodDef = ModuleDefinition.get(vsmdNode);
		if (vsmdmodDef == null)
		{
			throw new IllegalArgumentException("Node " + vsmdNode + " not contained im MODULE-DEF");
		}
		final ImplConfigClassAttribute.ConfigVariant[] vsmdsupportedVariants;

		vsmdsupportedVariants = ModuleDefinition.getSupportedConfigVariants(vsmdmodDef);
		// A missing or empty VSMD variant list gets its own fixed message rather than the
		// localized description.
		if ((vsmdsupportedVariants == null) || (vsmdsupportedVariants.length == 0))
		{
			return new RuleViolation(
					"Within the VSMD, the SUPPORTED-CONFIG-VARIANT is mandatory.\n"
							+ "This is specified within the class table of EcucModuleDef in the AUTOSAR specification.");
		}
		final ContainerSchemaNode stmdmodDef = ModuleDefinition.get(stmdNode);
		if (stmdmodDef == null)
		{
			throw new IllegalArgumentException("Node " + stmdNode + " not contained im MODULE-DEF");
		}
		final ImplConfigClassAttribute.ConfigVariant[] stmdsupportedVariants;

		stmdsupportedVariants = ModuleDefinition.getSupportedConfigVariants(stmdmodDef);
		// When the STMD declares no variants, no restriction applies and any VSMD list passes.
		if ((stmdsupportedVariants != null) && (stmdsupportedVariants.length > 0))
		{
			final Set<ConfigVariant> stmdConfigVariantsSet = new HashSet<ConfigVariant>(Arrays
					.asList(stmdsupportedVariants));
			final Set<ConfigVariant> vsmdConfigVariantsSet = new HashSet<ConfigVariant>(Arrays
					.asList(vsmdsupportedVariants));
			// Sets drop duplicates and order, so this tests inclusion only. STMD {A, B} with VSMD
			// {B, A, A} passes, while VSMD {A, C} fails because C is absent from the STMD.
			if (!stmdConfigVariantsSet.containsAll(vsmdConfigVariantsSet))
			{
				return new RuleViolation(getDescription());
			}
		}
		return null;
	}
}
