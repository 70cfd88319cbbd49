/*
 * Flags a node whose postBuildChangeable attribute is true in the standardized definition
 * (stmdNode) but false in the vendor-specific one (vsmdNode), for modules that support a
 * post-build variant. Both nodes must be present, and the module check runs before either
 * attribute is read, so only relevant modules are inspected. A failed read is returned as a
 * violation carrying the status message rather than being thrown.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
* This rule checks model integrity requirement TPS_ECUC_08007.
*/
public class Rule_TpsEcuc_08007 extends AbstractRule
{

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getName()
    */
    @Override
    public String getName()
    {
        return "TpsEcuc_08007";
    }

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getDescription()
    */
    @Override
    public String getDescription()
    {
        return DataModel2NLS.TpsEcuc_08007();
    }

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode, lorlara.tresos.datamodel2.data.node.ISchemaNode)
    */
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // Without a node in both definitions there is nothing to compare, so this is never a
        // violation.
        if (stmdNode == null || vsmdNode == null)
        {
            return null;
        }

        try
        {
            // only containers with variant supporting postbuild
            ContainerSchemaNode moduleDef = ModuleDefinition.get(vsmdNode);
            // A missing module definition is treated the same as a module without post-build
            // support.
            if (moduleDef == null || !ModuleDefinition.isVariantPostbuildSupported(moduleDef))
            {
                // no rule violation
                return null;
            }

            boolean stmdPbChangeable = stmdNode.getAttributeValueAsBoolean(IAutosarConstants.ATTR_POSTBUILDCHANGEABLE);
            boolean vsmdPbChangeable = vsmdNode.getAttributeValueAsBoolean(IAutosarConstants.ATTR_POSTBUILDCHANGEABLE);

            // Of the four combinations only stmd true with vsmd false reaches the violation;
            // true/true, false/true and false/false all return null here.
            if (!stmdPbChangeable || vsmdPbChangeable)
            {
                // no rule violation
                return null;
            }
            
            // only true -> false is a rule violation
            return new RuleViolation(getDescription());
        }
        catch (InvalidOperationException ex)
        {
            // Read failures become violations that carry the error text instead of being ignored.
            return new RuleViolation("An error occured: " + ex.getStatus().getErrorMessage(true));
        }                      
    }   
}
