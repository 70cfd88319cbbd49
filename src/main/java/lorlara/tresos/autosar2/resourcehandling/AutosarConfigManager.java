/*
 * Manages module configurations inside a project data model. It creates empty top-level containers
 * for each module definition, imports and transforms another module's configurations, and loads a
 * configuration from a separate resource into the model. It also exports and saves, removes and
 * lists configurations. Each entry point first asks getSchemaNodes for the module definitions,
 * then uses getModuleConfs to pair each definition with its configuration container, either by DEF
 * path or by the package and configuration names built from the manager parameters.
 * doCreateModuleConfig with the overwrite flag, moveNodesOfResourceToModel and doRemove hold
 * ConfigurationProject.WRITE_LOCK while editing the model, and getModuleConfs reads under
 * READ_LOCK. Errors collect in the caller's OperationStatus, and a failed step returns null or
 * false right after its status check.
 */
package lorlara.tresos.autosar2.resourcehandling;

import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.asc.utility.ModuleDefinition;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.adapter.DirtyAdapter;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ResourceManager;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodel2.utility.ImporterInfo;
import lorlara.tresos.datamodel2.utility.MergeOptions;
import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.launcher2.module.DataRegistry;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.project.AbstractConfigManager;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Autosar config manager, suitable for module configurations with autosar DEF
 * pointers. The configuration manager knows the module and package name
 * parameters, in which variables are substituted.
 */
public class AutosarConfigManager extends AbstractConfigManager {

    /**
     * Returns the union of the content types of the XDM and the AUTOSAR parser factories. The
     * HashSet drops types that both factories report, and its iteration gives the array no fixed
     * order.
     */
    public ContentType[] getSupportedContentTypes() {
        HashSet<ContentType> types = new HashSet<ContentType>();
        types.addAll(Arrays.asList(XDMParserFactory.getInstance().getSupportedContentTypes()));
        types.addAll(Arrays.asList(AbstractASParserFactory.getInstance().getSupportedContentTypes()));
        return types.toArray(new ContentType[types.size()]);
    }

    /**
     * parameter to define the type of parser (used by the AS*ParserFactory)
     */
    public static final String PARAM_PARSER = "parser"; //$NON-NLS-1$
    
    /**
     * parameter to define the package name of the module configuration
     */
    public static final String PARAM_PACKAGE = "package"; //$NON-NLS-1$
    
    /**
     * parameter to define the name of the module configuration
     */
    public static final String PARAM_MODULE = "module"; //$NON-NLS-1$
    
    /**
     * parameter to define the resource id (different from module id)
     * which is used to manage a combined pre-config/post-build config
     */
    public static final String PARAM_RESOURCE_ID = "PreConfigResourceId"; //$NON-NLS-1$
    
    /**
     * parameter to define the Workspace relative path to Autosar
     * BswModuleDescription Document
     */
    public static final String PARAM_BSW_MODULE_DESCRIPTION_PATH = "BswModuleDescriptionPath"; //$NON-NLS-1$
    

    // variables
    
    /**
     * ${ProjectName} variable
     */
    public static final String VAR_PROJECT_NAME = "ProjectName"; //$NON-NLS-1$

    /**
     * ${ModuleName} variable
     */
    public static final String VAR_MODULE_NAME = "ModuleName"; //$NON-NLS-1$

    /**
     * ${ConfigName} variable
     */
    public static final String VAR_CONFIG_NAME = "ConfigName"; //$NON-NLS-1$
    
    /**
     * ${EcuId} variable
     */
    public static final String VAR_ECU_ID = "EcuId"; //$NON-NLS-1$
    
    /**
     * ${Target} variable
     */
    public static final String VAR_TARGET = "Target"; //$NON-NLS-1$
    
    /**
     * ${Derivate} variable
     */
    public static final String VAR_DERIVATE = "Derivate"; //$NON-NLS-1$

    /**
     * common published information container name
     */
    public static final String COMMON_PUBLISHED_INFORMATION = "CommonPublishedInformation"; //$NON-NLS-1$
    /**
     * AR major version child node name
     */
    public static final String AR_MAJOR_VERSION = "ArMajorVersion"; //$NON-NLS-1$
    /**
     * AR minor version child node name
     */
    public static final String AR_MINOR_VERSION = "ArMinorVersion"; //$NON-NLS-1$
    /**
     * AR patch version child node name
     */
    public static final String AR_PATCH_VERSION = "ArPatchVersion"; //$NON-NLS-1$
    /**
     * SW major version child node name
     */
    public static final String SW_MAJOR_VERSION = "SwMajorVersion"; //$NON-NLS-1$
    /**
     * SW minor version child node name
     */
    public static final String SW_MINOR_VERSION = "SwMinorVersion"; //$NON-NLS-1$
    /**
     * SW patch version child node name
     */
    public static final String SW_PATCH_VERSION = "SwPatchVersion"; //$NON-NLS-1$
    /**
     * module ID child node name
     */
    public static final String MODULE_ID = "ModuleId"; //$NON-NLS-1$
    /**
     * vendor ID child node name
     */
    public static final String VENDOR_ID = "VendorId"; //$NON-NLS-1$
    /**
     * vendor API infix child node name
     */
    public static final String VENDOR_API_INFIX = "VendorApiInfix"; //$NON-NLS-1$

