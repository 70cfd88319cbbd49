// Stand-in for the host tool's data model (not the real implementation): a listener to node changes.
package lorlara.tresos.datamodel2.data.events;

public interface INodeEventListener {

	/** The event kinds this listener wants, as a bit mask. */
	int getEventMask();

	void nodeChange(NodeChangeSet changeSet);
}
