// Stand-in for the host tool's data model (not the real implementation): the AUTOSAR XML content types.
package lorlara.tresos.datamodel2.asc.parser;

import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ContentTypeWithExtension;

public class AbstractASParserFactory {

	public static final String CONTENT_TYPE_AUTOSAR_421 = "asc:4.2.1";

	/** AUTOSAR XML of any release: the type to detect a file's release from. */
	public static final ContentType CONTENT_TYPE_AUTOSAR = new ContentType("asc");

	private static final AbstractASParserFactory INSTANCE = new AbstractASParserFactory();

	private AbstractASParserFactory() {
	}

	public static AbstractASParserFactory getInstance() {
		return INSTANCE;
	}

	/** The AUTOSAR content type of an .arxml or .epc file (its release from its namespace), else null. */
	public static ContentType getContentType(java.io.File file, Object options, lorlara.tresos.lib2.util.OperationStatus status) {
		String name = file.getName().toLowerCase();
		if (!name.endsWith(".arxml") && !name.endsWith(".epc")) return null;
		return lorlara.tresos.datamodel2.resource.URI.createFileURI(file, status).autoDetectContentType(CONTENT_TYPE_AUTOSAR, status);
	}

	public static boolean isSupportedContentType(ContentType type) {
		return java.util.Arrays.asList(INSTANCE.getSupportedContentTypes()).contains(type);
	}

	public static ContentType getDefaultContentType() {
		return new ContentType("asc:4.2.2");
	}

	public ContentTypeWithExtension[] getSupportedContentTypes() {
		String[] versions = { "3.2.1", "4.0.3", "4.2.1", "4.2.2", "4.4.0" };
		ContentTypeWithExtension[] types = new ContentTypeWithExtension[versions.length];
		for (int i = 0; i < versions.length; i++) types[i] = new ContentTypeWithExtension("asc:" + versions[i]);
		return types;
	}
}
