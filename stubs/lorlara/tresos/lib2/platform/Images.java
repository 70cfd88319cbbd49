// Stand-in for the host tool's lib2 (not the real implementation): the host's icons; the stand-in has no icon files, so it gives
// none (tables and actions show their texts).
package lorlara.tresos.lib2.platform;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class Images {

	private Images() {
	}

	public static Image getIcon(String name) {
		return null;
	}

	public static ImageDescriptor getIconDescriptor(String name) {
		return null;
	}
}
