// Stand-in for the host tool's data model (not the real implementation): module definitions (MODULE-DEF).
package lorlara.tresos.datamodel2.asc.utility;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;

public class ModuleDefinition {

	/** The module definitions of the model, in document order. */
	public static List<ContainerSchemaNode> getAll(DataModel model, OperationStatus status) {
		List<ContainerSchemaNode> defs = new ArrayList<>();
		for (INode element : ARElement.getAll(model.getRootNode())) {
			if (element instanceof ContainerSchemaNode && IAutosarConstants.TYPE_MODULE_DEF.equals(element.getNodeType())) {
				defs.add((ContainerSchemaNode) element);
			}
		}
		return defs;
	}

	private ModuleDefinition() {
	}

	/** The config variants the module definition supports (its IMPLEMENTATION_CONFIG_VARIANT range); a new array. */
	public static ConfigVariant[] getSupportedConfigVariants(ContainerSchemaNode moduleDef) {
		List<ConfigVariant> variants = new ArrayList<>();
		for (String name : getSupportedConfigVariantsAsStringArray(moduleDef)) {
			try {
				variants.add(ConfigVariant.valueOf(name));
			} catch (IllegalArgumentException ex) {
				// not a config variant
			}
		}
		return variants.toArray(new ConfigVariant[0]);
	}

	public static String[] getSupportedConfigVariantsAsStringArray(ContainerSchemaNode moduleDef) {
		INode variant = null;
		for (INode child : moduleDef == null ? List.<INode>of() : moduleDef.getChilds()) {
			if (child.getName().equals(IAutosarConstants.NAME_CONFIG_VARIANT)) variant = child;
		}
		try {
			return variant instanceof ISchemaNode ? ((ISchemaNode) variant).getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_RANGE) : new String[0];
		} catch (InvalidOperationException ex) {
			return new String[0];
		}
	}

	/** The module definition's POSTBUILDVARIANTSUPPORT. */
	public static boolean isVariantPostbuildSupported(ContainerSchemaNode moduleDef) throws InvalidOperationException {
		return moduleDef.getAttributeValueAsBoolean("POSTBUILDVARIANTSUPPORT");
	}

	/** The module definition's REFINED-MODULE-DEF reference, or null. */
	public static ReferenceDataNode hasRefinedModuleDef(ContainerSchemaNode moduleDef) {
		for (INode child : moduleDef.getChilds()) {
			if (child instanceof ReferenceDataNode && child.getName().equals("REFINED-MODULE-DEF")) return (ReferenceDataNode) child;
		}
		return null;
	}

	/** The module definition the node is in, the node itself included; null if none. */
	public static ContainerSchemaNode get(INode node) {
		for (INode n = node; n != null; n = n.getParent()) {
			if (n instanceof ContainerSchemaNode && IAutosarConstants.TYPE_MODULE_DEF.equals(n.getNodeType())) {
				return (ContainerSchemaNode) n;
			}
		}
		return null;
	}
}
