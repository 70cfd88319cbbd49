// Stand-in for the host tool's lib2 (not the real implementation): a table of rows on a JFace TableViewer, with a label, a tool bar
// for its actions, sortable columns, filters, and cells edited through the content provider.
package lorlara.tresos.lib2.ui.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;

/**
 * Builds a composite on a two-column grid with a label and a right-aligned tool bar on top and a
 * multi-select table spanning both columns below, and shows the rows kept in its own list, which
 * is the viewer's input, so addRow and removeRows change that list and then refresh. Each cell's
 * text, icon, editability, combo choices and written value come from the content provider, with
 * combo edits mapped between item indexes and texts. Clicking a sortable column header flips the
 * sort direction and compares cell texts as strings. Every selection change runs the update
 * callbacks that actions register through addActionUpdate.
 */
public class SWTTableImpl<T> {

	private final Composite m_composite;
	private final Label m_label;
	private final ToolBarManager m_toolBar;
	private final TableViewer m_viewer;
	private final ITableContentProvider<T> m_provider;
	private final List<T> m_rows = new ArrayList<>();
	private final List<Runnable> m_actionUpdates = new CopyOnWriteArrayList<>();
	private boolean m_editable = true;

	public SWTTableImpl(Composite parent, int style, ITableContentProvider<T> provider, AbstractTreeColumnDefinition[] columns) {
		m_provider = provider;
		m_composite = new Composite(parent, SWT.NONE);
		m_composite.setLayout(new GridLayout(2, false));
		m_label = new Label(m_composite, SWT.NONE);
		m_toolBar = new ToolBarManager(SWT.FLAT);
		m_toolBar.createControl(m_composite).setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		m_viewer = new TableViewer(m_composite, style | SWT.MULTI | SWT.FULL_SELECTION);
		Table table = m_viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		m_viewer.setContentProvider(org.eclipse.jface.viewers.ArrayContentProvider.getInstance());
		for (AbstractTreeColumnDefinition column : columns) addColumn(column);
		m_viewer.setInput(m_rows);
		m_viewer.addSelectionChangedListener(e -> updateActions(getSelectedRows()));
	}

	@SuppressWarnings("unchecked")
	private void addColumn(AbstractTreeColumnDefinition definition) {
		TableViewerColumn column = new TableViewerColumn(m_viewer, SWT.NONE);
		column.getColumn().setText(definition.getTitle());
		column.getColumn().setWidth(definition.getWidth());
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				Object value = m_provider.getValue((T) element, definition);
				return value == null ? "" : value.toString();
			}

