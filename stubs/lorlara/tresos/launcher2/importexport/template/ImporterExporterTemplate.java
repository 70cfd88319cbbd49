// Stand-in for the host tool's launcher (not the real implementation): a named importer/exporter template of a project: its
// selected mode (1 exporter, 2 importer, 3 both) and the additions of the plug-ins, created from the template
// addition classes plugin.xml declares.
package lorlara.tresos.launcher2.importexport.template;

import java.util.LinkedHashMap;
import java.util.Map;

import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ConfigurationProjectTemplate;
import lorlara.tresos.launcher2.project.ITemplateChangeListener;
import lorlara.tresos.lib2.util.OperationStatus;

public class ImporterExporterTemplate implements AbstractTemplateAddition.ITemplate {

	private static final Map<String, Class<? extends AbstractTemplateAddition>> s_additions = new LinkedHashMap<>();

	private final String m_name;
	private final ConfigurationProject m_project;
	private final int m_mode;
	private final Map<String, AbstractTemplateAddition> m_instances = new LinkedHashMap<>();

	public ImporterExporterTemplate(String name, ConfigurationProject project, int mode) {
		m_name = name;
		m_project = project;
		m_mode = mode;
	}

	/** Registers a template addition class under its id (from plugin.xml). */
	public static void registerAddition(String id, Class<? extends AbstractTemplateAddition> additionClass) {
		s_additions.put(id, additionClass);
	}

	public String getName() {
		return m_name;
	}

	/** The addition of the id for this template, created on first use; null when no such addition is registered. */
	public AbstractTemplateAddition getTemplateAdditionInstance(String id, OperationStatus status) {
		AbstractTemplateAddition instance = m_instances.get(id);
		if (instance == null && s_additions.containsKey(id)) {
			try {
				instance = s_additions.get(id).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException ex) {
				status.addStatus(OperationStatus.createError("Cannot create the template addition " + id + ": " + ex));
				return null;
			}
			instance.setTemplate(this, m_project);
			m_instances.put(id, instance);
		}
		return instance;
	}

	public int getSelectedMode() {
		return m_mode;
	}

	public boolean isModeSelected(int mode) {
		return m_mode == mode;
	}

	/** The stand-in's templates keep the mode they are made with, so no listener is ever told of a change. */
	public void addTemplateChangeListener(ITemplateChangeListener listener) {
	}

	public void removeTemplateChangeListener(ITemplateChangeListener listener) {
	}

	public ConfigurationProjectTemplate getProjectTemplate() {
		return new ConfigurationProjectTemplate(m_project);
	}
}
