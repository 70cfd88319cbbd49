// Stand-in for the host application (not the real implementation): the product's variant and versions.
package lorlara.tresos.application.core.plugin;

public class PlugInApplicationCore {

	private static final PlugInApplicationCore INSTANCE = new PlugInApplicationCore();

	private PlugInApplicationCore() {
	}

	public static PlugInApplicationCore getDefault() {
		return INSTANCE;
	}

	public String getVariant() {
		return "stand-in";
	}

	public String getBuildNr() {
		return "0";
	}

	public String getReleaseVersion() {
		return "0.0.0";
	}
}
