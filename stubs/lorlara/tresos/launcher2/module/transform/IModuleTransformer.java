// Stand-in for the host tool's launcher (not the real implementation): converts a configuration of one module
// version into one of another; a module plug-in names its class in a moduleTransformer extension.
package lorlara.tresos.launcher2.module.transform;

import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.util.OperationStatus;

public interface IModuleTransformer {

	void transform(ModuleRegistry source, ContainerSchemaNode sourceSchema, ModuleConfiguration target,
			ContainerSchemaNode targetSchema, ContainerDataNode configuration, OperationStatus status);
}
