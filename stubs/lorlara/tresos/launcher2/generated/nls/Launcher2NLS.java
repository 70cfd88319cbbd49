// Stand-in for the host tool's launcher (not the real implementation): the launcher's messages.
package lorlara.tresos.launcher2.generated.nls;

public class Launcher2NLS {

	private Launcher2NLS() {
	}

	public static String MSG_INVALID_FILENAME() {
		return "The file name is invalid.";
	}
}
