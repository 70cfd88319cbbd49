// Stand-in for the host tool's lib2 (not the real implementation): named output consoles; the stand-in's consoles are standard
// output.
package lorlara.tresos.lib2.console;

import java.io.OutputStream;

public class ConsoleService {

	public static final ConsoleService INSTANCE = new ConsoleService();

	private ConsoleService() {
	}

	public OutputStream getOutputStream(String name) {
		return System.out;
	}
}
