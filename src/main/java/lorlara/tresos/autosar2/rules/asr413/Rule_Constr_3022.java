/*
 * Checks that a vendor-specific module definition carries no category other than the
 * vendor-specific one. Only container nodes of module-definition type that also have a
 * standardized counterpart are examined; any other input yields no violation.
 */
package lorlara.tresos.autosar2.rules.asr413;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
* This rule checks model integrity requirement Constr_3022.
*/
public class Rule_Constr_3022 extends AbstractRule
{

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getName()
    */
    @Override
    public String getName()
    {
        return "Constr_3022";
    }

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getDescription()
    */
    @Override
    public String getDescription()
    {
        return DataModel2NLS.constr_3022();
    }

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode, lorlara.tresos.datamodel2.data.node.ISchemaNode)
    */
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // stmdNode must be non-null, so a vendor module with no standardized counterpart is never
        // checked, and instanceof also rejects a null vsmdNode.
        if (stmdNode != null && vsmdNode instanceof ContainerSchemaNode && IAutosarConstants.TYPE_MODULE_DEF.equals(vsmdNode.getNodeType()))
        {
            try
            {
                String category = vsmdNode.getAttributeValueAsString(IAutosarConstants.ATTR_CATEGORY);

                // A null or empty category is accepted, as is the exact string
                // VENDOR_SPECIFIC_MODULE_DEFINITION; any other value, for example
                // STANDARDIZED_MODULE_DEFINITION, falls through to the violation.
                if (category == null || category.isEmpty() || "VENDOR_SPECIFIC_MODULE_DEFINITION".equals(category))
                {
                    return null;
                }
                return new RuleViolation(getDescription());
            }
            catch (InvalidOperationException ex)
            {
                // An unreadable category is reported as the same violation, without the error
                // detail.
                return new RuleViolation(getDescription());
            }
        }

        return null;
    }

}
