// Stand-in for the host tool's data model (not the real implementation): options of a writer, as a map.
package lorlara.tresos.datamodel2.utility;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractWriterOptions {

	private final Map<String, String> m_options = new HashMap<>();

	public Map<String, String> getOptionsMap() {
		return new HashMap<>(m_options);
	}

	protected void put(String key, String value) {
		m_options.put(key, value);
	}
}
