// Stand-in for the host tool's data model (not the real implementation): how imported configurations are merged
// into existing ones: replaced whole, or merged (the file's values win, nodes only the project has stay); in config
// class mode only the values of parameters of the chosen configuration classes are taken over.
package lorlara.tresos.datamodel2.utility;

import java.util.EnumSet;
import java.util.Set;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;

public class MergeOptions {

	private boolean m_replace;
	private boolean m_configClassMode;
	private final Set<ConfigClass> m_configClasses = EnumSet.noneOf(ConfigClass.class);

	public MergeOptions(boolean autosarContent) {
	}

	public MergeOptions(String importKey, boolean b) {
	}

	public void setSuppressReadonlyWarnings(boolean suppress) {
	}

	public void setReplaceConfig(boolean replace) {
		m_replace = replace;
	}

	public boolean isReplaceConfig() {
		return m_replace;
	}

	public void setConfigClassModeActive(boolean active) {
		m_configClassMode = active;
	}

	public boolean isConfigClassModeActive() {
		return m_configClassMode;
	}

	public void addConfigClassRestriction(ConfigClass configClass) {
		m_configClasses.add(configClass);
	}

	public Set<ConfigClass> getConfigClassRestrictions() {
		return m_configClasses;
	}

	/** Overwriting values of other classes is a host feature the stand-in does not have. */
	public void setConfigClassOverwriteMode(boolean overwrite) {
	}
}
