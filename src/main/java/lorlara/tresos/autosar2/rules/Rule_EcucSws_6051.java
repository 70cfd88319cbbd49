package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.datamodel2.utility.AttributeUtility;
import lorlara.tresos.lib2.util.Arrays;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.HashSet;
import java.util.Set;

/**
 * Checks for each VSMD node whether its IMPLEMENTATION-CONFIG-CLASS definition is compatible with that of its
 * corresponding STMD node, and if not, reports a rule violation. Each config variant of the VSMD node is compared
 * separately; VariantPostBuildLoadable and VariantPostBuildSelectable are compared against VariantPostBuild of the
 * STMD. In addition the config variants of the VSMD node must match the config variants supported by its module
 * definition, otherwise a rule violation is reported.
 * See also Rule_EcucSws_6048.
 */
public class Rule_EcucSws_6051 extends AbstractRule {



    @Override
    public String getName() {
        return "EcucSws_6051";
    }

    @Override
    public String getDescription() {
        return DataModel2NLS.EcucSws_6051();
    }

    @Override
    public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode) {
        if ((vsmdNode == null) || (stmdNode == null)) {
            return null;
        }

        if (stmdNode instanceof AbstractVariableSchemaNode && vsmdNode instanceof AbstractVariableSchemaNode) {
	        // The casts require the attribute, when present, to be an ImplConfigClassAttribute.
	        final ImplConfigClassAttribute stmdAttr = (ImplConfigClassAttribute) stmdNode
	            .getAttribute(IAttributeConstants.IMPLEMENTATION_CONFIG_CLASS);
	        final ImplConfigClassAttribute vsmdAttr = (ImplConfigClassAttribute) vsmdNode
	            .getAttribute(IAttributeConstants.IMPLEMENTATION_CONFIG_CLASS);
	        // Without an STMD config class nothing restricts the VSMD, so neither the config
	        // classes nor the module definition are checked.
	        if (stmdAttr == null) {
	            return null;
	        }
	
	        try {
	            //check, whether variants check is required...
	            if (IAutosarConstants.NAME_CONFIG_VARIANT.equals(vsmdNode.getName())) {
	                String[] vsmdRangeValues = vsmdNode.getDataAttribute(IAttributeConstants.ATTR_RANGE).getValues(null);
	                // A config variant parameter with fewer than two range values and no VSMD
	                // config class passes without further checks.
	                if ((vsmdRangeValues.length < 2) && (vsmdAttr == null)) {
	                    return null;
	                }
	            }
	
	            // Subclasses decide the scope handling; the ASR41 rule compares every node.
	            if (shallCheckConfigClasses(stmdNode)) {
		            //check configClasses...
		            RuleViolation rv = checkConfigClasses(stmdAttr, vsmdNode, vsmdAttr);
		            if (rv != null) {
		                return rv;
		            }
	            }
	
	        } catch (InvalidOperationException ex) {
	            // A read failure yields no violation and also skips the module definition check.
	            return null;
	        }
	
	        //check module def...
	        return checkModuleDefinition(vsmdNode, vsmdAttr);
        }
        return null;
    }

    /**
     * Whether the config classes shall be compared; nodes with local scope are skipped.
     */
    boolean shallCheckConfigClasses(final ISchemaNode stmdNode) throws InvalidOperationException {
        return !AttributeUtility.isScopeLocal(stmdNode);
    }

	private RuleViolation checkConfigClasses(
			final ImplConfigClassAttribute stmdAttr, final INode vsmdNode,
			final ImplConfigClassAttribute vsmdAttr) {
	    // Once the STMD defines a config class, a VSMD without one is a violation.
	    if (vsmdAttr == null) {
	        return new RuleViolation(getDescription());
	    }
	    // Every VSMD variant must match for every specific type, and the first mismatch is
	    // returned. A missing STMD class reaches isCompatible as null.
	    for (ConfigVariant vsVariant :vsmdAttr.getVariants()) {
	        for (ConfigClass.TYPE type : getSpecificTypes(vsmdNode,vsmdAttr)) {
	            ConfigClass vsClass = vsmdAttr.getClass(vsVariant, type);
	            ConfigClass stmdClass = stmdAttr.getClass(mapPostBuildStmdVariant(vsVariant),
	                type);
	            if (vsClass == null || !isCompatible(vsClass, stmdClass)) {
	                return new RuleViolation(getDescription());
	            }
	        }
        }
	    return null;
    }

	/**
	 * Replaces TYPE BOTH by the types the node can have.
	 * @return all available types for the variant specific configs.
	 */
	private Set<ConfigClass.TYPE> getSpecificTypes(final INode node,final ImplConfigClassAttribute vsmdAttr) {
		// Works on a copy, so removing BOTH leaves the attribute's own set unchanged.
		Set<ConfigClass.TYPE> types = new HashSet<ConfigClass.TYPE>(vsmdAttr.getTypes());
	    // BOTH expands to MULTIPLICITY and/or VALUE, depending on what the node can have. If it
	    // can have neither, no class is compared for that variant.
	    if (types.contains(ConfigClass.TYPE.BOTH)) {
	        types.remove(ConfigClass.TYPE.BOTH);
	        if (ImplConfigClassAttribute.canHaveMultiplicityConfigClass(node)) {
	            types.add(ConfigClass.TYPE.MULTIPLICITY);
	        }
	        if (ImplConfigClassAttribute.canHaveValueConfigClass(node)) {
	            types.add(ConfigClass.TYPE.VALUE);
	        }
	    }
	    return types;
    }

	/**
	 * Checks whether both configClasses are the same. This behavior is modified in the ASR41 rule,
	 * where the config classes are compared by their order.
	 */
    boolean isCompatible(final ConfigClass vsmdConfigClass, final ConfigClass stmdConfigClass) {
       // vsClass is never null here, so a missing STMD class always fails this base check.
       return vsmdConfigClass == stmdConfigClass;
    }

    /**
     * Both post-build VSMD variants are looked up under the STMD VariantPostBuild; all other
     * variants pass through unchanged.
     */
    private ConfigVariant mapPostBuildStmdVariant(ConfigVariant vsVariant) {
        if (vsVariant == ConfigVariant.VariantPostBuildLoadable || vsVariant == ConfigVariant.VariantPostBuildSelectable) {
        	// The container fits to both loadable and selectable under the assumption
        	// 'STMD has exactly one choice (either loadable or selectable)'.
            vsVariant = ConfigVariant.VariantPostBuild;
        }
        return vsVariant;
    }

	private RuleViolation checkModuleDefinition(final ISchemaNode vsmdNode,
			final ImplConfigClassAttribute attr) {
	    // without a module definition or a VSMD config class there is nothing to compare the
	    // variants with
	    ContainerSchemaNode moduleDef = ModuleDefinition.get(vsmdNode);
	    if (moduleDef == null || attr == null) {
	        return null;
	    }

	    ConfigVariant[] moduleDefVariants = ModuleDefinition.getSupportedConfigVariants(moduleDef);
	    Set<ConfigVariant> attrVariants= attr.getVariants();

	    // Sizes must be equal; e.g. a module supporting VariantPreCompile and VariantPostBuild
	    // against attribute variants VariantPreCompile and VariantPostBuildLoadable gives 2 = 2
	    // and then passes the containment check.
	    if (attrVariants.size() != moduleDefVariants.length) {
	        return new RuleViolation(getDescription());
	    }

	    // Normalized in place so that VariantPostBuild on either side compares as
	    // VariantPostBuildLoadable.
	    for (int i=0;i<moduleDefVariants.length;i++) {
	        moduleDefVariants[i] = normalizePostBuildLoadable(moduleDefVariants[i]);
	    }

        for (ConfigVariant attrVariant :  attrVariants) {
            // Together with the equal sizes, containment of every attribute variant makes the two
            // sets match.
            if (!Arrays.contains(moduleDefVariants, normalizePostBuildLoadable(attrVariant))) {
                return new RuleViolation(getDescription());
            }
        }

	    return null;
    }

	/**
	 * Maps VariantPostBuild to VariantPostBuildLoadable.
	 * @return variant
	 */
    private ConfigVariant normalizePostBuildLoadable(ConfigVariant vsVariant) {
        if (vsVariant == ConfigVariant.VariantPostBuild) {
            vsVariant = ConfigVariant.VariantPostBuildLoadable;
        }
        return vsVariant;
    }
}
