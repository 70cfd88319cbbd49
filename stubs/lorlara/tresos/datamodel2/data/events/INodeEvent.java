// Stand-in for the host tool's data model (not the real implementation): one change of a node.
package lorlara.tresos.datamodel2.data.events;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;

public interface INodeEvent {

	DataModel getDataModel();

	INode getNode();

	int getKind();
}
