// Stand-in for the host tool's XDM reader (not the real implementation): reads the ADMIN-DATA attribute of XDM files.
package lorlara.tresos.datamodel2.asc.attribute;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import lorlara.tresos.datamodel2.data.attribute.GenericTreeObject;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.xdm.parser.XDMHandler;

public class AdminDataXDMHandler extends XDMHandler {

	public AdminDataXDMHandler() {
		super("ADMIN-DATA");
	}

	/** The admin data: the XML elements inside the attribute's element. */
	@Override
	public IAttribute createAttribute(String name, String[] values, Element element) {
		return new AdminDataAttribute(name, tree(element));
	}

	private static GenericTreeObject tree(Element element) {
		boolean leaf = true;
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) leaf &= !(n instanceof Element);
		GenericTreeObject object = new GenericTreeObject(element.getTagName(), leaf ? element.getTextContent().trim() : null);
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) object.addChild(tree((Element) n));
		}
		return object;
	}
}
