// Stand-in for the host tool's launcher (not the real implementation): told when a template changes.
package lorlara.tresos.launcher2.project;

public interface ITemplateChangeListener {

	void templateChanged();
}
