/*
 * Looks at the IMPLEMENTATION-CONFIG-CLASS attribute of each VSMD node and, for every config class
 * type, reads the class set for VariantPreCompile. Any class other than the accepted ones produces
 * a violation.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * Checks whether a parameter does only contain IMPLEMENTATION-CONFIG-CLASS definitions for PreCompile in
 * VariantPreCompile, if any is given.
 * ConfigClass.PublishedInformation is accepted as well.
 */
public class Rule_EcucSws_6053 extends AbstractRule {
	
	/**
	 * The STMD node is not used; only the VSMD node's attribute decides.
	 */
	@Override
	public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
		if (vsmdNode == null) {
			return null;
		}

		IAttribute attrImplConfClass = vsmdNode.getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
		// Nodes without the attribute, or with an attribute of another type, pass.
		if (attrImplConfClass instanceof ImplConfigClassAttribute) {
			ImplConfigClassAttribute configClass = (ImplConfigClassAttribute) attrImplConfClass;
			for (ConfigClass.TYPE type : configClass.getTypes()) {
				ConfigClass clazz = configClass.getClass(ConfigVariant.VariantPreCompile, type);
				// A type with no class for VariantPreCompile (null) is not a violation.
				if (clazz != null
					&& clazz != ConfigClass.PublishedInformation
					&& clazz != ConfigClass.PreCompile) {
					// Returns at the first offending type; later types are not examined.
					return new RuleViolation(getDescription());
				} 
			}
		}
		return null;
	}

	@Override
	public String getDescription() {
		return DataModel2NLS.EcucSws_6053();
	}

	@Override
	public String getName() {
		return "EcucSws_6053"; //$NON-NLS-1$
	}

}
