// Stand-in for the host tool's data model (not the real implementation): writes nodes to a resource's file.
package lorlara.tresos.datamodel2.parser;

import java.util.Vector;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.utility.AbstractWriterOptions;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public interface IWriter {

	void write(Vector<INode> nodes, AbstractWriterOptions options, OperationStatus status) throws InvalidOperationException;
}
