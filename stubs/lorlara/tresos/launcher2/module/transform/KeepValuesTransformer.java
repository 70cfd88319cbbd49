// Stand-in for a module plug-in's transformer (not a real one): a module whose configurations need no change
// between two versions beyond what the plug-in's own preprocessing does names this class.
package lorlara.tresos.launcher2.module.transform;

import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.util.OperationStatus;

public class KeepValuesTransformer implements IModuleTransformer {

	public void transform(ModuleRegistry source, ContainerSchemaNode sourceSchema, ModuleConfiguration target,
			ContainerSchemaNode targetSchema, ContainerDataNode configuration, OperationStatus status) {
	}
}
