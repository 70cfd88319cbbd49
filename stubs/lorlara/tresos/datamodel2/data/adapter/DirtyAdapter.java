// Stand-in for the host tool's data model (not the real implementation): which nodes changed since they were
// last saved or loaded.
package lorlara.tresos.datamodel2.data.adapter;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import lorlara.tresos.datamodel2.data.node.INode;

public class DirtyAdapter {

	private static final Set<INode> s_dirty = Collections.newSetFromMap(new WeakHashMap<>());

	private DirtyAdapter() {
	}

	public static synchronized void setDirty(INode node) {
		s_dirty.add(node);
	}

	public static synchronized boolean isDirty(INode node) {
		return s_dirty.contains(node);
	}

	public static void clearDirty(INode node) {
		clearDirty(List.of(node));
	}

	/** Reports the nodes and all below them as clean. */
	public static synchronized void clearDirty(List<? extends INode> nodes) {
		for (INode node : nodes) {
			s_dirty.remove(node);
			clearDirty(node.getChilds());
		}
	}
}
