// Stand-in for the host tool's data model (not the real implementation): the IMPLEMENTATIONCONFIGCLASS attribute
// of a schema node. Each value is "Class", "Variant:Class" or "Variant:Class:TYPE" (TYPE MULTIPLICITY, VALUE or
// BOTH, the default); a value without a variant applies to every variant.
package lorlara.tresos.datamodel2.asc.attribute;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class ImplConfigClassAttribute implements IAttribute {

	/** In order of binding time. */
	public enum ConfigClass {
		PublishedInformation, PreCompile, Link, PostBuild;

		public enum TYPE {
			MULTIPLICITY, VALUE, BOTH
		}
	}

	public enum ConfigVariant {
		VariantPreCompile, VariantLinkTime, VariantPostBuild, VariantPostBuildLoadable, VariantPostBuildSelectable
	}

	public static final String NAME = IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS;

	private final String[] m_values;

	public ImplConfigClassAttribute(String[] values) {
		m_values = values.clone();
	}

	public String getName() {
		return IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS;
	}

	public String[] getValues(INode context) {
		return m_values.clone();
	}

	/** The class of the variant (null: any variant) and type, or null when none is given. */
	public ConfigClass getClass(ConfigVariant variant, ConfigClass.TYPE type) {
		for (String value : m_values) {
			String[] parts = value.split(":");
			String variantName = parts.length > 1 ? parts[0] : null;
			ConfigClass.TYPE entryType = parts.length > 2 ? ConfigClass.TYPE.valueOf(parts[2]) : ConfigClass.TYPE.BOTH;
			boolean variantFits = variant == null || variantName == null || variantName.equals(variant.name());
			if (variantFits && (entryType == type || entryType == ConfigClass.TYPE.BOTH)) {
				return ConfigClass.valueOf(parts.length > 1 ? parts[1] : parts[0]);
			}
		}
		return null;
	}

	/** The entries as {variant or null, class, type}. */
	private List<String[]> entries() {
		List<String[]> entries = new ArrayList<>();
		for (String value : m_values) {
			String[] parts = value.split(":");
			entries.add(new String[] { parts.length > 1 ? parts[0] : null, parts.length > 1 ? parts[1] : parts[0], parts.length > 2 ? parts[2] : "BOTH" });
		}
		return entries;
	}

	/** The classes given for the type (entries of type BOTH count for either). */
	public Collection<ConfigClass> getClasses(ConfigClass.TYPE type) {
		Set<ConfigClass> classes = new TreeSet<>();
		for (String[] e : entries()) {
			if (type == ConfigClass.TYPE.valueOf(e[2]) || "BOTH".equals(e[2])) classes.add(ConfigClass.valueOf(e[1]));
		}
		return classes;
	}

	/** The variants the entries name. */
	public Set<ConfigVariant> getVariants() {
		Set<ConfigVariant> variants = new TreeSet<>();
		for (String[] e : entries()) {
			if (e[0] != null) variants.add(ConfigVariant.valueOf(e[0]));
		}
		return variants;
	}

	public Collection<ConfigClass.TYPE> getTypes() {
		Set<ConfigClass.TYPE> types = new TreeSet<>();
		for (String[] e : entries()) types.add(ConfigClass.TYPE.valueOf(e[2]));
		return types;
	}

	/** The schema node's class of the variant and type, or null. */
	public static ConfigClass getConfigClass(ISchemaNode node, ConfigVariant variant, ConfigClass.TYPE type) {
		IAttribute attribute = node == null ? null : node.getAttribute(NAME);
		return attribute instanceof ImplConfigClassAttribute ? ((ImplConfigClassAttribute) attribute).getClass(variant, type) : null;
	}

	/** True for a parameter or reference of a definition of a release before 4.2. */
	public static boolean mayHaveAttrBefore42(ISchemaNode node) {
		if (!(node instanceof lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode)) return false;
		lorlara.tresos.lib2.util.Version release = ShortName.getAutosarRelease(node);
		return release != null && (release.getMajor() < 4 || (release.getMajor() == 4 && release.getMinor() < 2));
	}

	private static ImplConfigClassAttribute of(IDataNode node) {
		ISchemaNode schema = node.getBoundSchemaNode();
		IAttribute attribute = schema == null ? null : schema.getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
		return attribute instanceof ImplConfigClassAttribute ? (ImplConfigClassAttribute) attribute : null;
	}

	/** The variant chosen for the configuration the node is in (its IMPLEMENTATIONCONFIGVARIANT), or null. */
	private static ConfigVariant getVariant(INode node) {
		for (INode n = node; n != null; n = n.getParent()) {
			if (n.hasAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGVARIANT)) {
				try {
					return ConfigVariant.valueOf(n.getAttributeValueAsString(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGVARIANT));
				} catch (InvalidOperationException | IllegalArgumentException ex) {
					return null;
				}
			}
		}
		return null;
	}

	/** The node's class of the type in the variant of its configuration, or null. */
	public static ConfigClass getConfigClass(IDataNode node, ConfigClass.TYPE type) {
		ImplConfigClassAttribute attribute = of(node);
		return attribute == null ? null : attribute.getClass(getVariant(node), type);
	}

	/** Containers (not module definitions) have a multiplicity class. */
	public static boolean canHaveMultiplicityConfigClass(INode node) {
		INode schema = node instanceof IDataNode ? ((IDataNode) node).getBoundSchemaNode() : node;
		return schema != null && !(schema instanceof lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode)
				&& !IAutosarConstants.TYPE_MODULE_DEF.equals(schema.getNodeType());
	}

	/** Parameters and references have a value class. */
	public static boolean canHaveValueConfigClass(INode node) {
		INode schema = node instanceof IDataNode ? ((IDataNode) node).getBoundSchemaNode() : node;
		return schema instanceof lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
	}

	/** True when the definition is POSTBUILDCHANGEABLE or the node's class is PostBuild. */
	public static boolean isPostBuildChangeable(IDataNode node) {
		try {
			return node.getBoundSchemaNode() != null && (node.getBoundSchemaNode().getAttributeValueAsBoolean(IAutosarConstants.ATTR_POSTBUILDCHANGEABLE)
					|| getConfigClass(node, ConfigClass.TYPE.MULTIPLICITY) == ConfigClass.PostBuild
					|| getConfigClass(node, ConfigClass.TYPE.VALUE) == ConfigClass.PostBuild);
		} catch (InvalidOperationException ex) {
			return false;
		}
	}

	/** The earliest value class the reference has in any variant, or null. */
	public static ConfigClass getEarliestConfigClass(ReferenceDataNode ref) throws InvalidOperationException {
		ImplConfigClassAttribute attribute = of(ref);
		ConfigClass earliest = null;
		if (attribute != null) {
			for (String value : attribute.m_values) {
				ImplConfigClassAttribute single = new ImplConfigClassAttribute(new String[] { value });
				ConfigClass configClass = single.getClass(null, ConfigClass.TYPE.VALUE);
				if (configClass != null && (earliest == null || configClass.compareTo(earliest) < 0)) {
					earliest = configClass;
				}
			}
		}
		return earliest;
	}

	/** The node itself or its nearest ancestor container that can change at post-build time, or null. */
	public static IDataNode getNextPostbuildChangeableContainer(IDataNode node) {
		for (INode n = node; n instanceof IDataNode; n = n.getParent()) {
			IDataNode dataNode = (IDataNode) n;
			ISchemaNode schema = dataNode.getBoundSchemaNode();
			try {
				if (dataNode instanceof ContainerDataNode && schema != null
						&& (IAutosarConstants.TYPE_MULTI_CONFIG.equals(schema.getNodeType())
								|| schema.getAttributeValueAsBoolean(IAutosarConstants.ATTR_POSTBUILDCHANGEABLE)
								|| getConfigClass(dataNode, ConfigClass.TYPE.MULTIPLICITY) == ConfigClass.PostBuild)) {
					return dataNode;
				}
			} catch (InvalidOperationException ex) {
				return null;
			}
		}
		return null;
	}
}