    // IConfigManager methods
    
    
    /**
     * Creates module configurations in this manager's resource.
     *  
     * @see IConfigManager#createModuleConfig(ModuleConfiguration, DataRegistry,
     *              boolean, OperationStatus)
     */
    protected List<ContainerDataNode> doCreateModuleConfig(ModuleConfiguration moduleConfig, DataRegistry registration, boolean overwrite, OperationStatus status) {
        
        // get the root node of the configuration
        RootNode rootNode = getRootNode(moduleConfig);
        // Without a root node there is nothing to add configurations to, so null is returned with
        // no status entry and before the lock is taken.
        if(rootNode == null) 
            return null;
        
        // The write lock covers the lookup, removal and creation as one step for other lock
        // holders, and the finally block releases it on each of the returns below.
        ConfigurationProject.WRITE_LOCK.lock();
        try {
            // get (create) related module (schema) definitions
            ISchemaNode[] schemaNodes = getSchemaNodes(moduleConfig, registration, status);
            // getSchemaNodes may report its own error, which is passed on as it is instead of
            // adding the missing-schema message below.
            if(!status.isOk()) {
                return null;
            }
            
            // A null or empty result with an OK status means the module has no definition, which
            // is reported by the module label.
            if(schemaNodes==null || schemaNodes.length==0) {
                status.addStatus(AutosarOperationStatus.MISSING_SCHEMA_FOR_MODULE(moduleConfig.getModule().getLabel()));
                return null;
            }
    
            // get all module definitions of the data model
            List<ContainerSchemaNode> moduleDefs = ModuleDefinition.getAll(getDataModel(moduleConfig), status);
            // The list of all module definitions is needed to check, in the loop below, that each
            // schema node is one of them.
            if(moduleDefs==null || !status.isOk())
                return null;
            
            // for all schemas to find concerned module configuration, if existing insert new config node 
            List<ContainerDataNode> toplevelNodes = new ArrayList<ContainerDataNode>();
            for (ISchemaNode schemaNode : schemaNodes) {
                // A schema node that is not a module definition ends the whole call, and the
                // message names the registering extension and plug-in.
                if(!moduleDefs.contains(schemaNode)) {
                    status.addStatus(AutosarOperationStatus.SCHEMANODE_NO_MODULDEF(
                            registration.getExtensionId(),
                            registration.getPlugInId()));
                    return null;
                }
                
                // get the package and module parameters
                String packageName = getPackageName(moduleConfig, (ContainerSchemaNode)schemaNode);
                String configName = getModuleConfigName(moduleConfig, (ContainerSchemaNode)schemaNode);
        
                // create toplevel node
                ContainerDataNode toplevelNode;
                // get the toplevel module configuration container node
                toplevelNode = lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.get(rootNode.getDataModel(), packageName, configName, status);
                if(!status.isOk()) {
                    return null;
                }
                // importer type flag 0x10 not set on the existing node
                if(toplevelNode!=null && (ImporterInfo.getType(toplevelNode) & 0x10) == 0) {
                    // clean up existing post or pre configurations for given module configuration before importing
                    if(overwrite) {
                        // remove existing library data nodes from data model
                        ChoiceDataNode moduleConfigChoice = (ChoiceDataNode)toplevelNode.getParent();
                        // The container's parent is a choice node. Removing that choice from its
                        // own parent drops the whole existing entry, so a fresh container is
                        // created below.
                        moduleConfigChoice.getParent().removeChild(moduleConfigChoice, status);
                        if(!status.isOk())
                            return null;
                        
                        // Clearing the reference sends control into the create branch below.
                        toplevelNode = null;
                    } else {
                        String path;
                        try {
                            path = toplevelNode.getPathOfNode("XPath"); //$NON-NLS-1$
                        } catch (InvalidOperationException e) {
                            // A path that cannot be built must not hide the duplicate error, so a
                            // placeholder text is used instead.
                            path = "<Invalid Node>"; //$NON-NLS-1$
                        }
                        // Without overwrite, an existing container counts as a duplicate and is
                        // reported with its XPath and the configuration name; nothing is created.
                        status.addStatus(AutosarOperationStatus.DUPLICATE_CONFIGURATION(path, moduleConfig.getName()));
                        return null;
                    }
                }
                // A container is created only when none was found or the old one was just removed.
                // An existing container whose importer type has bit 0x10 set skips the checks
                // above and is returned unchanged.
                if(toplevelNode==null) {
                    toplevelNode = lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.create(schemaNode, packageName, configName, false, status);
                }
                if(!status.isOk()) {
                    return null;
                }
                
                // One container per schema node, in the order getSchemaNodes returned them.
                toplevelNodes.add(toplevelNode);
            }
            
            return toplevelNodes;
        } finally {
            ConfigurationProject.WRITE_LOCK.unlock();
        }
    }

