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
