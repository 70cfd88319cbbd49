package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.datamodel2.utility.AttributeUtility;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.ArrayList;
import java.util.List;

/**
 * If Implementation Configuration Class attribute is not set, this rule must be applied.
 * The rule is applied, if a vsmd node misses the same implementation config class setting for all valid config variants (PB, VRTS, LT).
 * 
 */
public class Rule_EcucSws_2101 extends AbstractRule {

    public Rule_EcucSws_2101() {
    }

    /**
     * Returns null when the node passes. It returns a violation when IMPLEMENTATION-CONFIG-CLASS
     * is unset or default, or when any supported variant lacks a class for a required type.
     */
    @SuppressWarnings("static-method")
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        // Check only for AUTOSAR version < 4.2.
        if (!ImplConfigClassAttribute.mayHaveAttrBefore42(vsmdNode)) {
            return null;
        }

        IAttribute attrImplConfClass = vsmdNode.getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);

        // TARGET-REF, context list and config variant nodes are exempt whether or not the
        // attribute is set.
        if (IAutosarConstants.NAME_TARGET_REF.equals(vsmdNode.getName())) {
            return null;
        }
        
        if (IAutosarConstants.NAME_CONTEXT_LIST.equals(vsmdNode.getName())) {
            return null;
        }
        if (IAutosarConstants.NAME_CONFIG_VARIANT.equals(vsmdNode.getName())) {
            return null;
        }
        
        // The node has the ImplConfClass setting, then there must be a setting
        // for all config variants
        if (attrImplConfClass != null && !attrImplConfClass.isDefault()) {
            ContainerSchemaNode modDef = ModuleDefinition.get(vsmdNode);
            if (modDef == null) {
                // This throws instead of reporting, because without an enclosing MODULE-DEF there
                // are no supported variants to check against.
                throw new IllegalArgumentException("Node " + vsmdNode + " not contained im MODULE-DEF");  //$NON-NLS-1$//$NON-NLS-2$
            }

            ImplConfigClassAttribute.ConfigVariant[] supportedVariants = ModuleDefinition.getSupportedConfigVariants(modDef);
            if (supportedVariants == null) {
                return new RuleViolation("MODULE-DEF needs SUPPORTED-CONFIG-VARIANT!"); //$NON-NLS-1$
            }

            // We have different types, value and multiplicity
            // First if node is a value node, we need this type
            // Second if node is multiple or optional, we need this type
            List<ImplConfigClassAttribute.ConfigClass.TYPE> types = new ArrayList<>();
            // A value node that is also optional or multiple needs both a VALUE and a MULTIPLICITY
            // class per variant. If neither applies, the list stays empty and the loop passes.
            if (vsmdNode instanceof AbstractVariableSchemaNode) {
                types.add(ImplConfigClassAttribute.ConfigClass.TYPE.VALUE);
            }
            if (hasMultiplicity(vsmdNode)) {
                types.add(ImplConfigClassAttribute.ConfigClass.TYPE.MULTIPLICITY);
            }
            for (ImplConfigClassAttribute.ConfigVariant variant : supportedVariants) {
                for (ImplConfigClassAttribute.ConfigClass.TYPE type : types) {
                    if (ImplConfigClassAttribute.getConfigClass(vsmdNode, variant, type) == null) {
                        return new RuleViolation(getDescription());
                    }
                }
            }
        } else {
            // Attribute not set
            return new RuleViolation(getDescription());
        }

        return null;
    }

    /**
     * An optional node always counts. Otherwise the bounds must differ: 1..1 is fixed, while 0..1
     * or 1..5 is variable. On a read error the answer is true, so a MULTIPLICITY class is
     * demanded.
     */
    private boolean hasMultiplicity(ISchemaNode vsmdNode) {
        try {
            if (AttributeUtility.isOptional(vsmdNode)) {
                return true;
            }

            long min = ASAttribUtility.getMin(vsmdNode);
            long max = ASAttribUtility.getMax(vsmdNode);

            return min != max;
        } catch (InvalidOperationException ex) {
            // Sane default
            return true;
        }
    }

    public String getDescription() {
        return DataModel2NLS.EcucSws_2101();
    }

    public String getName() {
        return "EcucSws_2101"; //$NON-NLS-1$
    }
}
