// Stand-in for the host tool's data model (not the real implementation): typed paths "<type>:<path>".
package lorlara.tresos.datamodel2.data.node;

public class PathPointer {

	/** Which models a lookup covers; the stand-in has no system model. */
	public enum TargetModel {
		NO_SYSTEM
	}

	private final INode m_node;

	public PathPointer(INode node) {
		m_node = node;
	}

	public INode getNodeAsINode() {
		return m_node;
	}

	/** The path without its "type:" prefix. */
	public static String getWithoutType(String path) {
		String[] typeAndPath = getTypeAndPath(path, null);
		return typeAndPath == null ? path : typeAndPath[1];
	}

	/** The type of the path, or null when it has none. */
	public static String getType(String path) {
		return getType(path, null);
	}

	public static String getType(String path, String defaultType) {
		String[] typeAndPath = getTypeAndPath(path, defaultType);
		return typeAndPath == null ? null : typeAndPath[0];
	}

	/** {type, path}; the default type for an untyped path; null when untyped and no default. */
	public static String[] getTypeAndPath(String path, String defaultType) {
		if (path == null) return null;
		int colon = path.indexOf(':');
		if (colon > 0 && path.substring(0, colon).matches("\\w+")) {
			return new String[] { path.substring(0, colon), path.substring(colon + 1) };
		}
		return defaultType == null ? null : new String[] { defaultType, path };
	}
}
