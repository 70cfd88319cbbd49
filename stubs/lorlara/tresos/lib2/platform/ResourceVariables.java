// Stand-in for the host tool's lib2 (not the real implementation): variables in paths: ${NAME} is the system
// property or, failing that, the environment variable NAME.
package lorlara.tresos.lib2.platform;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorlara.tresos.lib2.util.OperationStatus;

public class ResourceVariables {

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	private ResourceVariables() {
	}

	/** The text with its variables replaced; an unknown variable is an error. */
	public static String substituteVariables(String text, boolean b, OperationStatus status) {
		Matcher m = VARIABLE.matcher(text);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			String value = System.getProperty(m.group(1), System.getenv(m.group(1)));
			if (value == null) {
				status.addStatus(OperationStatus.createError("Unknown variable " + m.group(1)));
				value = "";
			}
			m.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		m.appendTail(result);
		return result.toString();
	}
}
