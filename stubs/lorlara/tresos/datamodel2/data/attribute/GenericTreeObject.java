// Stand-in for the host tool's data model (not the real implementation): an XML-like tree of named values.
package lorlara.tresos.datamodel2.data.attribute;

import java.util.ArrayList;
import java.util.List;

public class GenericTreeObject {

	private final String m_name, m_value;
	private final List<GenericTreeObject> m_childs = new ArrayList<>();

	public GenericTreeObject(String name, String value) {
		m_name = name;
		m_value = value;
	}

	public String getName() {
		return m_name;
	}

	public String getValue() {
		return m_value;
	}

	public Iterable<GenericTreeObject> getChilds() {
		return m_childs;
	}

	public void addChild(GenericTreeObject child) {
		m_childs.add(child);
	}
}
