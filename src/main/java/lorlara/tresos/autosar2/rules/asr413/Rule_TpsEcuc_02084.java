package lorlara.tresos.autosar2.rules.asr413;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.StringSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.datamodel2.utility.AttributeUtility;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This rule checks model integrity requirement TpsEcuc_02084.
 */
public class Rule_TpsEcuc_02084 extends AbstractRule
{

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getName()
     */
    @Override
    public String getName()
    {
        return "TpsEcuc_02084";
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getDescription()
     */
    @Override
    public String getDescription()
    {
        return DataModel2NLS.TpsEcuc_02084();
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode, lorlara.tresos.datamodel2.data.node.ISchemaNode)
     */
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        if (stmdNode == null || vsmdNode == null)
        {
            return null;
        }

        String stmdType = stmdNode.getNodeType();

        // && binds tighter than ||. The stmd must be a StringSchemaNode of either enum type,
        // otherwise the node passes.
        if (!(stmdNode instanceof StringSchemaNode) || !IAutosarConstants.TYPE_ENUM_PARAM_DEF.equals(stmdType) && !IAutosarConstants.TYPE_ENUM_PARAM_DEF_LABEL.equals(stmdType))
        {
            return null;
        }

        // The config variant node is exempt, even though it is an enum.
        if (IAutosarConstants.NAME_CONFIG_VARIANT.equals(vsmdNode.getName()))
        {
            return null;
        } 
        

        String vsmdType = vsmdNode.getNodeType();

        // The vsmd must also be a StringSchemaNode of one of the enum types; a type mismatch
        // passes silently.
        if (!(vsmdNode instanceof StringSchemaNode) || !IAutosarConstants.TYPE_ENUM_PARAM_DEF.equals(vsmdType)
                && !IAutosarConstants.TYPE_ENUM_PARAM_DEF_LABEL.equals(vsmdType))
        {
            return null;
        }

        try
        {
            // Local-scope parameters may carry their own literals, so they are not compared.
            boolean isLocal = AttributeUtility.isScopeLocal(vsmdNode);
            if (isLocal)
            {
                // local config attributes are ignored here
                return null;
            }

            // check if ranges are not equal
            String[] stmdRange = stmdNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_RANGE);
            String[] vsmdRange = vsmdNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_RANGE);

            if (vsmdRange == null) 
            {
                // if range is not set in vsmd node, range check 
                // is not possible
                return null;
            }

            // With an empty stmd range, any vsmd literal fails.
            if (stmdRange == null) 
            {
                // in case that rule is executed before range check rules,
                // stmd could have no entry for ATTR_RANGE   
                stmdRange = new String[0];
            }

            // This is a subset test, not an equality test. For example, vsmd {A,B,C} minus stmd
            // {A,B} leaves {C}, which is a violation. An stmd with extra literals passes.
            // Duplicate literals collapse.
            Set<String> vsmdEnums = new HashSet<String>(Arrays.asList(vsmdRange));
            vsmdEnums.removeAll(Arrays.asList(stmdRange));

            if (!vsmdEnums.isEmpty())
            {
                // ranges are not equal
                return new RuleViolation(getDescription());
            }
        }
        catch (InvalidOperationException ex)
        {
            // not relevant for this rule
        }
        // Also reached after a caught InvalidOperationException, so read errors never raise a
        // violation here.
        return null;
    }

}
