package lorlara.tresos.autosar2.rules.asr413;

import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.InvalidNodeException;
import lorlara.tresos.datamodel2.data.node.types.FloatSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * This rule checks model integrity requirement TPS_ECUC_06045.
 */
public class Rule_TpsEcuc_06045 extends AbstractRule
{

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getName()
     */
    @Override
    public String getName()
    {
        return "TpsEcuc_06045";
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getDescription()
     */
    @Override
    public String getDescription()
    {
        return DataModel2NLS.TpsEcuc_06045();
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode, lorlara.tresos.datamodel2.data.node.ISchemaNode)
     */
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // A null vsmdNode also fails this test and passes the rule.
        if (!(vsmdNode instanceof FloatSchemaNode))
        {
            // only for FLOAT-PARAM-DEFs
            return null;
        }
        // The ATTR_INVALID attribute is read here, not ATTR_RANGE.
        IAttribute vsmdRange = vsmdNode.getDataAttribute(IAttributeConstants.ATTR_INVALID);

        if (!(vsmdRange instanceof IRangeCheckAttribute))
        {
            /* only range check attributes are relevant */
            return null;
        }
        // The rule only needs the two bounds of the range check.
        IRangeCheckAttribute vsmdRangeCheck = (IRangeCheckAttribute)vsmdRange;
        try
        {

            // Either bound being +INF or -INF fails. NaN is not infinite, so NaN bounds and finite
            // bounds pass.
            if (Double.isInfinite(vsmdRangeCheck.getMinValueAsDouble(InvalidNode.get()))
                    || Double.isInfinite(vsmdRangeCheck.getMaxValueAsDouble(InvalidNode.get())))
            {
                // creates an rule violation tasks, if the node contains any infinite value, +INF or -INF
                return new RuleViolation(getDescription());
            }
        }
        catch (InvalidNodeException inex)
        {
            // node is invalid, therefore the rule is not relevant for this node
            return null;
        } 
        catch (InvalidOperationException ioex)
        {
            // Errors in reading the bounds never produce a violation.
            return null;
        }
        // no error occurs, no message is returned
        return null;
    }

}
