// Stand-in for the host tool's data model (not the real implementation): which multiple-configuration containers
// are current. A model is configured with the reference that selects the current collector container and the
// references that select the other current containers; the containers are what those references point to.
package lorlara.tresos.datamodel2.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;

public class MultiConfigContainerRegistry {

	private static final Map<DataModel, List<ReferenceDataNode>> s_refs = new WeakHashMap<>();

	private MultiConfigContainerRegistry() {
	}

	/** Configures the model: the collector reference first, then the other current-container references. */
	public static synchronized void configure(DataModel model, ReferenceDataNode collectorRef, List<ReferenceDataNode> mccRefs) {
		List<ReferenceDataNode> refs = new ArrayList<>();
		refs.add(collectorRef);
		refs.addAll(mccRefs);
		s_refs.put(model, refs);
	}

	public static synchronized boolean isConfigured(DataModel model) {
		return s_refs.containsKey(model);
	}

	public static synchronized ReferenceDataNode getCurrentCollectorMCCRef(DataModel model) {
		List<ReferenceDataNode> refs = s_refs.get(model);
		return refs == null ? null : refs.get(0);
	}

	public static synchronized List<ReferenceDataNode> getCurrentMCCRefs(DataModel model) {
		List<ReferenceDataNode> refs = s_refs.get(model);
		return refs == null ? new ArrayList<>() : new ArrayList<>(refs.subList(1, refs.size()));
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