    /**
     * Imports another module's configurations. The import URI is loaded into this project's model,
     * and each module configuration found in that resource is transformed from the import module's
     * schema to the target definition with the same module name. The transformed nodes are then
     * merged into the model. This variant takes no project lock itself.
     */
    protected List<ContainerDataNode> doCreateModuleConfig(ModuleConfiguration moduleConfig, ModuleConfiguration importConfiguration, DataRegistry registration, OperationStatus status) {
        DataModel model = getDataModel(moduleConfig);

        // Target definitions belong to this manager's module, but the missing-schema message names
        // the import module's label.
        ISchemaNode[] targetSchemaNodes = getSchemaNodes(moduleConfig, registration, status);
        if(targetSchemaNodes==null || targetSchemaNodes.length==0) {
            status.addStatus(AutosarOperationStatus.MISSING_SCHEMA_FOR_MODULE(importConfiguration.getImportModule().getLabel()));
            return null;
        }
        
        // get source resource
        URI uri = importConfiguration.getURI(status);
        if(!status.isOk())
            return null;
        // Resolving the resource first makes sure the URI can be read; its node tree is what
        // getAll searches below.
        AbstractResource importResource = uri.getResource(status);
        if(importResource==null || !status.isOk())
            return null;
        // Loading places the source document in the model, so its configurations can be
        // transformed in place before they are merged.
        ASLoadSaveUtility.load(uri, model, status);
        if(!status.isOk())
            return null;

        // transform imported module configurations
        List<ContainerDataNode> sourceConfigNodes = lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.getAll(importResource, status);
        if(!status.isOk())
            return null;
        // Each source configuration needs a source schema from the import module and a target
        // schema matched by module name. The first one that cannot be matched or transformed stops
        // the import.
        for (ContainerDataNode resourceModuleConfigNode : sourceConfigNodes) {
            // transform source module configuration
            // 1. get the source node
            ContainerSchemaNode sourceSchemaNode = getSourceSchemaNode(importConfiguration, resourceModuleConfigNode, status);
            if(sourceSchemaNode==null || !status.isOk())
                return null;
            // The configuration name is passed only so that a failed match can be reported with
            // it.
            ContainerSchemaNode targetSchemaNode = getTargetSchemaNode(moduleConfig.getName(), resourceModuleConfigNode, sourceSchemaNode, targetSchemaNodes, status);
            if(targetSchemaNode==null || !status.isOk())
                return null;
            AutosarModuleTransformationUtilities.transformModuleConfiguration(importConfiguration.getImportModule().getModule(),
                    sourceSchemaNode, 
                    moduleConfig,
                    targetSchemaNode, 
                    resourceModuleConfigNode, 
                    status);
            if(!status.isOk())
                return null;
        }

        // The merge options depend on whether the import URI has an AUTOSAR content type.
        // importNodes returns the nodes as they now sit in the model.
        MergeOptions mergeOptions = new MergeOptions(uri.isAutosarContentType());
        List<ContainerDataNode> toplevelNodes = ASLoadSaveUtility.importNodes(sourceConfigNodes, model, mergeOptions, null, status);
        if(!status.isOk()) {
            return null;
        }
        // The loaded resource is dropped from the ResourceManager. A failure there goes into a
        // throw-away status and does not change the result.
        disposeResource(uri, OperationStatus.getOkStatus());

        Vector<ContainerDataNode> containers = new Vector<ContainerDataNode>();
        // Only ContainerDataNode results are returned; any other node from the import is skipped
        // rather than failing the call.
        for (INode dNode : toplevelNodes) {
            if(!(dNode instanceof ContainerDataNode)) {
                // all configurations should be of type ContainerDataNode!
                continue;
            }
            containers.add((ContainerDataNode)dNode);
        }
        return containers;
    }

    /**
     * Finds the schema node that describes a source configuration by loading the import module and
     * then searching the project's data model. When the search finds nothing, an error naming the
     * module id and the expected path is added.
     */
    private ContainerSchemaNode getSourceSchemaNode(ModuleConfiguration importConfiguration, ContainerDataNode sourceDataNode, OperationStatus status) {
        // The import module's definitions must be loaded first, or the search below has no schema
        // to find.
        importConfiguration.getModule().load(status);
        if(!status.isOk())
            return null;
        
        // Get the project's data model (the model itself has been loaded before) 
        DataModel sourceSchemaModel = importConfiguration.getProject().getDataModel();
        
        // transform module configuration of loaded resource
        ContainerSchemaNode sourceSchemaNode = AutosarModuleTransformationUtilities.getSourceSchemaNode(sourceSchemaModel, 
                sourceDataNode, 
                status);
        if(!status.isOk())
            return null;
        
        if(sourceSchemaNode==null) {
            // The expected schema path is read from the source node for the message, with a
            // placeholder text when it cannot be determined.
            String path = AutosarModuleTransformationUtilities.getSourceSchemaPath(sourceDataNode, status);
            if(path==null)
                path = "<Missing path>"; //$NON-NLS-1$
            status.addStatus(AutosarOperationStatus.SOURCE_SCHEMA_NODE_CANNOT_BE_FOUND(importConfiguration.getModule().getId(), path));
            return null;
        }
        
        return sourceSchemaNode;
    }

