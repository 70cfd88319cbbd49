// Stand-in for the host tool's data model (not the real implementation): the root of a model; its children are
// the top-level AR packages.
package lorlara.tresos.datamodel2.data.node;

public class RootNode extends AbstractNode {

	public RootNode() {
		super("", "ROOT");
	}
}
