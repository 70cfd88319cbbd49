// Stand-in for the host tool's data model (not the real implementation): the AUTOSAR XML content types.
package lorlara.tresos.datamodel2.asc.parser;

import lorlara.tresos.datamodel2.resource.ContentType;

public class AbstractASParserFactory {

	public static final String CONTENT_TYPE_AUTOSAR_421 = "asc:4.2.1";

	private static final AbstractASParserFactory INSTANCE = new AbstractASParserFactory();

	private AbstractASParserFactory() {
	}

	public static AbstractASParserFactory getInstance() {
		return INSTANCE;
	}

	public static boolean isSupportedContentType(ContentType type) {
		return java.util.Arrays.asList(INSTANCE.getSupportedContentTypes()).contains(type);
	}

	public static ContentType getDefaultContentType() {
		return new ContentType("asc:4.2.2");
	}

	public ContentType[] getSupportedContentTypes() {
		return new ContentType[] { new ContentType("asc:3.2.1"), new ContentType("asc:4.0.3"),
				new ContentType(CONTENT_TYPE_AUTOSAR_421), new ContentType("asc:4.2.2"), new ContentType("asc:4.4.0") };
	}
}
