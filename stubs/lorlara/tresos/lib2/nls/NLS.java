// Stand-in for the host tool's lib2 (not the real implementation): message lookup in the registered bundles.
package lorlara.tresos.lib2.nls;

import java.util.Locale;
import java.util.MissingResourceException;

import lorlara.tresos.lib2.util.ResourceHandler;

public class NLS {

	/** The message in the user's locale; the key itself when the bundle has none. */
	public static String getLocalizedMessage(String bundle, ClassLoader loader, String key) {
		try {
			return ResourceHandler.getResourceBundle(bundle, Locale.getDefault(), loader).getString(key);
		} catch (MissingResourceException ex) {
			return key;
		}
	}

	/** The message in the user's locale with the arguments filled in. */
	public static String getLocalizedMessage(String bundle, ClassLoader loader, String key, Object[] arguments) {
		return java.text.MessageFormat.format(getLocalizedMessage(bundle, loader, key).replace("'", "''"), arguments);
	}

	public static String getMessage(String bundle, ClassLoader loader, String key, Object[] arguments) {
		return java.text.MessageFormat.format(getMessage(bundle, loader, key).replace("'", "''"), arguments);
	}

	/** The message of the base bundle, whatever the locale; throws MissingResourceException if none. */
	public static String getMessage(String bundle, ClassLoader loader, String key) {
		return ResourceHandler.getResourceBundle(bundle, Locale.ROOT, loader).getString(key);
	}
}
