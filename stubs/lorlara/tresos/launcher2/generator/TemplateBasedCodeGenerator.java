// Stand-in for the host tool's launcher (not the real implementation): the host's template code generator; the stand-in
// has no template engine: a run of it reports that.
package lorlara.tresos.launcher2.generator;

import org.eclipse.core.runtime.IProgressMonitor;

import lorlara.tresos.lib2.util.OperationStatus;

public class TemplateBasedCodeGenerator extends AbstractCodeGenerator {

	@Override
	public void doRun(IProgressMonitor monitor, OperationStatus status) {
		status.addStatus(OperationStatus.createWarning("The stand-in host has no template engine: templates not generated"));
	}
}
