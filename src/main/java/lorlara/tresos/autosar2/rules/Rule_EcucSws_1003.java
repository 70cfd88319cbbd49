package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * Checks that each VSMD multiplicity lies within the StMD multiplicity, and that nodes StMD
 * requires are present in VSMD.
 */
public class Rule_EcucSws_1003 extends AbstractRule
{

    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        if (stmdNode == null)
        {
            return null;
        }
        
        //only assigned nodes must be checked
        if (stmdNode instanceof ListSchemaNode)
        {
            return null;
        }

        //the parent node is a choice
        //can be ignored as this node only 
        //represents a possible choice
        if (stmdNode.getParent() instanceof ChoiceSchemaNode)
        {
            return null;
        }

        //multiconfig may not inherited!
        if (vsmdNode != null)
        {
            // A VSMD MULTI_CONFIG node skips every multiplicity check, including the range check
            // below.
            if (IAutosarConstants.TYPE_MULTI_CONFIG.equals(vsmdNode
                    .getNodeType()))
            {
                return null;
            }
        }
        
        try
        {
            // This value is read before the null branch because both branches need it. A read
            // failure becomes the error violation.
            long stmdMin = ASAttribUtility.getMin(stmdNode);

            //no vsmd node
            if (vsmdNode == null)
            {
                // With the default true, a missing MODULE-DEF is accepted even when StMD requires
                // it.
                if (ignoreModuleDef())
                {
                    if (IAutosarConstants.TYPE_MODULE_DEF.equals(stmdNode.getNodeType()))
                    {
                        return null;
                    }
                }
                //check for required elements
                if (stmdMin > 0)
                {
                    //the minimum multicity of the StMD node
                    //is 1 or larger but the node is missing
                    //in VSMD!
                    return new RuleViolation(
                            "The node must be present in VSMD and may not be omitted!", false); //$NON-NLS-1$

                }
                return null;
            }

            //Node is present in VSMD
            long stmdMax = ASAttribUtility.getMax(stmdNode);

            long vsmdMin = ASAttribUtility.getMin(vsmdNode);
            long vsmdMax = ASAttribUtility.getMax(vsmdNode);

            //lower bound of VSMD is 0 
            //should be 1 in general
            //Exception for required Module-Def
            if (vsmdMin < 1 && ignoreModuleDef() && IAutosarConstants.TYPE_MODULE_DEF.equals(vsmdNode.getNodeType()))
            {
                // This exemption skips the whole range check, so the VSMD upper bound is not
                // compared either.
                return null;
            }
                
            // Example: StMD 0..5 with VSMD 1..3 passes. VSMD 0..6 fails, and so does VSMD 0..1
            // against StMD 1..1.
            if (vsmdMin >= stmdMin && vsmdMax <= stmdMax)
            {
                //multiplicity is in range
                return null;
            }

            return new RuleViolation(getDescription());

        }
        catch (InvalidOperationException ioex)
        {
            return new RuleViolation("An error occured: "
                    + ioex.getStatus().getErrorMessage(true)); //$NON-NLS-1$
        }
    }

    /**
     * Can be overridden to ignore or check module-def
     * When module def should be ignored, this method must return
     * true
     * 
     * @return true when module def may be omitted in VSMD
     */
    protected boolean ignoreModuleDef()
    {
        return true;
    }


    public String getDescription()
    {
        return DataModel2NLS.EcucSws_1003();
    }

    /**
     * The vsmdNode == null branch in checkNodes handles nodes removed from VSMD.
     */
    @Override
    public boolean shallCheckRemovedNodes ()
    {
        return true;
    }
    public String getName()
    {
        return "EcucSws_1003"; //$NON-NLS-1$
    }

}
