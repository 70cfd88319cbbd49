/*
 * Reports a VSMD choice node that has no children; every other node, including a null one, passes.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * 
 * The choice, representing a variant 
 * must have at least one possible subnode
 * 
 */
public class Rule_EcucSws_1010 extends AbstractRule
{

    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // instanceof is false for null, so a missing VSMD node also returns here without a
        // separate null check.
        if (!(vsmdNode instanceof ChoiceSchemaNode))
        {
            return null;
        }
        
        int childNumber = vsmdNode.getChildNumber();
        // Only zero children fails; one or more children, of any kind, are enough.
        if (childNumber == 0)
        {
            return new RuleViolation("The choice {1} must have at least one child!"); //$NON-NLS-1$
        }
        return null;
    }
    
    public String getDescription()
    {
        return DataModel2NLS.EcucSws_1010();
    }

    public String getName()
    {
        return "EcucSws_1010"; //$NON-NLS-1$
    }

}
