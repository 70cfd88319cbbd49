// Stand-in for the host tool's AUTOSAR reader (not the real implementation): reads the module definitions
// (ECUC-MODULE-DEF) and module configurations (ECUC-MODULE-CONFIGURATION-VALUES, in the form ArxmlWriter writes) of
// AUTOSAR XML into packages of a model. A definition of upper multiplicity above 1 becomes a list with the
// definition as its template. A configuration container whose definition is a list definition (in the schema
// model; without one: whose name differs from its definition's) becomes an entry of a list named by it.
package lorlara.tresos.datamodel2.asc.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.data.attribute.RangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractSchemaNode;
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

import static lorlara.tresos.datamodel2.xdm.parser.XDMParser.child;
import static lorlara.tresos.datamodel2.xdm.parser.XDMParser.children;

public class ArxmlReader {

	private ArxmlReader() {
	}

	/** Reads the file; module definitions get the release given (default 4.2.2) as their RELEASE. */
	public static void read(File file, String release, DataModel model, DataModel schemaModel, OperationStatus status) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
			for (Element pkg : children(child(root, "AR-PACKAGES"), "AR-PACKAGE")) {
				readPackage(pkg, ARPackageInternal.create(model, ArxmlWriter.text(pkg, "SHORT-NAME"), status), release == null ? "4.2.2" : release, schemaModel, status);
			}
		} catch (Exception ex) {
			status.addStatus(OperationStatus.createError("Cannot read " + file + ": " + ex.getMessage()));
		}
	}

	private static void readPackage(Element element, ContainerDataNode pkg, String release, DataModel schemaModel, OperationStatus status) {
		for (Element sub : children(child(element, "AR-PACKAGES"), "AR-PACKAGE")) {
			readPackage(sub, ARPackageInternal.create(pkg, ArxmlWriter.text(sub, "SHORT-NAME"), status), release, schemaModel, status);
		}
		for (Element def : children(child(element, "ELEMENTS"), "ECUC-MODULE-DEF")) {
			String name = ArxmlWriter.text(def, "SHORT-NAME");
			AbstractSchemaNode moduleDef = definition(def, new ContainerSchemaNode(name, IAutosarConstants.TYPE_MODULE_DEF));
			moduleDef.setAttribute(new PassiveAttribute(IAttributeConstants.ATTR_RELEASE, new String[] { "asc:" + release }));
			List<String> variants = new ArrayList<>();
			for (Element variant : children(child(def, "SUPPORTED-CONFIG-VARIANTS"), "SUPPORTED-CONFIG-VARIANT")) variants.add(enumName(variant.getTextContent()));
			if (!variants.isEmpty()) {
				StringSchemaNode variant = new StringSchemaNode(IAutosarConstants.NAME_CONFIG_VARIANT, IAutosarConstants.TYPE_ENUM_PARAM_DEF);
				variant.setDataAttribute(new PassiveAttribute(IAttributeConstants.ATTR_RANGE, variants.toArray(new String[0])));
				moduleDef.addChild(variant, status);
			}
			String refined = ArxmlWriter.text(def, "REFINED-MODULE-DEF-REF");
			if (refined != null) moduleDef.addChild(new ReferenceDataNode("REFINED-MODULE-DEF", "REFERENCE", "ASPath:" + refined), status);
			for (Element container : children(child(def, "CONTAINERS"), null)) moduleDef.addChild(readDefinition(container, status), status);
			ChoiceDataNode choice = new ChoiceDataNode(name, "ELEMENT");
			choice.addChild(moduleDef, status);
			ElementsListNodeInternal.get(pkg, true, status).addChild(choice, status);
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

	/** The schema node of a container, parameter or reference definition (a list of it for upper multiplicity > 1). */
	private static AbstractNode readDefinition(Element element, OperationStatus status) {
		String tag = element.getLocalName();
		String name = ArxmlWriter.text(element, "SHORT-NAME");
		AbstractSchemaNode node;
		switch (tag) {
		case "ECUC-INTEGER-PARAM-DEF": node = new IntegerSchemaNode(name, "INTEGER"); break;
		case "ECUC-FLOAT-PARAM-DEF": node = new FloatSchemaNode(name, "FLOAT"); break;
		case "ECUC-BOOLEAN-PARAM-DEF": node = new BooleanSchemaNode(name, "BOOLEAN"); break;
		case "ECUC-ENUMERATION-PARAM-DEF": node = new StringSchemaNode(name, IAutosarConstants.TYPE_ENUM_PARAM_DEF); break;
		case "ECUC-REFERENCE-DEF": node = new ReferenceSchemaNode(name, IAutosarConstants.TYPE_REFERENCE_DEF); break;
		case "ECUC-CHOICE-REFERENCE-DEF": node = new ReferenceSchemaNode(name, IAutosarConstants.TYPE_CHOICE_REFERENCE_DEF); break;
		case "ECUC-SYMBOLIC-NAME-REFERENCE-DEF": node = new ReferenceSchemaNode(name, IAutosarConstants.TYPE_SYMBOLIC_NAME_REFERENCE_DEF); break;
		case "ECUC-CHOICE-CONTAINER-DEF": node = new ChoiceSchemaNode(name, IAutosarConstants.TYPE_IDENTIFIABLE); break;
		case "ECUC-PARAM-CONF-CONTAINER-DEF": node = new ContainerSchemaNode(name, IAutosarConstants.TYPE_IDENTIFIABLE); break;
		default: node = new StringSchemaNode(name, "STRING");
		}
		definition(element, node);
		List<String> refs = new ArrayList<>();
		for (Element ref : children(child(element, "DESTINATION-REFS"), null)) refs.add("ASPath:" + ref.getTextContent().trim());
		if (ArxmlWriter.text(element, "DESTINATION-REF") != null) refs.add("ASPath:" + ArxmlWriter.text(element, "DESTINATION-REF"));
		if (!refs.isEmpty()) node.setDataAttribute(new PassiveAttribute(IAttributeConstants.ATTR_REF, refs.toArray(new String[0])));
		String defaultValue = ArxmlWriter.text(element, "DEFAULT-VALUE");
		if (defaultValue != null) node.setDataAttribute(new PassiveAttribute(IAttributeConstants.ATTR_DEFAULT, new String[] { defaultValue }));
		List<String> bounds = new ArrayList<>();
		if (ArxmlWriter.text(element, "MIN") != null) bounds.add(">=" + ArxmlWriter.text(element, "MIN"));
		if (ArxmlWriter.text(element, "MAX") != null) bounds.add("<=" + ArxmlWriter.text(element, "MAX"));
		if (!bounds.isEmpty()) node.setDataAttribute(new RangeCheckAttribute(IAttributeConstants.ATTR_INVALID, bounds.toArray(new String[0])));
		List<String> literals = new ArrayList<>();
		for (Element literal : children(child(element, "LITERALS"), null)) literals.add(ArxmlWriter.text(literal, "SHORT-NAME"));
		if (!literals.isEmpty()) node.setDataAttribute(new PassiveAttribute(IAttributeConstants.ATTR_RANGE, literals.toArray(new String[0])));
		for (String part : new String[] { "PARAMETERS", "REFERENCES", "SUB-CONTAINERS", "CHOICES" }) {
			for (Element child : children(child(element, part), null)) node.addChild(readDefinition(child, status), status);
		}
		String upper = "true".equals(ArxmlWriter.text(element, "UPPER-MULTIPLICITY-INFINITE")) ? "*" : ArxmlWriter.text(element, "UPPER-MULTIPLICITY");
		if (!"*".equals(upper) && (upper == null || Long.parseLong(upper) <= 1)) return node;
		ListSchemaNode list = new ListSchemaNode(name, node.getNodeType());
		for (String attribute : new String[] { IAttributeConstants.ATTR_MIN, IAutosarConstants.ATTR_UPPER_MULTI }) {
			list.setAttribute(node.getAttribute(attribute));
			node.removeAttribute(attribute);
		}
		list.addChild(node, status);
		return list;
	}

	/** The attributes every definition has: multiplicities, origin, UUID, post-build flags, configuration classes. */
	private static AbstractSchemaNode definition(Element element, AbstractSchemaNode node) {
		String[][] simple = { { "LOWER-MULTIPLICITY", IAttributeConstants.ATTR_MIN }, { "UPPER-MULTIPLICITY", IAutosarConstants.ATTR_UPPER_MULTI },
				{ "ORIGIN", IAutosarConstants.ATTR_ORIGIN }, { "CATEGORY", IAutosarConstants.ATTR_CATEGORY },
				{ "POST-BUILD-CHANGEABLE", IAutosarConstants.ATTR_POSTBUILDCHANGEABLE }, { "POST-BUILD-VARIANT-MULTIPLICITY", "POSTBUILDVARIANTMULTIPLICITY" },
				{ "POST-BUILD-VARIANT-VALUE", "POSTBUILDVARIANTVALUE" }, { "POST-BUILD-VARIANT-SUPPORT", "POSTBUILDVARIANTSUPPORT" } };
		for (String[] pair : simple) {
			String value = ArxmlWriter.text(element, pair[0]);
			if (value != null) node.setAttribute(new PassiveAttribute(pair[1], new String[] { value }));
		}
		if ("true".equals(ArxmlWriter.text(element, "UPPER-MULTIPLICITY-INFINITE"))) {
			node.setAttribute(new PassiveAttribute(IAutosarConstants.ATTR_UPPER_MULTI, new String[] { "*" }));
		}
		if (!element.getAttribute("UUID").isEmpty()) node.setAttribute(new PassiveAttribute(IAutosarConstants.ATTR_UUID, new String[] { element.getAttribute("UUID") }));
		List<String> classes = new ArrayList<>();
		for (String[] kind : new String[][] { { "IMPLEMENTATION-CONFIG-CLASSES", "BOTH" }, { "MULTIPLICITY-CONFIG-CLASSES", "MULTIPLICITY" }, { "VALUE-CONFIG-CLASSES", "VALUE" } }) {
			for (Element entry : children(child(element, kind[0]), null)) {
				classes.add(enumName(ArxmlWriter.text(entry, "CONFIG-VARIANT")) + ":" + enumName(ArxmlWriter.text(entry, "CONFIG-CLASS")) + ":" + kind[1]);
			}
		}
		if (!classes.isEmpty()) node.setAttribute(new ImplConfigClassAttribute(classes.toArray(new String[0])));
		return node;
	}

	/** VARIANT-PRE-COMPILE as VariantPreCompile, PRE-COMPILE as PreCompile, LINK as Link. */
	private static String enumName(String text) {
		StringBuilder name = new StringBuilder();
		for (String word : text.trim().split("-")) name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
		return name.toString().replace("Linktime", "LinkTime").replace("Postbuild", "PostBuild").replace("Precompile", "PreCompile");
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

}
