// Stand-in for the host tool's lib2 (not the real implementation): a version "prefix major.minor.patch suffix".
package lorlara.tresos.lib2.util;

public class Version {

	private final int m_major, m_minor, m_patch;

	public Version(int major, int minor, int patch) {
		m_major = major;
		m_minor = minor;
		m_patch = patch;
	}

	public int getMajor() {
		return m_major;
	}

	public int getMinor() {
		return m_minor;
	}

	public int getPatch() {
		return m_patch;
	}

	@Override
	public String toString() {
		return m_major + "." + m_minor + "." + m_patch;
	}
}
