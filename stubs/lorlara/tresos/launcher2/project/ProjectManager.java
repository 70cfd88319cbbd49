// Stand-in for the host tool's launcher (not the real implementation): keeps the project listeners and tells
// each of the events whose type is in its mask, higher priority first.
package lorlara.tresos.launcher2.project;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lorlara.tresos.datamodel2.data.DataModel;

public class ProjectManager {

	private static final List<IProjectChangeListener> s_listeners = new CopyOnWriteArrayList<>();

	private ProjectManager() {
	}

	public static void addProjectChangedListener(IProjectChangeListener listener) {
		s_listeners.add(listener);
	}

	public static List<IProjectChangeListener> getProjectChangedListeners() {
		return List.copyOf(s_listeners);
	}

	private static final java.util.Map<String, ConfigurationProject> s_projects = new java.util.concurrent.ConcurrentHashMap<>();

	/** The open project of the name, or null. */
	public static ConfigurationProject getConfigurationProject(String name) {
		return s_projects.get(name);
	}

	/** Tells the listeners of the event; an opened configuration project becomes known by its name. */
	public static void fireProjectChange(ProjectChangeEvent event) {
		if (event.getType() == ProjectChangeEvent.OPENED && event.getProject() instanceof ConfigurationProject) {
			s_projects.put(event.getProject().getName(), (ConfigurationProject) event.getProject());
		}
		List<IProjectChangeListener> listeners = new ArrayList<>(s_listeners);
		listeners.sort(Comparator.comparingInt(IProjectChangeListener::getPriority).reversed());
		for (IProjectChangeListener listener : listeners) {
			if ((listener.getMask() & event.getType()) == 0) continue;
			DataModel model = listener.isSyncWriter() && event.getProject() != null ? event.getProject().getDataModel() : null;
			if (model != null) model.lock(true);
			try {
				listener.noteProjectChange(event);
			} finally {
				if (model != null) model.unlock();
			}
		}
	}
}
