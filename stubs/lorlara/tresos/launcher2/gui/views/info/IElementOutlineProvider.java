// Stand-in for the host tool's launcher (not the real implementation): gives the entries the outline view shows
// for a data node, per category.
package lorlara.tresos.launcher2.gui.views.info;

import org.eclipse.core.runtime.IExecutableExtension;

import lorlara.tresos.datamodel2.data.node.IDataNode;

public interface IElementOutlineProvider extends IExecutableExtension {

	String CATEGORY_DEFAULT = "default";
	String CATEGORY_PATH = "path";

	String[] getCategoryIds();

	OutlineEntry[] getEntries(String categoryId, IDataNode dataNode);
}
