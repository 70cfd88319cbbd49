// Stand-in for the host tool's lib2 (not the real implementation): XML text helpers.
package lorlara.tresos.lib2.util;

public class XMLUtils {

	private XMLUtils() {
	}

	/** The text with the XML special characters escaped. */
	public static String quote(String text) {
		return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
