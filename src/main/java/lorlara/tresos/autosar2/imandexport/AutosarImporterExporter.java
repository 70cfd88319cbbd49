/*
 * Imports AUTOSAR module configurations from a file into a configuration project's data model, and
 * exports the project's configurations to a file. The settings come from a template addition
 * fetched during init: file name, content type, merge strategy, validation, config classes and
 * path mapping. doRun sends mode 1 to export and mode 2 to import, and throws unless init found
 * that addition. Import only takes configurations from the file that already exist in the project
 * under the same package path, name and definition reference, then merges them per the chosen
 * strategy. Export writes to a ".temp" sibling with the parser cache switched off, then copies it
 * over the target. Results and errors travel through the shared OperationStatus, which each step
 * checks before going on.
 */
package lorlara.tresos.autosar2.imandexport;

import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration;
import lorlara.tresos.datamodel2.asc.utility.internal.ARPackageInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.parser.AbstractParserFactory;
import lorlara.tresos.datamodel2.parser.IWriter;
import lorlara.tresos.datamodel2.parser.ParserCacheManager;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ResourceManager;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodel2.utility.AbstractWriterOptions;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;
import lorlara.tresos.datamodel2.utility.MergeOptions;
import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.importexport.AbstractImporterExporter;
import lorlara.tresos.launcher2.importexport.ProjectPathMapping;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.launcher2.internal.licprot.Feature;
import lorlara.tresos.launcher2.module.ModuleVersion;
import lorlara.tresos.launcher2.module.ReleaseVersion;
import lorlara.tresos.launcher2.plugin.PlugInLauncher2;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.Files;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;

public class AutosarImporterExporter extends AbstractImporterExporter
{
    /**
     * Stays null until init succeeds in reading the addition; isInitialized reports false while it
     * is null, so doRun refuses to run.
     */
    private AutosarImporterExporterTemplateAddition templateAddition = null;
    /**
     * Key under which the template must hold an AutosarImporterExporterTemplateAddition;
     * getImAndExporterTemplateAddition looks it up by this id.
     */
    public static final String TEMPLATE_ADDITION_ID = "AutosarImporterExporterTemplateAdditionId";

