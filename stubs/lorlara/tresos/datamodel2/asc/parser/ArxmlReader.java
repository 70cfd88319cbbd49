// Stand-in for the host tool's AUTOSAR reader (not the real implementation): reads the module configurations
// (ECUC-MODULE-CONFIGURATION-VALUES) of AUTOSAR XML, in the form ArxmlWriter writes, into packages of a model. A
// container whose definition is a list definition (in the schema model; without one: whose name differs from its
// definition's) becomes an entry of a list named by that definition.
package lorlara.tresos.datamodel2.asc.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.asc.utility.internal.ElementsListNodeInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.*;
import lorlara.tresos.lib2.util.OperationStatus;

public class ArxmlReader {

	private ArxmlReader() {
	}

	public static void read(File file, DataModel model, DataModel schemaModel, OperationStatus status) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
			for (Element pkg : children(child(root, "AR-PACKAGES"), "AR-PACKAGE")) {
				readPackage(pkg, ARPackageInternal.create(model, ArxmlWriter.text(pkg, "SHORT-NAME"), status), schemaModel, status);
			}
		} catch (Exception ex) {
			status.addStatus(OperationStatus.createError("Cannot read " + file + ": " + ex.getMessage()));
		}
	}

	private static void readPackage(Element element, ContainerDataNode pkg, DataModel schemaModel, OperationStatus status) {
		for (Element sub : children(child(element, "AR-PACKAGES"), "AR-PACKAGE")) {
			readPackage(sub, ARPackageInternal.create(pkg, ArxmlWriter.text(sub, "SHORT-NAME"), status), schemaModel, status);
		}
		for (Element module : children(child(element, "ELEMENTS"), "ECUC-MODULE-CONFIGURATION-VALUES")) {
			String name = ArxmlWriter.text(module, "SHORT-NAME");
			ContainerDataNode config = new ContainerDataNode(name, IAutosarConstants.TYPE_MODULE_CONFIGURATION);
			config.setAttribute(new PassiveAttribute(IAttributeConstants.ATTR_DEF, new String[] { "ASPath:" + ArxmlWriter.text(module, "DEFINITION-REF") }));
			ChoiceDataNode choice = new ChoiceDataNode(name, "ELEMENT");
			choice.addChild(config, status);
			ElementsListNodeInternal.get(pkg, true, status).addChild(choice, status);
			for (Element container : children(child(module, "CONTAINERS"), "ECUC-CONTAINER-VALUE")) readContainer(config, container, schemaModel, status);
		}
	}

	private static void readContainer(INode parent, Element element, DataModel schemaModel, OperationStatus status) {
		String name = ArxmlWriter.text(element, "SHORT-NAME");
		String def = ArxmlWriter.text(element, "DEFINITION-REF");
		String defName = def == null ? name : def.substring(def.lastIndexOf('/') + 1);
		INode schema = schemaModel == null || def == null ? null : schemaModel.getNodeOrNull("ASPath:" + def);
		boolean list = schema != null ? schema instanceof ListSchemaNode : !name.equals(defName);
		boolean choice = "ECUC-CHOICE-CONTAINER-DEF".equals(attribute(child(element, "DEFINITION-REF"), "DEST"));
		INode target = parent;
		if (list) {
			target = MapAdapter.getChild(parent, defName, 0, status);
			if (target == null) {
				target = new ListDataNode(defName, schema != null ? schema.getNodeType() : "LIST");
				parent.addChild(target, status);
			}
		}
		String type = schema != null && !list ? schema.getNodeType() : schema != null ? schema.getChilds().get(0).getNodeType() : IAutosarConstants.TYPE_IDENTIFIABLE;
		AbstractNode node = choice ? new ChoiceDataNode(name, type) : new ContainerDataNode(name, type);
		target.addChild(node, status);
		for (Element value : children(child(element, "PARAMETER-VALUES"), null)) {
			String valueDef = ArxmlWriter.text(value, "DEFINITION-REF");
			node.addChild(new VariableDataNode(last(valueDef), type(schemaModel, valueDef, "PARAMETER"), ArxmlWriter.text(value, "VALUE")), status);
		}
		for (Element value : children(child(element, "REFERENCE-VALUES"), null)) {
			String valueDef = ArxmlWriter.text(value, "DEFINITION-REF");
			node.addChild(new ReferenceDataNode(last(valueDef), type(schemaModel, valueDef, "REFERENCE"), ArxmlWriter.text(value, "VALUE-REF")), status);
		}
		for (Element sub : children(child(element, "SUB-CONTAINERS"), "ECUC-CONTAINER-VALUE")) readContainer(node, sub, schemaModel, status);
	}

	private static String type(DataModel schemaModel, String def, String defaultType) {
		INode schema = schemaModel == null || def == null ? null : schemaModel.getNodeOrNull("ASPath:" + def);
		return schema == null ? defaultType : schema.getNodeType();
	}

	private static String last(String path) {
		return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
	}

	private static String attribute(Element element, String name) {
		return element == null ? null : element.getAttribute(name);
	}

	private static Element child(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The child elements of the local name (any for null). */
	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tag == null || tag.equals(((Element) n).getLocalName()))) list.add((Element) n);
		}
		return list;
	}
}
