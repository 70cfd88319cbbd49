// Stand-in for the host tool's launcher (not the real implementation): a project, kept in a folder.
package lorlara.tresos.launcher2.project;

import java.io.File;

import lorlara.tresos.datamodel2.data.DataModel;

public abstract class TresosProject {

	private final File m_path;

	protected TresosProject(File path) {
		m_path = path;
	}

	public String getName() {
		return m_path.getName();
	}

	public File getProjectPath() {
		return m_path;
	}

	public abstract DataModel getDataModel();
}
