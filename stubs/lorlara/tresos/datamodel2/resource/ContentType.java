// Stand-in for the host tool's data model (not the real implementation): the format of a resource, such as
// "xdm" or "asc:4.2.2" (AUTOSAR XML of a release).
package lorlara.tresos.datamodel2.resource;

public class ContentType {

	private final String m_value;

	public ContentType(String value) {
		m_value = value;
	}

	/** The path of a file name and the content type it names; plain file names name none. */
	public static lorlara.tresos.lib2.util.Pair<String, ContentType> getPathAndContentType(String fileName) {
		return new lorlara.tresos.lib2.util.Pair<>(fileName, null);
	}

	/** The release of an AUTOSAR type ("4.2.2" of "asc:4.2.2"), else null. */
	public String getVersion() {
		int colon = m_value.indexOf(':');
		return colon < 0 ? null : m_value.substring(colon + 1);
	}

	public boolean isAutosarContentType() {
		return m_value.startsWith("asc");
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ContentType && ((ContentType) obj).m_value.equals(m_value);
	}

	@Override
	public int hashCode() {
		return m_value.hashCode();
	}

	@Override
	public String toString() {
		return m_value;
	}
}
