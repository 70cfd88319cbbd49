// Stand-in for the host tool's data model (not the real implementation): writes lines of text in UTF-8 with Unix line ends.
package lorlara.tresos.datamodel2.parser.impl.xml;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class LineWriter implements Closeable {

	private final PrintWriter m_writer;

	public LineWriter(OutputStream out, boolean autoFlush) {
		m_writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), autoFlush);
	}

	public void println(String line) {
		m_writer.print(line + "\n");
	}

	public void print(String text) {
		m_writer.print(text);
	}

	public void flush() {
		m_writer.flush();
	}

	public void close() throws IOException {
		m_writer.close();
	}
}
