/*
 * Applies the multiplicity checks of Rule_EcucSws_1003 only to MODULE-DEF nodes of StMD; all other
 * nodes return no violation.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * The upper and lower multiplicity of the MODULE-DEF
 * of VSMD must be 1.
 */
public class Rule_EcucSws_1001_40 extends Rule_EcucSws_1003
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
        
        return super.checkNodes(stmd, vsmd);
    }

    @Override
    public String getDescription()
    {
        return DataModel2NLS.EcucSws_1001_40();
    }

    @Override
    public String getName()
    {
        return "EcucSws_1001_40"; //$NON-NLS-1$
    }

    /**
     * Returning false removes the parent rule's MODULE-DEF exemptions. A missing MODULE-DEF is
     * then reported when the StMD min is above 0, and a present one must keep its bounds inside
     * those of StMD, even with a lower bound of 0.
     */
    @Override
    protected boolean ignoreModuleDef()
    {
        return false;
    }
    
}
