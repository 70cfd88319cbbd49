// Stand-in for the host tool's XDM reader (not the real implementation): a handler that reads the XDM attributes
// of the names it covers into attribute objects of its own kind. An attribute that no registered handler covers
// is read as plain values.
package lorlara.tresos.datamodel2.xdm.parser;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;

public class XDMHandler {

	private final String[] m_names;

	protected XDMHandler(String... names) {
		m_names = names;
	}

	/** The XDM attribute names this handler reads. */
	public String[] getAttributeNames() {
		return m_names.clone();
	}

	/** The attribute of the name read from the file's element (the values are those of its value and v). */
	public IAttribute createAttribute(String name, String[] values, org.w3c.dom.Element element) {
		return createAttribute(name, values);
	}

	/** The attribute of the name read from the values of the file. */
	public IAttribute createAttribute(String name, String[] values) {
		return new PassiveAttribute(name, values);
	}
}
