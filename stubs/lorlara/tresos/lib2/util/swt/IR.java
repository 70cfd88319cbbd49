// Stand-in for the host tool's lib2 (not the real implementation): a piece of UI work that may throw.
package lorlara.tresos.lib2.util.swt;

public interface IR {

	void r() throws Exception;
}
