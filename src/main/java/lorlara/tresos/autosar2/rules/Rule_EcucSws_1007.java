package lorlara.tresos.autosar2.rules;

import lorlara.tresos.autosar2.generated.nls.Autosar2NLS;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.InvalidNodeException;
import lorlara.tresos.datamodel2.data.node.types.FloatSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.IntegerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.math.BigInteger;

/**
 * MIN value of float and integer parameter and reference
 * values in VSMD must be equal or larger as in StMD.
 * MAX value of float and integer parameter and reference
 * values in VSMD must be equal or lower as in StMD.
 * If StMD no MIN or MAX is existing, this is abandon.
 * 
 */
public class Rule_EcucSws_1007 extends AbstractRule
{

    /**
     * The VSMD range must lie inside the StMD range. A bound StMD leaves open is not checked,
     * while an open VSMD bound against a closed StMD bound is reported.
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
        
        //only valid for integers and float nodes
        if (! (stmdNode instanceof FloatSchemaNode || stmdNode instanceof IntegerSchemaNode))
        {
            return null;
        }
        
        //check if both nodes are of the same type
        if (stmdNode.getClass() != vsmdNode.getClass())
        {
            //Class of node must be the same!
            //another rule will give a violation
            return null;
        }
        
        //check range
        IAttribute stmdRange = stmdNode.getDataAttribute(IAttributeConstants.ATTR_INVALID);

        if (!(stmdRange instanceof IRangeCheckAttribute))
        {
            //no range check specified in StMD
            return null;
        }
        
        IAttribute vsmdRange = vsmdNode.getDataAttribute(IAttributeConstants.ATTR_INVALID);
        // A VSMD node without any range attribute is accepted. Only a present range with an open
        // bound is reported below.
        if (!(vsmdRange instanceof IRangeCheckAttribute))
        {
            //no range check specified in VSMD
            return null;
        }
        
        //cast the attributes to range
        IRangeCheckAttribute stmdRangeCheck = (IRangeCheckAttribute)stmdRange;
        IRangeCheckAttribute vsmdRangeCheck = (IRangeCheckAttribute)vsmdRange;
        
        
        
        try
        {
            // BigInteger keeps integer bounds exact even beyond the long range.
            if (stmdNode instanceof IntegerSchemaNode)
            {
                BigInteger minStMD = stmdRangeCheck.getMinValueAsInteger(InvalidNode.get());
                BigInteger minVSMD = vsmdRangeCheck.getMinValueAsInteger( InvalidNode.get() );
                BigInteger maxStMD = stmdRangeCheck.getMaxValueAsInteger( InvalidNode.get() );
                BigInteger maxVSMD = vsmdRangeCheck.getMaxValueAsInteger( InvalidNode.get() );
                
                // A null bound means the bound is absent. Example: StMD min 0 with VSMD min -1 or
                // null is reported, while VSMD min 0 or 5 passes.
                if (minStMD != null)
                {
                    if (minVSMD == null || minVSMD.compareTo( minStMD )<0)
                    {
                        return new RuleViolation("The MIN value of VSMD node {1} must be bigger or equals as the MIN in StMD"); //$NON-NLS-1$
                    }
                }
                // Min is tested first, so when both bounds fail only the MIN message is returned.
                if (maxStMD != null)
                {
                    if (maxVSMD == null || maxVSMD.compareTo( maxStMD )>0)
                    {
                        return new RuleViolation("The MAX value of VSMD node {1} must be lower or equals as the MAX in StMD"); //$NON-NLS-1$
                    }
                }
            }
            else
            {
                double minStMD = stmdRangeCheck.getMinValueAsDouble( InvalidNode.get() );
                double minVSMD = vsmdRangeCheck.getMinValueAsDouble( InvalidNode.get() );
                double maxStMD = stmdRangeCheck.getMaxValueAsDouble( InvalidNode.get() );
                double maxVSMD = vsmdRangeCheck.getMaxValueAsDouble( InvalidNode.get() );
                // NaN marks an absent bound here. The explicit isNaN test is needed because any
                // comparison with NaN is false.
                if (!Double.isNaN( minStMD ))
                {
                    if (Double.isNaN( minVSMD ) || minVSMD < minStMD)
                    {
                        return new RuleViolation("The MIN value of VSMD node {1} must be bigger or equals as the MIN in StMD"); //$NON-NLS-1$
                    }
                }
                if (!Double.isNaN( maxStMD ))
                {
                    // Example: StMD max 10.0 with VSMD max 10.5 is reported, and 10.0 passes.
                    if (Double.isNaN( maxVSMD ) || maxVSMD > maxStMD)
                    {
                        return new RuleViolation("The MAX value of VSMD node {1} must be lower or equals as the MAX in StMD"); //$NON-NLS-1$
                    }
                }
                
            }
        }
        catch (InvalidNodeException inex)
        {
            // Range access on an invalid node gets its own message, separate from general
            // operation errors.
            return new RuleViolation(Autosar2NLS.MSG_RANGE_ACCESSES_INVALID_NODE());
        }
        catch (InvalidOperationException ioex)
        {
            return new RuleViolation("An error occured: " + ioex.getStatus().getErrorMessage( true )); //$NON-NLS-1$
        }
        
        

        return null;
    }

    public String getDescription()
    {
        return DataModel2NLS.EcucSws_1007();
    }

    public String getName()
    {
        return "EcucSws_1007"; //$NON-NLS-1$
    }
}