    /**
     * Constructor
     */
    public AutosarImporterExporter()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(ConfigurationProject configurationProject, ImporterExporterTemplate template, OperationStatus status)
    {
        // The base class initialises first; if it reports a failure, the addition is never fetched
        // and the instance stays uninitialized.
        super.init(configurationProject, template, status);

        if(!status.isOk())
        {
            return;
        }

        // Returns null on a status error, so a failed preference read also leaves the instance
        // uninitialized.
        templateAddition = getImAndExporterTemplateAddition(status);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isInitialized()
    {
        // Both the base state and the template addition are required; either one missing makes the
        // answer false.
        if(!super.isInitialized())
        {
            return false;
        }

        if(templateAddition == null)
        {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public INode[] doRun(int mode, IProgressMonitor monitor, OperationStatus status)
    {
        // An uninitialized call is a usage error, so it throws instead of writing to the status
        // like other failures.
        if(!isInitialized())
        {
            throw new IllegalStateException("Autosar Importer/Exporter is not initialized.");
        }

        // mode 1: export
        if(mode == 1)
        {
            // Export produces no nodes, so the result is null whether it succeeded or not; the
            // caller must read the status.
            doExport(status);

            return null;
        }

        // mode 2: import
        if (mode == 2)
        {
            return doImport(status);
        }
        else
        {
            // Any other mode, for example 0 or 3, is reported through the status with the mode
            // value, and no nodes are returned.
            status.addStatus(AutosarOperationStatus.UNKNOWN_MODE(mode));
            return null;
        }
    }

    /**
     * Perform the import
     *
     * @param status contains the result
     * @return the imported nodes
     */
    private INode[] doImport(OperationStatus status)
    {
        DataModel projectDataModel = getConfigurationProject().getDataModel();

        // The configurations already in the project decide what may be imported; anything in the
        // file without a counterpart here is ignored.
        List<ContainerDataNode> existingModuleConfigs =
            ModuleConfiguration.getAll(projectDataModel, status);

        // With no existing configurations nothing could ever match, so this is reported before the
        // file is touched.
        if(existingModuleConfigs.size() == 0)
        {
            status.addStatus(AutosarOperationStatus.
                NO_MODULE_CONFIGURATION_CONFIGURED(getConfigurationProject().getName()));
            return null;
        }

        String fileName = templateAddition.getResolvedFileName(status);

        if(!status.isOk())
        {
            return null;
        }

        // An empty resolved name counts as no file configured, the same as null.
        if(fileName == null || "".equals(fileName))
        {
            status.addStatus(AutosarOperationStatus.NO_FILE_FOR_IMPORT(getImporterExporterTemplate().getName()));
            return null;
        }

        File file = new File(fileName);

        // A path naming a directory fails here as well as a missing path.
        if(!file.exists() || !file.isFile())
        {
            status.addStatus(AutosarOperationStatus.MSG_ERROR_FILE_NOT_EXIST(fileName));
            return null;
        }

        // Passing a null type skips the content-type step inside getURI; the type is set below
        // only when the addition supplies one.
        URI uri = getURI(file, null, status);

        if(!status.isOk())
        {
            return null;
        }

        // Drops any resource already registered under this URI before the content type is set and
        // the file is loaded below.
        ResourceManager.INSTANCE.removeResource(uri, status);

        if(!status.isOk())
        {
            return null;
        }

        // Without a configured content type, the resource is left with whatever type the resource
        // layer assigns.
        if(templateAddition.getContentType() != null)
        {
            AbstractResource resource = uri.getResource(status);

            if(!status.isOk())
            {
                return null;
            }

            resource.setContentType(templateAddition.getContentType(), status);

            if(!status.isOk())
            {
                return null;
            }
        }

        // One options map serves both the path-mapping load and the import load, so both parse the
        // file with the same validation, line-ending and path-mapping settings.
        Map<String, String> parserOptions = getParserOptions(status);

        if(!status.isOk())
        {
            return null;
        }

        // Runs before the import load of the same URI; it returns early and does nothing when no
        // path-mapping option is set.
        doPathMapping(uri, parserOptions, status);

        if(!status.isOk())
        {
            return null;
        }

        List<ContainerDataNode> nodesToImport =
            getImportableModuleConfigsFromFile(uri, existingModuleConfigs,
                projectDataModel, parserOptions, status);

        if(!status.isOk())
        {
            return null;
        }

        // nothing to do ?
        if(nodesToImport.size() == 0)
        {
            String packageName = getPackageName(existingModuleConfigs.get(0));
            String moduleName = getConfigName(existingModuleConfigs.get(0));
            status.addStatus(AutosarOperationStatus.NO_NODES_TO_IMPORT_FOUND(fileName, moduleName, packageName));
            return null;
        }

        // The merge options are keyed by the template name and shaped by the strategy selected in
        // the addition.
        MergeOptions mergeOptions = getMergeOptions(getImporterExporterTemplate().getName());

        // The chosen nodes are merged into the project model, and the nodes this creates are
        // returned to the caller.
        List<ContainerDataNode> newNodes = ASLoadSaveUtility.importNodes(nodesToImport,
            projectDataModel, mergeOptions, null, status);

        if(!status.isOk())
        {
            return null;
        }

        // The project's root node is synced after the merge; its failure discards the result and
        // null is returned.
        projectDataModel.getRootNode().sync(status);

        if(!status.isOk())
        {
            return null;
        }

        return newNodes.toArray(new INode[newNodes.size()]);
    }

    /**
     * Do the necessary Path Mapping.
     *
     * @param uri          url where to find the file
     * @param parserOptions parser options
     * @param status      will be updated with the result
     */
    private void doPathMapping(URI uri, Map<String, String> parserOptions, OperationStatus status)
    {
        // A null option means no mapping; the same string is also handed to the parser as
        // "pathMapping" by getParserOptions.
        String pathMappingOption = templateAddition.getPathMappingOptionString();

        if (pathMappingOption == null)
        {
            // no path mapping needed.
            return;
        }

        // Load resource
        AbstractResource resource =
            ASLoadSaveUtility.load(uri, getConfigurationProject()
                .getDataModel(), parserOptions, null, status);

        if (!status.isOk())
        {
            return;
        }

        // ProjectPathMapping takes a list of source resources; here it holds only the one loaded
        // resource.
        List<AbstractResource> sources = Collections.singletonList(resource);

        ProjectPathMapping mapping =
            new ProjectPathMapping(sources, getConfigurationProject(),
                pathMappingOption);

        // Failures are left in the status for doImport to check.
        mapping.performPathMapping(resource, status);
    }

    /**
     * Returns parser options that should be used for import or export.
     * @param status will be updated with the result.
     * @return parser options that should be used for import or export.
     */
    private Map<String, String> getParserOptions(OperationStatus status)
    {
        // All values are strings, so the flags are written as "true" or "false".
        Map<String, String> parserOptions = new HashMap<String, String>();

        parserOptions.put("Validate",
            templateAddition.isValidationActive() ? "true" : "false");

        // This call may update the status, which is not checked here; callers check it after the
        // map is returned.
        boolean unixLFConfigData =
            getConfigurationProject().getUnixLfConfigData(status);

        parserOptions.put("UnixLF", unixLFConfigData ? "true" : "false");

        // The key is added only when an option exists, so parsers see no "pathMapping" entry
        // rather than a null value.
        String pathMapping = templateAddition.getPathMappingOptionString();

        if (pathMapping != null)
        {
            parserOptions.put("pathMapping", pathMapping);
        }

        return parserOptions;
    }

    /**
     * Builds merge options from the read-only-warning preference and the strategy selected in the
     * addition; by default they replace and ignore config classes.
     */
    private MergeOptions getMergeOptions(String importKey)
    {
        IPreferenceStore preferenceStore = PlugInLauncher2.getDefault().getPreferenceStore();
        MergeOptions mergeOptions = new MergeOptions(importKey,true);

        mergeOptions.setSuppressReadonlyWarnings(
            preferenceStore.getBoolean("_SF_SuppressReadOnlyWarnings"));

        boolean replace = true;
        boolean considerConfigClasses = false;

        // Fall-through decides both flags. replace gives replace=true with no classes;
        // replaceConfigClass and exportConfigClass give replace=true with classes; merge gives
        // replace=false with no classes; mergeConfigClass gives replace=false with classes. A
        // value not listed keeps the defaults.
        switch(templateAddition.getSelectedStrategy())
        {
            case exportConfigClass:
            case replaceConfigClass: considerConfigClasses = true;
                // fall through
            case replace: break;
            case mergeConfigClass: considerConfigClasses = true;
                // fall through
            case merge: replace = false;
                        break;
        }

        mergeOptions.setReplaceConfig(replace);

        // Each active flag adds one restriction. If none are active, config-class mode is still
        // switched on, just without restrictions.
        if(considerConfigClasses)
        {
            mergeOptions.setConfigClassModeActive(true);

            if(templateAddition.isConfigClassPreCompileActive())
            {
                mergeOptions.addConfigClassRestriction(ImplConfigClassAttribute.ConfigClass.PreCompile);
            }
            if(templateAddition.isConfigClassLinkActive())
            {
                mergeOptions.addConfigClassRestriction(ImplConfigClassAttribute.ConfigClass.Link);
            }
            if(templateAddition.isConfigClassPostBuildActive())
            {
                mergeOptions.addConfigClassRestriction(ImplConfigClassAttribute.ConfigClass.PostBuild);
            }

            mergeOptions.setConfigClassOverwriteMode(templateAddition.
                isConfigClassOverwriteModeActive());
        }

        return mergeOptions;
    }

    /**
     * Returns all configurations which must be imported.
     *
     * @param uri the URI of the file to load
     * @param existingConfigs contains the configurations already present in the data model<br>
     * only those configurations which are contained in both sets will be imported.
     * @param schemaModel the data model where to create the new instances
     * @param parserOptions options used by the parser
     * @param status contains the result of the following operation
     * @return the configuration nodes which must be imported
     */
    private List<ContainerDataNode> getImportableModuleConfigsFromFile(URI uri,
        List<ContainerDataNode> existingConfigs, DataModel schemaModel,
        Map<String, String> parserOptions, OperationStatus status)
    {
        List<ContainerDataNode> nodesToImport = new ArrayList<ContainerDataNode>();
        // The file is loaded against the project's data model, and lookups below run on this
        // loaded resource.
        AbstractResource loadedResource = ASLoadSaveUtility.load(uri, schemaModel, parserOptions, null, status);

        if (!status.isOk())
        {
            return null;
        }

        // Each existing configuration is looked up in the file by its package path and parent
        // name; for example, package "A/B" and name "Can" select the same place in the file.
        for (ContainerDataNode existingConfig : existingConfigs)
        {
            String configName = getConfigName(existingConfig);
            String packageName = getPackageName(existingConfig);

            // A null result means the file lacks that configuration, and it is skipped.
            ContainerDataNode node = ModuleConfiguration.get(loadedResource, packageName, configName, status);

            if(!status.isOk())
            {
                return null;
            }
            // A node with the same name but a different definition reference is skipped silently,
            // as if it were absent.
            if (node != null && hasEqualDefAttribute(existingConfig, node))
            {
                nodesToImport.add(node);
            }
        }

        // The order follows existingConfigs, and the list can be empty when nothing matches.
        return nodesToImport;
    }

    /**
     * Checks if both container data nodes refer to the same container types
     * @param node1
     * @param node2
     * @return true, if both container data nodes refer to the same container types
     */
    private boolean hasEqualDefAttribute(ContainerDataNode node1, ContainerDataNode node2)
    {
        // Only the first value of each definition attribute is compared.
        IAttribute attr1 = node1.getAttribute(IAttributeConstants.ATTR_DEF);
        IAttribute attr2 = node2.getAttribute(IAttributeConstants.ATTR_DEF);

        String ref1 = null;
        String ref2 = null;

        // A failed read is logged and treated as a mismatch, so that configuration is not
        // imported.
        try
        {
            ref1 = attr1.getValues(node1)[0];
            ref2 = attr2.getValues(node2)[0];
        }
        catch(InvalidOperationException e)
        {
            ErrorLog.INSTANCE.log(e.getStatus());
            return false;
        }

        // A null reference on either side counts as unequal, even when both are null.
        return ref1 != null && ref2 != null && ref1.equals(ref2);
    }

    private String getConfigName(ContainerDataNode moduleConfigNode)
    {
        // The configuration name is the name of the node's parent, not of the node itself.
        return moduleConfigNode.getParent().getName();
    }

    /**
     * Returns a path of the names of all parent
     * <code>ARPackage</code>-nodes of the given node.
     *
     * @param node the current node
     * @return the package name
     */
    private static String getPackageName(INode node)
    {
        // Finds the nearest enclosing ARPackage; that package and its outer packages make up the
        // path.
        INode pkg = ARPackageInternal.getNextParentARPackage(node);

        return getPackageNameRecursive(pkg);
    }

    /**
     * Returns a path of the names of the given <code>ARPackage</code>-node and
     * all its parent <code>ARPackage</code>-nodes. The path will be recursively build.
     * @param pkg the current parent package node
     * @return the package name
     */
    private static String getPackageNameRecursive(INode pkg)
    {
        // The search starts at the parent so pkg does not find itself. For packages A containing
        // B, B's call finds A, A's finds none and returns "A", and B then yields "A/B". pkg must
        // not be null.
        INode parentPkg = ARPackageInternal
            .getNextParentARPackage(pkg.getParent());

        if(parentPkg == null)
        {
            return pkg.getName();
        }

        return getPackageNameRecursive(parentPkg) + "/" + pkg.getName();
    }

    /**
     * Export the container definitions of the configuration.
     *
     * @param status will be updated with the result
     */
    private void doExport(OperationStatus status)
    {
        // Unlike import, no existence or empty-name check is made here, since the target is
        // created by the copy.
        String fileName = templateAddition.getResolvedFileName(status);

        if(!status.isOk())
        {
            return;
        }
        File targetFile = new File(fileName);

        // Writing goes to a sibling such as "out.arxml.temp", and the target "out.arxml" is
        // replaced only after the writer succeeds.
        File tmpFile = new File(targetFile.getAbsolutePath() + ".temp");

        ContentType type = templateAddition.getContentType();
        DataModel model = getConfigurationProject().getDataModel();
        // The content type is set on the resource inside getURI and again below.
        URI uri = getURI(tmpFile, type, status);

        if(!status.isOk())
        {
            return;
        }

        AbstractResource resource = uri.getResource(status);

        if(!status.isOk())
        {
            return;
        }

        resource.setContentType(type, status);

        if(!status.isOk())
        {
            return;
        }

        List<IDataNode> configsToExport = getConfigsToExport(status);

        if(!status.isOk())
        {
            return;
        }

        // Export stops and reports when no configuration fits the target content type.
        if(configsToExport.size() == 0)
        {
            status.addStatus(AutosarOperationStatus.NOTHING_TO_EXPORT(
                getConfigurationProject().getName(), templateAddition.getContentType()));
            return;
        }

        ParserCacheManager cacheManager = ParserCacheManager.INSTANCE;

        // The previous cache setting is saved so the finally block can restore it on every exit
        // path, including early returns.
        boolean cacheEnabledBefore = cacheManager.isCacheEnabled();

        // The cache stays off for the whole write.
        cacheManager.setCacheEnabled(false);

        try
        {
            Map<String, String> parserOptions = getParserOptions(status);

            if(!status.isOk())
            {
                return;
            }

            // The same parser options used for import also shape the writer options.
            AbstractWriterOptions options = AscWriterOptions.createFromOptionsMap(parserOptions, model);

            IWriter writer = AbstractParserFactory.getWriter(resource);
            // The writer takes a Vector, so the list is copied into one.
            Vector<INode> nodes = new Vector<INode>(configsToExport);

            writer.write(nodes, options, status);

            if(!status.isOk())
            {
                return;
            }

            // The copy happens only after a successful write; the temp file is deleted after
            // copying.
            Files.copyFile(tmpFile, targetFile);

            tmpFile.delete();
        }
        catch(InvalidOperationException ex)
        {
            // An InvalidOperationException passes its own status on, while IOException is wrapped
            // in an export error that carries its message.
            status.addStatus(ex.getStatus());
        }
        catch(IOException ex)
        {
            status.addStatus(AutosarOperationStatus.ERROR_WHILE_EXPORT(ex.getLocalizedMessage()), ex);
            return;
        }
        finally
        {
            // The finally block also runs on early returns, so the temp resource is always removed
            // from the resource manager.
            try
            {
                ResourceManager.INSTANCE.removeResource(resource.getURI());
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
            }

            cacheManager.setCacheEnabled(cacheEnabledBefore);
        }
    }

    /**
     *  Returns the configuration nodes of all <code>ModuleConfigurations</code>
     *  whose release version is supported by the target content type.
     * 
     * @param status will be updated with the result.
     * @return the list of configuration nodes
     */
    private List<IDataNode> getConfigsToExport(OperationStatus status)
    {
        List<IDataNode> configs = new ArrayList<IDataNode>();

        ContentType targetContentType = templateAddition.getContentType();
        ConfigurationProject project = getConfigurationProject();

        for (lorlara.tresos.launcher2.module.ModuleConfiguration mc : project.getModuleConfigurations())
        {
            // The module's release version is compared with the target content type; a result
            // above zero means the module is newer than the target supports, and it is skipped.
            ModuleVersion moduleVersion = mc.getModule().getModule().getReleaseVersion();

            if (ReleaseVersion.compare(moduleVersion, targetContentType) > 0)
            {
                continue;
            }

            // Every configuration node of an accepted module configuration is exported.
            for (IDataNode node : mc.getConfigurationNodes(status))
            {
                configs.add(node);
            }
        }

        return configs;
    }

    /**
     * Creates the URI for a given file
     * @param file file for which the URI should be created
     * @param type the Content for which the URI should be created (optional).
     * @param status will be updated with the result.
     * @return the URI or <code>null</code> if an error occurred
     */
    private URI getURI(File file, ContentType type, OperationStatus status)
    {
        // The absolute file is used, so relative names are resolved against the working directory.
        URI uri = URI.createFileURI(file.getAbsoluteFile(), status);

        // A null URI or a failed status both give null, and callers then check the status.
        if(uri == null || !status.isOk())
        {
            return null;
        }

        // The type is optional; when given, the resource is created and its content type is set
        // before the URI is returned.
        if(type != null)
        {
            AbstractResource res = uri.getResource(status);

            if(!status.isOk())
            {
                return null;
            }

            res.setContentType(type, status);

            if(!status.isOk())
            {
                return null;
            }
        }

        return uri;
    }

    /**
     * Returns the single template addition which is assigned the Autosar Importer / Exporter.
     *
     * @param status status.
     * @return the template addition
     */
    private AutosarImporterExporterTemplateAddition getImAndExporterTemplateAddition(OperationStatus status)
    {
        ImporterExporterTemplate template = getImporterExporterTemplate();
        // The addition is looked up on the template by the fixed id.
        AbstractTemplateAddition addition = template.getTemplateAdditionInstance(TEMPLATE_ADDITION_ID, status);

        if( ! status.isOk())
        {
            return null;
        }

        // A missing addition or one of the wrong type is a setup error and throws, unlike runtime
        // failures, which go to the status.
        if(addition == null)
        {
            throw new IllegalStateException("Template Addtition " + TEMPLATE_ADDITION_ID + " not found.");
        }

        if ( ! (addition instanceof AutosarImporterExporterTemplateAddition))
        {
            throw new IllegalStateException("Template Addtition must be instance of AutosarImporterExporterTemplateAddition");
        }

        ((AutosarImporterExporterTemplateAddition) addition).readPreferences(getConfigurationProject(), status);

        // The project preferences are read into the addition before it is returned; if that fails,
        // null is returned and init leaves the instance uninitialized.
        if(!status.isOk())
        {
            return null;
        }

        return (AutosarImporterExporterTemplateAddition) addition;
    }

    /**
     * @inheritDoc
     *
     * Specifies which feature this class requires.
     */
    @Override
    protected Feature getFeature() {
        // Reports the feature this importer/exporter requires.
        return Feature.IMPORTER_ASR_ECU;
    }

}
