// Stand-in for the host tool's data model (not the real implementation): the ADMIN-DATA of a definition, kept as
// the XML tree the file gives.
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.data.attribute.GenericTreeObject;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;

public class AdminDataAttribute extends PassiveAttribute {

	private final GenericTreeObject m_content;

	public AdminDataAttribute(String name, GenericTreeObject content) {
		super(name, new String[] { name });
		m_content = content;
	}

	/** The tree whose children are the XML elements of the admin data. */
	public GenericTreeObject getXMLContent(String contentType, boolean b) {
		return m_content;
	}
}
