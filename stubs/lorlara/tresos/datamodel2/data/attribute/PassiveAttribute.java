// Stand-in for the host tool's data model (not the real implementation): an attribute holding fixed values.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;

public class PassiveAttribute implements IAttribute {

	private final String m_name;
	private final String[] m_values;

	public PassiveAttribute(String name, String[] values) {
		m_name = name;
		m_values = values.clone();
	}

	public String getName() {
		return m_name;
	}

	public String[] getValues(INode context) {
		return m_values.clone();
	}
}
