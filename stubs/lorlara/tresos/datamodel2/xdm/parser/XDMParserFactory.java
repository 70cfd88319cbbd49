// Stand-in for the host tool's XDM reader (not the real implementation): the XDM content type.
package lorlara.tresos.datamodel2.xdm.parser;

import java.io.File;

import lorlara.tresos.datamodel2.resource.ContentType;

public class XDMParserFactory {

	public static final ContentType XDM = new ContentType("xdm");

	private static final XDMParserFactory INSTANCE = new XDMParserFactory();

	private XDMParserFactory() {
	}

	public static XDMParserFactory getInstance() {
		return INSTANCE;
	}

	public ContentType[] getSupportedContentTypes() {
		return new ContentType[] { XDM };
	}

	/** xdm for a file ending in .xdm, else null. */
	public static ContentType getContentType(File file) {
		return file.getName().toLowerCase().endsWith(".xdm") ? XDM : null;
	}
}
