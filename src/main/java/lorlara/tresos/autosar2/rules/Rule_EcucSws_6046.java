/*
 * Reports a violation for a reference definition that exists only in the VSMD and points into a
 * vendor package, when the same definition also exists under the standard prefix in the STMD.
 * checkNodes narrows the node pair step by step and returns null at the first unmet condition. It
 * then maps the VSMD target path into the STMD and looks it up there. Both models come from the
 * inherited getStMDModel and getVSMDModel, and any InvalidOperationException during the lookup
 * ends the check without a violation.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.path.ASPathDataOfSchemaPathPointer;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ARPackage;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class Rule_EcucSws_6046 extends AbstractRule {
    /**
     * Root of the standard definitions: references already under it are skipped, and it replaces
     * the vendor package path when building the STMD lookup path.
     */
    public static final String AUTOSAR_DESTINATION_REF_PREFIX = "/AUTOSAR/EcucDefs/";


    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        try {
            // Only VSMD nodes without an STMD counterpart are checked.
            if (stmdNode != null) {
                return null;
            }
            if (!(vsmdNode instanceof ReferenceSchemaNode)) {
                return null;
            }
            final String destinationRef = vsmdNode
                .getDataAttributeValueAsString(IAttributeConstants.ATTR_REF); //$NON-NLS-1$
            if (destinationRef == null) {
                return null;
            }
            DataModel stmdModel = this.getStMDModel();
            DataModel vsmdModel = this.getVSMDModel();
            if ((stmdModel == null) || (vsmdModel == null)) {
                return null;
            }
            final String type = PathPointer.getType(destinationRef);
            if (!"ASPathDataOfSchema".equals(type)) { //$NON-NLS-1$
                return null;
            }
            final String pathWithoutType = PathPointer
                .getWithoutType(destinationRef);
            // References that already point into the standard definitions need no remapping.
            if (pathWithoutType.startsWith(AUTOSAR_DESTINATION_REF_PREFIX)) {
                return null;
            }
            INode vsmdTarget = ASPathDataOfSchemaPathPointer.getSchemaNode(
                vsmdModel, pathWithoutType);
            if (vsmdTarget == null) {
                return null;
            }
            final INode pkg = ARPackage
                .getNextParentARPackage(vsmdTarget);
            final String pkgPath = PathPointer.getWithoutType(pkg
                .getPathOfNode("ASPath")); //$NON-NLS-1$
            // Drops the package path and its trailing slash, e.g. path /Vendor/Mod/Cont in package
            // /Vendor gives /AUTOSAR/EcucDefs/Mod/Cont.
            String stmdTargetPath = AUTOSAR_DESTINATION_REF_PREFIX
                + pathWithoutType.substring(pkgPath.length() + 1);
            INode stmdTarget = stmdModel.getNode("ASPath:" + stmdTargetPath, //$NON-NLS-1$
                PathPointer.TargetModel.NO_SYSTEM);
            if (stmdTarget == null) {
                return null;
            }
        } catch (InvalidOperationException e) {
            return null;
        }
        // Reached only when the mapped STMD target exists, i.e. the reference could have pointed
        // to the standard definition.
        return new RuleViolation(getDescription());
    }

    @Override
    public String getName() {
        return "EcucSws_6046"; //$NON-NLS-1$
    }

    @Override
    public String getDescription() {
        return DataModel2NLS.EcucSws_6046();
    }

}
