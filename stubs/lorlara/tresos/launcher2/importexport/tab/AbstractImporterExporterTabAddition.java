// Stand-in for the host tool's launcher (not the real implementation): the base of a plug-in's tab in the
// importer/exporter dialog, bound to a template addition by id.
package lorlara.tresos.launcher2.importexport.tab;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Composite;

import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractImporterExporterTabAddition {

	private ImporterExporterTemplate m_template;
	private final List<Runnable> m_changeListeners = new CopyOnWriteArrayList<>();

	/** Set by the host before createControl. */
	public void setTemplate(ImporterExporterTemplate template) {
		m_template = template;
	}

	public ImporterExporterTemplate getTemplate() {
		return m_template;
	}

	public abstract Composite createControl(Composite parent, OperationStatus status);

	public abstract String getTemplateAdditionId();

	/** The template's addition of this tab's id. */
	public AbstractTemplateAddition getTemplateAddition(OperationStatus status) {
		return m_template.getTemplateAdditionInstance(getTemplateAdditionId(), status);
	}

	/** Tells the dialog that the tab changed its addition (the dialog validates again). */
	public void notifyTabAdditionChanged() {
		for (Runnable listener : m_changeListeners) listener.run();
	}

	public void addTabAdditionChangeListener(Runnable listener) {
		m_changeListeners.add(listener);
	}

	/** Called when the tab is shown. */
	public void pageSelected() {
	}

	/** Called when the template changed outside the tab. */
	public void updateTabFromTemplate() {
	}

	public void dispose() {
	}
}
