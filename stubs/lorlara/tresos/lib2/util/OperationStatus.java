// Stand-in for the host tool's lib2 (not the real implementation): a result status with a code, a severity,
// message parameters and sub-statuses.
package lorlara.tresos.lib2.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;

import lorlara.tresos.lib2.nls.NLS;

public class OperationStatus {

	/** Severities, as in org.eclipse.core.runtime.IStatus. */
	public static final int OK = 0, INFO = 1, WARNING = 2, ERROR = 4;

	private final String m_code;
	private final int m_severity;
	private final Object[] m_parameters;
	private final Date m_timestamp;
	private final List<OperationStatus> m_subStati = new ArrayList<>();

	protected OperationStatus(String code, int severity, Object[] parameters, boolean compileTime) {
		this(code, severity, parameters, compileTime, new Date());
	}

	protected OperationStatus(String code, int severity, Object[] parameters, boolean compileTime, Date timestamp) {
		m_code = code;
		m_severity = severity;
		m_parameters = parameters == null ? new Object[0] : parameters;
		m_timestamp = timestamp;
	}

	/** A fresh, empty and mutable status. */
	public static OperationStatus getOkStatus() {
		return new OperationStatus(null, OK, null, false);
	}

	/** A status with a plain text, for the stand-in's own errors. */
	public static OperationStatus createError(String message) {
		return new OperationStatus(null, ERROR, new Object[] { message }, false);
	}

	/** A warning with a plain text, for the stand-in's own warnings. */
	public static OperationStatus createWarning(String message) {
		return new OperationStatus(null, WARNING, new Object[] { message }, false);
	}

	public synchronized OperationStatus addStatus(OperationStatus status) {
		if (status != null && status != this) {
			m_subStati.add(status);
		}
		return this;
	}

	public Object[] getParameters() {
		return m_parameters.clone();
	}

	/** Adds the sub-statuses of status (not status itself) to this one. */
	public synchronized OperationStatus addSubStati(OperationStatus status) {
		for (OperationStatus sub : status.getSubStati()) addStatus(sub);
		return this;
	}

	/** Adds the status, whose cause was the exception. */
	public OperationStatus addStatus(OperationStatus status, Throwable cause) {
		return addStatus(status);
	}

	public String getCode() {
		return m_code;
	}

	/** The highest severity of this status and all its sub-statuses. */
	public synchronized int getSeverity() {
		int severity = m_severity;
		for (OperationStatus sub : m_subStati) {
			severity = Math.max(severity, sub.getSeverity());
		}
		return severity;
	}

	/** False only when an error was reported. */
	public boolean isOk() {
		return getSeverity() < ERROR;
	}

	/** True when nothing at all was reported. */
	public boolean isAbsolutelyOk() {
		return getSeverity() == OK;
	}

	public synchronized List<OperationStatus> getSubStati() {
		return new ArrayList<>(m_subStati);
	}

	public String getResourceBundleName() {
		return null;
	}

	/** This status's own message: the bundle's text for the code with the parameters filled in. */
	public String getMessage() {
		if (m_code == null) {
			return m_parameters.length > 0 ? String.valueOf(m_parameters[0]) : "";
		}
		try {
			String pattern = NLS.getMessage(getResourceBundleName(), getClass().getClassLoader(), m_code);
			return MessageFormat.format(pattern.replace("'", "''"), m_parameters);
		} catch (MissingResourceException ex) {
			return m_code + java.util.Arrays.toString(m_parameters);
		}
	}

	/** The messages of all errors (with warnings and infos when all is true), one a line. */
	public String getErrorMessage(boolean all) {
		StringBuilder text = new StringBuilder();
		for (OperationStatus status : flatten()) {
			if (status.m_severity >= ERROR || (all && status.m_severity > OK)) {
				if (text.length() > 0) text.append('\n');
				text.append(status.getMessage());
			}
		}
		return text.toString();
	}

	/** This status and all its sub-statuses, depth first. */
	public List<OperationStatus> flatten() {
		List<OperationStatus> all = new ArrayList<>();
		all.add(this);
		for (OperationStatus sub : getSubStati()) {
			all.addAll(sub.flatten());
		}
		return all;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (OperationStatus status : flatten()) {
			if (status.m_severity > OK) {
				text.append(new String[] { "OK", "INFO", "WARNING", "", "ERROR" }[status.m_severity])
						.append(status.m_code == null ? "" : " " + status.m_code).append(": ")
						.append(status.getMessage()).append('\n');
			}
		}
		return text.toString();
	}
}
