// Stand-in for the host tool's XDM reader (not the real implementation): reads the IMPLEMENTATIONCONFIGCLASS attribute of XDM files.
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.xdm.parser.XDMHandler;

public class ImplConfigClassXDMHandler extends XDMHandler {

	public ImplConfigClassXDMHandler() {
		super("IMPLEMENTATIONCONFIGCLASS");
	}

	@Override
	public IAttribute createAttribute(String name, String[] values) {
		return new ImplConfigClassAttribute(values);
	}
}
