// Stand-in for the host tool's lib2 (not the real implementation): typed access to the Java system properties.
package lorlara.tresos.lib2.util;

public class SystemProperties {

	private SystemProperties() {
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = System.getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static String getString(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}
}
