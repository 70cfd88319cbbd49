/*
 * Checks that the origin attribute is set consistently between a vendor-specific node and its
 * standardized counterpart. Nodes are skipped when they have no origin property, when they are
 * containers or choices of a type other than INSTANCE, or when they are the special blueprint
 * nodes for config variant, target reference or context list. Every remaining node needs a
 * non-empty origin. An origin of AUTOSAR_ECUC also needs a standardized counterpart, and any other
 * origin on a node with a counterpart needs the counterpart to carry an origin as well.
 */
package lorlara.tresos.autosar2.rules.asr413;

import com.google.common.base.Strings;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * This rule checks model integrity requirement TPS_ECUC_02015.
 */
public class Rule_TpsEcuc_02015 extends AbstractRule
{

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getName()
     */
    @Override
    public String getName()
    {
        return "TpsEcuc_02015";
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getDescription()
     */
    @Override
    public String getDescription()
    {
        return DataModel2NLS.TpsEcuc_02015();
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode, lorlara.tresos.datamodel2.data.node.ISchemaNode)
     */
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // No vendor node means nothing to check.
        if (vsmdNode == null)
        {
            return null;
        }

        // only nodes with an origin attribute; containers and choices only if of type INSTANCE
        if (vsmdNode.getAttributeProperties(IAutosarConstants.ATTR_ORIGIN) == null
                || (vsmdNode instanceof ContainerSchemaNode || vsmdNode instanceof ChoiceSchemaNode)
                && !vsmdNode.getNodeType().equals("INSTANCE"))
        {
            // && binds tighter than ||, so the skip applies either when the origin property is
            // missing or when a container or choice is not of type INSTANCE.
            return null;
        }

        // check special blueprint nodes
        if (IAutosarConstants.NAME_CONFIG_VARIANT.equals(vsmdNode.getName()) || IAutosarConstants.NAME_TARGET_REF.equals(vsmdNode.getName())
                || IAutosarConstants.NAME_CONTEXT_LIST.equals(vsmdNode.getName()))
        {
            return null;
        }

        try
        {
            // check if attributes on model are correctly assigned
            String origin = vsmdNode.getAttributeValueAsString(IAutosarConstants.ATTR_ORIGIN);

            // A missing or empty origin is a violation whether or not a counterpart exists.
            if (Strings.isNullOrEmpty(origin))
            {
                return new RuleViolation(getDescription());
            }

            // For example, a vendor origin on a node whose counterpart has no origin is a
            // violation, while an AUTOSAR_ECUC origin never has the counterpart's origin checked.
            if (stmdNode != null && !origin.equals("AUTOSAR_ECUC") && Strings.isNullOrEmpty(stmdNode.getAttributeValueAsString(IAutosarConstants.ATTR_ORIGIN)))
            {
                return new RuleViolation(getDescription());
            }

            // The node claims AUTOSAR_ECUC origin, yet no standardized counterpart exists.
            if (stmdNode == null && origin.equals("AUTOSAR_ECUC"))
            {
                return new RuleViolation(getDescription());
            }
        }
        catch (InvalidOperationException ex)
        {
            // Failing to read either origin is reported as the same violation.
            return new RuleViolation(getDescription());
        }

        return null;
    }

}
