// Stand-in for the host tool's data model (not the real implementation): an attribute computed by formulas; each
// value is one formula, in which every "ASPath:/.." or "/.."-path names a referenced node.
package lorlara.tresos.datamodel2.data.attribute;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorlara.tresos.datamodel2.data.DataModel;

public abstract class AbstractAutosarFormulaAttribute extends PassiveAttribute {

	private static final Pattern REFERENCE = Pattern.compile("(?:ASPath:)?(/[A-Za-z_][A-Za-z0-9_]*(?:/[A-Za-z_][A-Za-z0-9_]*)*)");

	protected AbstractAutosarFormulaAttribute(String name, String[] values) {
		super(name, values);
	}

	public Iterable<FormulaExpression> getFormulaExpressions() {
		List<FormulaExpression> expressions = new ArrayList<>();
		for (String value : getValues(null)) expressions.add(new FormulaExpression(value));
		return expressions;
	}

	/** One formula. */
	public static class FormulaExpression {
		private final String m_text;

		FormulaExpression(String text) {
			m_text = text;
		}

		/** The AUTOSAR paths (without type) the formula refers to. */
		public Iterable<String> getUsedReferences(DataModel model) {
			List<String> references = new ArrayList<>();
			Matcher m = REFERENCE.matcher(m_text);
			while (m.find()) references.add(m.group(1));
			return references;
		}
	}
}
