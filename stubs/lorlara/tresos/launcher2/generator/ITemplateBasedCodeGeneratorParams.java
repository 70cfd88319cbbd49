// Stand-in for the host tool's launcher (not the real implementation): parameter names of template generators.
package lorlara.tresos.launcher2.generator;

public interface ITemplateBasedCodeGeneratorParams {
}
