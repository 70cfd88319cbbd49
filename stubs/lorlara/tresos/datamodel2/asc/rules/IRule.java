// Stand-in for the host tool's rule engine (not the real implementation): a check of a vendor module definition
// (VSMD) node against the standardized one (StMD).
package lorlara.tresos.datamodel2.asc.rules;

import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;

public interface IRule {

	/** The rule's id, such as EcucSws_1003. */
	String getName();

	String getDescription();

	/** Checks a pair of nodes; either may be null. Null when the rule holds or does not apply. */
	RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode);

	/** Whether the rule also wants the nodes below a StMD node that the VSMD removed. */
	boolean shallCheckRemovedNodes();

	/** Called at the end of a run. */
	void dispose();
}
