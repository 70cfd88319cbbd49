// Stand-in for the host tool's lib2 (not the real implementation): a thread that reads a process stream line by line and
// hands each line on.
package lorlara.tresos.lib2.job;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.function.Consumer;

public class LogStreamHandler extends Thread {

	private final InputStream m_stream;
	private final Consumer<String> m_lines;
	private volatile IOException m_failure;

	public LogStreamHandler(InputStream stream, Consumer<String> lines) {
		m_stream = stream;
		m_lines = lines;
		setDaemon(true);
	}

	@Override
	public void run() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(m_stream))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) m_lines.accept(line);
		} catch (IOException ex) {
			m_failure = ex;
		}
	}

	/** True when reading failed. */
	public boolean failedWithIOException() {
		return m_failure != null;
	}
}
