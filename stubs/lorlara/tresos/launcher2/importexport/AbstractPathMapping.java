// Stand-in for the host tool's launcher (not the real implementation): maps AUTOSAR paths of a file onto paths of
// the project.
package lorlara.tresos.launcher2.importexport;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractPathMapping {

	private final Map<String, String> m_mappings = new LinkedHashMap<>();

	/** Maps the source path, and every path below it, onto the target path. */
	public void addManualMapping(String source, String target) {
		m_mappings.put(source, target);
	}

	/** The project path of a file's path. */
	public String getTargetPath(String sourcePath) {
		return map(sourcePath, true);
	}

	/** The file's path of a project path. */
	public String getSourcePath(String targetPath) {
		return map(targetPath, false);
	}

	private String map(String path, boolean toTarget) {
		for (Map.Entry<String, String> e : m_mappings.entrySet()) {
			String from = toTarget ? e.getKey() : e.getValue();
			String to = toTarget ? e.getValue() : e.getKey();
			if (path.equals(from) || path.startsWith(from + "/")) return to + path.substring(from.length());
		}
		return path;
	}
}
