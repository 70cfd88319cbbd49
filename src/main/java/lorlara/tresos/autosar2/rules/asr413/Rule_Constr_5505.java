/*
 * Checks that formulas on a vendor node reference only elements whose config class is no later
 * than the node's own. The check covers each formula attribute, each supported configuration
 * variant of the node's module, and both the multiplicity and value config classes. getAttributes
 * collects the formula attributes, checkNodes iterates over these combinations, and
 * checkConfigClass resolves one referenced path and compares its classes with the bound. The first
 * violation found ends the search, so at most one violation is returned per node.
 */
package lorlara.tresos.autosar2.rules.asr413;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.AbstractAutosarFormulaAttribute;
import lorlara.tresos.datamodel2.data.attribute.AbstractAutosarFormulaAttribute.FormulaExpression;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
* This rule checks model integrity requirement Constr_5505: formula attributes
* of a node may only reference elements whose configuration class does not
* exceed the configuration class of the node for the same configuration variant.
*/
public class Rule_Constr_5505 extends AbstractRule
{
    
    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getName()
    */
    @Override
    public String getName()
    {
        return "Constr_5505";
    }

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#getDescription()
    */
    @Override
    public String getDescription()
    {
        return DataModel2NLS.Constr_5505();
    }

    /* (non-Javadoc)
    * @see lorlara.tresos.datamodel2.asc.rules.AbstractRule#checkNodes(lorlara.tresos.datamodel2.data.node.ISchemaNode, lorlara.tresos.datamodel2.data.node.ISchemaNode)
    */
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // A null vsmdNode yields an empty list, so the method returns before ModuleDefinition.get
        // is reached.
        List<AbstractAutosarFormulaAttribute> attributesToCheck = getAttributes(vsmdNode);

        if (attributesToCheck.isEmpty())
        {
            // no formula attributes on vsmdNode
            return null;
        }

        ContainerSchemaNode moduleDef = ModuleDefinition.get(vsmdNode);
        ConfigVariant[] supportedConfigVariants = ModuleDefinition.getSupportedConfigVariants(moduleDef);
        // With no supported variants there is no bound to compare against.
        if (supportedConfigVariants.length == 0)
        {
            // unable to obtain supported config variants
            return null;
        }      

        DataModel model = vsmdNode.getDataModel();

        for (AbstractAutosarFormulaAttribute attribute : attributesToCheck)
        {
            for (ConfigVariant supportedConfigVariant : supportedConfigVariants)
            {
                // The node's multiplicity class and its value class each serve as a separate upper
                // bound for every referenced element.
                for (ConfigClass.TYPE type : new ConfigClass.TYPE[] { ConfigClass.TYPE.MULTIPLICITY, ConfigClass.TYPE.VALUE })
                {
                    // collect all config class parameters in vsmdNode but excluding postbuild entries
                    ConfigClass configClass = ImplConfigClassAttribute.getConfigClass(vsmdNode, supportedConfigVariant, type);
                    // A node with no class for this variant and type gives no bound, and a
                    // PostBuild bound is skipped, so references under such a bound are never
                    // checked.
                    if (configClass == null || configClass == ConfigClass.PostBuild)
                    {
                        continue;
                    }

                    // iterate over all formula expressions in the attribute
                    for (FormulaExpression formulaExpression : attribute.getFormulaExpressions())
                    {
                        // iterate over all used references in formula expressions
                        for (String referenced : formulaExpression.getUsedReferences(model))
                        {
                            // The same variant is passed on, so a referenced element's classes are
                            // compared only within the variant that produced the bound.
                            RuleViolation violation = checkConfigClass(model, referenced, configClass, supportedConfigVariant);
                            if (violation != null)
                            {
                                return violation;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Keeps only data attributes that are AbstractAutosarFormulaAttribute instances, in the order
     * getDataAttributeNames returns them; a null node gives an empty list.
     */
    private List<AbstractAutosarFormulaAttribute> getAttributes(ISchemaNode node)
    {
        if (node == null)
        {
            return Collections.emptyList();
        }
        
        List<AbstractAutosarFormulaAttribute> attributes = new ArrayList<AbstractAutosarFormulaAttribute>();

        for (String attrName : node.getDataAttributeNames())
        {
            IAttribute attr = node.getDataAttribute(attrName);
            if (attr instanceof AbstractAutosarFormulaAttribute)
            {
                attributes.add((AbstractAutosarFormulaAttribute)attr);
            }
        }
        
        return attributes;
    }

    /**
     * Resolves the reference as an AUTOSAR path by adding the ASPath: prefix, excluding the system
     * model. It then checks the target's multiplicity and value classes for the same variant
     * against the bound.
     */
    private RuleViolation checkConfigClass(DataModel model, String pathToSchemaNode, ConfigClass maxAllowedConfigClass, ConfigVariant variant)
    {
        try
        {
            INode schemaNode = model.getNode("ASPath:" + pathToSchemaNode, PathPointer.TargetModel.NO_SYSTEM);
            // A path that resolves to something other than a schema node is not checked.
            if (schemaNode instanceof ISchemaNode)
            {
                for (ConfigClass.TYPE type : new ConfigClass.TYPE[] { ConfigClass.TYPE.MULTIPLICITY, ConfigClass.TYPE.VALUE })
                {
                    ConfigClass configClass = ImplConfigClassAttribute.getConfigClass((ISchemaNode)schemaNode, variant, type);
                    // The order is that of ConfigClass.compareTo: a referenced class ordered after
                    // the bound is a violation, an equal or earlier class passes, and a missing
                    // class is ignored.
                    if (configClass != null && configClass.compareTo(maxAllowedConfigClass) > 0)
                    {
                        return new RuleViolation(getDescription());
                    }
                }
            }

            // References that cannot be checked, here or through the catch below, never produce a
            // violation.
            return null;
        } 
        catch (InvalidOperationException ex)
        {
            // not relevant for this rule
            return null;
        }
    }
}
