// Stand-in for the host tool's data model (not the real implementation): the common base of all nodes: a name,
// a node type, attributes and ordered children.
package lorlara.tresos.datamodel2.data.node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractNode implements INode {

	private String m_name;
	private final String m_type;
	private AbstractNode m_parent;
	private DataModel m_model;
	private final List<INode> m_childs = new ArrayList<>();
	private final Map<String, IAttribute> m_attributes = new LinkedHashMap<>();

	protected AbstractNode(String name, String type) {
		m_name = name;
		m_type = type;
	}

	public String getName() {
		return m_name;
	}

	/** Renames the node (path mapping moves configurations to other names). */
	public void setName(String name) {
		m_name = name;
	}

	public String getNodeType() {
		return m_type;
	}

	public INode getParent() {
		return m_parent;
	}

	public DataModel getDataModel() {
		AbstractNode node = this;
		while (node.m_parent != null) {
			node = node.m_parent;
		}
		return node.m_model;
	}

	/** Makes this node the root of the model. */
	public void setRootOf(DataModel model) {
		m_model = model;
	}

	public List<INode> getChilds() {
		return Collections.unmodifiableList(new ArrayList<>(m_childs));
	}

	public List<INode> getChilds(int flags) throws InvalidOperationException {
		return getChilds();
	}

	public int getChildNumber() {
		return m_childs.size();
	}

	/** The node at the path of child names ("a/b" below this node, "/a/b" from the root; "XPath:" may lead). */
	public PathPointer[] getNodesByPath(String path, PathPointer.TargetModel target) throws InvalidOperationException {
		String names = PathPointer.getWithoutType(path);
		INode node = this;
		if (names.startsWith("/")) {
			while (node.getParent() != null) node = node.getParent();
			names = names.substring(1);
		}
		for (String name : names.split("/")) {
			INode next = null;
			for (INode child : node.getChilds()) {
				if (child.getName().equals(name)) next = child;
			}
			if (next == null) return new PathPointer[0];
			node = next;
		}
		return new PathPointer[] { new PathPointer(node) };
	}

	public int getChildIndex(INode child) {
		return m_childs.indexOf(child);
	}

	public void addChild(INode child, OperationStatus status) {
		insertChildAt(m_childs.size(), child, 0, status);
	}

	public void insertChildAt(int index, INode child, OperationStatus status) {
		insertChildAt(index, child, 0, status);
	}

	public void removeChild(INode child, OperationStatus status) {
		removeChild(child, 0, status);
	}

	public void insertChildAt(int index, INode child, int flags, OperationStatus status) {
		AbstractNode node = (AbstractNode) child;
		if (node.m_parent != null) {
			status.addStatus(OperationStatus.createError(child.getName() + " is already a child of " + node.m_parent.getName()));
			return;
		}
		node.m_parent = this;
		m_childs.add(index, node);
		if (getDataModel() != null) getDataModel().changed();
	}

	public void removeChild(INode child, int flags, OperationStatus status) {
		if (!m_childs.remove(child)) {
			status.addStatus(OperationStatus.createError(child.getName() + " is no child of " + getName()));
			return;
		}
		((AbstractNode) child).m_parent = null;
		if (getDataModel() != null) getDataModel().changed();
	}

	public IAttribute getAttribute(String name) {
		return m_attributes.get(name);
	}

	/** The attribute if set; the short name is supported by every node. */
	public Object getAttributeProperties(String name) {
		return "SHORT-NAME".equals(name) ? name : m_attributes.get(name);
	}

	public boolean hasAttribute(String name) {
		return m_attributes.containsKey(name);
	}

	public void setAttribute(IAttribute attribute) {
		m_attributes.put(attribute.getName(), attribute);
	}

	public void setAttribute(String name, String[] values, OperationStatus status) {
		setAttribute(new PassiveAttribute(name, values));
	}

	public void removeAttribute(String name) {
		m_attributes.remove(name);
	}

	public void removeAttribute(String name, OperationStatus status) {
		m_attributes.remove(name);
	}

	/** The names of the attributes set, in the order set. */
	public List<String> getAttributeNames() {
		return new ArrayList<>(m_attributes.keySet());
	}

	public long getAttributeValueAsLong(String name) throws InvalidOperationException {
		String value = getAttributeValueAsString(name);
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException ex) {
			throw new InvalidOperationException(OperationStatus.createError("Attribute " + name + " of " + this + " is no number: " + value));
		}
	}

	/** The host synchronizes derived data here; the stand-in keeps nothing derived. */
	public void sync(int flags, OperationStatus status) {
	}

	public void sync(OperationStatus status) {
		for (INode child : getChilds()) child.sync(0, status);
	}

	public void addChild(INode child, int flags, OperationStatus status) {
		addChild(child, status);
	}

	public String getPathOfNode(String type) throws InvalidOperationException {
		return type + ":" + ("ASPath".equals(type) ? Paths.asPath(this) : Paths.xPath(this));
	}

	public String getAttributeValueAsString(String name) throws InvalidOperationException {
		IAttribute attribute = m_attributes.get(name);
		if (attribute == null && "SHORT-NAME".equals(name)) return m_name;
		String[] values = attribute == null ? null : attribute.getValues(this);
		return values == null || values.length == 0 ? null : values[0];
	}

	public String[] getAttributeValueAsStringArray(String name) throws InvalidOperationException {
		IAttribute attribute = m_attributes.get(name);
		return attribute == null ? new String[0] : attribute.getValues(this);
	}

	public <T> T getAdapter(Class<T> type) {
		if (type == lorlara.tresos.datamodel2.asc.adapter.AbstractReferrableAdapter.class) {
			return type.cast(new lorlara.tresos.datamodel2.asc.adapter.AbstractReferrableAdapter(this));
		}
		return null;
	}

	/** An unset attribute reads as false. */
	public boolean getAttributeValueAsBoolean(String name) throws InvalidOperationException {
		return Boolean.parseBoolean(getAttributeValueAsString(name));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + Paths.xPath(this);
	}
}
