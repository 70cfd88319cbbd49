// Stand-in for the host tool's launcher (not the real implementation): the transformers module plug-ins declare
// in their lorlara.tresos.launcher2.plugin.moduleTransformer extension:
//   <transformer sourceModuleId=".." targetModuleId=".." class=".."/>
package lorlara.tresos.launcher2.module.transform;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.util.OperationStatus;

public class ModuleTransformerRegistry {

	private static final List<ModuleTransformerRegistry> s_registrations = new ArrayList<>();

	private final String m_source, m_target, m_class;

	public ModuleTransformerRegistry(String sourceModuleId, String targetModuleId, String className) {
		m_source = sourceModuleId;
		m_target = targetModuleId;
		m_class = className;
	}

	public static synchronized void register(ModuleTransformerRegistry registration) {
		s_registrations.add(registration);
	}

	/** The transformer declared for the two modules, or null. */
	public static synchronized ModuleTransformerRegistry getBestModuleTransformationRegistration(ModuleRegistry source, ModuleRegistry target) {
		for (ModuleTransformerRegistry r : s_registrations) {
			if (r.m_source.equals(source.getId()) && r.m_target.equals(target.getId())) return r;
		}
		return null;
	}

	public IModuleTransformer createTransformer(OperationStatus status) {
		try {
			return (IModuleTransformer) Class.forName(m_class).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException ex) {
			status.addStatus(OperationStatus.createError("Cannot create the transformer " + m_class + ": " + ex));
			return null;
		}
	}
}
