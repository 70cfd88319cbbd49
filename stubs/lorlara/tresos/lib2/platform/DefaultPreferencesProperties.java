// Stand-in for the host tool's lib2 (not the real implementation): the product's default preferences, read from
// the properties file named by the system property "defaultPreferences" (none: no defaults).
package lorlara.tresos.lib2.platform;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DefaultPreferencesProperties {

	public static final DefaultPreferencesProperties INSTANCE = new DefaultPreferencesProperties();

	private final Properties m_properties = new Properties();

	private DefaultPreferencesProperties() {
		String file = System.getProperty("defaultPreferences");
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				m_properties.load(in);
			} catch (IOException ex) {
				System.err.println("Cannot read the default preferences " + file + ": " + ex);
			}
		}
	}

	public boolean containsKey(String key) {
		return m_properties.containsKey(key);
	}

	public boolean get(String key, boolean defaultValue) {
		String value = m_properties.getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
