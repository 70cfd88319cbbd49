// Stand-in for the host tool's launcher (not the real implementation): the launcher's own preferences, read from
// the system properties of the same names (such as pref_enable_element_templatepath=true).
package lorlara.tresos.launcher2.plugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PlugInLauncher2 {

	private static final PlugInLauncher2 INSTANCE = new PlugInLauncher2();

	private final PreferenceStore m_store = new PreferenceStore();

	private PlugInLauncher2() {
		for (String key : new String[] { "pref_enable_element_templatepath", "_SF_SuppressReadOnlyWarnings" }) {
			if (System.getProperty(key) != null) m_store.setValue(key, Boolean.getBoolean(key));
		}
	}

	public static PlugInLauncher2 getDefault() {
		return INSTANCE;
	}

	public IPreferenceStore getPreferenceStore() {
		return m_store;
	}
}
