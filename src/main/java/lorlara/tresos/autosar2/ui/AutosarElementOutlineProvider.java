/*
 * Builds the rows of an element information view for a configuration data node, in two categories:
 * default attributes and paths. getEntries calls one private helper per row. Each helper returns
 * an OutlineEntry, or null when the node lacks that attribute, the value cannot be read or a
 * condition is not met. getEntries then strips the nulls. Most helpers read the schema node bound
 * to the data node, while the short name and several flags are read from the data node itself. No
 * state is kept between calls.
 */
package lorlara.tresos.autosar2.ui;

import lorlara.tresos.autosar2.generated.nls.Autosar2NLS;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.LocalizedAttributeUtility;
import lorlara.tresos.datamodel2.asc.attribute.VariantAttribute;
import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeValueUtils;
import lorlara.tresos.launcher2.gui.views.info.IElementOutlineProvider;
import lorlara.tresos.launcher2.gui.views.info.OutlineEntry;
import lorlara.tresos.launcher2.plugin.PlugInLauncher2;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * The autosar2 implementation of IElementOutlineProvider.
 * 
 */
public class AutosarElementOutlineProvider implements IElementOutlineProvider
{
    /**
     * Both category ids come from the implemented interface, and this order is the order
     * getCategoryIds returns.
     */
    private static final String[] CATEGORIES = new String[] {CATEGORY_DEFAULT, CATEGORY_PATH};
    
    public AutosarElementOutlineProvider()
    {
    }
    
    @Override
    public String[] getCategoryIds()
    {
        return CATEGORIES;
    }
    
    @Override
    public OutlineEntry[] getEntries(String categoryId, IDataNode dataNode)
    {
        ArrayList<OutlineEntry> entries = new ArrayList<OutlineEntry>();
        // A node with no bound schema yields an empty array in every category, even though some
        // helpers below would only need the data node.
        ISchemaNode schemaNode = dataNode.getBoundSchemaNode();
        
        if (schemaNode == null)
        {
            return entries.toArray(new OutlineEntry[] {});
        }
        // The order of the adds is the order of the returned array. An unknown category id adds
        // nothing and gives an empty array.
        if (CATEGORY_DEFAULT.equals(categoryId))
        {
            entries.add(getMultiConfigContainer(dataNode));
            entries.add(getShortName(dataNode));
            entries.add(getLongName(dataNode));
            entries.add(getOrigin(dataNode));
            // Both config class rows are kept in variables because the post-build changeable row
            // below depends on whether either of them was produced.
            OutlineEntry multiplicityConfigClass = getMultiplicityConfigClass(dataNode);
            entries.add(multiplicityConfigClass);
            OutlineEntry valueConfigClass = getValueConfigClass(dataNode);
            entries.add(valueConfigClass);
            entries.add(getPostBuildVariantMultiplicity(dataNode));
            entries.add(getPostBuildVariantValue(dataNode));
            entries.add(getImplConfigVariant(dataNode));
            entries.add(getUUID(dataNode));
            entries.add(getCategory(dataNode));
            // Post-build changeable is shown only when neither config class row exists, for
            // example when the node cannot carry either class or has neither set.
            if (multiplicityConfigClass == null && valueConfigClass == null)
            {
                entries.add(getPostBuildChangeable(dataNode));
            }
        }
        else if (CATEGORY_PATH.equals(categoryId))
        {
            entries.add(getASPathOfData(dataNode));
            entries.add(getASPathOfSchema(dataNode));
            entries.add(getDevelopersPath(dataNode));
        }
        
        // remove all null entries
        while (entries.remove(null))
        {
        }
        
        return entries.toArray(new OutlineEntry[] {});
    }
    
    /**
     * This row shows the node's name resolved through the schema. It is gated by a boolean
     * preference in the launcher plugin's store, not this plugin's store, and gives no row when
     * the preference is off.
     */
    private OutlineEntry getDevelopersPath(IDataNode dataNode)
    {
        // if preference enabled
        if (PlugInLauncher2.getDefault().getPreferenceStore()
                .getBoolean("pref_enable_element_templatepath"))
        {
            return new OutlineEntry(null, Autosar2NLS.PATH_IN_TEMPLATE(),
                    new String[] { NodeValueUtils.getNameViaSchema(null, dataNode) });
        }
        else
        {
            return null;
        }
        
    }
    
