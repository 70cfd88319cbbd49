// Stand-in for the host tool's launcher (not the real implementation): the settings a project was made with: its name and
// AUTOSAR release (the release of its modules, the newest when they differ).
package lorlara.tresos.launcher2.project;

import java.io.File;

import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.module.ReleaseVersion;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ConfigurationProjectTemplate {

	private final ConfigurationProject m_project;

	public ConfigurationProjectTemplate(ConfigurationProject project) {
		m_project = project;
	}

	public String getName() {
		return m_project.getName();
	}

	/** The path in the project of a relative path; an error for a path that cannot be resolved. */
	public File getPathInProject(String path) throws InvalidOperationException {
		OperationStatus status = OperationStatus.getOkStatus();
		File file = m_project.getPathInProject(path, status);
		if (!status.isOk()) throw new InvalidOperationException(status);
		return file;
	}

	public ReleaseVersion getReleaseVersion() {
		ReleaseVersion newest = new ReleaseVersion("4.0.0");
		for (ModuleHandle module : m_project.getModules()) {
			ReleaseVersion release = new ReleaseVersion(module.getReleaseVersion().toString());
			if (release.compareVersionNumbers(newest) > 0) newest = release;
		}
		return newest;
	}
}
