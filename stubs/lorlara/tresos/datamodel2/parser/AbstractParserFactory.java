// Stand-in for the host tool's data model (not the real implementation): the writer of a resource's content type.
package lorlara.tresos.datamodel2.parser;

import lorlara.tresos.datamodel2.asc.parser.ArxmlWriter;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.xdm.parser.XDMWriter;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class AbstractParserFactory {

	private AbstractParserFactory() {
	}

	/** AUTOSAR XML for an asc content type, XDM for xdm. */
	public static IWriter getWriter(AbstractResource resource) throws InvalidOperationException {
		if (resource.getContentType() == null) {
			throw new InvalidOperationException(OperationStatus.createError("No content type for " + resource.getURI()));
		}
		if (resource.getContentType().isAutosarContentType()) return new ArxmlWriter(resource);
		return (nodes, options, status) -> XDMWriter.writeConfigurations(nodes, resource.getURI().getFile(), options, status);
	}
}
