// Stand-in for the host tool's XDM reader (not the real implementation): reads the POSTBUILDVARIANTVALUE POSTBUILDVARIANTMULTIPLICITY attributes of XDM files.
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.xdm.parser.XDMHandler;

public class VariantAttributeXDMHandler extends XDMHandler {

	public VariantAttributeXDMHandler() {
		super("POSTBUILDVARIANTVALUE", "POSTBUILDVARIANTMULTIPLICITY");
	}
}
