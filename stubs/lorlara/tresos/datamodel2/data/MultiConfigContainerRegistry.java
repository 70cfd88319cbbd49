// Stand-in for the host tool's data model (not the real implementation): which multiple-configuration containers
// are current. References of node type CURRENT-COLLECTOR-MCC-REF (the first of the model) and CURRENT-MCC-REF in
// a model's configurations select them; the containers are what those references point to.
package lorlara.tresos.datamodel2.data;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;

public class MultiConfigContainerRegistry {

	private MultiConfigContainerRegistry() {
	}

	private static void collect(INode node, String type, List<ReferenceDataNode> refs) {
		if (node instanceof ReferenceDataNode && type.equals(node.getNodeType())) refs.add((ReferenceDataNode) node);
		for (INode child : node.getChilds()) collect(child, type, refs);
	}

	private static List<ReferenceDataNode> refs(DataModel model, String type) {
		List<ReferenceDataNode> refs = new ArrayList<>();
		collect(model.getRootNode(), type, refs);
		return refs;
	}

	public static boolean isConfigured(DataModel model) {
		return getCurrentCollectorMCCRef(model) != null;
	}

	public static ReferenceDataNode getCurrentCollectorMCCRef(DataModel model) {
		List<ReferenceDataNode> refs = refs(model, IAutosarConstants.TYPE_CURRENT_COLLECTOR_MCC_REF);
		return refs.isEmpty() ? null : refs.get(0);
	}

	public static List<ReferenceDataNode> getCurrentMCCRefs(DataModel model) {
		return refs(model, IAutosarConstants.TYPE_CURRENT_MCC_REF);
	}

	public static ContainerDataNode getCurrentCollectorMCC(DataModel model) {
		ReferenceDataNode ref = getCurrentCollectorMCCRef(model);
		return ref == null ? null : container(ref.getNode());
	}

	public static List<ContainerDataNode> getCurrentMCCs(DataModel model) {
		List<ContainerDataNode> mccs = new ArrayList<>();
		for (ReferenceDataNode ref : getCurrentMCCRefs(model)) {
			ContainerDataNode mcc = container(ref.getNode());
			if (mcc != null) mccs.add(mcc);
		}
		return mccs;
	}

	private static ContainerDataNode container(INode node) {
		return node instanceof ContainerDataNode ? (ContainerDataNode) node : null;
	}
}