    private OutlineEntry getASPathOfSchema(IDataNode dataNode)
    {
        // A null path means none could be derived for the schema, and the row is dropped
        // independently of the data path row.
        String path = NodeValueUtils.getASPathSchemaValue(dataNode);
        if (path != null)
        {
            return new OutlineEntry(null, Autosar2NLS.ASPATH_SCHEMA(), new String[] { path });
        }
        else
        {
            return null;
        }
    }
    
    private OutlineEntry getASPathOfData(IDataNode dataNode)
    {
        String path = NodeValueUtils.getASPathValue(dataNode);
        if (path != null)
        {
            return new OutlineEntry(null, Autosar2NLS.ASPATH(), new String[] { path });
        }
        else
        {
            return null;
        }
    }
    
    private OutlineEntry getPostBuildChangeable(IDataNode dataNode)
    {
        ISchemaNode schemaNode = dataNode.getBoundSchemaNode();
        if (schemaNode != null)
        {
            // Only a true value produces a row, so the shown text is always "true"; false shows as
            // no row at all.
            boolean val = ImplConfigClassAttribute.isPostBuildChangeable(dataNode);
            if (val)
            {
                return new OutlineEntry(null, Autosar2NLS.POSTBUILDCHANGEABLE(),
                        new String[] { Boolean.toString(val) });
            }
        }
        return null;
    }
    
    private OutlineEntry getCategory(IDataNode dataNode)
    {
        ISchemaNode schemaNode = dataNode.getBoundSchemaNode();
        if (schemaNode != null)
        {
            // Checking the attribute properties first skips attributes the schema does not define.
            // A defined value that cannot be read is treated like a missing one, and the UUID,
            // variant and origin rows follow the same pattern.
            if (schemaNode.getAttributeProperties(IAutosarConstants.ATTR_CATEGORY) != null)
            {
                String cat;
                try
                {
                    cat = schemaNode.getAttributeValueAsString(IAutosarConstants.ATTR_CATEGORY);
                }
                catch (InvalidOperationException e)
                {
                    cat = null;
                }
                if (cat != null)
                {
                    return new OutlineEntry(null, Autosar2NLS.CATEGORY(), new String[] { cat });
                }
            }
        }
        return null;
    }
    
    private OutlineEntry getUUID(IDataNode dataNode)
    {
        ISchemaNode schemaNode = dataNode.getBoundSchemaNode();
        if (schemaNode != null)
        {
            if (schemaNode.getAttributeProperties(IAutosarConstants.ATTR_UUID) != null)
            {
                String uuid;
                try
                {
                    uuid = schemaNode.getAttributeValueAsString(IAutosarConstants.ATTR_UUID);
                }
                catch (InvalidOperationException e)
                {
                    uuid = null;
                }
                if (uuid != null)
                {
                    return new OutlineEntry(null, Autosar2NLS.UUID(), new String[] { uuid });
                }
            }
        }
        return null;
    }
    
    private OutlineEntry getImplConfigVariant(IDataNode dataNode)
    {
        ISchemaNode schemaNode = dataNode.getBoundSchemaNode();
        if (schemaNode != null)
        {
            if (schemaNode.getAttributeProperties(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGVARIANT) != null)
            {
                String value;
                try
                {
                    value = schemaNode.getAttributeValueAsString(
                            IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGVARIANT);
                }
                catch (InvalidOperationException e)
                {
                    value = null;
                }
                if (value != null)
                {
                    return new OutlineEntry(null, Autosar2NLS.IMPLEMENTATIONCONFIGVARIANT(),
                            new String[] { value });
                }
            }
        }
        return null;
    }

    private OutlineEntry getMultiplicityConfigClass(IDataNode dataNode)
    {
        // The row appears only if the node may carry a multiplicity config class and one is
        // actually found. The class's toString form is the shown value.
        if (!ImplConfigClassAttribute.canHaveMultiplicityConfigClass(dataNode))
        {
            return null;
        }   
        ImplConfigClassAttribute.ConfigClass configClass = ImplConfigClassAttribute
                .getConfigClass(dataNode, ImplConfigClassAttribute.ConfigClass.TYPE.MULTIPLICITY);
        if (configClass == null)
        {
            return null;
        }
        return new OutlineEntry(null, 
                Autosar2NLS.MULTIPLICITYCONFIGCLASS(), new String[] {configClass.toString()} );
    }

