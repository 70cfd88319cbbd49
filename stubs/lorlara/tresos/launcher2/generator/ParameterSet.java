// Stand-in for the host tool's launcher (not the real implementation): the parameters of a generator extension.
package lorlara.tresos.launcher2.generator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParameterSet implements Iterable<Object> {

	private final List<Object> m_parameters = new ArrayList<>();

	public void add(Parameter parameter) {
		m_parameters.add(parameter);
	}

	public Iterator<Object> iterator() {
		return m_parameters.iterator();
	}
}
