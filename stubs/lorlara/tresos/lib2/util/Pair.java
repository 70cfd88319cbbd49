// Stand-in for the host tool's lib2 (not the real implementation): two values.
package lorlara.tresos.lib2.util;

public class Pair<F, L> {

	private final F m_first;
	private final L m_last;

	public Pair(F first, L last) {
		m_first = first;
		m_last = last;
	}

	public F getFirst() {
		return m_first;
	}

	public L getLast() {
		return m_last;
	}
}