    private OutlineEntry getValueConfigClass(IDataNode dataNode)
    {
        // Mirrors the multiplicity row, but uses the VALUE config class type.
        if (!ImplConfigClassAttribute.canHaveValueConfigClass(dataNode))
        {
            return null;
        }   
        ImplConfigClassAttribute.ConfigClass configClass = ImplConfigClassAttribute
                .getConfigClass(dataNode, ImplConfigClassAttribute.ConfigClass.TYPE.VALUE);
        if (configClass == null)
        {
            return null;
        }
        return new OutlineEntry(null, 
                Autosar2NLS.VALUECONFIGCLASS(), new String[] {configClass.toString()} );
    }
    
    private OutlineEntry getPostBuildVariantMultiplicity(IDataNode dataNode)
    {
        // The text is always "true", because a node without variant multiplicity gets no row; the
        // variant value row below works the same way.
        if (VariantAttribute.hasVariantMultiplicity(dataNode))
        {
            return new OutlineEntry(null, Autosar2NLS.POSTBUILDVARIANTMULTIPLICITY(),
                    new String[] { Boolean.TRUE.toString() });
        }
        else
        {
            return null;
        }
    }
    
    private OutlineEntry getPostBuildVariantValue(IDataNode dataNode)
    {
        if (VariantAttribute.hasVariantValue(dataNode))
        {
            return new OutlineEntry(null, Autosar2NLS.POSTBUILDVARIANTVALUE(),
                    new String[] { Boolean.TRUE.toString() });
        }
        else
        {
            return null;
        }
    }
    
    private OutlineEntry getOrigin(IDataNode dataNode)
    {
        ISchemaNode schemaNode = dataNode.getBoundSchemaNode();
        if (schemaNode != null)
        {
            if (schemaNode.getAttributeProperties(IAutosarConstants.ATTR_ORIGIN) != null)
            {
                String origin;
                try
                {
                    origin = schemaNode.getAttributeValueAsString(IAutosarConstants.ATTR_ORIGIN);
                }
                catch (InvalidOperationException e)
                {
                    origin = null;
                }
                if (origin != null)
                {
                    return new OutlineEntry(null, Autosar2NLS.ORIGIN(), new String[] { origin });
                }
            }
        }
        return null;
    }
    
    private OutlineEntry getLongName(IDataNode dataNode)
    {
        ISchemaNode schemaNode = dataNode.getBoundSchemaNode();
        if (schemaNode != null)
        {
            if (schemaNode.getAttributeProperties(IAutosarConstants.ATTR_LONGNAME) != null)
            {
                String longName = null;
                try
                {
                    // The long name goes through LocalizedAttributeUtility rather than
                    // getAttributeValueAsString, unlike the other attribute rows.
                    longName = LocalizedAttributeUtility.getLocalizedValue(schemaNode,
                            IAutosarConstants.ATTR_LONGNAME);
                }
                catch (InvalidOperationException e)
                {
                    longName = null;
                }
                if (longName != null)
                {
                    return new OutlineEntry(null, Autosar2NLS.LONG_NAME(),
                            new String[] { longName });
                }
            }
        }
        return null;
    }
    
    private OutlineEntry getShortName(IDataNode dataNode)
    {
        // Unlike the other attribute rows, the short name is read from the data node itself rather
        // than its schema node, so it is found even when the schema lacks the attribute.
        if (dataNode.getAttributeProperties(IAutosarConstants.ATTR_SHORTNAME) != null)
        {
            String shortName;
            try
            {
                shortName = dataNode.getAttributeValueAsString(IAutosarConstants.ATTR_SHORTNAME);
            }
            catch (InvalidOperationException e)
            {
                shortName = null;
            }
            if (shortName != null)
            {
                return new OutlineEntry(null, Autosar2NLS.SHORT_NAME(), new String[] { shortName });
            }
        }
        return null;
    }
    
    private OutlineEntry getMultiConfigContainer(IDataNode dataNode)
    {
        // Shown only for nodes recognized as a multi-config set list, with the localized yes text
        // as the value.
        if (ASAttribUtility.isMultiConfigSetList(dataNode))
        {
            return new OutlineEntry(null, Autosar2NLS.MULTICONFIG(),
                    new String[] { Autosar2NLS.YES() });
        }
        return null;
    }
    
    /**
     * Nothing from the extension configuration is used, so the provider needs no setup beyond its
     * empty constructor.
     */
    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
        throws CoreException
    {
    }
    
}
