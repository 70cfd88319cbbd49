// Stand-in for the host tool's lib2 (not the real implementation): the ids of the preference accessors
// plugin.xml files declare.
package lorlara.tresos.lib2.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensionManager {

	private static final Map<String, String> s_accessorIds = new ConcurrentHashMap<>();

	private ExtensionManager() {
	}

	public static void registerPreferenceAccessor(String id, String className) {
		s_accessorIds.put(className, id);
	}

	/** The id of the accessor class, or null. */
	public static String getIdForPreferenceAccessor(Class<?> accessorClass) {
		return s_accessorIds.get(accessorClass.getName());
	}
}
