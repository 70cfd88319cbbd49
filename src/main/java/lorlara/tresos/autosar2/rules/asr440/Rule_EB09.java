/*
 * Checks the POST_BUILD_VARIANT_USED boolean parameter of a module definition. It must exist, its
 * latest VALUE config class must be PreCompile, and it must not be post-build variant aware. Its
 * readonly flag and default must also match whether the module declares POSTBUILDVARIANTSUPPORT.
 * Only vsmdNode is examined; stmdNode is never read. Each check returns its own violation message,
 * and an InvalidOperationException from any lookup is turned into a violation carrying the
 * exception's status message.
 */
package lorlara.tresos.autosar2.rules.asr440;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass.TYPE;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.BooleanSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.TreeSet;

/**
 * EB specific rule to check consistency of parameter postBuildVariantUsed.
 */
public class Rule_EB09 extends AbstractRule {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return "EB09";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return "EB specific rule to check consistency of parameter postBuildVariantUsed.";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
		try {
			// The module-definition test is applied to vsmdNode.
			if (!isModuleDefinition(vsmdNode)) {
				// Only module definitions are checked.
				return null;
			}

			INode pbUsedParam = MapAdapter.getChild(vsmdNode, "POST_BUILD_VARIANT_USED");
			if (pbUsedParam instanceof BooleanSchemaNode) {
				// getLatestConfigClass returns null when no variant yields a VALUE class, and null
				// differs from PreCompile, so such a parameter is also reported.
				if (getLatestConfigClass((BooleanSchemaNode) pbUsedParam) != ConfigClass.PreCompile) {
					return new RuleViolation("The parameter postBuildVariantSupport is required to have config class PreCompile. Please have a look at the developers guide for details.");
				}
				// This attribute is read from the parameter itself, while POSTBUILDVARIANTSUPPORT
				// below is read from the module node.
				boolean isVariantAware = pbUsedParam.getAttributeValueAsBoolean("POSTBUILDVARIANTVALUE");
				if (isVariantAware) {
					return new RuleViolation("The parameter postBuildVariantSupport may not be configured to be variant aware. Attribute POSTBUILDVARIANTVALUE must be false.");
				}
				boolean pbVariantSupport = vsmdNode.getAttributeValueAsBoolean("POSTBUILDVARIANTSUPPORT");
				boolean isReadOnly = ((BooleanSchemaNode) pbUsedParam).getDataAttributeValueAsBoolean(IAttributeConstants.ATTR_READONLY);
				// When the module supports variants, the parameter only has to be writable; its
				// default is not checked on this path.
				if (pbVariantSupport) {
					if (isReadOnly) {
						return new RuleViolation("This module supports selectable variants. Therefore, the parameter POST_BUILD_VARIANT_USED shall not be readonly.");
					}
					return null;
				}
				// The default and readonly values are data attributes of the parameter. Example:
				// readonly true with default true fails, and readonly false with default false
				// fails too. Only readonly true with default false passes.
				boolean isDefaultFalse = !((BooleanSchemaNode) pbUsedParam).getDataAttributeValueAsBoolean(IAttributeConstants.ATTR_DEFAULT);
				if (isDefaultFalse && isReadOnly) {
					return null;
				}
				return new RuleViolation("This module does not support variants. Therefore, the parameter POST_BUILD_VARIANT_USED shall be readonly with default value 'false'.");
			}
			// Reached when the child is missing or is not a BooleanSchemaNode.
			return new RuleViolation("The boolean parameter postBuildVariantSupport must be defined at the module definition. Please have a look at the developers guide for details.");
		} catch (InvalidOperationException ex) {
			// Lookup failures become violations instead of propagating, so the rule engine always
			// gets a result.
			return new RuleViolation("An error occured: " + ex.getStatus().getErrorMessage(true));
		}
	}

	/**
	 * Collects the VALUE config class of every ConfigVariant into a TreeSet, which drops
	 * duplicates and orders them by ConfigClass's natural ordering. The last element is returned.
	 * For example, if one variant gives PreCompile and another gives a class that sorts after it,
	 * the later class is returned and the caller reports a violation.
	 */
	private ConfigClass getLatestConfigClass(ISchemaNode node) {
		TreeSet<ConfigClass> ccs = new TreeSet<ConfigClass>();
		for (ConfigVariant configVariant : ConfigVariant.values()) {
			ConfigClass configClass = ImplConfigClassAttribute.getConfigClass(node, configVariant, TYPE.VALUE);
			if (configClass != null) {
				ccs.add(configClass);
			}
		}
		if (ccs.isEmpty()) {
			return null;
		}
		return ccs.last();
	}

	/**
	 * A node counts as a module definition only if it is a container whose node type equals
	 * TYPE_MODULE_DEF; null fails the instanceof check.
	 */
	private boolean isModuleDefinition(ISchemaNode stmdNode) {
		if (stmdNode instanceof ContainerSchemaNode) {
			String nodeType = stmdNode.getNodeType();
			return IAutosarConstants.TYPE_MODULE_DEF.equals(nodeType);
		}
		return false;
	}

}
