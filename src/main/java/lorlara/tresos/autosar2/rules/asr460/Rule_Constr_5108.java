/*
 * Checks one schema rule: for an integer definition named CddModuleId, the minimum and maximum of
 * its INVALID range attribute must lie within set bounds, or a violation carrying the localized
 * description is returned. The stmdNode argument is never read, and null means the node passes.
 */
package lorlara.tresos.autosar2.rules.asr460;

import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.RangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.IntegerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.math.BigInteger;

public class Rule_Constr_5108 extends AbstractRule
{
    
    @Override
    public String getName()
    {
        return "Constr_5108";
    }
    
    @Override
    public String getDescription()
    {
        return DataModel2NLS.Constr_5108();
    }
    
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // Only integer definitions are checked, and any other node type passes.
        if (!(vsmdNode instanceof IntegerSchemaNode))
        {
            return null;
        }
        
        if (vsmdNode.getName().equals("CddModuleId"))
        {
            IAttribute range = vsmdNode.getDataAttribute("INVALID");
            
            try
            {
                // Both bounds are read as BigInteger for this node, so the comparisons below also
                // hold for values beyond the long range.
                BigInteger min = ((RangeCheckAttribute)range).getMinValueAsInteger(vsmdNode);
                BigInteger max = ((RangeCheckAttribute)range).getMaxValueAsInteger(vsmdNode);
                
                BigInteger minValue = new BigInteger("255");
                BigInteger maxLowerValue = new BigInteger("2048");
                BigInteger maxUpperValue = new BigInteger("4095");
                
                // The minimum must be at least 255, and the maximum must fall within 2048 to 4095
                // inclusive. The minimum has no upper limit here. For example, min 300 with max
                // 3000 passes, while min 100 or max 5000 yields a violation.
                if ((min.compareTo(minValue) >= 0) && (max.compareTo(maxLowerValue) >= 0)
                        && (max.compareTo(maxUpperValue) <= 0))
                {
                    return null;
                }
                else
                {
                    return new RuleViolation(getDescription());
                }
                
            }
            catch (InvalidOperationException ex)
            {
                // A failed read becomes a violation carrying the error text, so the exception
                // never leaves the check.
                return new RuleViolation("An error occured: " + ex.getStatus().getErrorMessage(true));
            }
        }
        return null;
    }
    
}