			@Override
			public Image getImage(Object element) {
				return m_provider.getIcon((T) element, definition);
			}
		});
		if (definition.isSortable()) {
			column.getColumn().addListener(SWT.Selection, e -> sort(definition, m_viewer.getTable().getSortDirection() == SWT.UP ? SWT.DOWN : SWT.UP));
		}
		column.getColumn().setData(definition);
		column.setEditingSupport(new EditingSupport(m_viewer) {
			private String[] m_items = new String[0];

			@Override
			protected boolean canEdit(Object element) {
				return m_editable && definition.isWriteable() && m_provider.isEditable((T) element, definition);
			}

			@Override
			protected CellEditor getCellEditor(Object element) {
				if (definition instanceof ComboTreeColumnDefinition) {
					String[] values = m_provider.getEditorValues((T) element, (ComboTreeColumnDefinition) definition);
					List<String> items = new ArrayList<>(values == null ? List.of() : java.util.Arrays.asList(values));
					// the row's own value comes first, so the combo shows it and a lost focus writes it back unchanged
					Object current = m_provider.getEditorValue((T) element, definition);
					if (current != null && !items.contains(current)) items.add(0, current.toString());
					m_items = items.toArray(new String[0]);
					return new ComboBoxCellEditor(m_viewer.getTable(), m_items);
				}
				return new TextCellEditor(m_viewer.getTable());
			}

			@Override
			protected Object getValue(Object element) {
				Object value = m_provider.getEditorValue((T) element, definition);
				if (!(definition instanceof ComboTreeColumnDefinition)) return value == null ? "" : value.toString();
				return java.util.Arrays.asList(m_items).indexOf(value);
			}

			@Override
			protected void setValue(Object element, Object value) {
				Object chosen = value;
				if (definition instanceof ComboTreeColumnDefinition && value instanceof Integer) {
					int index = (Integer) value;
					if (index < 0 || index >= m_items.length) return;
					chosen = m_items[index];
				}
				m_provider.setEditorValue((T) element, definition, chosen);
				m_viewer.refresh(element);
			}
		});
	}

	public void setLayoutData(Object data) {
		m_composite.setLayoutData(data);
	}

	public void setLabel(String label) {
		m_label.setText(label);
	}

	public void setIcon(Image icon) {
		if (icon != null) m_label.setImage(icon);
	}

	public void setVisibleRows(int rows) {
		GridData data = (GridData) m_viewer.getTable().getLayoutData();
		data.heightHint = rows * m_viewer.getTable().getItemHeight() + m_viewer.getTable().getHeaderHeight();
	}

	public void setEditable(boolean editable) {
		m_editable = editable;
	}

	public void setData(String key, Object value) {
		m_viewer.getTable().setData(key, value);
	}

	public void setViewerFilters(ViewerFilter[] filters) {
		m_viewer.setFilters(filters);
	}

	@SuppressWarnings("unchecked")
	public void addSelectionChangedListener(ISelectionChangedListener<T> listener) {
		m_viewer.addSelectionChangedListener(e -> listener.selectionChanged(getSelectedRows(), e));
	}

	public void setBackgroundColor(Color color) {
		m_viewer.getTable().setBackground(color);
	}

	public void setChangeColorOnSelection(boolean change) {
	}

	/** Sorts by the column, SWT.UP or SWT.DOWN. */
	public void sort(AbstractTreeColumnDefinition definition, int direction) {
		for (org.eclipse.swt.widgets.TableColumn column : m_viewer.getTable().getColumns()) {
			if (column.getData() != definition) continue;
			m_viewer.getTable().setSortColumn(column);
			m_viewer.getTable().setSortDirection(direction);
			m_viewer.setComparator(new ViewerComparator() {
				@SuppressWarnings("unchecked")
				@Override
				public int compare(Viewer viewer, Object a, Object b) {
					String x = String.valueOf(m_provider.getValue((T) a, definition));
					String y = String.valueOf(m_provider.getValue((T) b, definition));
					return direction == SWT.UP ? x.compareTo(y) : y.compareTo(x);
				}
			});
		}
	}

	/** All rows, whether the filters show them or not. */
	public List<T> getRows() {
		return new ArrayList<>(m_rows);
	}

	@SuppressWarnings("unchecked")
	public List<T> getSelectedRows() {
		return new ArrayList<>(((IStructuredSelection) m_viewer.getSelection()).toList());
	}

	public int getRowCount() {
		return m_rows.size();
	}

	public void addRow(T row) {
		m_rows.add(row);
		m_viewer.refresh();
	}

	public void removeRows(List<T> rows) {
		m_rows.removeAll(rows);
		m_viewer.refresh();
	}

	public void setSelectedRow(T row) {
		m_viewer.setSelection(new StructuredSelection(row), true);
	}

	/** Lets each action of the table decide whether it is enabled for the rows. */
	public void updateActions(List<T> selectedRows) {
		for (Runnable update : m_actionUpdates) update.run();
	}

	/** Called by the table's actions to be told of selection changes. */
	public void addActionUpdate(Runnable update) {
		m_actionUpdates.add(update);
	}

	public void refreshTable() {
		m_viewer.refresh();
	}

	public void setEnabled(boolean enabled) {
		m_viewer.getTable().setEnabled(enabled);
		m_toolBar.getControl().setEnabled(enabled);
	}

	public IToolBarManager getToolBarManager() {
		return m_toolBar;
	}

	/** The viewer, for the stand-in's own use. */
	public TableViewer getViewer() {
		return m_viewer;
	}
}
