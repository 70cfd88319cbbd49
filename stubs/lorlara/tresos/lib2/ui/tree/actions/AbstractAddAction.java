// Stand-in for the host tool's lib2 (not the real implementation): the action that adds a row to a table; run is the caller's.
package lorlara.tresos.lib2.ui.tree.actions;

import org.eclipse.jface.action.Action;

import lorlara.tresos.lib2.ui.tree.SWTTableImpl;

public abstract class AbstractAddAction<T> extends Action {

	protected AbstractAddAction(SWTTableImpl<T> table, boolean b) {
		super("Add");
		setToolTipText("Add a row");
	}
}
