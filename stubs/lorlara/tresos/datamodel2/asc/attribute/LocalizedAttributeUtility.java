// Stand-in for the host tool's data model (not the real implementation): attributes with a text per language,
// each value "lang:text" (or plain text).
package lorlara.tresos.datamodel2.asc.attribute;

import java.util.Locale;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class LocalizedAttributeUtility {

	private LocalizedAttributeUtility() {
	}

	/** The text in the user's language, else the first text; null if the attribute is not set. */
	public static String getLocalizedValue(ISchemaNode node, String name) throws InvalidOperationException {
		IAttribute attribute = node.getAttribute(name);
		String[] values = attribute == null ? new String[0] : attribute.getValues(node);
		String language = Locale.getDefault().getLanguage() + ":";
		for (String value : values) {
			if (value.startsWith(language)) return value.substring(language.length());
		}
		return values.length == 0 ? null : values[0].replaceFirst("^[a-z]{2}:", "");
	}
}
