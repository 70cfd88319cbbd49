/*
 * Enforces that multi-config containers appear at most once and only directly under a module
 * definition, checking from both sides. A module-definition node counts its multi-config children,
 * and a multi-config node checks its parent.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

public class Rule_EcucSws_MultipleConfigSets extends AbstractRule {

	@Override
	public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode) {
		if (vsmdNode == null) {
			return null;
		}
		
		if (vsmdNode.getNodeType().equals(IAutosarConstants.TYPE_MODULE_DEF)) {
			int counter = 0;
			// Only direct children are counted, e.g. two multi-config children give counter 2 and
			// a violation.
			for (INode child : vsmdNode.getChilds()) {
				if (IAutosarConstants.TYPE_MULTI_CONFIG.equals(child.getNodeType())) {
					counter++;
				}
			}
			if (counter > 1) {
				return new RuleViolation(getDescription());
			}
		} else if (IAutosarConstants.TYPE_MULTI_CONFIG.equals(vsmdNode.getNodeType())) {
			INode parent = vsmdNode.getParent();
			// A list node between the container and its parent is skipped, so a multi-config
			// inside a list of a module definition passes.
			if (parent instanceof ListSchemaNode) {
				parent = parent.getParent();
			}
			if (!IAutosarConstants.TYPE_MODULE_DEF.equals(parent.getNodeType())) {
				return new RuleViolation(getDescription());
			}
		}
		
		return null;
	}

	@Override
	public String getDescription() {
		return DataModel2NLS.EcucSws_MultipleConfigSets();
	}

	@Override
	public String getName() {
		return "EcucSws_MultipleConfigSets";
	}
}