    /**
     * Picks the target module definition whose module name equals the source definition's module
     * name, where a module name is the name of the definition's parent node. Example: a source
     * definition under a parent named Can matches the first target definition whose parent is also
     * named Can. Targets that are not module definitions are skipped.
     */
    private ContainerSchemaNode getTargetSchemaNode(String moduleConfigurationName,
            ContainerDataNode sourceDataNode, 
            ISchemaNode sourceSchemaNode,
            ISchemaNode[] targetSchemaNodes, 
            OperationStatus status) {
        // get module name of source schema
        String sourceModuleName = getModuleName(sourceSchemaNode);
        // A source schema that is not a module definition cannot be matched. It is reported like
        // an unmatched one, using the source configuration's XPath.
        if(sourceModuleName==null) {
            String path;
            try {
                path = sourceDataNode.getPathOfNode("XPath"); //$NON-NLS-1$
            } catch (InvalidOperationException e) {
                path = null;
            }
            if(path==null)
                path = "<unknown path>"; //$NON-NLS-1$
            status.addStatus(AutosarOperationStatus.TARGET_SCHEMA_NODE_CANNOT_BE_FOUND(moduleConfigurationName, path));
            return null;
        }
        
        // find module name in targets
        for (ISchemaNode targetSchemaNode : targetSchemaNodes) {
            String targetModuleName = getModuleName(targetSchemaNode);
            if(targetModuleName==null)
                continue;
            // The first match wins, so the order of targetSchemaNodes decides when several
            // definitions share a module name.
            if(sourceModuleName.equals(targetModuleName)) {
                return (ContainerSchemaNode)targetSchemaNode;
            }
        }
        
        // not found
        String path;
        try {
            path = sourceDataNode.getPathOfNode("XPath"); //$NON-NLS-1$
        } catch (InvalidOperationException e) {
            path = null;
        }
        if(path==null)
            path = "<unknown path>"; //$NON-NLS-1$
        status.addStatus(AutosarOperationStatus.TARGET_SCHEMA_NODE_CANNOT_BE_FOUND(moduleConfigurationName, path));
        return null;
    }

    /**
     * Yields a module name only for a ContainerSchemaNode whose node type is the module-definition
     * type, using its parent's name; any other node gives null.
     */
    private String getModuleName(ISchemaNode moduleDef) {
        if(moduleDef instanceof ContainerSchemaNode && 
                IAutosarConstants.TYPE_MODULE_DEF.equals(moduleDef.getNodeType())) {
            return moduleDef.getParent().getName();
        }
        return null;
    }

    /**
     * Loads one module's configuration from a separate resource. The URI is loaded, the containers
     * found from the resource's root are paired with this module's definitions, and
     * moveNodesOfResourceToModel swaps them in for the matching model nodes. The resource is
     * removed from the ResourceManager on every return after the pairing check.
     */
    protected List<ContainerDataNode> doLoadModuleConfig(URI uri, ModuleConfiguration moduleConfig, DataRegistry registration, Map<String, String> options, OperationStatus status) {
        DataModel model = getDataModel(moduleConfig);

        // get the top most schema node containing relevant information
        ISchemaNode[] schemaNodes = getSchemaNodes(moduleConfig, registration, status);
        if(schemaNodes==null || schemaNodes.length==0) {
            status.addStatus(AutosarOperationStatus.MISSING_SCHEMA_FOR_MODULE(moduleConfig.getModule().getLabel()));
            return null;
        }
        
        // get resource
        AbstractResource resource = uri.getResource(status);
        if(resource==null || !status.isOk())
            return null;
        
        ASLoadSaveUtility.load(uri, model, status);
        if(!status.isOk())
            return null;
        
        // get config nodes to load
        Map<ContainerDataNode, ContainerSchemaNode> resourceConfigs = getModuleConfs(moduleConfig, schemaNodes, resource.getRootNode(), status);
        if(!status.isOk())
            return null;
        // check if every schema node has a configuration
        for (ISchemaNode schemaNode : schemaNodes) {
            // Each definition needs a container. The first definition without one is reported with
            // its XPath, or with the XPath error if the path cannot be built.
            if(!resourceConfigs.containsValue(schemaNode)) {
                try {
                    status.addStatus(AutosarOperationStatus.MISSING_MODULE_CONFIG(moduleConfig.getModule().getId(),
                            schemaNode.getPathOfNode("XPath"))); //$NON-NLS-1$
                } catch (InvalidOperationException ex) {
                    status.addStatus(ex.getStatus());
                }
                disposeResource(uri, OperationStatus.getOkStatus());
                return null;
            }
        }

        // finds the module config node in the model, removes it and finally inserts the loaded node from the separate resource
        List<ContainerDataNode> toplevelNodes = moveNodesOfResourceToModel(moduleConfig, model, resourceConfigs, status);
        if(!status.isOk()) {
            disposeResource(uri, OperationStatus.getOkStatus());
            return null;
        }
        
        disposeResource(uri, OperationStatus.getOkStatus());

        return toplevelNodes;
    }

