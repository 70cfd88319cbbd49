// Stand-in for the host tool's data model (not the real implementation): delivers node events to the
// synchronous listeners whose mask covers their kind.
package lorlara.tresos.datamodel2.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lorlara.tresos.datamodel2.data.events.INodeEvent;
import lorlara.tresos.datamodel2.data.events.INodeEventListener;
import lorlara.tresos.datamodel2.data.events.NodeChangeSet;
import lorlara.tresos.datamodel2.data.node.INode;

public class DataModelEventManager {

	/** The event kind of a changed value. */
	public static final int VALUE_CHANGED = 2;

	private final CopyOnWriteArrayList<INodeEventListener> m_listeners = new CopyOnWriteArrayList<>();

	public void registerSynchronNodeChangeListener(INodeEventListener listener) {
		m_listeners.addIfAbsent(listener);
	}

	public void unregisterSynchronNodeChangeListener(INodeEventListener listener) {
		m_listeners.remove(listener);
	}

	public List<INodeEventListener> getListeners() {
		return List.copyOf(m_listeners);
	}

	public void fireValueChanged(DataModel model, INode node) {
		model.changed();
		NodeChangeSet changes = new NodeChangeSet(List.of(new INodeEvent() {
			public DataModel getDataModel() {
				return model;
			}

			public INode getNode() {
				return node;
			}

			public int getKind() {
				return VALUE_CHANGED;
			}
		}));
		for (INodeEventListener listener : m_listeners) {
			if ((listener.getEventMask() & VALUE_CHANGED) != 0) {
				listener.nodeChange(changes);
			}
		}
	}
}
