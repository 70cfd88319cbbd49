// Stand-in for the host tool's launcher (not the real implementation): a generator the host runs.
package lorlara.tresos.launcher2.generator;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;

import lorlara.tresos.lib2.util.OperationStatus;

public interface ICodeGenerator {

	void init(AbstractGeneratorRunConfig config, OperationStatus status);

	AbstractGeneratorRunConfig getConfig();

	String[] getAvailableModes(ParameterSet parameters);

	String getDefaultMode();

	void doRun(IProgressMonitor monitor, OperationStatus status);

	boolean isVariantAware();

	/** The folder the generator writes to, or null. */
	File getGenerationPath(OperationStatus status);

	boolean canRunParallel(ICodeGenerator other);

	/** True when this generator takes over the other one's work. */
	boolean mergeGenerator(ICodeGenerator other);
}
