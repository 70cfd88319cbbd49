// Stand-in for the host tool's data model (not the real implementation): how imported nodes are merged.
package lorlara.tresos.datamodel2.utility;

public class MergeOptions {

	private final boolean m_autosarContent;

	public MergeOptions(boolean autosarContent) {
		m_autosarContent = autosarContent;
	}

	public boolean isAutosarContent() {
		return m_autosarContent;
	}
}
