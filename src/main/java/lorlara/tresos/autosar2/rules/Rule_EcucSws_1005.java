package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * This rule checks the origin to be equal as in StMD.
 * When the origin should not exist in StMD is checked in 
 * other rules
 * 
 */
public class Rule_EcucSws_1005 extends AbstractRule
{

    /**
     * Compares ORIGIN only when both nodes exist, StMD supports the attribute and StMD gives a
     * non-empty value.
     */
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        if (stmdNode == null)
        {
            return null;
        }
        if (vsmdNode == null)
        {
            return null;
        }
        
        if (stmdNode.getAttributeProperties(IAutosarConstants.ATTR_ORIGIN) == null)
        {
            //attribute does not exist or is not supported
            //this is ignored by this rule
            return null;
        }
        
        //list nodes must not have the origin
        if (vsmdNode instanceof ListSchemaNode)
        {
            // List nodes are skipped even when StMD supports ORIGIN, because this test comes after
            // the attribute-properties test.
            return null;
        }
        
        
        String vsmdOrigin;
        String stmdOrigin;
        try
        {
            vsmdOrigin = vsmdNode
                    .getAttributeValueAsString(IAutosarConstants.ATTR_ORIGIN);
            stmdOrigin = stmdNode
                    .getAttributeValueAsString(IAutosarConstants.ATTR_ORIGIN);
        }
        catch (InvalidOperationException ioex)
        {
            return new RuleViolation("An error occured: " //$NON-NLS-1$
                    + ioex.getStatus().getErrorMessage(true));
        }
        if (stmdOrigin == null || "".equals(stmdOrigin)) //$NON-NLS-1$
        {
            //Origin not given in StMD..this is another rule
            return null;
        }
        
        // Comparing from the StMD side turns a null VSMD origin into a mismatch rather than an
        // exception. The match is exact and case-sensitive.
        if (!stmdOrigin.equals(vsmdOrigin))
        {
            return new RuleViolation("The ORIGIN of node {1} is {2} but must be {3} (the same as in StMD)."); //$NON-NLS-1$
        }

        return null;
    }

    public String getDescription()
    {
        return DataModel2NLS.EcucSws_1005();
    }

    public String getName()
    {
        return "EcucSws_1005"; //$NON-NLS-1$
    }
}
