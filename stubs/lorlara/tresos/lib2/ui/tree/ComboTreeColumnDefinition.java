// Stand-in for the host tool's lib2 (not the real implementation): a column edited by choosing among values (or typing one).
package lorlara.tresos.lib2.ui.tree;

public class ComboTreeColumnDefinition extends AbstractTreeColumnDefinition {

	public ComboTreeColumnDefinition(String title) {
		super(title);
	}
}
