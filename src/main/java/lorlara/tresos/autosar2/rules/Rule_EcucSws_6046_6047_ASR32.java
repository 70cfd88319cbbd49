package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.rules.IRule;

/**
 * Checks the conditions of Rule_EcucSws_6049_6050 under the ASR32 IDs EcucSws_6046 / EcucSws_6047.
 */
public class Rule_EcucSws_6046_6047_ASR32 extends Rule_EcucSws_6049_6050 implements IRule{

    public Rule_EcucSws_6046_6047_ASR32()
    {
        super();
    }

    @Override
    public String getName()
    {
        // Only the name differs; the checks and the description come from Rule_EcucSws_6049_6050.
        return "EcucSws_6046_6047_ASR32";
    }

}
