// Stand-in for the host tool's launcher (not the real implementation): a startup extension, run once at start.
package lorlara.tresos.launcher2.startup;

public interface IStartup {

	void run(boolean isGUI);
}
