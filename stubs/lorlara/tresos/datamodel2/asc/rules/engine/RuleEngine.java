// Stand-in for the host tool's rule engine (not the real implementation): walks a StMD and a VSMD together and
// runs the rules on each pair of schema nodes. Module definitions pair by short name, other nodes by name. A node
// only one side has pairs with null: VSMD-only nodes and all below them go to every rule; a StMD node the VSMD
// removed goes to every rule, the nodes below it only to the rules that want removed nodes. A violation that says
// so stops the rule below its pair. Each rule instance serves the whole run and is disposed at its end.
package lorlara.tresos.datamodel2.asc.rules.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.asc.adapter.DefaultASPathAdapter;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.IRule;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.Paths;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.OperationStatus;

public class RuleEngine {

	/** A reported violation. */
	public static class Violation {
		public final String rule, message, stmdPath, vsmdPath;

		Violation(String rule, String message, String stmdPath, String vsmdPath) {
			this.rule = rule;
			this.message = message;
			this.stmdPath = stmdPath;
			this.vsmdPath = vsmdPath;
		}

		@Override
		public String toString() {
			return rule + ": " + message + " (StMD " + stmdPath + ", VSMD " + vsmdPath + ")";
		}
	}

	private final List<IRule> m_rules;
	private final List<Violation> m_violations = new ArrayList<>();

	public RuleEngine(List<IRule> rules) {
		m_rules = rules;
	}

	/** Checks the VSMD model against the StMD model; returns the violations in walk order. */
	public List<Violation> check(DataModel stmdModel, DataModel vsmdModel) {
		for (IRule rule : m_rules) {
			if (rule instanceof AbstractRule) ((AbstractRule) rule).setModels(stmdModel, vsmdModel);
		}
		try {
			Map<String, ContainerSchemaNode[]> pairs = new LinkedHashMap<>();
			for (ContainerSchemaNode def : ModuleDefinition.getAll(stmdModel, OperationStatus.getOkStatus())) {
				pairs.computeIfAbsent(DefaultASPathAdapter.getShortName(def), n -> new ContainerSchemaNode[2])[0] = def;
			}
			for (ContainerSchemaNode def : ModuleDefinition.getAll(vsmdModel, OperationStatus.getOkStatus())) {
				pairs.computeIfAbsent(DefaultASPathAdapter.getShortName(def), n -> new ContainerSchemaNode[2])[1] = def;
			}
			for (ContainerSchemaNode[] pair : pairs.values()) walk(pair[0], pair[1], m_rules, false);
		} finally {
			for (IRule rule : m_rules) rule.dispose();
		}
		return m_violations;
	}

	private void walk(ISchemaNode stmd, ISchemaNode vsmd, List<IRule> rules, boolean belowRemoved) {
		List<IRule> descend = new ArrayList<>();
		for (IRule rule : rules) {
			if (belowRemoved && !rule.shallCheckRemovedNodes()) continue;
			RuleViolation violation;
			try {
				violation = rule.checkNodes(stmd, vsmd);
			} catch (RuntimeException ex) {
				ErrorLog.INSTANCE.log(ex);
				violation = null;
			}
			if (violation != null && violation.getMessage() != null) {
				String stmdPath = stmd == null ? "-" : Paths.asPath(stmd);
				String vsmdPath = vsmd == null ? "-" : Paths.asPath(vsmd);
				m_violations.add(new Violation(rule.getName(), violation.getMessage().replace("{0}", stmdPath).replace("{1}", vsmdPath), stmdPath, vsmdPath));
			}
			if (violation == null || violation.isCheckChildren()) descend.add(rule);
		}
		if (descend.isEmpty()) return;
		Map<String, ISchemaNode[]> children = new LinkedHashMap<>();
		for (int side = 0; side < 2; side++) {
			ISchemaNode parent = side == 0 ? stmd : vsmd;
			for (INode child : parent == null ? List.<INode>of() : parent.getChilds()) {
				if (child instanceof ISchemaNode) children.computeIfAbsent(child.getName(), n -> new ISchemaNode[2])[side] = (ISchemaNode) child;
			}
		}
		for (ISchemaNode[] pair : children.values()) {
			walk(pair[0], pair[1], descend, belowRemoved || (stmd != null && vsmd == null));
		}
	}
}
