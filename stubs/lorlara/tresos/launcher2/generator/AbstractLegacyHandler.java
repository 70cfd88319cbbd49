// Stand-in for the host tool's launcher (not the real implementation): loads and saves the whole model for the
// legacy generator.
package lorlara.tresos.launcher2.generator;

import java.io.File;
import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractLegacyHandler {

	public abstract Map<String, String> getParserOptionDescriptions();

	public abstract ContentType[] getReadableContentTypes();

	public abstract ContentType[] getWriteableContentTypes();

	public abstract void load(ECUCGeneratorLegacy generator, DataModel model, URI uri, ContentType type, Map<String, String> parserOptions, OperationStatus status);

	/** Returns the options that could not be used, or null on failure. */
	public abstract Map<String, String> save(ECUCGeneratorLegacy generator, DataModel model, File file, ContentType type, Map<String, String> parserOptions, OperationStatus status);

	public abstract Map<String, String> getWriterOptions(boolean useUnixLf);
}