    /**
     * finds the module config node in the model, removes it and finally inserts the loaded node from the separate resource
     */
    private List<ContainerDataNode> moveNodesOfResourceToModel(ModuleConfiguration moduleConfig, DataModel model, Map<ContainerDataNode,ContainerSchemaNode> resourceConfigs, OperationStatus status) {
        // The project write lock is taken before the model lock, and the two finally blocks
        // release them in reverse order.
        ConfigurationProject.WRITE_LOCK.lock();
        try {
            List<ContainerDataNode> toplevelNodes = new ArrayList<ContainerDataNode>();
            try {
                // The data model stays locked for the whole swap, including bind and sync; the
                // inner finally unlocks it on the early returns too.
                model.lock(false);
                for (Map.Entry<ContainerDataNode, ContainerSchemaNode> entry : resourceConfigs.entrySet()) {
                    ContainerDataNode resourceConfig = entry.getKey();
                    ContainerSchemaNode schemaNode = entry.getValue();
                    try {
                        // The resource container's XPath locates its counterpart in the model. The
                        // counterpart must exist and have no children, so a model node that
                        // already holds configuration content is reported as an inconsistent
                        // resource.
                        INode modelConfig = model.getNode(resourceConfig.getPathOfNode("XPath"), PathPointer.TargetModel.NO_SYSTEM); //$NON-NLS-1$
                        if(modelConfig==null || modelConfig.getChildNumber()>0) {
                            status.addStatus(AutosarOperationStatus.INCONSISTENT_RESOURCE(moduleConfig.getModule().getId()));
                            return null;
                        }
                        // remove node from model
                        INode parent = modelConfig.getParent();
                        // The placeholder is removed first, so its name under the parent is free
                        // for the resource container.
                        parent.removeChild(modelConfig, OperationStatus.getOkStatus());
                        // remove node from other resource
                        OperationStatus s = OperationStatus.getOkStatus();
                        // The container is detached from the resource tree before it is added to
                        // the model. A failure here aborts with an inconsistent-resource error
                        // carrying the sub-status.
                        resourceConfig.getParent().removeChild(resourceConfig, s);
                        if(!s.isOk()) {
                            status.addStatus(AutosarOperationStatus.INCONSISTENT_RESOURCE(moduleConfig.getModule().getId()))
                                .addSubStati(s);
                            return null;
                        }
                        status.addSubStati(s);

                        // MapAdapter may still list a child under the container's name after the
                        // placeholder removal, and that entry is removed too before addChild.
                        INode oldChild = MapAdapter.getChild(parent, resourceConfig.getName());
                        if(oldChild!=null) {
                            // remove the old node still registered under the same name
                            s = OperationStatus.getOkStatus();
                            parent.removeChild(oldChild, s);
                            if(!s.isOk()) {
                                status.addStatus(AutosarOperationStatus.INCONSISTENT_RESOURCE(moduleConfig.getModule().getId()))
                                    .addSubStati(s);
                                return null;
                            }
                        } else {
                            status.addSubStati(s);
                        }

                        // insert new module configuration child
                        s = OperationStatus.getOkStatus();
                        parent.addChild(resourceConfig, s);
                        if(!s.isOk()) {
                            status.addStatus(AutosarOperationStatus.INCONSISTENT_RESOURCE(moduleConfig.getModule().getId()))
                                .addSubStati(s);
                            return null;
                        }
                        status.addSubStati(s);
                        
                        // clear dirty tag before binding
                        DirtyAdapter.clearDirty(resourceConfig);
                        
                        // transform the inserted module configuration to its schema
                        s = OperationStatus.getOkStatus();
                        // Transforms the inserted container to the schema it was paired with. On
                        // failure the container is removed from the model again, and the
                        // placeholder removed earlier is not put back.
                        AutosarModuleTransformationUtilities.transformModuleConfiguration(moduleConfig, schemaNode, resourceConfig, s);
                        if(!s.isOk()) {
                            status.addStatus(AutosarOperationStatus.INCONSISTENT_RESOURCE(moduleConfig.getModule().getId()))
                                .addSubStati(s);
                            parent.removeChild(resourceConfig, status);
                            return null;
                        }
                        status.addSubStati(s);
                        
                        s = OperationStatus.getOkStatus();
                        // After transformation the DEF attribute must name exactly the paired
                        // schema node; a mismatch undoes the insertion in the same way.
                        validateDef(resourceConfig, schemaNode, s);
                        if(!s.isOk()) {
                            status.addStatus(AutosarOperationStatus.INCONSISTENT_RESOURCE(moduleConfig.getModule().getId()))
                                .addSubStati(s);
                            parent.removeChild(resourceConfig, status);
                            return null;
                        }
                        status.addSubStati(s);
    
                        // add new config to result list
                        toplevelNodes.add(resourceConfig);
                    } catch (InvalidOperationException ex) {
                        status.addStatus(AutosarOperationStatus.INCONSISTENT_RESOURCE(moduleConfig.getModule().getId()))
                            .addSubStati(ex.getStatus());
                        return null;
                    }
                }
    
                // With nothing moved, binding and syncing are skipped and the empty list is
                // returned.
                if(toplevelNodes.isEmpty())
                    return toplevelNodes;
                
                // synchronization flags for Autosar content types
                int flags = moduleConfig.getFileFormat().isAutosarContentType() ? 536870912 : 0;
                ASLoadSaveUtility.bind(toplevelNodes, flags, status);
                for (INode clonedNode : toplevelNodes) {
                    clonedNode.sync(flags, status);
                }
            } finally {
                model.unlock();
            }
            // Bind or sync errors make the result null, even though the containers are already in
            // the model.
            return status.isOk() ? toplevelNodes : null;
        } finally {
            ConfigurationProject.WRITE_LOCK.unlock();
        }
    }

