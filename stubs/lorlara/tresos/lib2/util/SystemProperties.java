// Stand-in for the host tool's lib2 (not the real implementation): typed access to the Java system properties.
package lorlara.tresos.lib2.util;

public class SystemProperties {

	private SystemProperties() {
	}

	public static String getString(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}
}
