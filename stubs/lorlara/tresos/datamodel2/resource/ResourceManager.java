// Stand-in for the host tool's data model (not the real implementation): the resources in use, by location.
package lorlara.tresos.datamodel2.resource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lorlara.tresos.lib2.util.InvalidOperationException;

public class ResourceManager {

	public static final ResourceManager INSTANCE = new ResourceManager();

	private final Map<URI, AbstractResource> m_resources = new ConcurrentHashMap<>();

	private ResourceManager() {
	}

	AbstractResource getResource(URI uri) {
		return m_resources.computeIfAbsent(uri, AbstractResource::new);
	}

	public void removeResource(URI uri, lorlara.tresos.lib2.util.OperationStatus status) {
		if (uri != null) m_resources.remove(uri);
	}

	/** Drops the resource of the location; nothing for null. */
	public void removeResource(URI uri) throws InvalidOperationException {
		if (uri != null) m_resources.remove(uri);
	}
}
