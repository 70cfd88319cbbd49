/*
 * Checks that a vendor module definition points back, through its refined-module-def reference, to
 * the very standardized node it is paired with. The rule applies only when both nodes are
 * containers, the vendor node has module-definition type and isStMD classes the counterpart as
 * standardized. A missing reference, a reference that resolves to a different node, or one that
 * cannot be resolved each produce a violation.
 */
package lorlara.tresos.autosar2.rules.asr413;

import lorlara.tresos.datamodel2.asc.adapter.DefaultASPathAdapter;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * This rule checks model integrity requirement TpsEcuc_06076.
 */
public class Rule_TpsEcuc_06076 extends AbstractRule
{
    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getName()
     */
    @Override
    public String getName()
    {
        return "TpsEcuc_06076";
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getDescription()
     */
    @Override
    public String getDescription()
    {
        return DataModel2NLS.TpsEcuc_06076();
    }

    /*
     * (non-Javadoc)
     * 
     * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode, lorlara.tresos.datamodel2.data.node.ISchemaNode)
     */
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // Unless both nodes are containers, control falls to the final return with no violation.
        if (stmdNode instanceof ContainerSchemaNode && vsmdNode instanceof ContainerSchemaNode)
        {
            if (!IAutosarConstants.TYPE_MODULE_DEF.equals(vsmdNode.getNodeType()))
            {
                return null;
            }
            if (!isStMD(stmdNode))
            {
                return null;
            }
            // Returns the reference node or null, and a missing reference alone counts as a
            // violation.
            ReferenceDataNode refinedModuleDef = ModuleDefinition.hasRefinedModuleDef((ContainerSchemaNode)vsmdNode);
            if (refinedModuleDef == null)
            {
                return new RuleViolation(getDescription());
            }
            try
            {
                // validate consistency of tool module name and blueprint reference
                INode referedModuleDef = stmdNode.getDataModel().getNode(refinedModuleDef.getValue(),
                        PathPointer.TargetModel.NO_SYSTEM);
                // This is an identity comparison: the resolved node must be the same object as
                // stmdNode, not just an equal one.
                if (referedModuleDef == stmdNode)
                {
                    return null;
                }
                return new RuleViolation(getDescription());
            }
            catch (InvalidOperationException ex)
            {
                // InvalidNode - unresolved Reference
                return new RuleViolation(getDescription());
            }
        }

        return null;
    }

    /**
     * Prefers the category attribute: STANDARDIZED_MODULE_DEFINITION means standardized, and any
     * other non-null category means not. Without a category it falls back to location: a module
     * definition whose nearest enclosing AR package has the path /AUTOSAR/EcucDefs counts as
     * standardized, unless its short name is Cdd, ignoring case.
     */
    private boolean isStMD(ISchemaNode stmdNode)
    {
        try
        {
            // use the category attribute to check STMD from EPD
            String stmdCategory = stmdNode.getAttributeValueAsString(IAutosarConstants.ATTR_CATEGORY);
            if (stmdCategory == null)
            {
                // check if drivers is with CDD
                INode pkg = ARPackageInternal.getNextParentARPackage(stmdNode);
                // The package path is compared without its path type, so it can match the plain
                // string below.
                String pkgPath = PathPointer.getWithoutType(pkg.getPathOfNode("ASPath"));
                if ("/AUTOSAR/EcucDefs".equals(pkgPath))
                {
                    String modDefName = DefaultASPathAdapter.getShortName(stmdNode);
                    return !"Cdd".equalsIgnoreCase(modDefName);
                }
                return false;
            }
            return "STANDARDIZED_MODULE_DEFINITION".equals(stmdCategory);
        }
        catch (InvalidOperationException ex)
        {
            // not a standardized module definition
        }
        // Reached only after a read failure; such nodes count as not standardized, so checkNodes
        // returns null for them.
        return false;
    }
}
