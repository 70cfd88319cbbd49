package lorlara.tresos.autosar2.rules.asr460;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * Abstract class for all variant rules
 * 
 */
public abstract class AbstractVariantRule extends AbstractRule {

    /**
     * Checks if a schema definition node has a config class of a given config category for every supported
     * config variant
     * 
     *
     * @return true - config class definition for all supported config variants and config categories exists
     */
    protected boolean hasConfigClass( ISchemaNode schemaDef, ConfigClass.TYPE cat) {
        // Any config class is accepted here, but a variant without one of this category fails the
        // check.
        return hasConfigClass( schemaDef, cat, null, false);
    }
    
    /**
     * Checks if a schema definition node has a config class of a given config category for every supported
     * config variant. Also checks the config class to be a certain config class
     * 
     * @param modDef Schema node to check
     * @param cat Config category
     * @param cc1 Required config class
     * @param ignoreMissing true if variants without a config class are accepted
     * @return true - config classes defined for all supported config variants and config categories
     *          false - error!
     */
    protected boolean hasConfigClass( ISchemaNode modDef, ConfigClass.TYPE cat, 
            ConfigClass cc1, boolean ignoreMissing) {
        
        // get supported variants
        ConfigVariant[] vars = ModuleDefinition.getSupportedConfigVariants( ModuleDefinition.get( modDef));
        // With no supported variants the loop does not run and the check passes.
        for (ConfigVariant v : vars) {
            // get config class of the node
            ConfigClass cc2 = ImplConfigClassAttribute.getConfigClass( modDef, v, cat);
            if (cc2 == null) { // no config class of the given category defined
                if (!ignoreMissing) {
                    // The first variant with no config class fails the whole check.
                    return false;
                }
            } else if ((cc1 != null) && (cc1 != cc2)) { // config class differs from the required one
                return false;
            } 
        }
        return true;
    }
    
    protected boolean hasPostBuildVariantMultiplicity( ISchemaNode node) {
        if (node == null) return false;
        try {
            // A null node, or an attribute that cannot be read as a boolean, both give false.
            return node.getAttributeValueAsBoolean( "POSTBUILDVARIANTMULTIPLICITY");
        } catch (InvalidOperationException ex) {
            return false;
        }
    }
    
    protected boolean hasPostBuildVariantValue( ISchemaNode node) {
        if (node == null) return false;
        try {
            return node.getAttributeValueAsBoolean( "POSTBUILDVARIANTVALUE");
        } catch (InvalidOperationException ex) {
            return false;
        }
    }
    
    protected boolean supportsPostBuildVariants( ISchemaNode node) {
        ContainerSchemaNode modDef = ModuleDefinition.get( node);
        if (modDef == null) return false;
        try {
            // Testing hasAttribute first makes a missing attribute give false without relying on
            // the exception path.
            return (modDef.hasAttribute( "POSTBUILDVARIANTSUPPORT") && 
                    modDef.getAttributeValueAsBoolean( "POSTBUILDVARIANTSUPPORT"));
        } catch (InvalidOperationException ex) {
            return false;
        }
    }
    
    /**
     * Checks if this is a identifiable or multiconfig container definition
     * node or a choice container
     * 
     * @param schemaDef
     * @return true/false
     */
    protected boolean isContainer( ISchemaNode schemaDef) {
        String type = schemaDef.getNodeType();
        boolean bChoice = (schemaDef instanceof ChoiceSchemaNode);
        // Only identifiable or multi-config container types count. Choices count whatever their
        // node type.
        boolean bC = (schemaDef instanceof ContainerSchemaNode) && 
            ((IAutosarConstants.TYPE_IDENTIFIABLE.equals( type) || IAutosarConstants.TYPE_MULTI_CONFIG.equals( type)));
        return bChoice || bC;
    }
    
