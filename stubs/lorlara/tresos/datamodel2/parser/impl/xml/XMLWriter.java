// Stand-in for the host tool's data model (not the real implementation): writes a DOM document to a file, indented, each attribute
// on a line of its own when asked, attributes in name order when asked.
package lorlara.tresos.datamodel2.parser.impl.xml;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import lorlara.tresos.datamodel2.xdm.parser.XDMParser;

public class XMLWriter {

	private final Document m_document;
	private boolean m_eachAttributeToOneLine, m_orderAttributes;

	public XMLWriter(Document document) {
		m_document = document;
	}

	public void setEachAttributeToOneLine(boolean each) {
		m_eachAttributeToOneLine = each;
	}

	public void setOrderAttributes(boolean order) {
		m_orderAttributes = order;
	}

	/** Overwrites the file with the document. */
	public void write(File file) throws Exception {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		for (Node n = m_document.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) write((Element) n, "", out);
			else if (n.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) out.append("<?").append(n.getNodeName()).append(' ').append(n.getNodeValue()).append("?>\n");
		}
		Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void write(Element element, String indent, StringBuilder out) {
		out.append(indent).append('<').append(element.getTagName());
		NamedNodeMap map = element.getAttributes();
		List<Attr> attributes = new ArrayList<>();
		for (int i = 0; i < map.getLength(); i++) attributes.add((Attr) map.item(i));
		if (m_orderAttributes) attributes.sort((a, b) -> a.getName().compareTo(b.getName()));
		for (Attr attribute : attributes) {
			out.append(m_eachAttributeToOneLine && attributes.size() > 1 ? "\n" + indent + "      " : " ")
					.append(attribute.getName()).append("=\"").append(escape(attribute.getValue())).append('"');
		}
		List<Element> children = XDMParser.children(element, null);
		String text = children.isEmpty() ? element.getTextContent().trim() : "";
		if (children.isEmpty() && text.isEmpty()) {
			out.append("/>\n");
			return;
		}
		out.append('>');
		if (!children.isEmpty()) {
			out.append('\n');
			for (Element child : children) write(child, indent + "   ", out);
			out.append(indent);
		} else {
			out.append(escape(text));
		}
		out.append("</").append(element.getTagName()).append(">\n");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
