// Stand-in for the host tool's launcher (not the real implementation): the path mapping of files imported into a
// project, from an option string "auto;src=tgt;...": "auto" keeps unmapped paths as they are.
package lorlara.tresos.launcher2.importexport;

import java.util.List;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.resource.AbstractResource;

public class ProjectPathMapping extends AbstractPathMapping {

	public ProjectPathMapping(List<AbstractResource> resources, DataModel model, String option) {
		for (String entry : option.split(";")) {
			int eq = entry.indexOf('=');
			if (eq > 0) addManualMapping(entry.substring(0, eq), entry.substring(eq + 1));
		}
	}
}
