package lorlara.tresos.autosar2.resourcehandling;

import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.asc.adapter.AbstractReferrableAdapter;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.datamodel2.asc.utility.ARElement;
import lorlara.tresos.datamodel2.asc.utility.ARPackage;
import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.asc.utility.internal.ElementsListNodeInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.adapter.DirtyAdapter;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeUtils;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ResourceManager;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.launcher2.generated.operationstatus.ProjectOperationStatus;
import lorlara.tresos.launcher2.importexport.AbstractPathMapping;
import lorlara.tresos.launcher2.importexport.ProjectPathMapping;
import lorlara.tresos.launcher2.internal.licprot.LicProtUtils;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.module.ModuleVersion;
import lorlara.tresos.launcher2.module.SchemaRegistry;
import lorlara.tresos.launcher2.project.AbstractSchemaManager;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.cryptocontainer.CryptoContainer;
import lorlara.tresos.lib2.cryptocontainer.CryptoFile;
import lorlara.tresos.lib2.platform.ResourceUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.lib2.util.converters.BooleanValues;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link AbstractSchemaManager} for AUTOSAR modules.
 */
public class AutosarSchemaManager extends AbstractSchemaManager
{
    
    /**
     * The parameter, prefix which indicates an XML parser parameter.
     */
    public static final String PARAM_PARSER = "parser";

