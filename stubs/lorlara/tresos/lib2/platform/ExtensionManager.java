// Stand-in for the host tool's lib2 (not the real implementation): the preference accessors plugin.xml files
// declare, by id.
package lorlara.tresos.lib2.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtensionManager {

	/** Accessor class names by id. */
	private static final Map<String, String> s_accessors = new ConcurrentHashMap<>();

	private ExtensionManager() {
	}

	public static void registerPreferenceAccessor(String id, String className) {
		s_accessors.put(id, className);
	}

	/** The class name of the accessor of the id, or null. */
	public static String getPreferenceAccessorClassName(String id) {
		return s_accessors.get(id);
	}

	/** The id of the accessor class, or null. */
	public static String getIdForPreferenceAccessor(Class<?> accessorClass) {
		for (Map.Entry<String, String> accessor : s_accessors.entrySet()) {
			if (accessor.getValue().equals(accessorClass.getName())) return accessor.getKey();
		}
		return null;
	}
}
