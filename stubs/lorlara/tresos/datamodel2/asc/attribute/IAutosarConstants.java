// Stand-in for the host tool's data model (not the real implementation): AUTOSAR node types and attribute names.
package lorlara.tresos.datamodel2.asc.attribute;

public interface IAutosarConstants {

	String TYPE_MULTI_CONFIG = "MULTIPLE-CONFIGURATION-CONTAINER";

	String ATTR_POSTBUILDCHANGEABLE = "POSTBUILDCHANGEABLE";

	String ATTR_IMPLEMENTATIONCONFIGCLASS = "IMPLEMENTATIONCONFIGCLASS";

	String ATTR_IMPLEMENTATIONCONFIGVARIANT = "IMPLEMENTATIONCONFIGVARIANT";
}
