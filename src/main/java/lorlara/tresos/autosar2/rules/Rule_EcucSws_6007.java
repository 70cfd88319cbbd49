/*
 * Reports a violation when a node exists in the StMD but has no VSMD counterpart, except when that
 * StMD node is a MODULE-DEF. A missing StMD node, or a VSMD node that is present, never triggers
 * it.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

public class Rule_EcucSws_6007 extends AbstractRule {

    public Rule_EcucSws_6007() {
    }

    @SuppressWarnings("static-method")
    public RuleViolation checkNodes(ISchemaNode stmd, ISchemaNode vsmd) {
        if (stmd != null) { // StMD exists
            if (vsmd == null) { // VsMD missing
                // Module definitions are exempt; every other missing node type is reported with
                // the localized DataModel2NLS text.
                if (!IAutosarConstants.TYPE_MODULE_DEF.equals(stmd.getNodeType())) { // the node is not a module definition
                    return new RuleViolation(getDescription());
                }
            }
        }
        return null;
    }

    public String getDescription() {
        return DataModel2NLS.EcucSws_6007();
    }

    public String getName() {
        return "EcucSws_6007"; //$NON-NLS-1$
    }
}
