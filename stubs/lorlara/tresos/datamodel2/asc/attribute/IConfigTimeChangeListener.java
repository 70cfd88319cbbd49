// Stand-in for the host tool's data model (not the real implementation): told when a model's config time changes.
package lorlara.tresos.datamodel2.asc.attribute;

public interface IConfigTimeChangeListener {

	void configTimeChanged(ConfigTime oldConfigTime, ConfigTime newConfigTime);
}
