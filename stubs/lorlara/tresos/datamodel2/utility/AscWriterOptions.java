// Stand-in for the host tool's data model (not the real implementation): options of the AUTOSAR writer, from
// the system properties UnixLF and suppressElementSorting.
package lorlara.tresos.datamodel2.utility;

public class AscWriterOptions extends AbstractWriterOptions {

	private AscWriterOptions() {
	}

	public AscWriterOptions(boolean b, boolean unixLf, lorlara.tresos.datamodel2.data.DataModel schemaModel, boolean allVariants) {
		put("UnixLF", Boolean.toString(unixLf));
	}

	/** Options from a map (UnixLF and the other keys as given). */
	public static AscWriterOptions createFromOptionsMap(java.util.Map<String, String> map, lorlara.tresos.datamodel2.data.DataModel model) {
		AscWriterOptions options = new AscWriterOptions();
		map.forEach(options::put);
		return options;
	}

	public static AscWriterOptions createFromSystemProperties(boolean b) {
		AscWriterOptions options = new AscWriterOptions();
		options.put("UnixLF", System.getProperty("UnixLF", "true"));
		options.put("suppressElementSorting", System.getProperty("suppressElementSorting", "false"));
		return options;
	}
}
