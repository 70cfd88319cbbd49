/*
 * Reports a node of StMD that is optional there and absent from VSMD. A node counts as optional
 * when its parent is a ChoiceSchemaNode; otherwise it counts as optional when its lower
 * multiplicity, read through ASAttribUtility, is 0. Required nodes and nodes present in VSMD give
 * no violation.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * 
 * If multiplicity is 0..1 (upper and lower) in StMD
 * then in VSMD is omitting this information allowed
 * (containers, references, values, parameters)
 */
public class Rule_EcucSws_1002 extends AbstractRule
{

    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        if (stmdNode == null)
        {
            return null;
        }

        try
        {
            
            boolean isOptionalInVSMD;
            // Choice children count as optional without reading their multiplicity, so getMin is
            // not called for them.
            if (stmdNode.getParent() instanceof ChoiceSchemaNode)
            {
                isOptionalInVSMD = true;                
            }
            else
            {
                long stmdMin = ASAttribUtility.getMin(stmdNode);
                // For example, min 0 (as in 0..1) makes the node optional, while min 1 ends the
                // check with no violation.
                isOptionalInVSMD = (stmdMin == 0);
            }
            
            //the multiplicity is 0..1
            //means the absence in VSMD is allowed
            if (!isOptionalInVSMD)
            {
                return null;
            }
            if (vsmdNode != null)
            {
                //VSMD-Node is not omitted
                return null;
            }
            // Reached only when the StMD node is optional and vsmdNode is null.
            return new RuleViolation(false);
        }
        catch (InvalidOperationException ioex)
        {
            return new RuleViolation("An error occured: "
                    + ioex.getStatus().getErrorMessage(true)); //$NON-NLS-1$
        }
    }

    public String getDescription()
    {
        return DataModel2NLS.EcucSws_1002();
    }

    public String getName()
    {
        return "EcucSws_1002"; //$NON-NLS-1$
    }

}
