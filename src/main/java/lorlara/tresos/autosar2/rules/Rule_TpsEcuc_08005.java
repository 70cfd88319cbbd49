package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
* This rule checks model integrity requirement TPS_ECUC_08005.
*/
public class Rule_TpsEcuc_08005 extends AbstractRule
{

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getName()
    */
    @Override
    public String getName()
    {
        // Returned name doubles as the rule id; Rule_TpsEcuc_08007 is referred to by this id in
        // checkNodes below.
        return "TpsEcuc_08005";
    }

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getDescription()
    */
    @Override
    public String getDescription()
    {
        return DataModel2NLS.TpsEcuc_08005();
    }

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode, lorlara.tresos.datamodel2.data.node.ISchemaNode)
    */
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // only identifiable containers
        if (vsmdNode == null || !(vsmdNode instanceof ContainerSchemaNode))
        {
            return null;
        }

        // only identifiable containers
        if (!IAutosarConstants.TYPE_IDENTIFIABLE.equals(vsmdNode.getNodeType()))
        {
            return null;
        }

        try
        {
            // only containers with variant supporting postbuild
            ContainerSchemaNode moduleDef = ModuleDefinition.get(vsmdNode);
            // Rules out modules without post-build variant support, including a vsmd node with no
            // enclosing module definition.
            if (moduleDef == null || !ModuleDefinition.isVariantPostbuildSupported(moduleDef))
            {
                return null;
            }

            // check that the cardinality is not 1..1 
            long vsmdMin = ASAttribUtility.getMin(vsmdNode);

            long vsmdMax = ASAttribUtility.getMax(vsmdNode);

            // Fixed multiplicities such as 1..1 or 2..2 are skipped, as is a max below min.
            if (vsmdMax <= vsmdMin)
            {
                return null;
            }      

            // only containers with an upper multiplicity greater than 1
            if (vsmdMax <= 1)
            {
                return null;
            }

            // check that - if the property is defined in stmdNode the value must be false 
            // TPS_Ecuc_08007
            // rule is already covered by a more specific rule
            if (isPostBuildChangeableAttributeDefined(stmdNode))
            {
                // A postBuildChangeable defined as false in the stmd is left to TpsEcuc_08007. A
                // true value falls through, so the vsmd must then define the attribute as well.
                if (!stmdNode.getAttributeValueAsBoolean((IAutosarConstants.ATTR_POSTBUILDCHANGEABLE)))
                {
                    return null;
                }
            }

            // check whether the property is defined in vsmdNode
            if (isPostBuildChangeableAttributeDefined(vsmdNode))
            {
                return null;
            }

            // otherwise the postBuildChangeable property is not set -> rule violation
            return new RuleViolation(getDescription());
        }
        catch (InvalidOperationException ex)
        {
            // A failed attribute read is reported as a violation that carries the error text, not
            // as a pass.
            return new RuleViolation("An error occured: " + ex.getStatus().getErrorMessage(true));
        }
    }

    private boolean isPostBuildChangeableAttributeDefined(ISchemaNode node) throws InvalidOperationException
    {
        // A missing node counts as "not defined", so a null stmdNode never blocks the vsmd check.
        if (node == null)
        {
            return false;
        }

        IAttribute attr = node.getAttribute(IAutosarConstants.ATTR_POSTBUILDCHANGEABLE);

        // An attribute that only holds its default value counts as not defined.
        if (attr != null && !attr.isDefault())
        {
            // The return value is unused. An InvalidOperationException thrown here reaches
            // checkNodes and becomes a violation there.
            node.getAttributeValueAsBoolean(IAutosarConstants.ATTR_POSTBUILDCHANGEABLE);

            // found => property is defined
            return true;
        }
        return false;
    }
}
