// Stand-in for the host tool's launcher (not the real implementation): the extensions of a plug-in's plugin.xml.
package lorlara.tresos.application.launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import lorlara.tresos.datamodel2.xdm.parser.XDMParser;

public class PluginXml {

	private final Element m_root;

	public PluginXml(File file) throws Exception {
		m_root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
	}

	/** The child elements of every extension of the point, such as the pages of org.eclipse.ui.preferencePages. */
	public List<Element> getElements(String point) {
		List<Element> elements = new ArrayList<>();
		for (Element extension : XDMParser.children(m_root, "extension")) {
			if (point.equals(extension.getAttribute("point"))) {
				elements.addAll(XDMParser.children(extension, null));
			}
		}
		return elements;
	}
}