    ///////////////////////////////////////////////////////////////////////////
    // implementation of abstract methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerSchema(ModuleHandle moduleHandle,
            SchemaRegistry schemaRegistry, DataModel dataModel,
            OperationStatus status)
    {
        // iterate over all resources of the schema registry
        for (SchemaRegistry.Resource regResource: schemaRegistry.getResources())
        {
            // get some data about the resource
            ContentType cType = regResource.getType();
            // Each registry resource is loaded, filtered, fixed up and moved into the model in
            // turn. The first error stops the whole registration, so resources after a failing one
            // are not registered. An empty plug-in name falls back to this manager's contributor.
            String plugIn = regResource.getPlugIn();
            if (plugIn == null || "".equals(plugIn))
            {
                plugIn = getContributor();
            }
            CryptoContainer container = null;
            File plugInFile = ResourceUtils.pluginPathToFile(plugIn, "", false);
            // Whether encryption is enforced is looked up per resource. A failure here ends
            // registration before any container is opened.
            boolean decrypt = LicProtUtils.isEncryptionEnforced(
                    moduleHandle.getModule().getId(), status);
            if (!status.isOk())
            {
                return;
            }
            URI uri = null;
            try
            {
                String path = null;
                // check for folder or zip file
                if (plugInFile.isDirectory())
                {
                    // folder flow
                    // get the file path
                    File moduleFile = ResourceUtils.pluginPathToFile(
                            plugIn, regResource.getValue(), false);
                    if (moduleFile == null)
                    {
                        status.addStatus(ProjectOperationStatus
                                .SCHEMA_FILE_NOT_FOUND(
                                        schemaRegistry.getModuleId(),
                                        schemaRegistry.getContributor(),
                                        regResource.getValue()));
                        return;
                    }
                    // Strips the plug-in folder and its separator so the path is relative to the
                    // plug-in root. For example, "/p/plug/schema/x.xdm" under "/p/plug" gives
                    // "schema/x.xdm". On Windows the next line turns "schema\x.xdm" into
                    // "schema/x.xdm", the form the container lookup uses.
                    path = moduleFile.getAbsolutePath().substring(
                            plugInFile.getAbsolutePath().length() + 1);
                    // make sure it is the zip relative path
                    path = path.replaceAll("\\\\", "/");
                    // In the folder case the container is opened for just this one path. In the
                    // zip case it is opened without a path list and the registry value is used as
                    // the path inside the archive. The same constructor is given the encryption
                    // flag here and the signature flag in isLicensed.
                    container = new CryptoContainer(plugInFile,
                            new String[]{ path}, false, decrypt, true);
                }
                else
                {
                    // zip flow
                    container = new CryptoContainer(plugInFile,
                            (String[])null, false, decrypt, true);
                    path = regResource.getValue();
                }

                CryptoFile cFile = container.getFile(path);
                if (cFile == null)
                {
                    status.addStatus(ProjectOperationStatus
                            .SCHEMA_FILE_NOT_FOUND(
                                    schemaRegistry.getModuleId(),
                                    schemaRegistry.getContributor(), path));
                    return;
                }
                
                // load the requested resource
                uri = URI.createCryptoURI(cFile, status);
                if (!status.isOk())
                {
                    return;
                }
                AbstractResource res = ASLoadSaveUtility.load(uri, dataModel,
                        getParserParameters(), cType, status);
                if (!status.isOk())
                {
                    return;
                }

                // Get all top level elements of the loaded resource
                List<INode> toplevelNodes = ARElement.getAll(res, status);

                // now check the resource itself
                for (INode toplevelNode: new ArrayList<INode>(toplevelNodes))
                {
                    // only schemaNodes are allowed
                    if (!(toplevelNode instanceof ISchemaNode))
                    {
                        // not a schema node -> remove it
                        toplevelNodes.remove(toplevelNode);
                        continue;
                    }
                    // this schema node must not be loaded yet
                    try
                    {
                        if (isSchemaNodeAlreadyLoaded(
                                (ISchemaNode)toplevelNode, dataModel))
                        {
                            // already loaded -> remove it
                            toplevelNodes.remove(toplevelNode);
                            continue;
                        }
                    }
                    catch(InvalidOperationException ioex)
                    {
                        status.addStatus(ioex.getStatus());
                        return;
                    }
                    // correct the multiplicity settings of the module
                    // definition
                    if (toplevelNode.getNodeType().equals(
                            IAutosarConstants.TYPE_MODULE_DEF))
                    {
                        // remove the attribute value 'optional' of the module
                        // definition
                        toplevelNode.removeAttribute(IAttributeConstants.
                                ATTR_OPTIONAL, status);
                        if (!status.isOk())
                        {
                            return;
                        }
                        // remove the attribute value 'enable' of the module
                        // definition
                        ((ISchemaNode)toplevelNode).removeDataAttribute(
                                IAttributeConstants.ATTR_ENABLE, status);
                        if (!status.isOk())
                        {
                            return;
                        }
                        // verify RELEASE attribute
                        validateRELEASEAttribute((ContainerSchemaNode)
                                toplevelNode, moduleHandle, status);
                        if (!status.isOk())
                        {
                            return;
                        }
                        AbstractReferrableAdapter.checkNode(
                                toplevelNode, false, true, status);
                        if (!status.isOk())
                        {
                            return;
                        }
                    }
                }
                if (!status.isOk())
                {
                    return;
                }

                // there could be more than one node in a resource
                // use .size() >= 1
                if (toplevelNodes.size() >= 1)
                {
                    List<ISchemaNode> importedNodes = moveNodesOfResourceToModel(
                            toplevelNodes, dataModel, uri.isAutosarContentType(), status);
                    if (!status.isOk())
                    {
                        return;
                    }
                    // fix published information
                    fixCommonPublishedInformation(
                            moduleHandle, importedNodes, status);
                    if (!status.isOk())
                    {
                        return;
                    }
                    // recursively report all imported nodes as clean
                    DirtyAdapter.clearDirty(importedNodes);
                    if (!status.isOk())
                    {
                        return;
                    }
                }
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return;
            }
            finally
            {
                // Runs on every return from the try block, including the early error returns. The
                // loaded resource is dropped from the resource manager and the crypto container is
                // closed. A failure while removing the resource does not hide the original status.
                try
                {
                    ResourceManager.INSTANCE.removeResource(uri);
                }
                catch (InvalidOperationException ex)
                {
                    // ignored
                }
                if (container != null)
                {
                    container.close();
                }
            }
        }
    }
    
    /**
     * Moves the loaded resources into the model.
     * @param nodes the loaded nodes
     * @param model the model
     * @param autosarContentTypeNode flag indicating if the file has autosar
     *      content-node
     * @param status the operation status object
     * @return the loaded nodes
     */
    private List<ISchemaNode> moveNodesOfResourceToModel(
            List<INode> nodes, DataModel model, boolean autosarContentTypeNode,
            OperationStatus status)
    {
        // Lock order is the project write lock first, then the model lock. They are released in
        // reverse order in the nested finally blocks. Every null return comes after a status
        // error, and the caller checks the status before using the list.
        ConfigurationProject.WRITE_LOCK.lock();
        try 
        {
            List<ISchemaNode> importedNodes = new ArrayList<ISchemaNode>();
            try
            {
                model.lock(false);
                for (INode importNode : nodes)
                {
                    // only ISchemaNode support import of variables:
                    if (!(importNode instanceof ISchemaNode))
                    {
                        continue;
                    }
                    // check if the importNode is already present in the model
                    String path2asRoot = importNode.getPathOfNode("XPath");
                    // The load state is checked again here while both locks are held. A node
                    // reaching this point with a model path that already exists is merged into the
                    // existing definition, not attached a second time.
                    INode modelNode = model.getNode(path2asRoot, 
                            PathPointer.TargetModel.NO_SYSTEM);
                    
                    // if modelNode != null -> this schemaFile was already loaded
                    if (modelNode != null)
                    {
                        // import the node into the existing module definition
                        List<INode> mergedNodes = ASLoadSaveUtility
                                .importNodes(Arrays.asList(new INode[]{importNode}),
                                        model, getParserParameters(), 
                                        autosarContentTypeNode, status);
                        if (!status.isOk())
                        {
                            return null;
                        }
                        // collect the merged nodes
                        for (INode mergeNode : mergedNodes)
                        {
                            if (mergeNode instanceof ISchemaNode)
                            {
                                importedNodes.add((ISchemaNode) mergeNode);
                            }
                        }
                    }
                    // not loaded yet
                    else
                    {
                        // create nested package structure, parent is the
                        // package node where elements can be added:
                        ContainerDataNode parent = createPackageStructure(
                                importNode, model, status);
                        if (!status.isOk())
                        {
                            return null;
                        }
                        
                        // 'Choice'-node of importNode should be attached to 
                        // 'Elements'-list of the parent node to 'paste' the
                        // loaded node from resource file to the model;
                        // remove it from its current parent first
                        INode choice2Import = importNode.getParent();
                        // The choice node is moved, not copied. It is detached from the loaded
                        // file's tree before being attached under the model package, so the model,
                        // not the resource, holds it. This is why registerSchema can drop the
                        // resource in its finally block.
                        choice2Import.getParent().removeChild(choice2Import,
                                        status);
                        if (!status.isOk())
                        {
                            return null;
                        }
                        // add children to "Elements"-list-node
                        ListDataNode elementsList =
                                ElementsListNodeInternal.get(parent, 
                                        true, status);
                        if (!status.isOk())
                        {
                            return null;
                        }
                        elementsList.addChild(choice2Import, status);
                        if (!status.isOk())
                        {
                            return null;
                        }
                        importedNodes.add((ISchemaNode) importNode);
                        
                        // synchronize the imported node
                        importNode.sync(0, status);
                    }
                }
                return importedNodes;
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
            finally
            {
                model.unlock();
            }
        }
        finally
        {
            ConfigurationProject.WRITE_LOCK.unlock();
        }
    }

    /**
     * Creates the nested package structure for a loaded node but only for 
     * missing packages. Already existing packages are skipped.
     * @param node node to create the package container for
     * @param model complete data model
     * @param status operation status object
     * @return package container for the node
     */
    private ContainerDataNode createPackageStructure(INode node,
            DataModel model, OperationStatus status)
    {
        ContainerDataNode result = null;

        // get the next parent AR package of the node
        INode arPkgInFile = ARPackage.getNextParentARPackage(node);
        if (arPkgInFile == null)
        {
            return null;
        }
    
        try
        {
            String arPkgPath = arPkgInFile.getPathOfNode("XPath");
            INode arPkgInModel = model.getNode(arPkgPath,
                    PathPointer.TargetModel.NO_SYSTEM);

            // An existing node at the package path is reused only if it is an AR package
            // container. Any other node type at that path is an error, not something to overwrite.
            if (arPkgInModel != null)
            {
                if (arPkgInModel instanceof ContainerDataNode 
                        && IAutosarConstants.TYPE_AR_PACKAGE.equals(
                                arPkgInModel.getNodeType()))
                {
                    result = (ContainerDataNode) arPkgInModel;
                }
                else
                {
                    // Node already exists but it's not an AR package
                    status.addStatus(AutosarOperationStatus
                            .ERROR_COULD_NOT_CREATE_PACKAGE(arPkgInFile
                                    .getPathOfNode("ASPath")));
                    return null;
                }
            }
            else
            {
                // Climbs the file's package chain until it reaches a package that already exists
                // in the model, then creates the missing ones on the way back down. For a file
                // path /A/B/C where only /A exists, B is created under A and then C under B. A
                // null result with an ok status means there is no enclosing package, so the
                // package is created at the model root.
                ContainerDataNode parentNode = createPackageStructure(arPkgInFile.getParent(), model, status);
                if (!status.isOk())
                {
                    return null;
                }
                if (parentNode == null)
                {
                    result = ARPackageInternal.create(model, arPkgInFile.getName(), status);
                }
                else
                {
                    result = ARPackageInternal.create(parentNode, arPkgInFile.getName(), status);
                }
            }
            if (result != null)
            {
                // import attributes of the package
                NodeUtils.mergeAttributes(result, arPkgInFile);
            }

            return result;
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
    }

    /**
     * Validates whether the release attribute exists and if it matches the
     * release attribute of the module and if it exists at all.
     * @param moduleDefinitionNode the module definition node
     * @param moduleHandle the module handle
     * @param status the operation status object
     */
    private void validateRELEASEAttribute(ContainerSchemaNode 
            moduleDefinitionNode, ModuleHandle moduleHandle, 
            OperationStatus status)
    {
        // get release attribute
        Version mver = moduleHandle.getReleaseVersion().getMajorMinor();
        
        // check for the RELEASE attribute
        if (moduleDefinitionNode.hasAttribute(IAttributeConstants.ATTR_RELEASE))
        {
            // if it exists then it must be the same as the module version
            Version cver = ShortName.getAutosarRelease(
                    moduleDefinitionNode).getMajorMinor();
            
            // Only major and minor are compared, so a module release of 4.2.1 matches a schema
            // RELEASE of 4.2.2, while 4.2 against 4.3 fails.
            if (!mver.equals(cver))
            {
                // module and schema release numbers don't match -> abort
                status.addStatus(AutosarOperationStatus.RELEASE_DIFFERS(
                        moduleHandle.getId(), mver, cver));
                return;
            }
        }
        else
        {
            // no RELEASE attribute in the schema, if the SW component has 
            // a release of 4.x or higher, then report an error
            if (mver.getMajor() >= 4)
            {
                // release attribute does not exist -> abort
                status.addStatus(AutosarOperationStatus.RELEASE_ATTR_MISSING(
                        moduleHandle.getModule().getId(), mver));
                return;
            }
        }
    }

    /**
     * Tests, if the schema node is already loaded into the data model.
     * @param schemaNode schemaNode to be checked
     * @param model the data model
     * @return <code>true</code> if the schemaNode is already loaded, 
     *  <code>false</code> otherwise
     * @throws InvalidOperationException if the path of the node cannot be
     *  determined
     */
    private boolean isSchemaNodeAlreadyLoaded(ISchemaNode schemaNode,
            DataModel model) throws InvalidOperationException
    {
        if (schemaNode == null)
        {
            return false;
        }
        // A node that does not belong to any data model is treated as not loaded.
        if (schemaNode.getDataModel() == null)
        {
            return false;
        }
        String path2asRoot = schemaNode.getPathOfNode("XPath");
        // The lookup excludes the system model, so only project nodes at the same path count as
        // already loaded.
        INode modelNode = model.getNode(path2asRoot,
                PathPointer.TargetModel.NO_SYSTEM);
        // already loaded
        if (modelNode != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Fixes the existing <code>CommonPublishedInformation</code> attributes
     * of the given {@link ModuleHandle} by setting matching default values.
     * @param moduleHandle the {@link ModuleHandle} object
     * @param moduleDefs a list of {@link ISchemaNode} containing the 
     *  module definitions
     * @param status the operation status object
     */
    private void fixCommonPublishedInformation(ModuleHandle moduleHandle,
            List<ISchemaNode> moduleDefs, OperationStatus status)
    {
        // get the forced and fallback defaults
        Map<String, String> forcedDefaults =
                getForcedDefaultsForCommonPublishedInformations(moduleHandle);
        Map<String, String> fallbackDefaults =
                getFallbackDefaultsForCommonPublishedInformations(
                        moduleHandle);

        // fix the common published informations of each module definition
        for (ISchemaNode moduleDef : moduleDefs)
        {
            // get the common published information container
            OperationStatus subStatus = OperationStatus.getOkStatus();
            // Each step records into its own sub status that is then added to the overall status.
            // A failure on one module definition or child does not stop the remaining ones from
            // being fixed.
            INode commonPubInfos = MapAdapter.getChild(moduleDef,
                    "CommonPublishedInformation", 0, subStatus);
            status.addSubStati(subStatus);
            // if container does not exist then there's nothing to do
            if (commonPubInfos == null)
            {
                continue;
            }
            // iterate about the children
            for (INode child : new ArrayList<INode>(commonPubInfos.getChilds()))
            {
                // if it's not a schema node, go to the next child
                if (!(child instanceof ISchemaNode))
                {
                    continue;
                }

                // if optional and enable attribute should be removed
                String nodeName = child.getName();
                if ("VendorApiInfix".equals(nodeName))
                {
                    subStatus = OperationStatus.getOkStatus();
                    fixVendorAPIInfix((ISchemaNode) child, subStatus);
                    status.addSubStati(subStatus);
                }
                else
                {
                    // remove the 'optional' attribute
                    subStatus = OperationStatus.getOkStatus();
                    child.removeAttribute(IAttributeConstants.ATTR_OPTIONAL, 
                            subStatus);
                    status.addSubStati(subStatus);
                    // remove the 'enable' attribute
                    subStatus = OperationStatus.getOkStatus();
                    ((ISchemaNode)child).removeDataAttribute(
                            IAttributeConstants.ATTR_ENABLE, subStatus);
                    status.addSubStati(subStatus);
                }
            }

            // iterate about the children
            for (INode child : commonPubInfos.getChilds())
            {
                // if it's not a variable schema node, go to the next child
                if (!(child instanceof AbstractVariableSchemaNode))
                {
                    continue;
                }

                // if we have a forced default then set it
                String nodeName = child.getName();
                // Only children named in one of the two default maps are touched. Every other
                // variable keeps its schema default.
                if (!forcedDefaults.containsKey(nodeName)
                        && !fallbackDefaults.containsKey(nodeName))
                {
                    // not one of the forced nodes, go to next child
                    continue;
                }

                // get the old default attribute value
                String oldDefault;
                try
                {
                    // A failure reading or writing one child's default is added to the status and
                    // the loop goes on with the next child.
                    oldDefault = ((ISchemaNode) child).
                            getDataAttributeValueAsString(
                                    IAttributeConstants.ATTR_DEFAULT);

                    // check if we have a forced default setting
                    String newDefault = forcedDefaults.get(nodeName);
                    // Forced defaults always overwrite a differing default and report
                    // FIXED_SCHEMA_COMMON_PUBLISHED_INFO. Fallback defaults only fill a missing
                    // default and are never reported. For example, a spec version of 4.2.2 forces
                    // ArMajorVersion "4", ArMinorVersion "2" and ArPatchVersion "2". ModuleId only
                    // gets "0" when the schema has no default at all.
                    if (newDefault != null)
                    {
                        // check if we can ignore the settings
                        if (oldDefault != null && oldDefault.equals(newDefault))
                        {
                            continue;
                        }

                        // fix the 'CommonPublishedInformation' attribute
                        subStatus = OperationStatus.getOkStatus();

                        status.addStatus(
                                AutosarOperationStatus.
                                        FIXED_SCHEMA_COMMON_PUBLISHED_INFO(
                                                moduleHandle.getId(), nodeName));

                        ((ISchemaNode) child).setDataAttribute(
                                IAttributeConstants.ATTR_DEFAULT,
                                new String[] { newDefault }, subStatus);
                        status.addSubStati(subStatus);
                    }
                    else
                    {
                        // no forced setting is available
                        // check if we have a fallback value and set it if we
                        // have no default value
                        newDefault = fallbackDefaults.get(nodeName);
                        if (newDefault != null && oldDefault == null)
                        {
                            // fix the 'CommonPublishedInformation' attribute
                            subStatus = OperationStatus.getOkStatus();
                            
                            ((ISchemaNode) child).setDataAttribute(
                                    IAttributeConstants.ATTR_DEFAULT,
                                    new String[] { newDefault }, subStatus);
                            status.addSubStati(subStatus);
                        }
                    }
                }
                catch (InvalidOperationException ex)
                {
                    status.addStatus(ex.getStatus());
                }
            }
        }
    }

    /**
     * Fetches the map of publish informations for which default values should
     * be set if no default value exists yet.
     * @param moduleHandle the {@link ModuleHandle} object
     * @return the map of default values for the <code>CommonPublishedInformation</code>
     *  attributes
     */
    private Map<String, String> getFallbackDefaultsForCommonPublishedInformations(
            ModuleHandle moduleHandle)
    {
        // These values are used only when the schema gives no default of its own.
        Map<String, String> result = new HashMap<String, String>();

        result.put("ModuleId", "0");
        result.put("VendorId", "0");

        return result;
    }

    /**
     * Fetches the map of publish informations for which default values should
     * always be set during loading and updating the autosar schema.
     * @param moduleHandle the {@link ModuleHandle} object
     * @return the map of default values for the <code>CommonPublishedInformation</code>
     *  attributes
     */
    private Map<String, String> getForcedDefaultsForCommonPublishedInformations(
            ModuleHandle moduleHandle)
    {
        // These values are always applied over the schema defaults. The spec numbers come from the
        // module handle and the software numbers from the module.
        Map<String, String> result = new HashMap<String, String>();

        ModuleVersion arVersion = moduleHandle.getSpecVersion();
        ModuleVersion swVersion =
                moduleHandle.getModule().getSoftwareVersion();
        // spec version
        result.put("ArMajorVersion",
                Integer.toString(arVersion.getMajor()));
        result.put("ArMinorVersion",
                Integer.toString(arVersion.getMinor()));
        result.put("ArPatchVersion",
                Integer.toString(arVersion.getPatch()));
        // software version
        result.put("SwMajorVersion",
                Integer.toString(swVersion.getMajor()));
        result.put("SwMinorVersion",
                Integer.toString(swVersion.getMinor()));
        result.put("SwPatchVersion",
                Integer.toString(swVersion.getPatch()));
        
        // validate all values
        for (String key : new HashSet<String>(result.keySet()))
        {
            try
            {
                Integer.parseInt(result.get(key));
            }
            catch (NumberFormatException nfex)
            {
                result.remove(key);
            }
        }

        return result;
    }
    
    /**
     * Corrects the multiplicity settings of the schema file for the
     * VendorApiInfix parameter.
     * @param vendorApiInfix the <code>VendorApiInfix</code> schema node
     * @param status the operation status object
     */
    private void fixVendorAPIInfix(ISchemaNode vendorApiInfix,
            OperationStatus status)
    {
        // see if the VendorApiInfix is a list
        if (vendorApiInfix instanceof ListSchemaNode)
        {         
            // it is a list node -> replace it by its children
            INode vendorApiParent = vendorApiInfix.getParent();
            // The list's position is saved before it is removed, so its schema children can be
            // inserted where the list used to be.
            int idx = vendorApiParent.getChildIndex(vendorApiInfix);
            vendorApiParent.removeChild(vendorApiInfix, status);
            if (!status.isOk())
            {
                return;
            }
            
            try
            {
                // The lower multiplicity is read from the removed list node before its children
                // are moved out. Zero or below makes each moved child optional and disabled by
                // default.
                long isOptional = vendorApiInfix
                        .getAttributeValueAsLong(IAttributeConstants.ATTR_MIN);
                
                // now make the item a simple container
                for (INode child : new ArrayList<INode>(
                        vendorApiInfix.getChilds()))
                {
                    // if it's not a schema node, go to the next child
                    if (!(child instanceof ISchemaNode))
                    {
                        continue;
                    }

                    // remove and reinsert the child
                    vendorApiInfix.removeChild(child, status);
                    if (!status.isOk())
                    {
                        return;
                    }
                    vendorApiParent.insertChildAt(idx, child, status);
                    if (!status.isOk())
                    {
                        return;
                    }
                    // if the lower multiplicity is 0 then add 'optional:true'
                    if (isOptional <= 0)
                    {
                        child.setAttribute(IAttributeConstants.ATTR_OPTIONAL,
                                new String[]{ 
                                        BooleanValues.VALUE_ATTRIBUTE_VALUE_TRUE },
                                status);
                        if (!status.isOk())
                        {
                            return;
                        }
                        // also set the enable value to 'false'
                        ((ISchemaNode) child).setDataAttribute(
                                IAttributeConstants.ATTR_ENABLE,
                                new String[]{
                                        BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE },
                                status);
                        if (!status.isOk())
                        {
                            return;
                        }
                    }
                    
                }
                // fetch the new variable node again
                vendorApiInfix = (ISchemaNode) MapAdapter.getChild(
                        vendorApiParent, "VendorApiInfix");
            }
            catch (InvalidOperationException ioex)
            {
                status.addStatus(ioex.getStatus());
                return;
            }
        }
        // get the module definition node
        INode moduleDefinition = ModuleDefinition.get(vendorApiInfix);
        // check if multiplicity of the moduleDefinition node > 1
        boolean isMultiple = isModuleMultiplicityBiggerAsOne(moduleDefinition,
                status);
        if (!status.isOk())
        {
            return;
        }
        
        try
        {
            String oldDefaultValue = 
                    vendorApiInfix.getDataAttributeValueAsString(
                            IAttributeConstants.ATTR_DEFAULT);
            // if there is no default value -> set it to empty string
            if (oldDefaultValue == null)
            {
                vendorApiInfix.setDataAttribute(
                        IAttributeConstants.ATTR_DEFAULT,
                        new String[] { "" }, status); //$NON-NLS-1$
            }
        }
        catch (InvalidOperationException ioex)
        {
            status.addStatus(ioex.getStatus());
        }
        if (!status.isOk())
        {
            return;
        }
        // only do the following if the module definition is multiple
        if (!isMultiple)
        {
            return;
        }
        
        // if the optional attribute is present, remove it together with
        // the enable attribute
        if (vendorApiInfix.hasAttribute(IAttributeConstants.ATTR_OPTIONAL))
        {
            // remove enable
            vendorApiInfix.removeDataAttribute(
                    IAttributeConstants.ATTR_ENABLE, status);
            if (!status.isOk())
            {
                return;
            }
            // and optional
            vendorApiInfix.removeAttribute(IAttributeConstants.ATTR_OPTIONAL, 
                    status);
            if (!status.isOk())
            {
                return;
            }
        }
    }

    /**
     * Checks whether the multiplicity of a module definition schema allows
     * for more than one data submodule.
     * @param moduleDefinition the <i>ModuleDef</i> encapsulating AUTOSAR choice
     * @param status the operation status object
     * @return <code>true</code> if the data submodules are allowed more than
     *  once, <code>false</code> otherwise
     */
    private boolean isModuleMultiplicityBiggerAsOne(INode moduleDefinition,
            OperationStatus status)
    {
        // if the module definition does not have any multiplicity, then
        // simply assume that its not multiple
        if (!moduleDefinition.hasAttribute(
                IAutosarConstants.ATTR_UPPER_MULTI))
        {
            return false;
        }
        
        try
        {
            // get the upper multiplicity of the module definition
            String upperMulti = moduleDefinition.getAttributeValueAsString(
                            IAutosarConstants.ATTR_UPPER_MULTI);
            // check if upper multi is bigger than one
            if (!"0".equals(upperMulti) && !"1".equals(upperMulti)) //$NON-NLS-1$ //$NON-NLS-2$
            {
                // yes, 'upperMulti' is bigger -> return true
                return true;
            }
        }
        catch (InvalidOperationException ioex)
        {
            status.addStatus(ioex.getStatus());
        }

        // no, multiplicity of the module definition is 0 or 1 -> return false
        return false;
    }
    
    /**
     * Converts the parser parameters used by the schema type extension point.
     * @return the converted parameters
     */
    private Map<String, String> getParserParameters()
    {
        HashMap<String, String> result = new HashMap<String, String>();
        
        for (String name : getParameterNames())
        {
            if (name.startsWith(PARAM_PARSER))
            {
                // The "parser" prefix is cut off the name, so "parserFoo" is passed to the loader
                // as "Foo". A parameter named exactly "parser" gives an empty key.
                result.put(name.substring(PARAM_PARSER.length(), name.length()), 
                        getParameterValue(name));
                continue;
            }
        }
        
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation of the different license checks
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isLicensed(ModuleHandle moduleHandle,
            SchemaRegistry schemaRegistry, OperationStatus status)
    {
        // iterate over all resources of the schema registry
        for (SchemaRegistry.Resource regResource: schemaRegistry.getResources())
        {
            // get some data about the resource
            String plugIn = regResource.getPlugIn();
            // Every resource of the registry has to pass. The first missing file, failing
            // enforcement lookup or invalid signature returns false. An empty plug-in name falls
            // back to the contributor, as in registerSchema.
            if (plugIn == null || "".equals(plugIn))
            {
                plugIn = getContributor();
            }
            CryptoContainer container = null;
            File plugInFile = ResourceUtils.pluginPathToFile(plugIn, "", false);
            try
            {
                boolean check = LicProtUtils.isSignatureEnforced(
                        moduleHandle.getId(), status);
                if (!status.isOk())
                {
                    return false;
                }

                try
                {
                    String path = null;
                    // check for folder or zip file
                    if (plugInFile.isDirectory())
                    {
                        // folder flow
                        // get the file path
                        File moduleFile = ResourceUtils.pluginPathToFile(
                                plugIn, regResource.getValue(), false);
                        if (moduleFile == null)
                        {
                            status.addStatus(ProjectOperationStatus
                                    .SCHEMA_FILE_NOT_FOUND(
                                            schemaRegistry.getModuleId(),
                                            schemaRegistry.getContributor(),
                                            regResource.getValue()));
                            return false;
                        }
                        path = moduleFile.getAbsolutePath().substring(
                                plugInFile.getAbsolutePath().length() + 1);
                        // make sure it is the zip relative path
                        path = path.replaceAll("\\\\", "/");
                        // No decryption is requested here, because only the signature of the file
                        // is checked. Whether it is checked at all depends on the signature
                        // enforcement lookup above.
                        container = new CryptoContainer(plugInFile,
                                new String[]{ path}, check, false, false);
                    }
                    else
                    {
                        // zip flow
                        container = new CryptoContainer(plugInFile,
                                (String[])null, check, false, false);
                        path = regResource.getValue();
                    }

                    CryptoFile cFile = container.getFile(path);
                    if (cFile == null)
                    {
                        status.addStatus(ProjectOperationStatus
                                .SCHEMA_FILE_NOT_FOUND(
                                        schemaRegistry.getModuleId(),
                                        schemaRegistry.getContributor(), path));
                        return false;
                    }
                    
                    // check the signature
                    if (!cFile.isSignatureValid(status))
                    {
                        return false;
                    }
                }
                catch (InvalidOperationException ex)
                {
                    status.addStatus(ex.getStatus());
                    return false;
                }
            }
            finally
            {
                // The container is closed on every exit from the per-resource block, including the
                // early false returns.
                if (container != null)
                {
                    container.close();
                }
            }
        }
        // all signatures are valid
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Implementation of schema pre and rec configuration checks
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean loadPreConfiguration(ModuleConfiguration moduleConfig,
            SchemaRegistry schemaRegistry, List<? extends IDataNode> moduleCfgStubs,
            OperationStatus status)
    {
        return loadPreRecConfiguration(
                moduleConfig, schemaRegistry, moduleCfgStubs, true, status);
    }

    @Override
    public boolean loadRecConfiguration(ModuleConfiguration moduleConfig,
            SchemaRegistry schemaRegistry, List<? extends IDataNode> moduleCfgStubs,
            OperationStatus status)
    {
        // Same as loadPreConfiguration, but with the rec configuration name and registry entry.
        return loadPreRecConfiguration(
                moduleConfig, schemaRegistry, moduleCfgStubs, false, status);
    }

    /**
     * Common implementation for <code>loadPreConfiguration</code> and
     * <code>loadRecConfiguration</code>.
     * @param moduleConfig the {@link ModuleConfiguration} object
     * @param schemaRegistry the {@link SchemaRegistry} object
     * @param moduleCfgStubs list of module config stub nodes
     * @param isPre states if the pre or rec configuration should be applied
     * @param status the operation status object
     * @return <code>true</code> if the configurations could be applied,
     *  <code>false</code> otherwise
     */
    private boolean loadPreRecConfiguration(ModuleConfiguration moduleConfig,
            SchemaRegistry schemaRegistry, List<? extends IDataNode> moduleCfgStubs,
            boolean isPre, OperationStatus status)
    {
        String confName = isPre ? moduleConfig.getPreConfigName()
                : moduleConfig.getRecConfigName();
        // No configured pre or rec name means there is nothing to apply, and this counts as
        // success. A name the registry does not know returns false without adding a status entry.
        if (confName == null || confName.isEmpty())
        {
            return true;
        }

        // now get the requested configuration
        SchemaRegistry.PreRecConfiguration config = isPre ? schemaRegistry
                .getPreConfiguration(confName) : schemaRegistry
                .getRecConfiguration(confName);
        if (config == null)
        {
            return false;
        }
        URI configUri = config.getResource().getURI(status);
        // The resource is only fetched when the URI could be built. A null resource and an error
        // status are both treated as failure.
        AbstractResource configResource = (configUri == null) ? null
                : configUri.getResource(status);
        if (configResource == null || !status.isOk())
        {
            return false;
        }
        DataModel dataModel = getDataModel(moduleConfig);
        // prepare a path mapping
        AbstractPathMapping pathMapping = preparePreRecPathMapping(
                configResource, dataModel, moduleCfgStubs, config.getPath(),
                status);
        if (pathMapping == null || !status.isOk())
        {
            return false;
        }

        // apply the configuration
        return config.load(dataModel, moduleConfig.getName(), moduleCfgStubs,
                pathMapping, status);
    }

    /**
     * Prepares the path mapping for the pre or rec config file.
     * @param resource the {@link AbstractResource} containing the pre or rec
     *  config
     * @param dataModel the {@link DataModel} containing the project data model
     * @param moduleCfgStubs the list of module config stubs
     * @param preRecConfPath the path within the pre/rec config file where the
     *  pre/rec configuration should be merged
     * @param status the operation status object
     * @return a {@link ProjectPathMapping} object which can be used to load
     *  a pre/rec configuration
     */
    private AbstractPathMapping preparePreRecPathMapping(
            AbstractResource resource, DataModel dataModel,
            List<? extends IDataNode> moduleCfgStubs, String preRecConfPath,
            OperationStatus status)
    {
        // Starts from an automatic mapping of the single pre/rec resource onto the project data
        // model.
        ProjectPathMapping result = new ProjectPathMapping(
                Collections.<AbstractResource> singletonList(resource),
                dataModel, "auto");
        // check if we need to add a path mapping
        if (preRecConfPath.startsWith("ASPath:") && !moduleCfgStubs.isEmpty())
        {
            String cfgAsPath;
            try
            {
                // targeted ASPath:
                cfgAsPath = PathPointer.getWithoutType(
                        moduleCfgStubs.get(0).getPathOfNode("ASPath"));
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
            // source ASPath:
            String preRecCfgAsPath = PathPointer.getWithoutType(preRecConfPath);
            result.addManualMapping(preRecCfgAsPath, cfgAsPath);
        }
        
        return result;
    }

}
