// Stand-in for the host tool's launcher (not the real implementation): the legacy generator, which loads a whole
// model from one file and saves it to another through a legacy handler.
package lorlara.tresos.launcher2.generator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.lib2.util.OperationStatus;

public class ECUCGeneratorLegacy {

	private final AbstractLegacyHandler m_handler;
	private DataModel m_model = new DataModel(new RootNode());

	public ECUCGeneratorLegacy(AbstractLegacyHandler handler) {
		m_handler = handler;
	}

	/** Sets the content type of the location's resource; it must be one the handler reads or writes. */
	public void setContentType(URI uri, ContentType type, OperationStatus status) {
		uri.getResource(status).setContentType(type, status);
	}

	public DataModel getModel() {
		return m_model;
	}

	/** Loads the file; the model is then the file's content. */
	public void load(File file, ContentType type, Map<String, String> parserOptions, OperationStatus status) {
		URI uri = URI.createFileURI(file, status);
		m_handler.load(this, m_model, uri, type, parserOptions, status);
		if (status.isOk()) m_model = uri.getResource(status).getRootNode().getDataModel();
	}

	/** Saves the model to the file with the handler's writer options (UnixLF among them) and the parser options. */
	public Map<String, String> save(File file, ContentType type, Map<String, String> parserOptions, boolean unixLf, OperationStatus status) {
		Map<String, String> options = new HashMap<>(m_handler.getWriterOptions(unixLf));
		options.putAll(parserOptions);
		return m_handler.save(this, m_model, file, type, options, status);
	}
}
