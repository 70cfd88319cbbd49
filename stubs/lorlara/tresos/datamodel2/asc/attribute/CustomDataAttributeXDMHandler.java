// Stand-in for the host tool's XDM reader (not the real implementation): reads the CUSTOM-DATA attribute of XDM files.
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.xdm.parser.XDMHandler;

public class CustomDataAttributeXDMHandler extends XDMHandler {

	public CustomDataAttributeXDMHandler() {
		super("CUSTOM-DATA");
	}
}
