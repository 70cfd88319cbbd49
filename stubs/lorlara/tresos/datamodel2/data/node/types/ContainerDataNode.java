// Stand-in for the host tool's data model (not the real implementation): a container of a configuration.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractDataNode;

public class ContainerDataNode extends AbstractDataNode {

	public ContainerDataNode(String name, String type) {
		super(name, type);
	}

	/** True while the container is in a model. */
	public boolean isExisting() throws lorlara.tresos.lib2.util.InvalidOperationException {
		return getDataModel() != null;
	}
}
