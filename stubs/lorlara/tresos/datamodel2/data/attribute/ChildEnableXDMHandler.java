// Stand-in for the host tool's XDM reader (not the real implementation): reads the ENABLE attribute of XDM files.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.xdm.parser.XDMHandler;

public class ChildEnableXDMHandler extends XDMHandler {

	public ChildEnableXDMHandler() {
		super("ENABLE");
	}
}
