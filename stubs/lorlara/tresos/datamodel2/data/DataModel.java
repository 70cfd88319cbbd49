// Stand-in for the host tool's data model (not the real implementation): a tree of nodes under one root, with
// its lock, event manager and variant structure.
package lorlara.tresos.datamodel2.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.Paths;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.datamodel2.data.variants.VariantStructure;

public class DataModel {

	private final AbstractNode m_root;
	private final ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();
	private final ThreadLocal<java.util.Deque<Boolean>> m_held = ThreadLocal.withInitial(java.util.ArrayDeque::new);
	private final DataModelEventManager m_eventManager = new DataModelEventManager();
	private final VariantStructure m_variantStructure = new VariantStructure();

	/** A model with an empty root. */
	public DataModel() {
		this(new lorlara.tresos.datamodel2.data.node.RootNode());
	}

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

	private long m_revision;

	/** Counts the changes of the model. */
	public synchronized long getRevision() {
		return m_revision;
	}

	/** Called for each change of the model's nodes. */
	public synchronized void changed() {
		m_revision++;
	}

	public DataModelEventManager getEventManager() {
		return m_eventManager;
	}

	public VariantStructure getVariantStructure() {
		return m_variantStructure;
	}

	/** The node at the typed path ("XPath:..." or "ASPath:..."), or null when there is none. */
	public INode getNode(String path, PathPointer.TargetModel target) throws InvalidOperationException {
		return Paths.resolve(m_root, path);
	}

	/** The nodes at the typed path; for an ASPath every node of that AUTOSAR path. */
	public List<INode> getNodes(String path, PathPointer.TargetModel target) throws InvalidOperationException {
		if ("ASPath".equals(PathPointer.getType(path))) return Paths.resolveAll(m_root, PathPointer.getWithoutType(path));
		INode node = Paths.resolve(m_root, path);
		return node == null ? new ArrayList<>() : new ArrayList<>(List.of(node));
	}

	/** The node at the typed path, or null. */
	public INode getNodeOrNull(String path) {
		return Paths.resolve(m_root, path);
	}
}
