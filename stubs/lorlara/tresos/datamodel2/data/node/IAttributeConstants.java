// Stand-in for the host tool's data model (not the real implementation): names of generic node attributes.
package lorlara.tresos.datamodel2.data.node;

public interface IAttributeConstants {

	String ATTR_OPTIONAL = "OPTIONAL";
	String ATTR_ENABLE = "ENABLE";
	String ATTR_RELEASE = "RELEASE";
	String ATTR_DEFAULT = "DEFAULT";
	String ATTR_MIN = "LOWER-MULTIPLICITY";
	String ATTR_DEF = "DEF";
	String ATTR_INVALID = "INVALID";
	String ATTR_RANGE = "RANGE";
	String ATTR_REF = "REF";
	String ATTR_READONLY = "READONLY";
	String ATTR_SCOPE = "SCOPE";
	String IMPLEMENTATION_CONFIG_CLASS = "IMPLEMENTATIONCONFIGCLASS";
}
