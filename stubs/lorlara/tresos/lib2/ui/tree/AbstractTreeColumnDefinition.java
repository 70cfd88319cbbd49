// Stand-in for the host tool's lib2 (not the real implementation): a column of a table: title, width, sorting, editing.
package lorlara.tresos.lib2.ui.tree;

import org.eclipse.jface.viewers.ViewerComparator;

public abstract class AbstractTreeColumnDefinition {

	private final String m_title;
	private boolean m_sortable, m_writeable = true;
	private int m_width = 100;

	protected AbstractTreeColumnDefinition(String title) {
		m_title = title;
	}

	public String getTitle() {
		return m_title;
	}

	public void setSortable(boolean sortable) {
		m_sortable = sortable;
	}

	public boolean isSortable() {
		return m_sortable;
	}

	public void setWidth(int width) {
		m_width = width;
	}

	public int getWidth() {
		return m_width;
	}

	/** The stand-in's table sorts a column by the texts of its cells, so the comparator is not kept. */
	public void setComparator(ViewerComparator comparator) {
	}

	/** Whether the column's cells can be edited at all. */
	public void setWriteable(boolean writeable) {
		m_writeable = writeable;
	}

	public boolean isWriteable() {
		return m_writeable;
	}
}
