/*
 * Reports a vendor-specific schema node whose post-build-changeable attribute is true, unless some
 * ancestor has the TYPE_MULTI_CONFIG node type. checkNodes reads the boolean attribute first, and
 * only then calls withinMCC to walk up the parent chain. A null VSMD node yields no violation. An
 * InvalidOperationException while reading the attribute becomes a violation carrying the status
 * error message instead of the rule description.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * Rule_EcucSws_2132
 * 
 *
 */
public class Rule_EcucSws_2132 extends AbstractRule {

    @SuppressWarnings("static-method")
    public String getName() {
        return "EcucSws_2132"; //$NON-NLS-1$
    }

    public String getDescription() {
        return DataModel2NLS.EcucSws_2132();
    }

    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        if (vsmdNode == null) {
            return null;
        }

        try {
            // A false value ends the check before any tree walk is done.
            boolean pbChangeable = vsmdNode.getAttributeValueAsBoolean(IAutosarConstants.ATTR_POSTBUILDCHANGEABLE);
            if (!pbChangeable) {
                return null; // Not a problem
            }

            if (withinMCC(vsmdNode)) {
                return null; // Is ok within MCC
            }

            return new RuleViolation(getDescription());
        } catch (InvalidOperationException ex) {
            return new RuleViolation(
                    "An error occured: " + ex.getStatus().getErrorMessage(true)); //$NON-NLS-1$
        }
    }

    private boolean withinMCC(ISchemaNode node) {
        // Tested before the loop, so a multi-config node that is itself post-build changeable is
        // reported even when it sits inside another multi-config node.
        if (IAutosarConstants.TYPE_MULTI_CONFIG.equals(node.getNodeType())) {
            // the node itself is a MCC, this is not within a MCC
            return false;
        }

        // Walks to the root and stops at the first ancestor of the multi-config type, so nesting
        // depth does not matter.
        for (INode parent = node.getParent(); parent != null; parent = parent.getParent()) {
            if (IAutosarConstants.TYPE_MULTI_CONFIG.equals(parent.getNodeType())) {
                return true;
            }
        }

        return false;
    }

}
