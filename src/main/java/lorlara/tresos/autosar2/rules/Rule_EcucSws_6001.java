/*
 * Reports a violation only for a node that exists in the VSMD, has no StMD counterpart, and has
 * the TYPE_MODULE_DEF type. Unmatched containers and other VSMD-only nodes pass, and so does any
 * pair where the StMD node exists or the VSMD node is null.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;

public class Rule_EcucSws_6001 extends AbstractRule {

    public Rule_EcucSws_6001() {
    }

    @SuppressWarnings("static-method")
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        if ((stmdNode == null) && (vsmdNode != null)) {
            // node only exists in VSMD, case we need to check if this is an
            // MODULE-DEF, container is fine
            String vsmdType = vsmdNode.getNodeType();
            if (!IAutosarConstants.TYPE_MODULE_DEF.equals(vsmdType)) {
                return null;
            }
            // The description is fixed text, so the message does not name the offending module.
            return new RuleViolation(getDescription());
        }
        return null;
    }

    public String getDescription() {
        return "Could not find StMD for VSMD. MODULE-DEF must have the same SHORT-NAME in StMD and VSMD!"; //$NON-NLS-1$
    }

    public String getName() {
        return "EcucSws_6001"; //$NON-NLS-1$
    }
}
