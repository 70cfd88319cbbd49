// Stand-in for the host tool's launcher (not the real implementation): the base of an importer/exporter: the project and the
// template it runs on, and the licence feature the host checks before it runs.
package lorlara.tresos.launcher2.importexport;

import org.eclipse.core.runtime.IProgressMonitor;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.launcher2.internal.licprot.Feature;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractImporterExporter {

	private ConfigurationProject m_project;
	private ImporterExporterTemplate m_template;

	public void init(ConfigurationProject project, ImporterExporterTemplate template, OperationStatus status) {
		m_project = project;
		m_template = template;
	}

	public boolean isInitialized() {
		return m_project != null && m_template != null;
	}

	public ConfigurationProject getConfigurationProject() {
		return m_project;
	}

	public ImporterExporterTemplate getImporterExporterTemplate() {
		return m_template;
	}

	/** Runs the mode (1 export, 2 import); returns the nodes imported. */
	public abstract INode[] doRun(int mode, IProgressMonitor monitor, OperationStatus status);

	/** The licence feature the host checks before a run. */
	protected abstract Feature getFeature();

	/** The host's licence check of the feature: false, with the refusal in the status, when it is not licensed. */
	public boolean checkLicense(OperationStatus status) {
		return getFeature().isLicensed(status);
	}
}
