// Stand-in for the host tool's lib2 (not the real implementation): the severity registered for each status code.
package lorlara.tresos.lib2.util.eclipse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OperationStatusRegistry {

	private static final Map<String, Integer> s_severities = new ConcurrentHashMap<>();

	private OperationStatusRegistry() {
	}

	/** Registers the severity of a code of the class and returns the code. */
	public static String register(Class<?> statusClass, String name, String code, int severity) {
		s_severities.put(statusClass.getName() + '#' + code, severity);
		return code;
	}

	public static int getSeverity(Class<?> statusClass, String code) {
		Integer severity = s_severities.get(statusClass.getName() + '#' + code);
		if (severity == null) {
			throw new IllegalArgumentException("Code " + code + " is not registered for " + statusClass.getName());
		}
		return severity;
	}
}
