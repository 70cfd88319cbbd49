// Stand-in for the host tool's data model (not the real implementation): AUTOSAR node types and attribute names.
package lorlara.tresos.datamodel2.asc.attribute;

public interface IAutosarConstants {

	String TYPE_AR_PACKAGE = "AR-PACKAGE";

	/** The list of an AR package's elements. */
	String TYPE_ELEMENTS = "ELEMENTS";

	String TYPE_MODULE_DEF = "MODULE-DEF";

	String TYPE_IDENTIFIABLE = "IDENTIFIABLE";

	/** A choice of a configuration whose definition does not tell its kind. */
	String TYPE_DATA_CHOICE = "DATA-CHOICE";

	/** The type of a module configuration container. */
	String TYPE_MODULE_CONFIGURATION = "MODULE-CONFIGURATION";

	String ATTR_UPPER_MULTI = "UPPER-MULTIPLICITY";

	String TYPE_MULTI_CONFIG = "MULTIPLE-CONFIGURATION-CONTAINER";

	String ATTR_CATEGORY = "CATEGORY";
	String ATTR_UUID = "UUID";
	String ATTR_ORIGIN = "ORIGIN";
	String ATTR_LONGNAME = "LONG-NAME";

	/** The short name of a node: its own name unless set otherwise. */
	String ATTR_SHORTNAME = "SHORT-NAME";

	/** Node types of the references that select the current multiple-configuration containers. */
	String TYPE_CURRENT_COLLECTOR_MCC_REF = "CURRENT-COLLECTOR-MCC-REF";
	String TYPE_CURRENT_MCC_REF = "CURRENT-MCC-REF";

	String ATTR_POSTBUILDCHANGEABLE = "POSTBUILDCHANGEABLE";

	String ATTR_IMPLEMENTATIONCONFIGCLASS = "IMPLEMENTATIONCONFIGCLASS";

	String ATTR_IMPLEMENTATIONCONFIGVARIANT = "IMPLEMENTATIONCONFIGVARIANT";
}
