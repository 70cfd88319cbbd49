// Stand-in for the host tool's launcher (not the real implementation): the base of an importer/exporter template's
// addition.
package lorlara.tresos.launcher2.importexport.template;

import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;

public abstract class AbstractImporterExporterTemplateAddition extends AbstractTemplateAddition {

	public ImporterExporterTemplate getImporterExporterTemplate() {
		return (ImporterExporterTemplate) getTemplate();
	}
}
