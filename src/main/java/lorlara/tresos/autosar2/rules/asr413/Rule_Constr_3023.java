/*
 * Checks that a vendor module definition has an API-SERVICE-PREFIX exactly when its parent node is
 * named Cdd, ignoring case. It uses the same scope as the other module rules: a container of
 * module-definition type that has a standardized counterpart.
 */
package lorlara.tresos.autosar2.rules.asr413;

import com.google.common.base.Strings;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * This rule checks model integrity requirement Constr_3023.
 */
public class Rule_Constr_3023 extends AbstractRule
{

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getName()
     */
    @Override
    public String getName()
    {
        return "Constr_3023";
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getDescription()
     */
    @Override
    public String getDescription()
    {
        return DataModel2NLS.constr_3023();
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode, lorlara.tresos.datamodel2.data.node.ISchemaNode)
     */
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        if (stmdNode != null && vsmdNode instanceof ContainerSchemaNode && IAutosarConstants.TYPE_MODULE_DEF.equals(vsmdNode.getNodeType()))
        {
            try
            {
                // The parent's name decides the Cdd case, so moving or renaming the parent changes
                // the outcome.
                boolean isCDD = "Cdd".equalsIgnoreCase(vsmdNode.getParent().getName());
                String prefix = vsmdNode.getAttributeValueAsString("API-SERVICE-PREFIX");
                // Null and empty prefixes are both treated as absent.
                boolean apiServicePrefixExists = !Strings.isNullOrEmpty(prefix);

                // A mismatch in either direction is a violation: under Cdd without a prefix, or
                // outside Cdd with a non-empty prefix. Cdd with a prefix and non-Cdd without one
                // both pass.
                if (isCDD != apiServicePrefixExists)
                {
                    return new RuleViolation(getDescription());
                }
            }
            catch (InvalidOperationException ex)
            {
                // Read failures count as violations.
                return new RuleViolation(getDescription());
            }
        }

        // Reached when the node is out of scope or the prefix matches the parent case.
        return null;
    }

}
