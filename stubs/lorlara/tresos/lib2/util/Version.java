// Stand-in for the host tool's lib2 (not the real implementation): a version "[prefix ]major.minor[.patch][suffix]".
package lorlara.tresos.lib2.util;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version {

	private static final Pattern FORMAT = Pattern.compile("(?:(\\S*?)[: ]?)?(\\d+)\\.(\\d+)(?:\\.(\\d+))?(\\S*)");

	private final String m_prefix, m_suffix;
	private final int m_major, m_minor, m_patch;

	/** A version; patch -1 leaves it out. */
	public Version(String prefix, int major, int minor, int patch, String suffix) {
		m_prefix = prefix == null || prefix.isEmpty() ? null : prefix;
		m_major = major;
		m_minor = minor;
		m_patch = patch;
		m_suffix = suffix == null || suffix.isEmpty() ? null : suffix;
	}

	/** Parses text such as "4.2.2", "asc:4.2" or "AUTOSAR 4.0.3_r1"; throws IllegalArgumentException on bad text. */
	public Version(String text) {
		Matcher m = FORMAT.matcher(text == null ? "" : text.trim());
		if (!m.matches()) throw new IllegalArgumentException("Not a version: " + text);
		m_prefix = m.group(1) == null || m.group(1).isEmpty() ? null : m.group(1);
		m_major = Integer.parseInt(m.group(2));
		m_minor = Integer.parseInt(m.group(3));
		m_patch = m.group(4) == null ? -1 : Integer.parseInt(m.group(4));
		m_suffix = m.group(5).isEmpty() ? null : m.group(5);
	}

	/** The prefix, or null. */
	public String getPrefix() {
		return m_prefix;
	}

	/** The suffix, or null. */
	public String getSuffix() {
		return m_suffix;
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

	public Version getMajorMinor() {
		return new Version(null, m_major, m_minor, -1, null);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Version)) return false;
		Version other = (Version) obj;
		return m_major == other.m_major && m_minor == other.m_minor && m_patch == other.m_patch
				&& Objects.equals(m_prefix, other.m_prefix) && Objects.equals(m_suffix, other.m_suffix);
	}

	@Override
	public int hashCode() {
		return Objects.hash(m_major, m_minor, m_patch);
	}

	@Override
	public String toString() {
		return m_major + "." + m_minor + (m_patch < 0 ? "" : "." + m_patch);
	}
}