    /**
     * Checks if this is a parameter or reference schema definition node
     * 
     * @param schemaNode
     * @return true/false
     */
    protected boolean isParameterOrReference( ISchemaNode schemaNode) {
        String schemaType = schemaNode.getNodeType();
        // instance reference containers
        if (schemaNode instanceof ContainerSchemaNode) {
            // Instance reference containers count as references, although they are containers.
            boolean bRef = IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF.equals( schemaType) ||
                IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF_LABEL.equals( schemaType);
            if (bRef) {
                return true;
            }
        }
        if (schemaNode instanceof ReferenceSchemaNode) {
            // dont check reference schema node in instanceRef
            if (isPartOfInstanceReference( schemaNode)) {
                return false;
            }
            return true;            
        }
        if (schemaNode instanceof AbstractVariableSchemaNode) {
            // The config variant parameter is excluded from parameter checks.
            if (IAutosarConstants.NAME_CONFIG_VARIANT.equals( schemaNode.getName())) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Checks if the schema node is part of an instance reference container (i.e. one of the
     * parameters/references/choices of the container).
     * 
     * @param schemanode
     * @return true/false
     */
    private boolean isPartOfInstanceReference( ISchemaNode schemanode) {        
        INode parent = schemanode.getParent();
        // skip the list node of a multiple element
        if (parent instanceof ListSchemaNode) {
            // Elements with multiplicity sit below a list node, so the owning container is one
            // level further up.
            parent = parent.getParent();
        }
        String type = parent.getNodeType();
        // technically, every element of the instance reference def is part of the reference, so the 
        // reference choice, the target reference, the index and instanceContext - the last two on definition 
        // with instanceRef
        if ((parent instanceof ContainerSchemaNode) && 
                (IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF.equals( type) ||
                 IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF_LABEL.equals( type))) {
            return true;
        }
     
        return false;
    }

    /** is config class reduced?
     * 
     * @param cv
     * @param stdCC
     * @param varCC
     * @param cat
     * @return true if the variant config class is reduced
     */
    protected boolean isReduced( ConfigVariant[] cv, ImplConfigClassAttribute stdCC,
            ImplConfigClassAttribute varCC, ConfigClass.TYPE cat) {

        // A missing variant attribute counts as fully reduced.
        if (varCC == null) return true;
        
        for (ConfigVariant variant : cv) {
            ConfigClass c1 = stdCC.getClass( variant, cat);
            if (c1 != null) {
                ConfigClass c2 = varCC.getClass( variant, cat);
                // A variant lacking a class that the standard defines counts as restricted.
                if (c2 == null) return true;
                int cmp = c1.compareTo( c2);
                // Only the first variant whose standard class compares greater than the variant
                // class decides. Variants without a standard class are skipped.
                if (cmp > 0) return true;
            }
        }
        return false;
    }

    /** Checks if the schema node is a named node and has the symbolic name value annotation
     * 
     * @param schemaDef
     * @return true/false
     */
    protected boolean isSymbolicNameValueParam(ISchemaNode schemaDef) {
        if (schemaDef instanceof AbstractVariableSchemaNode) {
            // symbolic name values are never references
            if (schemaDef instanceof ReferenceSchemaNode) {
                // References are rejected before the annotation is read, so they never qualify
                // even if annotated.
                return false;
            }
            // check for annotation
            try {
                if (schemaDef.getAttributeValueAsBoolean( IAutosarConstants.ATTR_SYMBOLICNAMEVALUE)) {
                    return true;
                }
            } catch (InvalidOperationException ex) {
                // An unreadable annotation is treated as absent.
                return false;
            }
        }
        return false;
    }

    /** is the schema node the module definition node?
     * 
     * @param schemaNode
     * @return true/false
     */
    protected boolean hasModuleDef(ISchemaNode schemaNode) {
        if (schemaNode == null) return false;
        return IAutosarConstants.TYPE_MODULE_DEF.equals( schemaNode.getNodeType());
    }
}
