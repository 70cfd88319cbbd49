// Stand-in for the host tool's data model (not the real implementation): the time a project is configured at,
// which decides the configuration classes that can still be edited, and the listeners to its changes per model.
package lorlara.tresos.datamodel2.asc.attribute;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.data.DataModel;

public class ConfigTime {

	public static final ConfigTime PRE_COMPILE = new ConfigTime("PreCompile", EnumSet.of(ConfigClass.PreCompile, ConfigClass.Link, ConfigClass.PostBuild));
	public static final ConfigTime LINK = new ConfigTime("Link", EnumSet.of(ConfigClass.Link, ConfigClass.PostBuild));
	public static final ConfigTime POST_BUILD = new ConfigTime("PostBuild", EnumSet.of(ConfigClass.PostBuild));

	private static final Map<DataModel, Set<IConfigTimeChangeListener>> s_listeners = new WeakHashMap<>();
	private static final Map<DataModel, ConfigTime> s_times = new WeakHashMap<>();

	private final String m_name;
	private final Set<ConfigClass> m_editable;

	private ConfigTime(String name, Set<ConfigClass> editable) {
		m_name = name;
		m_editable = editable;
	}

	public Set<ConfigClass> getEditableConfigClasses() {
		return EnumSet.copyOf(m_editable);
	}

	public boolean isPostBuildOnlyEditable() {
		return m_editable.equals(EnumSet.of(ConfigClass.PostBuild));
	}

	public static synchronized void registerChangeListener(DataModel model, IConfigTimeChangeListener listener) {
		s_listeners.computeIfAbsent(model, m -> new LinkedHashSet<>()).add(listener);
	}

	public static synchronized void unregisterChangeListener(DataModel model, IConfigTimeChangeListener listener) {
		Set<IConfigTimeChangeListener> listeners = s_listeners.get(model);
		if (listeners != null) listeners.remove(listener);
	}

	/** The model's config time (PreCompile when none was set). */
	public static synchronized ConfigTime get(DataModel model) {
		return s_times.getOrDefault(model, PRE_COMPILE);
	}

	/** Sets the model's config time and tells its listeners of a change. */
	public static void set(DataModel model, ConfigTime time) {
		ConfigTime old = get(model);
		synchronized (ConfigTime.class) {
			s_times.put(model, time);
		}
		if (old != time) {
			for (IConfigTimeChangeListener listener : getChangeListeners(model)) listener.configTimeChanged(old, time);
		}
	}

	/** The config time of the name (PreCompile, Link or PostBuild). */
	public static ConfigTime valueOf(String name) {
		for (ConfigTime time : new ConfigTime[] { PRE_COMPILE, LINK, POST_BUILD }) {
			if (time.m_name.equals(name)) return time;
		}
		throw new IllegalArgumentException("No config time " + name);
	}

	/** The listeners registered for the model. */
	public static synchronized Set<IConfigTimeChangeListener> getChangeListeners(DataModel model) {
		return new LinkedHashSet<>(s_listeners.getOrDefault(model, Set.of()));
	}

	@Override
	public String toString() {
		return m_name;
	}
}
