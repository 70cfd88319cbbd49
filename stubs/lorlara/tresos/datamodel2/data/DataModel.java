// Stand-in for the host tool's data model (not the real implementation): a tree of nodes under one root, with
// its lock, event manager and variant structure.
package lorlara.tresos.datamodel2.data;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.variants.VariantStructure;

public class DataModel {

	private final AbstractNode m_root;
	private final ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();
	private final ThreadLocal<java.util.Deque<Boolean>> m_held = ThreadLocal.withInitial(java.util.ArrayDeque::new);
	private final DataModelEventManager m_eventManager = new DataModelEventManager();
	private final VariantStructure m_variantStructure = new VariantStructure();

	public DataModel(AbstractNode root) {
		m_root = root;
		root.setRootOf(this);
	}

	public INode getRootNode() {
		return m_root;
	}

	/** Takes the write lock (true) or the read lock (false); unlock releases the last one taken. */
	public void lock(boolean write) {
		(write ? m_lock.writeLock() : m_lock.readLock()).lock();
		m_held.get().push(write);
	}

	public void unlock() {
		boolean write = m_held.get().pop();
		(write ? m_lock.writeLock() : m_lock.readLock()).unlock();
	}

	public DataModelEventManager getEventManager() {
		return m_eventManager;
	}

	public VariantStructure getVariantStructure() {
		return m_variantStructure;
	}

	/** The node at a path of names such as /AUTOSAR/Can (an "ASPath:" prefix is dropped), or null. */
	public INode findNode(String path) {
		INode node = m_root;
		for (String name : path.replaceFirst("^\\w+:", "").split("/")) {
			if (name.isEmpty()) continue;
			INode next = null;
			for (INode child : node.getChilds()) {
				if (child.getName().equals(name)) {
					next = child;
					break;
				}
			}
			if (next == null) return null;
			node = next;
		}
		return node;
	}
}
