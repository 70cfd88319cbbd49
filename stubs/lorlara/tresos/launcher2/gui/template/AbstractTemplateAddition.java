// Stand-in for the host tool's launcher (not the real implementation): the base of a template addition: the plug-in's own
// settings of a host template (such as an importer/exporter), read from and stored in the project's preferences.
package lorlara.tresos.launcher2.gui.template;

import java.util.List;
import java.util.Objects;

import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractTemplateAddition {

	/** What an addition belongs to: a template with a name. */
	public interface ITemplate {
		String getName();
	}

	private ITemplate m_template;
	private ConfigurationProject m_project;

	/** Set by the host when it creates the addition for a template of a project. */
	public void setTemplate(ITemplate template, ConfigurationProject project) {
		m_template = template;
		m_project = project;
	}

	public ITemplate getTemplate() {
		return m_template;
	}

	/** The project, or null outside a project. */
	public ConfigurationProject getProject() {
		return m_project;
	}

	/** The stand-in host has no save button for a changed addition to enable, so changes are not tracked. */
	protected void setChanged() {
	}

	protected void clearChanged() {
	}

	/** Null-safe equality. */
	protected static boolean equals(Object a, Object b) {
		return Objects.equals(a, b);
	}

	/** The errors of the settings, or null. */
	public abstract String[] validate();

	/** The warnings of the settings, or null. */
	public String[] getWarnings() {
		return null;
	}

	public abstract void readPreferences(ConfigurationProject project, OperationStatus status);

	public abstract void storePreferences(ConfigurationProject project, OperationStatus status);

	public abstract void deletePreferences(ConfigurationProject project, OperationStatus status);

	/** Takes the settings of another addition of the same kind. */
	public abstract void update(AbstractTemplateAddition other);

	public abstract void dispose();

	public abstract List<String> getInvolvedFilenames(OperationStatus status);
}
