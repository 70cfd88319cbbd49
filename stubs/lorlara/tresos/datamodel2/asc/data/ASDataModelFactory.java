// Stand-in for the host tool's data model (not the real implementation): creates AUTOSAR nodes by class.
package lorlara.tresos.datamodel2.asc.data;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;

public class ASDataModelFactory implements IDataModelFactory {

	public static final ASDataModelFactory INSTANCE = new ASDataModelFactory();

	private ASDataModelFactory() {
	}

	public INode createNode(String name, Class<?> nodeClass, String type) {
		try {
			return (INode) nodeClass.getConstructor(String.class, String.class).newInstance(name, type);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Cannot create a " + nodeClass.getName(), ex);
		}
	}
}
