// Stand-in for the host tool's data model (not the real implementation): a node of a definition (schema) tree.
package lorlara.tresos.datamodel2.data.node;

public interface ISchemaNode extends INode {
}
