package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class Rule_EcucSws_6005 extends AbstractRule {

    public Rule_EcucSws_6005() {
    }

    /**
     * Only MODULE-DEF nodes present in both models are checked. They pass only with at least one
     * ADMIN-DATA value; a missing attribute, a null or empty value and a read error all give the
     * same violation.
     */
    @SuppressWarnings("static-method")
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        String vsmdType;

        // there should be an ADMIN-DATA definition for each MODULE-DEF in the VSMD

        // node missing in STMD or VSMD
        if ((stmdNode == null) || (vsmdNode == null)) {
            return null;
        }

        vsmdType = vsmdNode.getNodeType();

        // only MODULE-DEF nodes are checked
        if (!vsmdType.equals(IAutosarConstants.TYPE_MODULE_DEF)) {
            return null;
        }

        // we also have to check if there is an ADMIN-DATA
        if (vsmdNode.getAttribute(IAutosarConstants.ATTR_ADMIN_DATA) != null) {
            try {
                String[] vals = vsmdNode.getAttributeValueAsStringArray(IAutosarConstants.ATTR_ADMIN_DATA);
                if ((vals != null) && (vals.length > 0)) {
                    // we are fine when we have defined at least one ADMIN-DATA
                    return null;
                }
            } catch (InvalidOperationException ioex) {
                return new RuleViolation(getDescription());
            }
        }

        return new RuleViolation(getDescription());
    }

    public String getDescription() {
        return "There must be an ADMIN-DATA defined for each MODULE-DEF ins VSMD"; //$NON-NLS-1$
    }

    public String getName() {
        return "EcucSws_6005"; //$NON-NLS-1$
    }
}
