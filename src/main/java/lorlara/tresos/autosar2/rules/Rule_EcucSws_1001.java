/*
 * Enforces that a MODULE-DEF from StMD is present in VSMD with a lower multiplicity of at least 1.
 * StMD nodes of other types are skipped, and so is a VSMD counterpart of a different type. A
 * missing counterpart gives a violation, and so does a lower bound below 1. Attribute read
 * failures are reported as a violation with the status message.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * The upper and lower multiplicity of the MODULE-DEF
 * of VSMD must be 1.
 */
public class Rule_EcucSws_1001 extends AbstractRule
{

    public RuleViolation checkNodes(ISchemaNode stmd, ISchemaNode vsmd)
    {
        if (stmd == null)
        {
            return null;
        }
        if (!stmd.getNodeType().equals(IAutosarConstants.TYPE_MODULE_DEF))
        {
            return null;
        }
        
        //MODULE-DEF is not present in VSMD?
        if (vsmd == null)
        {
            // StMD has a MODULE-DEF but VSMD has none, so this fixed message is reported instead
            // of the description.
            return new RuleViolation(
                    "The MODULE-DEF must be present in VSMD and may not be omitted!", false); //$NON-NLS-1$
        }


        if (!vsmd.getNodeType().equals(IAutosarConstants.TYPE_MODULE_DEF))
        {
            return null;
        }
        try
        {
            long vsmdMin = ASAttribUtility.getMin(vsmd);
            // Only the lower bound is read. A value of 0 yields the description's violation, while
            // 1 or more passes whatever the upper bound is.
            if (vsmdMin < 1)
            {
                //MODULE-DEF is omitted!
                return new RuleViolation(getDescription());
            }
            //Multiplicity is OK
            return null;
        }
        catch (InvalidOperationException ioex)
        {
            return new RuleViolation("An error occured: "
                    + ioex.getStatus().getErrorMessage(true)); //$NON-NLS-1$
        }

    }

    public String getDescription()
    {
        return DataModel2NLS.EcucSws_1001();
    }

    public String getName()
    {
        return "EcucSws_1001"; //$NON-NLS-1$
    }

}
