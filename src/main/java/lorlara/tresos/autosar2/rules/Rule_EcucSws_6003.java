/*
 * Reports a violation when a matched StMD and VSMD node sit in AR-PACKAGEs with the same
 * short-name, as ARPackage.getName returns it. Only pairs whose StMD node is a MODULE-DEF are
 * checked. equals is called on the StMD package name, so that name must be non-null.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ARPackage;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;

public class Rule_EcucSws_6003 extends AbstractRule {

    @SuppressWarnings("static-method")
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        if (stmdNode == null || vsmdNode == null) {
            return null;
        }
        // Only the StMD node type is tested; the VSMD node type is not compared.
        if (!stmdNode.getNodeType().equals(IAutosarConstants.TYPE_MODULE_DEF)) {
            return null;
        }
        String stmdPkgName = ARPackage.getName(stmdNode);
        String vsmdPkgName = ARPackage.getName(vsmdNode);

        if (stmdPkgName.equals(vsmdPkgName)) {
            return new RuleViolation(getDescription());
        }
        return null;
    }

    public String getDescription() {
        return "The SHORT-NAME of the AR-PACKAGEs of StMD and VSMD must be different to ensure a unique SHORT-NAME-path."; //$NON-NLS-1$
    }

    public String getName() {
        return "EcucSws_6003";
    }
}
