// Stand-in for the host tool's data model (not the real implementation): the post-build variants of a model,
// computed from it on demand; reset drops what was computed.
package lorlara.tresos.datamodel2.data.variants;

public class VariantStructure {

	private int m_resets;

	/** Whether post-build selectable variants are configured; the stand-in's models have none. */
	public boolean isSelectableActive() {
		return false;
	}

	public void reset() {
		m_resets++;
	}

	/** How often the structure was reset. */
	public int getResetCount() {
		return m_resets;
	}
}
