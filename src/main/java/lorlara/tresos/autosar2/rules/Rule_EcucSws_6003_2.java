package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ARPackage;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.List;

public class Rule_EcucSws_6003_2 extends AbstractRule {

    /**
     * Pairs must share class and node type, and the StMD side needs a non-empty destination ref. A
     * violation means a VSMD ref, rebased from its own package onto an StMD package, resolves in
     * the StMD under a different package path.
     */
    @SuppressWarnings("static-method")
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
        if ((stmdNode == null) || (vsmdNode == null)) {
            return null;
            // no STMD node
        }
        
        if (stmdNode.getClass() != vsmdNode.getClass()) {
            return null;
            // nodes have different types

        }

        if (!stmdNode.getNodeType().equals(vsmdNode.getNodeType())) {
            return null;
            // nodes have different nodetypes

        }

        if (stmdNode.getDataAttributeProperties(IAttributeConstants.ATTR_REF) == null) {
            return null;
            // node has no destination-ref
        }

        String[] stmdRefs;
        try {
            stmdRefs = stmdNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_REF);
            if ((stmdRefs == null) || (stmdRefs.length == 0))
            { return null;
                // node has no destination-ref
            }
            String[] vsmdRefs = vsmdNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_REF);
            // A null VSMD ref array is a violation, but an empty one passes without any checks.
            if (vsmdRefs == null) {
                return new RuleViolation(getDescription());
                // vsmd node has no destination-ref
            }

            // Each ref is normalized first. DataOfSchema types become plain path types, then a
            // type prefix is added if absent, so ref and package paths share one format.
            for (String vsmdRef : vsmdRefs) {
                // convert vsmdRef to schemapath
                vsmdRef = convertToSchemaPath(vsmdRef);
                // add the prefix
                vsmdRef = getWithPrefix(vsmdRef);

                // now get the destination paths that can be checked

                DataModel stmdModel = getStMDModel();
                DataModel vsmdModel = getVSMDModel();
                if (stmdModel == null || vsmdModel == null) {
                    return null;
                }

                // check if vsmd-ref points to something valid
                INode targetInVsmd = vsmdModel.getNode(vsmdRef, PathPointer.TargetModel.NO_SYSTEM);
                // Refs that do not resolve in the VSMD are skipped, not reported.
                if (targetInVsmd == null) {
                    continue;
                }
                // get the ARPackage of the target node
                INode vsmdPackage = ARPackage.getNextParentARPackage(targetInVsmd);
                // get the short-name path type
                String pathType = PathPointer.getTypeAndPath(vsmdRef, "ASPath")[0]; //$NON-NLS-1$
                // build up the vsmd package path
                String vsmdPackagePath = getWithPrefix(vsmdPackage.getPathOfNode(pathType));
                // compute the relative reference path inside the package
                String relPath = vsmdRef.substring(vsmdPackagePath.length());

                // now pick one StMD package and add the relPath to the package
                // node
                // and check if the StMDModel allows to resolve this
                OperationStatus status = OperationStatus.getOkStatus();
                List<ContainerDataNode> stmdPackages = ARPackageInternal.getAll(stmdModel, status);
                if (stmdPackages == null) {
                    continue;
                }
                // A match under the same package path does not stop the search. The first StMD
                // package that resolves relPath under a different path reports.
                for (ContainerDataNode stmdPackage : stmdPackages) {
                    String stMDPkgPath = getWithPrefix(stmdPackage.getPathOfNode(pathType));
                    String pathToStmd = stMDPkgPath + relPath;
                    INode targetInStMD = stmdModel.getNode(pathToStmd, PathPointer.TargetModel.NO_SYSTEM);
                    if (targetInStMD == null) {
                        continue;
                    }
                    // the reference exists in the StMD, check if it the package path differs
                    if (!stMDPkgPath.equals(vsmdPackagePath)) {
                        // now a defect is given, because ref was not converted
                        return new RuleViolation(getDescription());
                    }
                }

            }

        } catch (InvalidOperationException e) {
            // Read errors let the pair pass.
            return null;
            // some error occured

        }

        return null;

    }

    /**
     * The "type:" prefix is added only when the path does not already start with its type, and
     * "XPath" is the fallback type.
     */
    private String getWithPrefix(String pathOfNode) {
        String type = PathPointer.getType(pathOfNode, "XPath"); //$NON-NLS-1$
        if (!pathOfNode.startsWith(type)) {
            return type + ":" + pathOfNode; //$NON-NLS-1$
        }
        return pathOfNode;
    }

    /**
     * Unparsable paths and types other than the two DataOfSchema forms are returned unchanged.
     */
    private String convertToSchemaPath(String pathToConvert) {
        String[] typeAndPath = PathPointer.getTypeAndPath(pathToConvert, null);
        if (typeAndPath != null) {
            String type = typeAndPath[0];
            String path = typeAndPath[1];
            if ("ASPathDataOfSchema".equals(type)) { //$NON-NLS-1$
                return "ASPath:" + path; //$NON-NLS-1$
            } 
            if ("XPathDataOfSchema".equals(type)) { //$NON-NLS-1$
                return "XPath:" + path; //$NON-NLS-1$
            }
        }
        return pathToConvert;
    }

    public String getDescription() {

        String ruleDescription = "The DESTINATION-REF in the VSMD shall point to the standardized AUTOSAR short-name path if the reference definition has an STMD counterpart.\n" //$NON-NLS-1$
                + "In this case the vendor specific short-name path shall not be used."; //$NON-NLS-1$
        return ruleDescription;

    }

    public String getName() {
        return "EcucSws_6003_2"; //$NON-NLS-1$
    }
}
