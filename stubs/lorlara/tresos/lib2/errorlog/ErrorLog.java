// Stand-in for the host tool's lib2 (not the real implementation): the error log, written to standard error.
package lorlara.tresos.lib2.errorlog;

import lorlara.tresos.lib2.util.OperationStatus;

public class ErrorLog {

	public static final ErrorLog INSTANCE = new ErrorLog();

	private ErrorLog() {
	}

	public void log(OperationStatus status) {
		System.err.print("[error log] " + status);
	}

	public void log(Throwable ex) {
		System.err.println("[error log] " + ex);
	}
}
