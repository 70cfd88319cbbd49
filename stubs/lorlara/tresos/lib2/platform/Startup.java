// Stand-in for the host tool's lib2 (not the real implementation): how the host was started.
package lorlara.tresos.lib2.platform;

public class Startup {

	public static final Startup INSTANCE = new Startup();

	private boolean m_headless = true;

	private Startup() {
	}

	public boolean isHeadless() {
		return m_headless;
	}

	/** Set by the launcher: false for a command that opens a window. */
	public void setHeadless(boolean headless) {
		m_headless = headless;
	}
}
