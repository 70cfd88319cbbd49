// Stand-in for the host tool's launcher (not the real implementation): the launcher's own statuses.
package lorlara.tresos.launcher2.generated.operationstatus;

import java.text.MessageFormat;

import lorlara.tresos.lib2.util.OperationStatus;

public class ProjectOperationStatus extends OperationStatus {

	private final String m_pattern;

	private ProjectOperationStatus(String code, int severity, String pattern, Object... parameters) {
		super(code, severity, parameters, false);
		m_pattern = pattern;
	}

	@Override
	public String getMessage() {
		return MessageFormat.format(m_pattern, getParameters());
	}

	public static ProjectOperationStatus SCHEMA_FILE_NOT_FOUND(String moduleId, String contributor, String path) {
		return new ProjectOperationStatus("SCHEMA_FILE_NOT_FOUND", ERROR, "Schema file {2} of module {0} (plug-in {1}) not found", moduleId, contributor, path);
	}
}
