// Stand-in for the host tool's data model (not the real implementation): the node events of one change.
package lorlara.tresos.datamodel2.data.events;

import java.util.ArrayList;
import java.util.List;

public class NodeChangeSet {

	private final List<INodeEvent> m_events;

	public NodeChangeSet(List<INodeEvent> events) {
		m_events = events;
	}

	/** The events whose kind is in the mask. */
	public List<INodeEvent> getNodeEvents(int kind) {
		List<INodeEvent> events = new ArrayList<>();
		for (INodeEvent event : m_events) {
			if ((event.getKind() & kind) != 0) events.add(event);
		}
		return events;
	}
}
