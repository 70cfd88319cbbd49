// Stand-in for the host tool's lib2 (not the real implementation): a column edited as text.
package lorlara.tresos.lib2.ui.tree;

public class TextTreeColumnDefinition extends AbstractTreeColumnDefinition {

	public TextTreeColumnDefinition(String title) {
		super(title);
	}
}
