package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.rules.IRule;

/**
 * Checks the conditions of Rule_EcucSws_6051 under the ASR32 ID EcucSws_6048.
 */
public class Rule_EcucSws_6048 extends Rule_EcucSws_6051 implements IRule {

    
    public Rule_EcucSws_6048()
    {
        super();
    }

    @Override
    public String getName()
    {
        // Only the name is overridden; the checks and the description come from Rule_EcucSws_6051.
        return "EcucSws_6048";
    }
}
