// Stand-in for the host tool's data model (not the real implementation): the location of a resource: a file, or
// a file of a module's container.
package lorlara.tresos.datamodel2.resource;

import java.io.File;

import lorlara.tresos.lib2.cryptocontainer.CryptoFile;
import lorlara.tresos.lib2.util.OperationStatus;

public class URI {

	private final File m_file;

	private URI(File file) {
		m_file = file.getAbsoluteFile();
	}

	public static URI createFileURI(File file, OperationStatus status) {
		return new URI(file);
	}

	public static URI createCryptoURI(CryptoFile file, OperationStatus status) {
		return new URI(file.getFile());
	}

	public File getFile() {
		return m_file;
	}

	/** The resource of this location, created when there is none yet. */
	public AbstractResource getResource(OperationStatus status) {
		return ResourceManager.INSTANCE.getResource(this);
	}

	/**
	 * The content type of the file: for a general AUTOSAR type ("asc") the release from the namespace of its root
	 * element (r4.0 gives the default release), else the type given or the detected one.
	 */
	public ContentType autoDetectContentType(ContentType type, OperationStatus status) {
		if (type != null && !"asc".equals(type.toString())) return type;
		try (java.io.InputStream in = new java.io.FileInputStream(m_file)) {
			javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			String ns = factory.newDocumentBuilder().parse(in).getDocumentElement().getNamespaceURI();
			if (ns != null && ns.startsWith("http://autosar.org/") && !ns.endsWith("r4.0")) {
				return new ContentType("asc:" + ns.substring("http://autosar.org/".length()));
			}
			return lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory.getDefaultContentType();
		} catch (Exception ex) {
			return getResource(status).getContentType();
		}
	}

	public boolean isAutosarContentType() {
		AbstractResource resource = ResourceManager.INSTANCE.getResource(this);
		return resource.getContentType() != null && resource.getContentType().isAutosarContentType();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof URI && ((URI) obj).m_file.equals(m_file);
	}

	@Override
	public int hashCode() {
		return m_file.hashCode();
	}

	@Override
	public String toString() {
		return m_file.toURI().toString();
	}
}
