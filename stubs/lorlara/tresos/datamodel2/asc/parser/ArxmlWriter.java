// Stand-in for the host tool's AUTOSAR writer (not the real implementation): writes module configurations as
// AUTOSAR XML: AR-PACKAGES holding ECUC-MODULE-CONFIGURATION-VALUES with their containers, parameter and reference
// values, each with the DEFINITION-REF of its definition.
package lorlara.tresos.datamodel2.asc.parser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.Paths;
import lorlara.tresos.datamodel2.data.node.types.*;
import lorlara.tresos.datamodel2.parser.IWriter;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.utility.AbstractWriterOptions;
import lorlara.tresos.datamodel2.xdm.parser.XDMParser;
import lorlara.tresos.datamodel2.xdm.parser.XDMWriter;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ArxmlWriter implements IWriter {

	private final AbstractResource m_resource;

	public ArxmlWriter(AbstractResource resource) {
		m_resource = resource;
	}

	/** The namespace of the release: r4.0 for AUTOSAR 4, the release itself before. */
	static String namespace(String version) {
		return version == null || version.startsWith("4") ? "http://autosar.org/schema/r4.0" : "http://autosar.org/" + version;
	}

	public void write(Vector<INode> nodes, AbstractWriterOptions options, OperationStatus status) {
		try {
			String ns = namespace(m_resource.getContentType().getVersion());
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element autosar = doc.createElementNS(ns, "AUTOSAR");
			doc.appendChild(autosar);
			Map<String, List<INode>> byPackage = new LinkedHashMap<>();
			for (INode node : nodes) {
				INode pkg = ARPackageInternal.getNextParentARPackage(node);
				byPackage.computeIfAbsent(pkg == null ? "" : Paths.asPath(pkg), p -> new ArrayList<>()).add(node);
			}
			for (Map.Entry<String, List<INode>> e : byPackage.entrySet()) {
				Element elements = packageElements(doc, autosar, ns, e.getKey());
				for (INode config : e.getValue()) writeModule(doc, elements, ns, config, status);
			}
			boolean unixLf = options == null || !"false".equals(options.getOptionsMap().get("UnixLF"));
			XDMWriter.writeDocument(doc, m_resource.getURI().getFile(), unixLf, status);
		} catch (Exception ex) {
			status.addStatus(OperationStatus.createError("Cannot write " + m_resource.getURI().getFile() + ": " + ex));
		}
	}

	/** The ELEMENTS of the package at the path, made with the packages above it. */
	private static Element packageElements(Document doc, Element autosar, String ns, String path) {
		Element parent = autosar;
		for (String name : path.replaceFirst("^/", "").split("/")) {
			Element packages = child(doc, parent, ns, "AR-PACKAGES");
			Element pkg = null;
			for (Element e : XDMParser.children(packages, null)) {
				if (name.equals(text(e, "SHORT-NAME"))) pkg = e;
			}
			if (pkg == null) {
				pkg = add(doc, packages, ns, "AR-PACKAGE", null);
				add(doc, pkg, ns, "SHORT-NAME", name);
			}
			parent = pkg;
		}
		return child(doc, parent, ns, "ELEMENTS");
	}

	private void writeModule(Document doc, Element elements, String ns, INode config, OperationStatus status) throws InvalidOperationException {
		Element module = add(doc, elements, ns, "ECUC-MODULE-CONFIGURATION-VALUES", null);
		add(doc, module, ns, "SHORT-NAME", config.getName());
		String def = config.getAttributeValueAsString(IAttributeConstants.ATTR_DEF);
		add(doc, module, ns, "DEFINITION-REF", def == null ? null : PathPointer.getWithoutType(def)).setAttribute("DEST", "ECUC-MODULE-DEF");
		Element containers = doc.createElementNS(ns, "CONTAINERS");
		for (INode child : containers(config)) writeContainer(doc, containers, ns, child, status);
		if (containers.hasChildNodes()) module.appendChild(containers);
	}

	/** The containers below a node: its container and choice children, and the entries of its lists. */
	private static List<INode> containers(INode node) {
		List<INode> containers = new ArrayList<>();
		for (INode child : node.getChilds()) {
			if (child instanceof ListDataNode) containers.addAll(containers(child));
			else if (child instanceof ContainerDataNode || child instanceof ChoiceDataNode) containers.add(child);
		}
		return containers;
	}

	private static void writeContainer(Document doc, Element parent, String ns, INode node, OperationStatus status) throws InvalidOperationException {
		Element container = add(doc, parent, ns, "ECUC-CONTAINER-VALUE", null);
		add(doc, container, ns, "SHORT-NAME", node.getName());
		definition(doc, container, ns, node, node instanceof ChoiceDataNode ? "ECUC-CHOICE-CONTAINER-DEF" : "ECUC-PARAM-CONF-CONTAINER-DEF", status);
		Element parameters = doc.createElementNS(ns, "PARAMETER-VALUES");
		Element references = doc.createElementNS(ns, "REFERENCE-VALUES");
		for (INode child : node.getChilds()) {
			if (child instanceof ReferenceDataNode) {
				Element value = add(doc, references, ns, "ECUC-REFERENCE-VALUE", null);
				definition(doc, value, ns, child, "ECUC-REFERENCE-DEF", status);
				String target = ((ReferenceDataNode) child).getValueText();
				add(doc, value, ns, "VALUE-REF", target == null ? "" : PathPointer.getWithoutType(target)).setAttribute("DEST", "ECUC-CONTAINER-VALUE");
			} else if (child instanceof VariableDataNode) {
				ISchemaNode schema = ((IDataNode) child).getBoundSchemaNode();
				boolean numeric = schema instanceof IntegerSchemaNode || schema instanceof FloatSchemaNode || schema instanceof BooleanSchemaNode;
				Element value = add(doc, parameters, ns, numeric ? "ECUC-NUMERICAL-PARAM-VALUE" : "ECUC-TEXTUAL-PARAM-VALUE", null);
				definition(doc, value, ns, child, dest(schema), status);
				add(doc, value, ns, "VALUE", ((VariableDataNode) child).getValueText());
			}
		}
		if (parameters.hasChildNodes()) container.appendChild(parameters);
		if (references.hasChildNodes()) container.appendChild(references);
		Element sub = doc.createElementNS(ns, "SUB-CONTAINERS");
		for (INode child : containers(node)) writeContainer(doc, sub, ns, child, status);
		if (sub.hasChildNodes()) container.appendChild(sub);
	}

	private static String dest(ISchemaNode schema) {
		if (schema instanceof IntegerSchemaNode) return "ECUC-INTEGER-PARAM-DEF";
		if (schema instanceof FloatSchemaNode) return "ECUC-FLOAT-PARAM-DEF";
		if (schema instanceof BooleanSchemaNode) return "ECUC-BOOLEAN-PARAM-DEF";
		if (schema != null && IAutosarConstants.TYPE_ENUM_PARAM_DEF.equals(schema.getNodeType())) return "ECUC-ENUMERATION-PARAM-DEF";
		return "ECUC-STRING-PARAM-DEF";
	}

	/** The DEFINITION-REF: the path of the node's definition; a node without one is written without it. */
	private static void definition(Document doc, Element parent, String ns, INode node, String dest, OperationStatus status) {
		ISchemaNode schema = node instanceof IDataNode ? ((IDataNode) node).getBoundSchemaNode() : null;
		if (schema == null) {
			status.addStatus(OperationStatus.createWarning("No definition for " + Paths.xPath(node)));
			return;
		}
		add(doc, parent, ns, "DEFINITION-REF", Paths.asPath(schema)).setAttribute("DEST", dest);
	}

	private static Element add(Document doc, Element parent, String ns, String tag, String text) {
		Element element = doc.createElementNS(ns, tag);
		if (text != null) element.setTextContent(text);
		parent.appendChild(element);
		return element;
	}

	private static Element child(Document doc, Element parent, String ns, String tag) {
		Element found = XDMParser.child(parent, tag);
		return found != null ? found : add(doc, parent, ns, tag, null);
	}

	static String text(Element parent, String tag) {
		Element element = XDMParser.child(parent, tag);
		return element == null ? null : element.getTextContent().trim();
	}
}
