// Stand-in for the host tool's XDM reader (not the real implementation): reads the ADMIN-DATA attribute of XDM files.
package lorlara.tresos.datamodel2.asc.attribute;

import java.util.List;

import org.w3c.dom.Element;

import lorlara.tresos.datamodel2.data.attribute.GenericTreeObject;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.xdm.parser.XDMHandler;
import lorlara.tresos.datamodel2.xdm.parser.XDMParser;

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
		List<Element> children = XDMParser.children(element, null);
		GenericTreeObject object = new GenericTreeObject(element.getTagName(), children.isEmpty() ? element.getTextContent().trim() : null);
		for (Element child : children) object.addChild(tree(child));
		return object;
	}
}
