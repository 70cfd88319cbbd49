// Stand-in for the host tool's launcher (not the real implementation): a module as a project uses it.
package lorlara.tresos.launcher2.module;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ModuleHandle {

	private final ModuleRegistry m_module;

	public ModuleHandle(Object owner, String moduleId, DataModel model) throws InvalidOperationException {
		m_module = ModuleRegistry.getModuleRegistration(moduleId);
		if (m_module == null) {
			throw new InvalidOperationException(OperationStatus.createError("Unknown module " + moduleId));
		}
	}

	public String getLabel() {
		return m_module.getAttribute("label") != null ? m_module.getAttribute("label") : m_module.getId();
	}

	/** The module's definitions are registered when a project opens; nothing is left to load. */
	public void load(OperationStatus status) {
	}

	public String getType() {
		return m_module.getType();
	}

	public String getLayer() {
		return m_module.getAttribute("layer");
	}

	public String getCategory() {
		return m_module.getAttribute("category");
	}

	public String getId() {
		return m_module.getId();
	}

	public ModuleRegistry getModule() {
		return m_module;
	}

	public ModuleVersion getSpecVersion() {
		return m_module.getSpecVersion();
	}

	public ModuleVersion getSoftwareVersion() {
		return m_module.getSoftwareVersion();
	}

	public ModuleVersion getReleaseVersion() {
		return m_module.getReleaseVersion();
	}
}
