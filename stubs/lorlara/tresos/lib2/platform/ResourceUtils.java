// Stand-in for the host tool's lib2 (not the real implementation): where the plug-ins the launcher found lie.
package lorlara.tresos.lib2.platform;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceUtils {

	private static final Map<String, File> s_plugins = new ConcurrentHashMap<>();

	private ResourceUtils() {
	}

	/** Called by the launcher for each plug-in it finds. */
	public static void registerPlugin(String pluginId, File location) {
		s_plugins.put(pluginId, location.getAbsoluteFile());
	}

	/** The plug-in's folder (relPath null or ""), or the existing file at relPath in it; null otherwise. */
	public static File pluginPathToFile(String pluginId, String relPath, boolean b) {
		File root = s_plugins.get(pluginId);
		if (root == null || relPath == null || relPath.isEmpty()) return root;
		File file = new File(root, relPath);
		return file.exists() ? file : null;
	}
}