    /**
     * Checks that a container's DEF attribute equals the schema node's path written in the DEF's
     * own path type. Unlike getModuleConfs, which strips the type before comparing, the two are
     * compared as whole strings. A null path or any difference gives an error naming both values.
     * The caller ignores the boolean and reads the status.
     */
    private boolean validateDef(ContainerDataNode moduleConf, ContainerSchemaNode schemaNode, OperationStatus status) {
        String def = null;
        String schemaPath = null;
        try {
            def = moduleConf.getAttributeValueAsString(IAttributeConstants.ATTR_DEF);
            schemaPath = schemaNode.getPathOfNode(PathPointer.getType(def));
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return false;
        }
        
        if(schemaPath==null || !schemaPath.equals(def)) {
            status.addStatus(AutosarOperationStatus.ERROR_SCHEMA_NOT_FIT_EXISTING_CONFIG(def, schemaPath));
            return false;
        }
        
        return true;
    }

    /**
     * Saves the module's configurations. The containers found in the project model are exported
     * into the resource for the URI and their enable attributes are stripped there. The parent
     * directory is created if needed, and the data model is then saved to the URI with the
     * manager's parser options. The returned list holds the containers taken from the model.
     */
    protected List<ContainerDataNode> doSaveModuleConfig(URI uri, ModuleConfiguration moduleConfig, DataRegistry registration, OperationStatus status) {
        // get (create) related module definitions
        ISchemaNode[] schemaNodes = getSchemaNodes(moduleConfig, registration, status);
        // Only a null array stops here; an empty array gives an empty map and an export of no
        // containers.
        if(schemaNodes==null) {
            return null;
        }
        
        // get config nodes
        Set<ContainerDataNode> moduleConfs = getModuleConfs(moduleConfig, schemaNodes, getRootNode(moduleConfig), status).keySet();
        if(!status.isOk())
            return null;
        
        AbstractResource resource = uri.getResource(status);
        if(resource==null || !status.isOk())
            return null;
        
        ASLoadSaveUtility.exportNodes(new ArrayList<ContainerDataNode>(moduleConfs), resource, status);
        if(!status.isOk())
            return null;
        
        // remove the enable attributes from the exported configurations
        for (ContainerDataNode modConf : lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.getAll(resource, status)) {
            modConf.removeAttribute(IAttributeConstants.ATTR_ENABLE, status);
            if(!status.isOk())
                return null;
        }
        
        // if resource doesn't exists, make sure that file path exists
        File file = uri.getFile().getParentFile();
        // A missing parent directory is created, and a failure to create it is reported with its
        // path before anything is written.
        if(!file.exists() && !file.mkdirs()) {
            status.addStatus(AutosarOperationStatus.CANNOT_ACCESS_FILE(file.getPath()));
            return null;
        }

        // The save receives both the URI and the data model, together with the options built by
        // getSaveOptions.
        ASLoadSaveUtility.save(uri, getDataModel(moduleConfig), getSaveOptions(moduleConfig, status), status);
        if(!status.isOk()) {
            return null;
        }

        disposeResource(uri, OperationStatus.getOkStatus());
        
        return new ArrayList<ContainerDataNode>(moduleConfs);
    }


    /**
     * Removes the module's configurations and, if asked, the definitions that no data node is
     * bound to any more, all under the write lock. The result only tells whether a definition was
     * removed: it is false when removeDefinition is false, even though configurations were
     * deleted.
     */
    protected boolean doRemove(ModuleConfiguration moduleConfig, DataRegistry registration, boolean removeDefinition, OperationStatus status) {
        ConfigurationProject.WRITE_LOCK.lock();
        try {
            // get (create) related module definitions
            ISchemaNode[] schemaNodes = getSchemaNodes(moduleConfig, registration, status);
            if(schemaNodes==null) {
                return false;
            }
                
            // get config nodes
            Set<ContainerDataNode> moduleConfs = getModuleConfs(moduleConfig, schemaNodes, getRootNode(moduleConfig), status).keySet();
            if(!status.isOk())
                return false;
            
            // step 1: delete module instance(s)
            for (INode node : moduleConfs) {
                INode choiceNode = node.getParent();
                INode listNode = choiceNode.getParent();
                listNode.removeChild(choiceNode, 1024, status);
            }
            
            // step 2: check if definition of module configuration should be removed, too
            if(!removeDefinition)
                return false;

            boolean schemaNodeRemoved = false;
            // A definition still bound to data nodes, as queried with flag 65536, is kept. The
            // others are removed the same way as the configurations, through their choice and list
            // parents, with their own flag value.
            for (ISchemaNode schemaNode : schemaNodes) {
                if(!schemaNode.getBoundDataNodes(65536).isEmpty())
                    continue;

                // delete only if no references left
                INode choiceNode = schemaNode.getParent();
                INode listNode = choiceNode.getParent();
                listNode.removeChild(choiceNode, 68608, status);
                
                schemaNodeRemoved = true;
            }
            
            return schemaNodeRemoved;
        } finally {
            ConfigurationProject.WRITE_LOCK.unlock();
        }
    }
    
