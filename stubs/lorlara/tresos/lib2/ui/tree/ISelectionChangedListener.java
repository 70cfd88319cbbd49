// Stand-in for the host tool's lib2 (not the real implementation): told of the rows selected in a table.
package lorlara.tresos.lib2.ui.tree;

import java.util.List;

import org.eclipse.jface.viewers.SelectionChangedEvent;

public interface ISelectionChangedListener<T> {

	void selectionChanged(List<T> selectedRows, SelectionChangedEvent event);
}
