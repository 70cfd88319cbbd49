package lorlara.tresos.autosar2.ui;

import lorlara.tresos.autosar2.generated.nls.Autosar2NLS;
import lorlara.tresos.autosar2.plugin.PlugInAutosar2;
import lorlara.tresos.lib2.platform.DefaultPreferencesProperties;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page to configure the restriction of the short name length.
 *
 */
public class AutosarPreferencePage extends FieldEditorPreferencePage
	implements IWorkbenchPreferencePage
{

    /**
     * Constructor.
     */
    public AutosarPreferencePage() 
    {
        // GRID lays out the field editors in a grid.
        super(FieldEditorPreferencePage.GRID);
        
        setPreferenceStore(PlugInAutosar2.getDefault().getPreferenceStore());
        // Defaults are registered before the field editors load, so an unset key shows the
        // configured default. init registers them again, which only resets the default value.
        setDefaults(getPreferenceStore());
    }
    
	/**
	 * {@inheritDoc}
	 */
	@Override
    public void init(IWorkbench workbench)
	{
        // listen to preference changes, so the short name length can be updated
        getPreferenceStore().addPropertyChangeListener(this);
        setDefaults(getPreferenceStore());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
    protected void createFieldEditors() 
	{
        // The editor writes under the same key the accessor reads, so toggling it changes what
        // updateMaxShortNameLength applies.
        BooleanFieldEditor maxShortNameLength = new BooleanFieldEditor(AutosarPreferenceAccessor.PREF_MAX_SHORT_NAME_LENGTH, 
	                Autosar2NLS.MAX_SHORT_NAME_LENGTH(), getFieldEditorParent());
        addField(maxShortNameLength);

	}
    
    
    /**
     * Set default values to the given preference store.
     * @param store - the preference store to initialize
     */
    public static void setDefaults(IPreferenceStore store)
    {
        // default values are obtained from the DefaultPreferencesProperties
        store.setDefault(AutosarPreferenceAccessor.PREF_MAX_SHORT_NAME_LENGTH, 
                DefaultPreferencesProperties.INSTANCE.get(AutosarPreferenceAccessor.DEF_RESTRICT_SHORT_NAME_LENGTH,AutosarPreferenceAccessor.DEFAULT_USE_MAX_SHORT_NAME_LENGTH));
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The superclass runs first so field editor handling is kept. Only a change to the
        // short-name key then triggers the update.
        super.propertyChange(event);
        if (AutosarPreferenceAccessor.PREF_MAX_SHORT_NAME_LENGTH.equals(event.getProperty())) {
            AutosarPreferenceAccessor.updateMaxShortNameLength();
        }
    }

    @Override
    public void dispose()
    {
        // The listener added in init is removed, so a closed page receives no more changes.
        getPreferenceStore().removePropertyChangeListener(this);
        super.dispose();
    }
    
}
