// Stand-in for the host tool's XDM reader (not the real implementation): the registry of XDM attribute handlers
// and the reader of the stand-in's plain XDM form (see the README):
//   <xdm> <package name="P"> (<package .../> | <schema kind=".." name=".." [type=".."]> | <data ...>)* </package> </xdm>
// with <a name=".." value=".."/> (or <v> children for several values) for attributes and <da .../> for the data
// attributes of schema nodes; data variables carry value="..".
package lorlara.tresos.datamodel2.xdm.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.asc.utility.internal.ElementsListNodeInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.attribute.RangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.AbstractSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.*;
import lorlara.tresos.lib2.util.OperationStatus;

public class XDMParser {

	/** Node kinds of the file, with their default node types. */
	static final Map<String, String> KINDS = Map.of("container", IAutosarConstants.TYPE_IDENTIFIABLE, "list", "LIST",
			"choice", "CHOICE", "reference", "REFERENCE", "integer", "INTEGER", "float", "FLOAT", "boolean", "BOOLEAN",
			"string", "STRING", "enumeration", "ENUMERATION");

	private static final List<XDMHandler> s_handlers = new CopyOnWriteArrayList<>();

	private XDMParser() {
	}

	public static void registerXDMHandler(XDMHandler handler) {
		s_handlers.add(handler);
	}

	public static List<XDMHandler> getXDMHandlers() {
		return List.copyOf(s_handlers);
	}

	/** The registered handler that reads the attribute name, or null. */
	public static XDMHandler getHandler(String attributeName) {
		for (XDMHandler handler : s_handlers) {
			if (List.of(handler.getAttributeNames()).contains(attributeName)) return handler;
		}
		return null;
	}

	/** Reads the file's packages and elements into the model. */
	public static void read(File file, DataModel model, OperationStatus status) {
		try {
			read(file.toURI().toURL(), model, status);
		} catch (java.net.MalformedURLException ex) {
			status.addStatus(OperationStatus.createError("Cannot read " + file + ": " + ex.getMessage()));
		}
	}

	/** Reads the packages and elements into the model; nodes outside packages become children of its root. */
	public static void read(java.net.URL url, DataModel model, OperationStatus status) {
		try (java.io.InputStream in = url.openStream()) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			for (Element child : children(root, null)) {
				if (child.getTagName().equals("package")) {
					readPackage(child, ARPackageInternal.create(model, child.getAttribute("name"), status), status);
				} else if (child.getTagName().equals("schema") || child.getTagName().equals("data")) {
					model.getRootNode().addChild(readNode(child), status);
				}
			}
		} catch (Exception ex) {
			status.addStatus(OperationStatus.createError("Cannot read " + url + ": " + ex.getMessage()));
		}
	}

	private static void readPackage(Element element, ContainerDataNode pkg, OperationStatus status) {
		readAttributes(element, pkg);
		for (Element child : children(element, null)) {
			if (child.getTagName().equals("package")) {
				readPackage(child, ARPackageInternal.create(pkg, child.getAttribute("name"), status), status);
			} else if (child.getTagName().equals("schema") || child.getTagName().equals("data")) {
				ChoiceDataNode choice = new ChoiceDataNode(child.getAttribute("name"), "ELEMENT");
				ElementsListNodeInternal.get(pkg, true, status).addChild(choice, status);
				choice.addChild(readNode(child), status);
			}
		}
	}

	private static AbstractNode readNode(Element element) {
		String kind = element.getAttribute("kind");
		String name = element.getAttribute("name");
		String type = element.hasAttribute("type") ? element.getAttribute("type") : KINDS.getOrDefault(kind, kind.toUpperCase());
		AbstractNode node = element.getTagName().equals("schema") ? newSchemaNode(kind, name, type) : newDataNode(kind, name, type, element);
		readAttributes(element, node);
		for (Element child : children(element, null)) {
			if (child.getTagName().equals("da") && node instanceof AbstractSchemaNode) {
				IAttribute attribute = attribute(child);
				boolean numeric = node instanceof IntegerSchemaNode || node instanceof FloatSchemaNode;
				if (numeric && (attribute.getName().equals("RANGE") || attribute.getName().equals("INVALID")) && attribute instanceof PassiveAttribute) {
					attribute = new RangeCheckAttribute(attribute.getName(), ((PassiveAttribute) attribute).getValues(node));
				}
				((AbstractSchemaNode) node).setDataAttribute(attribute);
			} else if (child.getTagName().equals("schema") || child.getTagName().equals("data")) {
				node.addChild(readNode(child), OperationStatus.getOkStatus());
			}
		}
		return node;
	}

	private static AbstractNode newSchemaNode(String kind, String name, String type) {
		switch (kind) {
		case "list": return new ListSchemaNode(name, type);
		case "choice": return new ChoiceSchemaNode(name, type);
		case "reference": return new ReferenceSchemaNode(name, type);
		case "integer": return new IntegerSchemaNode(name, type);
		case "float": return new FloatSchemaNode(name, type);
		case "boolean": return new BooleanSchemaNode(name, type);
		case "string": case "enumeration": return new StringSchemaNode(name, type);
		default: return new ContainerSchemaNode(name, type);
		}
	}

	private static AbstractNode newDataNode(String kind, String name, String type, Element element) {
		String value = element.hasAttribute("value") ? element.getAttribute("value") : null;
		switch (kind) {
		case "container": return new ContainerDataNode(name, type);
		case "list": return new ListDataNode(name, type);
		case "choice": return new ChoiceDataNode(name, type);
		case "reference": return new ReferenceDataNode(name, type, value);
		default: return new VariableDataNode(name, type, value);
		}
	}

	private static void readAttributes(Element element, AbstractNode node) {
		for (Element a : children(element, "a")) {
			node.setAttribute(attribute(a));
		}
	}

	/** An attribute read through the registered handler of its name, else as plain values. */
	private static IAttribute attribute(Element a) {
		String name = a.getAttribute("name");
		List<String> values = new ArrayList<>();
		if (a.hasAttribute("value")) values.add(a.getAttribute("value"));
		for (Element v : children(a, "v")) values.add(v.getTextContent());
		String[] array = values.toArray(new String[0]);
		XDMHandler handler = getHandler(name);
		return handler != null ? handler.createAttribute(name, array, a) : new PassiveAttribute(name, array);
	}

	/** The child elements of the name (the local name where the parser knows namespaces; any for null), none of null. */
	public static List<Element> children(Element parent, String tag) {
		List<Element> elements = new ArrayList<>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tag == null || tag.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName()))) elements.add((Element) n);
		}
		return elements;
	}

	/** The first child element of the name, or null. */
	public static Element child(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The kind of a node in the file. */
	static String kindOf(INode node) {
		if (node instanceof ListSchemaNode || node instanceof ListDataNode) return "list";
		if (node instanceof ChoiceSchemaNode || node instanceof ChoiceDataNode) return "choice";
		if (node instanceof ReferenceSchemaNode || node instanceof ReferenceDataNode) return "reference";
		if (node instanceof IntegerSchemaNode) return "integer";
		if (node instanceof FloatSchemaNode) return "float";
		if (node instanceof BooleanSchemaNode) return "boolean";
		if (node instanceof StringSchemaNode) return "ENUMERATION".equals(node.getNodeType()) ? "enumeration" : "string";
		if (node instanceof VariableDataNode) return "variable";
		return "container";
	}
}
