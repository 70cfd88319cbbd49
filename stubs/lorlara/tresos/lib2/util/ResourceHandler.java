// Stand-in for the host tool's lib2 (not the real implementation): the registry of named resource bundles.
package lorlara.tresos.lib2.util;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceHandler {

	private static final Map<String, String> s_bundles = new ConcurrentHashMap<>();

	private ResourceHandler() {
	}

	public static void registerResourceBundle(String name, String path, ClassLoader loader) {
		s_bundles.put(name, path);
	}

	/** The bundle registered under name, in the locale given; throws MissingResourceException if none. */
	public static ResourceBundle getResourceBundle(String name, Locale locale, ClassLoader loader) {
		String path = s_bundles.get(name);
		if (path == null) {
			throw new MissingResourceException("No bundle registered as " + name, name, "");
		}
		return ResourceBundle.getBundle(path, locale, loader);
	}
}
