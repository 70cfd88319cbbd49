// Stand-in for the host tool's data model (not the real implementation): constants of generators.
package lorlara.tresos.datamodel2.generator;

public interface IGeneratorConstants {
}
