// Stand-in for the host tool's launcher (not the real implementation): told of the project events in its mask.
package lorlara.tresos.launcher2.project;

public interface IProjectChangeListener {

	int getMask();

	/** Listeners of a higher priority are told first. */
	int getPriority();

	/** A sync writer is told while it holds the write lock of the project's model. */
	boolean isSyncWriter();

	void noteProjectChange(ProjectChangeEvent event);
}
