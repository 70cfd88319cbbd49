// Stand-in for the host tool's launcher (not the real implementation): a version of a module.
package lorlara.tresos.launcher2.module;

import lorlara.tresos.lib2.util.Version;

public class ModuleVersion extends Version {

	public ModuleVersion(String text) {
		super(text);
	}
}
