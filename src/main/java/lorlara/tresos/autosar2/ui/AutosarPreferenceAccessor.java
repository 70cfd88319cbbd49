package lorlara.tresos.autosar2.ui;

import lorlara.tresos.autosar2.plugin.PlugInAutosar2;
import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.lib2.platform.Startup;
import lorlara.tresos.lib2.util.SystemProperties;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Decides whether the restricted short-name length applies and passes that decision to ShortName.
 */
public class AutosarPreferenceAccessor
{
    
    // prevent instantiation as this class has only static members
    private AutosarPreferenceAccessor()
    {
    }
    
    /**
     * Preference name for the use of a specific max length for short names. Possible values: true,
     * false. Default: {@link #DEFAULT_USE_MAX_SHORT_NAME_LENGTH} (= false)
     */
    public static final String PREF_MAX_SHORT_NAME_LENGTH = "restrictShortName"; //$NON-NLS-1$
    
    /**
     * Default value for use of a specific max length for short names. Possible values: true, false
     */
    public static final boolean DEFAULT_USE_MAX_SHORT_NAME_LENGTH = false;
    
    /**
     * Key of the default value for {@link #PREF_MAX_SHORT_NAME_LENGTH} in the default preferences
     * properties.
     */
    public static final String DEF_RESTRICT_SHORT_NAME_LENGTH = "restrictShortNameLength";
    
    /**
     * Returns whether a max short name length should be used. In headless mode the system property
     * is checked first, otherwise the preference. This value is used for short names combined with
     * {@link ShortName}.
     */
    private static boolean isUseMaxShortNameLength()
    {
        
        // Headless mode asks the system property before the preference, and UI mode the reverse.
        // If neither gives a value, the default false applies.
        Boolean result = null;
        
        // in non headless mode pref. store will be used
        if (Startup.INSTANCE.isHeadless())
        {
            // check system property first
            result = getSysPropUseMaxShortNameLength();
            // if null check preference
            if (result == null)
            {
                result = getPrefUseMaxShortNameLength();
            }
        }
        else
        {
            // check preference first
            result = getPrefUseMaxShortNameLength();
            // if null check system property
            if (result == null)
            {
                result = getSysPropUseMaxShortNameLength();
            }
        }
        
        if (result != null)
        {
            return result;
        }
        else
            return DEFAULT_USE_MAX_SHORT_NAME_LENGTH;
        
    }
    
    /**
     * This method returns the value of {@link #PREF_MAX_SHORT_NAME_LENGTH} as Boolean or null (if
     * preference could not be read or the value is undefined)
     */
    private static Boolean getPrefUseMaxShortNameLength()
    {
        
        IPreferenceStore prefs = PlugInAutosar2.getDefault().getPreferenceStore();
        if (prefs == null)
            return null;
        
        // An unknown key returns null instead of the store's boolean fallback, so the caller can
        // try the other source.
        if (prefs.contains(PREF_MAX_SHORT_NAME_LENGTH))
        {
            return prefs.getBoolean(PREF_MAX_SHORT_NAME_LENGTH);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * This method returns the value of {@link #PREF_MAX_SHORT_NAME_LENGTH} from System Properties as
     * Boolean or null (if the property is undefined)
     */
    private static Boolean getSysPropUseMaxShortNameLength()
    {
        String systemProperty = SystemProperties.getString(PREF_MAX_SHORT_NAME_LENGTH, null);
        
        if (systemProperty != null)
        {
            // if system property is not false use it (is used by default)
            if ("false".equalsIgnoreCase(systemProperty))
            {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
        return null;
    }
    
    /**
     * Set the value of {@link #PREF_MAX_SHORT_NAME_LENGTH} in {@link ShortName} to fix the short
     * name length.
     */
    public static void updateMaxShortNameLength()
    {
        // Must be called again after the preference or the property changes, or ShortName keeps
        // the old setting.
        ShortName.setMaxLength(isUseMaxShortNameLength());
    }
    
}
