/*
 * Checks that a VSMD reference definition points its destination references at the standardized
 * package rather than at a vendor copy of the same path. isApplicable limits the check to plain,
 * choice and symbolic-name reference definitions and their label variants that have an StMD
 * counterpart and are not inside an instance reference. checkNodes strips the path type from both
 * sides' reference values and removes the /AUTOSAR/EcucDefs/ prefix from the StMD paths. It
 * reports a VSMD path that ends with such a stripped path outside that package. Except for choice
 * references, it also reports a VSMD path missing from the StMD paths.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class Rule_EcucSws_6015 extends AbstractRule {
    /**
     * The trailing '/' makes the startsWith tests match only the whole package segment, not a
     * longer name that shares the prefix.
     */
    private static final String AUTOSAR_ECUCDEFS_PACKAGEPATH = "/AUTOSAR/EcucDefs/";
    /**
     * Membership is tested against the VSMD node type in isApplicable.
     */
    private static final Set<String> SUPPORTED_TYPES = new HashSet<>(Arrays.asList(
            IAutosarConstants.TYPE_REFERENCE_DEF,
            IAutosarConstants.TYPE_REFERENCE_DEF_LABEL,
            IAutosarConstants.TYPE_CHOICE_REFERENCE_DEF,
            IAutosarConstants.TYPE_CHOICE_REFERENCE_DEF_LABEL,
            IAutosarConstants.TYPE_SYMBOLIC_NAME_REFERENCE_DEF,
            IAutosarConstants.TYPE_SYMBOLIC_NAME_REFERENCE_DEF_LABEL));

    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        try {
            if (!isApplicable(stmdNode, vsmdNode)) {
                return null;
            }

            // Attribute reads can throw InvalidOperationException, which the catch below turns
            // into no violation rather than an error.
            String[] vsmdDestRefs = vsmdNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_REF);
            if (vsmdDestRefs == null || vsmdDestRefs.length == 0) {
                // This should not be allowed
                return new RuleViolation(getDescription());
            }

            String[] stmdDestRefs = stmdNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_REF);
            if (stmdDestRefs == null || stmdDestRefs.length == 0) {
                return new RuleViolation(getDescription());
            }

            // Collecting into sets drops duplicate references, and getWithoutType removes the path
            // type so both sides compare as plain short-name paths.
            Set<String> stmdSNPaths = Arrays.asList(stmdDestRefs).stream().
                    map(PathPointer::getWithoutType).collect(Collectors.toSet());
            // Example: /AUTOSAR/EcucDefs/Can/CanGeneral becomes /Can/CanGeneral, which the
            // endsWith test can then match inside any package.
            Set<String> stmdSNPathsWithoutPackage =
                    stmdSNPaths.stream().map(Rule_EcucSws_6015::stripStMDPackage).collect(Collectors.toSet());

            Set<String> vsmdSNPaths = Arrays.asList(vsmdDestRefs).stream().map(PathPointer::getWithoutType).collect(
                    Collectors.toSet());

            // Only the plain choice type is exempt from the membership test; the choice label type
            // is still tested.
            boolean isChoiceRef = vsmdNode.getNodeType().equals(IAutosarConstants.TYPE_CHOICE_REFERENCE_DEF);
            for (String vsmdSNPath : vsmdSNPaths) {
                // Find out if vsmdDestRef has the same SN path than stmdDestRef
                for (String stmdSNPathWithoutPackage : stmdSNPathsWithoutPackage) {
                    // Example: /Vendor/Can/CanGeneral ends with /Can/CanGeneral and lies outside
                    // /AUTOSAR/EcucDefs/, so it is reported, while
                    // /AUTOSAR/EcucDefs/Can/CanGeneral passes this test.
                    if (vsmdSNPath.endsWith(stmdSNPathWithoutPackage) && !vsmdSNPath.startsWith(AUTOSAR_ECUCDEFS_PACKAGEPATH)) {
                        // As soon, as this is true its an violation, because
                        // the standardized package is not used
                        return new RuleViolation(getDescription());
                    }
                }

                // Special for ChoiceReferenceDef, if the vsmd short-name is not
                // an StMD desti-ref, then ok, since
                // the destination refers to a vendor specific package
                if (!isChoiceRef && !stmdSNPaths.contains(vsmdSNPath)) {
                    // For non-choice references each VSMD path must appear verbatim among the StMD
                    // paths, so a path that passed the suffix test still fails here if it targets
                    // anything else.
                    return new RuleViolation(getDescription());
                }
            }

        } catch (InvalidOperationException ex) {
            return null;
        }

        return null;
    }

    @Override
    public String getDescription() {
        return DataModel2NLS.TpsEcuc_06015();
    }

    @Override
    public String getName() {
        return "EcucSws_6015";
    }

    private boolean isApplicable(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        if (stmdNode == null) {
            return false;
        }

        // A null VSMD node also fails this instanceof test, so checkNodes can dereference vsmdNode
        // once isApplicable returns true.
        if (!(vsmdNode instanceof ReferenceSchemaNode)) {
            return false;
        }

        if (isPartOfInstanceRef((ReferenceSchemaNode) vsmdNode)) {
            return false;
        }

        // Its a normal reference def
        return SUPPORTED_TYPES.contains(vsmdNode.getNodeType());
    }

    private boolean isPartOfInstanceRef(ReferenceSchemaNode ref) {
        INode parent = ref.getParent();
        // A reference held in a list is judged by the list's parent, so both a direct child and a
        // list member of an instance reference definition are excluded.
        if (parent instanceof ListSchemaNode) {
            parent = parent.getParent();
        }

        return parent.getNodeType().equals(IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF);
    }

    /**
     * Paths outside the standardized package are returned unchanged.
     */
    private static String stripStMDPackage(String from) {
        String ret = from;
        if (ret.startsWith(AUTOSAR_ECUCDEFS_PACKAGEPATH)) {
            // keep the leading '/' of the remaining path
            ret = ret.substring(AUTOSAR_ECUCDEFS_PACKAGEPATH.length() - 1);
        }

        return ret;
    }
}
