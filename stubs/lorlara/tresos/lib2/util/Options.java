// Stand-in for the host tool's lib2 (not the real implementation): typed access to a map of options.
package lorlara.tresos.lib2.util;

import java.util.Map;

public class Options<K, V> {

	private final Map<K, V> m_map;

	public Options(Map<K, V> map) {
		m_map = map;
	}

	public String getStringValue(K key, String defaultValue) {
		V value = m_map.get(key);
		return value == null ? defaultValue : value.toString();
	}

	public boolean getBooleanOption(K key, boolean defaultValue) {
		String value = getStringValue(key, null);
		return value == null || value.isBlank() ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/** The number; the default for an absent or empty value; a value that is no number gives the default too. */
	public long getIntegerValue(K key, long defaultValue) {
		String value = getStringValue(key, null);
		try {
			return value == null || value.isBlank() ? defaultValue : Long.parseLong(value.trim());
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}
}
