// Stand-in for the host tool's lib2 (not the real implementation): a checked exception carrying a status.
package lorlara.tresos.lib2.util;

public class InvalidOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final OperationStatus m_status;

	public InvalidOperationException(OperationStatus status) {
		super(status.getErrorMessage(true));
		m_status = status;
	}

	public OperationStatus getStatus() {
		return m_status;
	}
}