    /**
     * Returns the module's configuration containers as an array whose order follows the HashMap in
     * getModuleConfs and is not fixed. An empty array means no container was paired.
     */
    public IDataNode[] doGetConfigNodes(ModuleConfiguration moduleConfig, DataRegistry registration, OperationStatus status) {
        // get (create) related module definitions
        ISchemaNode[] schemaNodes = getSchemaNodes(moduleConfig, registration, status);
        if(!status.isOk() || schemaNodes==null) {
            return null;
        }

        // get config nodes
        Set<ContainerDataNode> moduleConfs = getModuleConfs(moduleConfig, schemaNodes, getRootNode(moduleConfig), status).keySet();
        if(!status.isOk())
            return null;
        
        return moduleConfs.toArray(new IDataNode[0]);
    }


    /**
     * dispose resource associated with the give URI by delegating to the singleton resource manager
     */
    private void disposeResource(URI uri, OperationStatus status) {
        // dispose loaded resource to avoid it is registered unintended
        try {
            // Callers pass a fresh OK status, so a removal failure is recorded there and does not
            // reach their own status.
            ResourceManager.INSTANCE.removeResource(uri);
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
        }
    }

    /**
     * find the first module configuration of this manager in the root node which links to the module definition
     */
    private Map<ContainerDataNode, ContainerSchemaNode> getModuleConfs(ModuleConfiguration moduleConfig, ISchemaNode[] schemaNodes, RootNode rootNode, OperationStatus status) {
        // Pairs each schema node with one configuration container. It first takes the first
        // container whose DEF, without its path type, equals the schema path and whose package
        // node carries the configuration's name. Failing that, it takes the container at the
        // package and name built from the parameters. As soon as a schema node is not a container
        // schema, has no container, or a lookup fails, an empty map is returned and the pairs
        // found so far are dropped.
        List<ContainerDataNode> allModConfs;
            
        // Only the collection of all configurations is read under the read lock; the matching
        // below runs on that list without it.
        ConfigurationProject.READ_LOCK.lock();
        try {
            allModConfs = lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.getAll(rootNode.getDataModel(), status);
            if(!status.isOk()) {
                return new HashMap<ContainerDataNode, ContainerSchemaNode>();
            }
        } finally {
            ConfigurationProject.READ_LOCK.unlock();
        }

        // for all schemas to find concerned module configuration
        Map<ContainerDataNode, ContainerSchemaNode> moduleConfs = new HashMap<ContainerDataNode, ContainerSchemaNode>();
        for (ISchemaNode schemaNode : schemaNodes) {
            // Only a container schema can be paired; any other node ends the search with an
            // invalid-reference error.
            if(!(schemaNode instanceof ContainerSchemaNode)) {
                try {
                    status.addStatus(AutosarOperationStatus.INVALID_SCHEMA_REFERENCE(moduleConfig.getModule().getId(),
                            schemaNode.getPathOfNode("XPath"))); //$NON-NLS-1$
                } catch (InvalidOperationException ex) {
                    status.addStatus(ex.getStatus());
                }
                return new HashMap<ContainerDataNode, ContainerSchemaNode>();
            }
            // find the corresponding module configuration
            // compare def 
            ContainerDataNode moduleConf = null;
            for (ContainerDataNode modConf : allModConfs) {
                try {
                    String def = modConf.getAttributeValueAsString(IAttributeConstants.ATTR_DEF);
                    if(def==null)
                        continue;
                    // The schema path is built in the DEF's path type, and both are compared
                    // without their type part.
                    String schemaDef = schemaNode.getPathOfNode(PathPointer.getType(def));
                    if(!PathPointer.getWithoutType(def).equals(PathPointer.getWithoutType(schemaDef))) {
                        continue;
                    }
                    
                    // check parent path
                    String searchedConfigName = moduleConfig.getName();
                    
                    // The package is three levels up: container, choice, element list, package. A
                    // missing level skips the candidate. Example: two containers with the same DEF
                    // differ only in their package node, and only the one whose package is named
                    // like the configuration is taken.
                    INode choice = modConf.getParent();
                    INode elementsList = choice!=null ? choice.getParent() : null;
                    INode pkg = elementsList!=null ? elementsList.getParent() : null;
                    String foundConfigName = pkg!=null ? pkg.getName() : null;
                    
                    if(foundConfigName==null || !foundConfigName.equals(searchedConfigName))
                        continue;
                    
                    moduleConf = modConf;
                    break;
                } catch (InvalidOperationException ex) {
                    // def attribute couldn't be read, ignore
                }
            }
            
            // if still null, then get the module configuration node for the given schema and package
            if(moduleConf==null) {
                // As a fallback, the container at the package and configuration names derived from
                // the manager parameters is used, read under the read lock.
                String packageName = getPackageName(moduleConfig, (ContainerSchemaNode)schemaNode);
                String configName = getModuleConfigName(moduleConfig, (ContainerSchemaNode)schemaNode);
                ConfigurationProject.READ_LOCK.lock();
                try {
                    moduleConf = lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.get(rootNode.getDataModel(), packageName, configName, status);
                } finally {
                    ConfigurationProject.READ_LOCK.unlock();
                }
                if(!status.isOk()) {
                    return new HashMap<ContainerDataNode, ContainerSchemaNode>();
                }
            }
            
            // see if we really got a value, else return an empty map
            if(moduleConf==null) {
                // With no container for this schema, all pairs found so far are discarded, and
                // callers see an empty map that may come with an OK status.
                return new HashMap<ContainerDataNode, ContainerSchemaNode>();
            }
            
            // a module configuration is added only once
            if(!moduleConfs.keySet().contains(moduleConf)) {
                // If two schema nodes resolve to the same container, it stays with the first
                // schema, so the later schema has no entry of its own.
                moduleConfs.put(moduleConf, (ContainerSchemaNode)schemaNode);
            }
        }
        return moduleConfs;
    }

    
    /**
     * Builds the saver options. Every manager parameter whose name starts with the parser prefix
     * is copied with that prefix cut off, so a parameter named parserIndent becomes Indent. UnixLF
     * is then set to true or false, and suppressElementSorting is set to true for AUTOSAR content
     * types.
     */
    private Map<String,String> getSaveOptions(ModuleConfiguration moduleConfig, OperationStatus status) {
        //
        // prepare options parameter
        //
        // copy those parameters starting with "parser" 
        // and generate property map for parser (leave out the "parser" prefix)
        HashMap<String, String> map = new HashMap<String, String>();
        for (String key : getParameterNames()) {
            if(key.startsWith(PARAM_PARSER)) {
                map.put(key.substring(PARAM_PARSER.length(), key.length()), getParameterValue(key));
            }
        }
        // add unix line format
        boolean unixLFConfigData = moduleConfig.getProject().getUnixLfConfigData(status);
        // Written after the copied parameters, so a parameter named parserUnixLF, which maps to
        // the same key, is replaced by the project setting.
        map.put("UnixLF", //$NON-NLS-1$
                unixLFConfigData ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$

        // leave lists unsorted
        ContentType contentType = moduleConfig.getFileFormat();
        if(contentType!=null && contentType.isAutosarContentType())
            map.put("suppressElementSorting", "true"); //$NON-NLS-1$ //$NON-NLS-2$

        return map;
    }


    /**
     * Without a package parameter, the configuration name is used as the package name.
     */
    private String getPackageName(ModuleConfiguration moduleConfig, ContainerSchemaNode schemaNode) {
        String packageParam = getParameterValue(PARAM_PACKAGE);
        if(packageParam==null)
            return moduleConfig.getName();
        return substituteVariables(packageParam, moduleConfig, schemaNode);
    }

    private String getModuleConfigName(ModuleConfiguration moduleConfig, ContainerSchemaNode schemaNode) {
        String moduleParam = getParameterValue(PARAM_MODULE);
        if(moduleParam==null) {
            // use module definition name as default
            return schemaNode.getParent().getName();
        }
        // A module parameter such as ${ModuleName}_Cfg with a definition parent named Can yields
        // Can_Cfg.
        return substituteVariables(moduleParam, moduleConfig, schemaNode);
    }

    /**
     * Replaces the six known ${...} variables in a fixed order, and unknown variables stay in the
     * text. Example: with project P1 and definition parent Can, ${ProjectName}_${ModuleName}
     * becomes P1_Can, while ${Foo} is left as it is.
     */
    private String substituteVariables(String name, ModuleConfiguration moduleConfig, ContainerSchemaNode schemaNode) {
        // do variable substitutions
        if(name.indexOf("${")==-1) { //$NON-NLS-1$
            // Text without ${ is returned as it is, without building a buffer.
            return name;
        }
        
        StringBuffer b = new StringBuffer(name);

        // substitute project name
        b = substituteVariable(b, VAR_PROJECT_NAME, moduleConfig.getProject().getName());

        // substitute module name
        b = substituteVariable(b, VAR_MODULE_NAME, schemaNode.getParent().getName());
        
        // substitute config name
        b = substituteVariable(b, VAR_CONFIG_NAME, moduleConfig.getName());
        
        // substitute ecu id
        b = substituteVariable(b, VAR_ECU_ID, moduleConfig.getProject().getEcuId());

        // substitute target
        b = substituteVariable(b, VAR_TARGET, moduleConfig.getProject().getTarget());
        
        // substitute derivate
        b = substituteVariable(b, VAR_DERIVATE, moduleConfig.getProject().getDerivate());
        
        return b.toString();
    }


    /**
     * Replaces every occurrence by searching again from the start of the buffer after each
     * replacement, and changes the given buffer in place. Example: ${Target}-${Target} with value
     * X becomes X-X after two passes.
     */
    private StringBuffer substituteVariable(StringBuffer name, String varName, String varValue) {
        int idx;
        String var = "${" + varName + "}"; //$NON-NLS-1$ //$NON-NLS-2$
        while((idx= name.indexOf(var)) !=-1) {
            name.replace(idx, idx+var.length(), varValue);
        }
        return name;
    }

}
