// Stand-in for the host tool's XDM writer (not the real implementation): writes packages and elements in the
// form XDMParser reads.
package lorlara.tresos.datamodel2.xdm.parser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.List;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.data.node.Paths;
import lorlara.tresos.datamodel2.utility.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.AbstractSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class XDMWriter {

	private XDMWriter() {
	}

	/** Writes the packages and nodes below root to the file, with Unix line ends when unixLf is set. */
	public static void write(INode root, File file, boolean unixLf, OperationStatus status) {
		writeNodes(root.getChilds(), file, unixLf, status);
	}

	/** Writes the packages and nodes to the file. */
	public static void writeNodes(List<INode> nodes, File file, boolean unixLf, OperationStatus status) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element xdm = doc.createElement("xdm");
			doc.appendChild(xdm);
			for (INode node : nodes) {
				if (IAutosarConstants.TYPE_AR_PACKAGE.equals(node.getNodeType())) writePackage(doc, xdm, node);
				else writeNode(doc, xdm, node);
			}
			writeDocument(doc, file, unixLf, status);
		} catch (Exception ex) {
			status.addStatus(OperationStatus.createError("Cannot write " + file + ": " + ex));
		}
	}

	/** Writes the configurations, each in its packages, to the file (option UnixLF, default true). */
	public static void writeConfigurations(List<INode> nodes, File file, AbstractWriterOptions options, OperationStatus status) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element xdm = doc.createElement("xdm");
			doc.appendChild(xdm);
			for (INode node : nodes) {
				Element parent = xdm;
				String pkgPath = Paths.asPath(ARPackageInternal.getNextParentARPackage(node));
				for (String name : pkgPath.replaceFirst("^/", "").split("/")) {
					Element pkg = null;
					for (Element e : XDMParser.children(parent, "package")) {
						if (name.equals(e.getAttribute("name"))) pkg = e;
					}
					if (pkg == null) {
						pkg = doc.createElement("package");
						pkg.setAttribute("name", name);
						parent.appendChild(pkg);
					}
					parent = pkg;
				}
				writeNode(doc, parent, node);
			}
			writeDocument(doc, file, options == null || !"false".equals(options.getOptionsMap().get("UnixLF")), status);
		} catch (Exception ex) {
			status.addStatus(OperationStatus.createError("Cannot write " + file + ": " + ex));
		}
	}

	/** Writes the document, indented, with Unix line ends when unixLf is set. */
	public static void writeDocument(Document doc, File file, boolean unixLf, OperationStatus status) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			java.io.StringWriter text = new java.io.StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(text));
			String out = text.toString().replace("\r\n", "\n");
			if (!unixLf) out = out.replace("\n", System.lineSeparator());
			file.getAbsoluteFile().getParentFile().mkdirs();
			try (OutputStream stream = new FileOutputStream(file)) {
				stream.write(out.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			}
		} catch (Exception ex) {
			status.addStatus(OperationStatus.createError("Cannot write " + file + ": " + ex));
		}
	}

	private static void writePackage(Document doc, Element parent, INode pkg) throws InvalidOperationException {
		Element element = doc.createElement("package");
		element.setAttribute("name", pkg.getName());
		parent.appendChild(element);
		writeAttributes(doc, element, "a", (AbstractNode) pkg, false);
		for (INode child : pkg.getChilds()) {
			if (IAutosarConstants.TYPE_AR_PACKAGE.equals(child.getNodeType())) {
				writePackage(doc, element, child);
			} else if (IAutosarConstants.TYPE_ELEMENTS.equals(child.getNodeType())) {
				for (INode choice : child.getChilds()) {
					for (INode node : choice.getChilds()) writeNode(doc, element, node);
				}
			}
		}
	}

	private static void writeNode(Document doc, Element parent, INode node) throws InvalidOperationException {
		Element element = doc.createElement(node instanceof ISchemaNode ? "schema" : "data");
		String kind = XDMParser.kindOf(node);
		element.setAttribute("kind", kind);
		element.setAttribute("name", node.getName());
		element.setAttribute("type", node.getNodeType());
		if (node instanceof VariableDataNode && ((VariableDataNode) node).getValue() != null) {
			element.setAttribute("value", ((VariableDataNode) node).getValue());
		}
		parent.appendChild(element);
		writeAttributes(doc, element, "a", (AbstractNode) node, false);
		if (node instanceof AbstractSchemaNode) writeAttributes(doc, element, "da", (AbstractNode) node, true);
		for (INode child : node.getChilds()) writeNode(doc, element, child);
	}

	private static void writeAttributes(Document doc, Element element, String tag, AbstractNode node, boolean data) throws InvalidOperationException {
		AbstractSchemaNode schema = data ? (AbstractSchemaNode) node : null;
		for (String name : data ? schema.getDataAttributeNames() : node.getAttributeNames()) {
			IAttribute attribute = data ? schema.getDataAttribute(name) : node.getAttribute(name);
			String[] values = attribute.getValues(node);
			Element a = doc.createElement(tag);
			a.setAttribute("name", name);
			if (values.length == 1) {
				a.setAttribute("value", values[0]);
			} else {
				for (String value : values) {
					Element v = doc.createElement("v");
					v.setTextContent(value);
					a.appendChild(v);
				}
			}
			element.appendChild(a);
		}
	}
}
