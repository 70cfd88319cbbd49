// Stand-in for the host tool's launcher (not the real implementation): a module that a plug-in declares through
// its lorlara.tresos.launcher2.plugin.module extension:
//   <module id=".." label=".." type=".." category=".." layer=".." releaseVersion="4.2.2" specVersion="4.2.2" swVersion="1.0.0"/>
package lorlara.tresos.launcher2.module;

import java.util.Map;
import java.util.TreeMap;

public class ModuleRegistry {

	private static final Map<String, ModuleRegistry> s_modules = new TreeMap<>();

	private final String m_id, m_pluginId;
	private final Map<String, String> m_attributes;

	public ModuleRegistry(String pluginId, Map<String, String> attributes) {
		m_id = attributes.get("id");
		m_pluginId = pluginId;
		m_attributes = attributes;
	}

	public static synchronized void register(ModuleRegistry module) {
		s_modules.put(module.getId(), module);
	}

	public static synchronized ModuleRegistry getModuleRegistration(String id) {
		return s_modules.get(id);
	}

	public static synchronized Iterable<ModuleRegistry> getModuleRegistrations() {
		return new TreeMap<>(s_modules).values();
	}

	public String getId() {
		return m_id;
	}

	public String getPluginId() {
		return m_pluginId;
	}

	public String getType() {
		return m_attributes.getOrDefault("type", m_id);
	}

	public String getAttribute(String name) {
		return m_attributes.get(name);
	}

	public ModuleVersion getSoftwareVersion() {
		return new ModuleVersion(m_attributes.getOrDefault("swVersion", "1.0.0"));
	}

	public ModuleVersion getSpecVersion() {
		return new ModuleVersion(m_attributes.getOrDefault("specVersion", getReleaseVersion().toString()));
	}

	public ModuleVersion getReleaseVersion() {
		return new ModuleVersion(m_attributes.getOrDefault("releaseVersion", "4.2.2"));
	}
}
