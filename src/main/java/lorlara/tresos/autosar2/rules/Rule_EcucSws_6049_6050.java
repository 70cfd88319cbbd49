/*
 * Compares the range of an STMD config-variant node with the range of its VSMD node and returns a
 * violation when the VSMD allows a variant the STMD does not. The outer loop walks the VSMD values
 * and the inner loop searches the STMD values. The first VSMD value without a match ends the
 * check.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * Checks that the config variant range of the VSMD is restricted to values allowed by the STMD. A VSMD
 * VariantPostBuild is treated as VariantPostBuildLoadable, and an STMD VariantPostBuild accepts both
 * VariantPostBuildLoadable and VariantPostBuildSelectable.
 * See also Rule_EcucSws_6046_6047_ASR32.
 */
public class Rule_EcucSws_6049_6050 extends AbstractRule {
    @Override
    public String getName() {
        return "EcucSws_6049_6050";
    }

    @Override
    public String getDescription() {
        return DataModel2NLS.EcucSws_6049_6050();
    }

    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        if ((stmdNode == null) || (vsmdNode == null)) {
            return null;
        }

        // Only config-variant nodes are checked, identified by the STMD node's name.
        if (!IAutosarConstants.NAME_CONFIG_VARIANT.equals(stmdNode.getName())) {
            return null;
        }

        try {
            String[] stmdRangeValues = stmdNode.getDataAttribute(IAttributeConstants.ATTR_RANGE).getValues(null);
            String[] vsmdRangeValues = vsmdNode.getDataAttribute(IAttributeConstants.ATTR_RANGE).getValues(null);

            // A VSMD with more range values than the STMD is rejected before any value is
            // compared.
            if (vsmdRangeValues.length > stmdRangeValues.length) {
                return new RuleViolation(getDescription());
            }

            for (String vsmd : vsmdRangeValues) {
                if ("VariantPostBuild".equals(vsmd)) {
                    // Reassigns only the loop variable; the range array itself is unchanged.
                    vsmd = "VariantPostBuildLoadable";
                }
                boolean foundMatch = false;

                for (String stmd : stmdRangeValues) {
                    if (vsmd.equals(stmd)) {
                        foundMatch = true;
                        break;
                    } else if ("VariantPostBuild".equals(stmd)) {
                        // An STMD VariantPostBuild matches either post-build kind, e.g. a VSMD
                        // VariantPostBuild becomes VariantPostBuildLoadable above and matches
                        // here.
                        if ("VariantPostBuildLoadable".equals(vsmd)
                                || "VariantPostBuildSelectable".equals(vsmd)) {
                            foundMatch = true;
                            break;
                        }
                    }
                }

                if (!foundMatch) {
                    return new RuleViolation(getDescription());
                }
            }

            // Every VSMD value found a match; an empty VSMD range also ends here without a
            // violation.
            return null;
        } catch (InvalidOperationException ex) {
            // A range attribute that cannot be read yields no violation.
            return null;
        }
    }
}
