// Stand-in for the host tool's lib2 (not the real implementation): the action that removes the selected rows of a table, enabled
// while rows are selected.
package lorlara.tresos.lib2.ui.tree.actions;

import java.util.List;

import org.eclipse.jface.action.Action;

import lorlara.tresos.lib2.ui.tree.SWTTableImpl;

public class RemoveAction<T> extends Action {

	private final SWTTableImpl<T> m_table;

	public RemoveAction(SWTTableImpl<T> table, boolean b) {
		super("Remove");
		setToolTipText("Remove the selected rows");
		m_table = table;
		table.addActionUpdate(() -> doUpdateActionState(table.getSelectedRows()));
		setEnabled(false);
	}

	@Override
	public void run() {
		List<T> rows = m_table.getSelectedRows();
		m_table.removeRows(rows);
		afterRowsRemoved(rows);
	}

	/** Called with the rows removed. */
	public void afterRowsRemoved(List<T> removedRows) {
	}

	public void doUpdateActionState(List<T> selectedRows) {
		setEnabled(!selectedRows.isEmpty());
	}
}
