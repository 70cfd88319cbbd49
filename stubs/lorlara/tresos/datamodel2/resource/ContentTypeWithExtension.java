// Stand-in for the host tool's data model (not the real implementation): a content type of files with an
// extension, such as asc:4.2.2 of .arxml files.
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.lib2.util.Version;

public class ContentTypeWithExtension extends ContentType {

	public ContentTypeWithExtension(String value) {
		super(value);
	}

	/** The release of the type. */
	public Version getVersionNumber() {
		return new Version(getVersion());
	}
}
