/*
 * Connects the legacy ECU configuration generator to the AUTOSAR and XDM parsers. It reports the
 * content types both parser factories support and describes three parser options. It loads or
 * saves a DataModel through ASLoadSaveUtility. Both load and save first register the content type
 * for the resource URI with the generator, and they stop as soon as the shared OperationStatus
 * reports a problem.
 */
package lorlara.tresos.autosar2.resourcehandling;

import lorlara.tresos.autosar2.generated.nls.Autosar2NLS;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;
import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.launcher2.generator.AbstractLegacyHandler;
import lorlara.tresos.launcher2.generator.ECUCGeneratorLegacy;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Legacy handler that loads and saves ECU Configuration data
 * in the formats supported by the AUTOSAR and XDM parsers.
 */
public class AutosarLegacyHandler extends AbstractLegacyHandler {

    /** {@inheritDoc} */
    @Override
    public Map<String, String> getParserOptionDescriptions() {
    		// Keys are the option names and values their localized descriptions from Autosar2NLS.
    		Map<String, String> options = new HashMap<String, String>(4);
    		options.put( "target", Autosar2NLS.DESC_PARSER_OPTION_TARGET());
    		options.put( "derivate", Autosar2NLS.DESC_PARSER_OPTION_DERIVATE());
    		options.put( "EcuResourceModuleIds", Autosar2NLS.DESC_PARSER_OPTION_ECU_RESOURCE_MODULE_IDS());
    		return options;
    }

    /** {@inheritDoc} */
    @Override
	public ContentType[] getReadableContentTypes() {
        // AUTOSAR parser types come first, then XDM types; the list is not de-duplicated, so a
        // type supported by both factories appears twice.
        List<ContentType> types = new ArrayList<ContentType>(Arrays.asList(
                AbstractASParserFactory.getInstance().getSupportedContentTypes()));

        types.addAll(Arrays.asList(XDMParserFactory.getInstance().getSupportedContentTypes()));
        return types.toArray(new ContentType[types.size()]);
    }

    /** {@inheritDoc} */
    @Override
	public ContentType[] getWriteableContentTypes() {
        // Built exactly as in getReadableContentTypes, so both methods report the same list.
        List<ContentType> types = new ArrayList<ContentType>(Arrays.asList(
                AbstractASParserFactory.getInstance().getSupportedContentTypes()));

        types.addAll(Arrays.asList(XDMParserFactory.getInstance().getSupportedContentTypes()));
        return types.toArray(new ContentType[types.size()]);
    }

	/** {@inheritDoc} */
	@Override
	public void load(ECUCGeneratorLegacy generator,
					DataModel model, URI uri, ContentType type, Map<String, String> parserOptions, OperationStatus status) {
		// The content type must be registered for the URI before ASLoadSaveUtility runs; if that
		// fails the model is left untouched.
		generator.setContentType(uri, type,status);
		if (!status.isOk()) return;

        ASLoadSaveUtility.load(uri, model, parserOptions,type, status);
        if (!status.isOk()) return;
	}

    /** {@inheritDoc} */
    @Override
	public Map<String, String> save( ECUCGeneratorLegacy generator, DataModel model, File file, ContentType type, Map<String, String> parserOptions, OperationStatus status ) {
		// Returns null when the URI cannot be built or the content type cannot be set, an empty
		// map after a successful save, and the caller's parserOptions when the save reports a
		// problem.
		URI uri = URI.createFileURI(file.getAbsoluteFile(), status);
		if (!status.isOk()) return null;

		generator.setContentType(uri, type,status);
		if (!status.isOk()) return null;

        ASLoadSaveUtility.save(uri, model, parserOptions, status);
        return status.isOk() ? new HashMap<String,String>() : parserOptions;
    }
    
    /** {@inheritDoc} */
	@Override
	public Map<String, String> getWriterOptions(boolean useUnixLf) {
		// Options are read from system properties and handed back as a key/value map.
		return AscWriterOptions.createFromSystemProperties(false).getOptionsMap();
	}
}
