// Stand-in for the host tool's data model (not the real implementation): creates nodes of a kind.
package lorlara.tresos.datamodel2.data;

import lorlara.tresos.datamodel2.data.node.INode;

public interface IDataModelFactory {

	INode createNode(String name, Class<?> nodeClass, String type);
}
