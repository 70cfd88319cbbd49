// Stand-in for the host tool's data model (not the real implementation): the parsers' cache switch; the stand-in
// caches nothing.
package lorlara.tresos.datamodel2.parser;

public class ParserCacheManager {

	public static final ParserCacheManager INSTANCE = new ParserCacheManager();

	private boolean m_enabled = true;

	private ParserCacheManager() {
	}

	public boolean isCacheEnabled() {
		return m_enabled;
	}

	public void setCacheEnabled(boolean enabled) {
		m_enabled = enabled;
	}
}
