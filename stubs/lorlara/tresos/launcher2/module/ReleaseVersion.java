// Stand-in for the host tool's launcher (not the real implementation): an AUTOSAR release, such as 4.2.2.
package lorlara.tresos.launcher2.module;

import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.Version;

public class ReleaseVersion {

	private final Version m_version;

	/** Throws IllegalArgumentException for text that is no release. */
	public ReleaseVersion(String text) {
		m_version = new Version(text);
	}

	/** Compares major, minor and patch (a missing patch counts as 0). */
	public int compareVersionNumbers(ReleaseVersion other) {
		return compare(m_version, other.m_version);
	}

	/** Compares major, minor and patch of two versions (a missing patch counts as 0). */
	public static int compare(Version a, Version b) {
		int c = Integer.compare(a.getMajor(), b.getMajor());
		if (c == 0) c = Integer.compare(a.getMinor(), b.getMinor());
		return c != 0 ? c : Integer.compare(Math.max(a.getPatch(), 0), Math.max(b.getPatch(), 0));
	}

	/** The module's release against the release of an AUTOSAR content type (>0: the module's is newer). */
	public static int compare(ModuleVersion module, ContentType type) {
		return compare(module, new Version(type.getVersion()));
	}

	@Override
	public String toString() {
		return m_version.toString();
	}
}
