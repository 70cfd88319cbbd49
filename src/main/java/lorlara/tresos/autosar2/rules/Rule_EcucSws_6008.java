/*
 * Runs the Rule_EcucSws_1003 check unchanged and replaces any violation it returns with one
 * carrying this rule's own localized description. Only the message and the rule name differ from
 * the inherited rule.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * Rule_EcucSws_6008
 * 
 *
 */
public class Rule_EcucSws_6008 extends Rule_EcucSws_1003 {

    @Override
    public RuleViolation checkNodes(ISchemaNode stmd, ISchemaNode vsmd) {
        // The inherited violation's message is discarded; only whether it is null matters.
        RuleViolation result = super.checkNodes(stmd, vsmd);

        if (result != null) {
            return new RuleViolation(getDescription());
        }
        return null;
    }

    @Override
    @SuppressWarnings("static-method")
    public String getDescription() {
        return DataModel2NLS.EcucSws_6008();
    }

    @Override
    @SuppressWarnings("static-method")
    public String getName() {
        return "EcucSws_6008"; //$NON-NLS-1$
    }
}
