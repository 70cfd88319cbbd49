// Stand-in for the host tool's launcher (not the real implementation): the base of a plug-in's accessor to the project
// preferences.
package lorlara.tresos.launcher2.preferences;

public abstract class AbstractPreferenceAccessor {

	private Preferences m_preferences;

	/** Set by the host when it creates the accessor. */
	public void setPreferences(Preferences preferences) {
		m_preferences = preferences;
	}

	public Preferences getPreferences() {
		return m_preferences;
	}
}
