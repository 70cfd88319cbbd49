// Stand-in for the host tool's XDM reader (not the real implementation): the registry of XDM attribute handlers.
package lorlara.tresos.datamodel2.xdm.parser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XDMParser {

	private static final List<XDMHandler> s_handlers = new CopyOnWriteArrayList<>();

	private XDMParser() {
	}

	public static void registerXDMHandler(XDMHandler handler) {
		s_handlers.add(handler);
	}

	public static List<XDMHandler> getXDMHandlers() {
		return List.copyOf(s_handlers);
	}

	/** The registered handler that reads the attribute name, or null. */
	public static XDMHandler getHandler(String attributeName) {
		for (XDMHandler handler : s_handlers) {
			if (java.util.Arrays.asList(handler.getAttributeNames()).contains(attributeName)) return handler;
		}
		return null;
	}
}
