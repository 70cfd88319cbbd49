// Stand-in for the host tool's launcher (not the real implementation): a project event, one bit of a mask.
package lorlara.tresos.launcher2.project;

public class ProjectChangeEvent {

	/** The project was opened. */
	public static final int OPENED = 2;
	/** The project is being closed. */
	public static final int CLOSED = 64;

	private final TresosProject m_project;
	private final int m_type;

	public ProjectChangeEvent(TresosProject project, int type) {
		m_project = project;
		m_type = type;
	}

	public TresosProject getProject() {
		return m_project;
	}

	public int getType() {
		return m_type;
	}
}
