// Stand-in for the host tool's data model (not the real implementation): a file's content, read into a model of
// its own.
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.xdm.parser.XDMParser;
import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.lib2.util.OperationStatus;

public class AbstractResource {

	private final URI m_uri;
	private DataModel m_model;
	private ContentType m_type;
	private boolean m_loaded;

	AbstractResource(URI uri) {
		m_uri = uri;
		m_model = new DataModel(new RootNode());
		m_type = XDMParserFactory.getContentType(uri.getFile());
		String name = uri.getFile().getName().toLowerCase();
		if (m_type == null && (name.endsWith(".arxml") || name.endsWith(".epc"))) {
			m_type = lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory.getDefaultContentType();
		}
	}

	public URI getURI() {
		return m_uri;
	}

	public ContentType getContentType() {
		return m_type;
	}

	public void setContentType(ContentType type, OperationStatus status) {
		if (type != null) m_type = type;
	}

	public RootNode getRootNode() {
		return (RootNode) m_model.getRootNode();
	}

	/** Marks the resource as holding its content (set by whoever filled it). */
	public void setLoaded() {
		m_loaded = true;
	}

	public boolean isLoaded() {
		return m_loaded;
	}

	/**
	 * Reads the file into the resource's model, once: XDM, or AUTOSAR XML whose definitions (to tell list entries)
	 * are looked up in the schema model given (may be null).
	 */
	public void load(Object schemaModel, Object monitor, OperationStatus status) {
		if (m_loaded) return;
		if (m_type == null) {
			status.addStatus(OperationStatus.createError("No content type for " + m_uri.getFile()));
			return;
		}
		m_model = new DataModel(new RootNode());
		if (m_type.isAutosarContentType()) {
			lorlara.tresos.datamodel2.asc.parser.ArxmlReader.read(m_uri.getFile(), m_type.getVersion(), m_model, (DataModel) schemaModel, status);
		} else {
			XDMParser.read(m_uri.getFile(), m_model, status);
		}
		m_loaded = status.isOk();
	}
}
