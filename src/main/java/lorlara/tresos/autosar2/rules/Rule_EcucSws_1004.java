package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * 
 * Each parameter, reference and foreign reference of VSMD
 * must have the attribute IMPLEMENTATIONCONFIGCLASS
 * 
 */
public class Rule_EcucSws_1004 extends AbstractRule
{

    /**
     * A missing VSMD node is never reported. A MODULE-DEF needs at least one supported config
     * variant. Other nodes that mayHaveAttrBefore42 accepts need an IMPLEMENTATION-CONFIG-CLASS
     * value. A passing instance-reference container ends in RuleViolation(false) instead of null.
     */
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        if (vsmdNode == null)
        {
            return null;
        }
        
        String vsmdType = vsmdNode.getNodeType();

        try
        {
            if (vsmdType.equals(IAutosarConstants.TYPE_MODULE_DEF))
            {
                // A VSMD MODULE-DEF must be a ContainerSchemaNode. Any other class throws
                // ClassCastException here, and the catch below does not handle it.
                String[] variants = ModuleDefinition.getSupportedConfigVariantsAsStringArray(
                        (ContainerSchemaNode)vsmdNode);
                // A null array and an empty array both count as having no variants.
                if ( variants != null 
                        && variants.length > 0)
                {
                    return null;
                }
                
                //no variants found!
                
                return new RuleViolation(
                        "The VSMD MODULE-DEF {1} needs the attribute IMPLEMENTATION-CONFIG-VARIANT!"); //$NON-NLS-1$
                
            }
            
            //check only nodes from version 4.2 in version 4.2
            //do not check nodes from version < 4.2 in version 4.2
            //do not check elements from config variant
            if (ImplConfigClassAttribute.mayHaveAttrBefore42(vsmdNode))
            {
                //no check for config variant
                if (IAutosarConstants.TYPE_MODULE_DEF.equals(
                        vsmdNode.getParent().getNodeType()) && IAutosarConstants.NAME_CONFIG_VARIANT.equals(vsmdNode.getName()))
                {
                    return null;
                }

                //check implementation config class
                String[] implCC = vsmdNode.getAttributeValueAsStringArray(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
                // Only the first entry is inspected. An empty first entry counts as missing even
                // when later entries are set.
                if (implCC == null || implCC.length == 0 || "".equals(implCC[0])) //$NON-NLS-1$
                {
                    // The traverseChilds result is passed along, so an instance-reference
                    // container yields false here.
                    return new RuleViolation(
                            "The VSMD node {1} needs the attribute IMPLEMENTATION-CONFIG-CLASS!",  //$NON-NLS-1$
                            traverseChilds(vsmdNode));
                }
            }
            if (traverseChilds(vsmdNode))
            {
                return null;
            }
        }
        catch (InvalidOperationException ioex)
        {
            return new RuleViolation("An error occured: "
                    + ioex.getStatus().getErrorMessage(true)); //$NON-NLS-1$
        }
        return new RuleViolation(false);
    }

    /**
     * Checks whether the children of the vsmd node
     * shall be checked as well
     * 
     * @param vsmdNode node to check
     * 
     * @return false when the node is an instance reference container
     *         true otherwise
     */
    private boolean traverseChilds(ISchemaNode vsmdNode)
    {
        // Only a ContainerSchemaNode whose own type is an instance reference definition, plain or
        // _LABEL, returns false.
        if (vsmdNode instanceof ContainerSchemaNode)
        {
            String parentType = vsmdNode.getNodeType();
            if (IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF.equals(parentType) || IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF_LABEL.equals(parentType))
            {
                return false;
            }
        }
        return true;
    }
    
    public String getDescription()
    {
        return DataModel2NLS.EcucSws_1004();
    }

    public String getName()
    {
        return "EcucSws_1004"; //$NON-NLS-1$
    }

}
