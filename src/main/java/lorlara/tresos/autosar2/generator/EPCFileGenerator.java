/*
 * Writes module configuration data nodes into .epc files through the datamodel writer. Run
 * parameters choose between one combined file, one file per module type, or the file of a single
 * module configuration. doRun resets per-run state, builds a legacy or project generator model,
 * validates the parameters, creates the output directory and dispatches to one of three generate
 * methods. A static map from path to revision and a static list of paths being written are both
 * guarded by a lock on the map; they let instances on different threads skip files already written
 * for the same revision and wait for files another instance is writing. canRunParallel and
 * mergeGenerator compare parameters with another instance to decide scheduling and merging.
 */
package lorlara.tresos.autosar2.generator;

import com.google.common.base.Strings;

import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.variants.VariantStructure;
import lorlara.tresos.datamodel2.generator.DefaultGenerator;
import lorlara.tresos.datamodel2.generator.IGeneratorConstants;
import lorlara.tresos.datamodel2.parser.AbstractParserFactory;
import lorlara.tresos.datamodel2.parser.IWriter;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ResourceManager;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodel2.utility.AbstractWriterOptions;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;
import lorlara.tresos.launcher2.generator.AbstractCodeGenerator;
import lorlara.tresos.launcher2.generator.GeneratorRunUtils;
import lorlara.tresos.launcher2.generator.ICodeGenerator;
import lorlara.tresos.launcher2.generator.ITemplateBasedCodeGeneratorParams;
import lorlara.tresos.launcher2.generator.LegacyGeneratorRunConfig;
import lorlara.tresos.launcher2.generator.ParameterSet;
import lorlara.tresos.launcher2.generator.ProjectGeneratorRunConfig;
import lorlara.tresos.launcher2.importexport.AllVariantsRegistry;
import lorlara.tresos.launcher2.module.DataRegistry;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.variants.VariantHelper;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.job.ThreadUtils;
import lorlara.tresos.lib2.platform.DefaultPreferencesProperties;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.converters.BooleanValues;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Code generator which writes module configurations into *.epc files.
 */
public class EPCFileGenerator extends AbstractCodeGenerator implements ICodeGenerator, IGeneratorConstants, ITemplateBasedCodeGeneratorParams
{
    /**
     * generator parameters
     */
    @Deprecated
    public static final String PARAMETER_OUTPUT_DIR = "outputDir";
    /**
     * Subdirectory appended to the generation path by both getGenerationPath overrides;
     * getCfgFilePath reads the deprecated outputDir key only when this key is absent.
     */
    public static final String PARAMETER_CONFIG_FILE_PATH = "cfgFilePath";
    /**
     * Read by shallGenerateAllModules; validateParams reports an error when it is set together
     * with generateModuleTypes.
     */
    public static final String PARAMETER_GENERATE_ALL_MODULES = "generateAllModules";
    /**
     * Comma-separated module types. The presence of this key alone, even with a blank value, turns
     * on type filtering, and validateParams then reports the empty list as an error.
     */
    public static final String PARAMETER_GENERATE_MODULE_TYPES = "generateModuleTypes";
    public static final String PARAMETER_GENERATE_INTO_ONE_FILE = "generateIntoOneFile";
    public static final String PARAMETER_CONTENT_TYPE = "contentType";
    public static final String PARAMETER_ALL_VARIANTS = "allVariants";
    /**
     * Explicit name for the combined file; when null or empty, getFileName derives the name from
     * the module types or falls back to DEFAULT_FILE_NAME.
     */
    public static final String PARAMETER_GENERATE_FILE_NAME = "generateFileName";
    public static final String DEFAULT_FILE_NAME = "project.epc";

    /**
     * Preference key checked by isParallelRunningDisabledViaPreferences; when it is present and
     * false, parallel generation is disabled.
     */
    public static final String PREFERENCE_GENERATE_PARALLEL = "generateEPCsParallel";

    /** all generated files */
    private List<File> m_generatedFiles = new ArrayList<File>();

    /** generated file paths mapped to the datamodel revision they were generated for */
    private static HashMap<String, String> s_preventRedundancy = new HashMap<String,String>();
    /** files which are currently written */
    private static List<String> s_writing = new ArrayList<String>();

    /**
     * Module types that already got a job in this run of generateIntoMultipleFiles; a second
     * configuration of the same type gets a MULTIPLE_CONFIGS status and no file.
     */
    private HashSet<String> m_seenModules = new HashSet<String>();

    /** all already generated or currently written paths, which should be skipped */
    private HashSet<String> m_skippedPaths = new HashSet<String>();
    /** all paths of files which will be generated */
    private HashSet<String> m_generatedPaths = new HashSet<String>();
    /** paths claimed in s_writing by this generator and not yet recorded as generated */
    private HashSet<String> m_claimedPaths = new HashSet<String>();

    /**
     * Built in doRun as either a legacy or a project model. Many methods cast it to the concrete
     * class chosen by isLegacyMode, so it must match the run config type.
     */
    private GeneratorModel m_generatorModel;

    @Override
    public String[] getAvailableModes(ParameterSet params) {
        return new String[] { "generate", "verify" };
    }

    @Override
    public String getDefaultMode() {
        return "generate";
    }

    /**
     * Each run starts from cleared per-run sets, so a reused instance does not carry over earlier
     * paths or types. Claims in s_writing that were not recorded are released at the end, on every
     * path that reaches the dispatch.
     */
    @Override
    public void doRun(IProgressMonitor monitor, OperationStatus status) 
    {
        m_generatedFiles.clear();
        m_seenModules.clear();
        m_skippedPaths.clear();
        m_generatedPaths.clear();
        if (isLegacyMode())
        {
            LegacyGeneratorModel legacyGenModel = new LegacyGeneratorModel(getConfig());
            String[] moduleConfigs = legacyGenModel.getModuleConfigs(status); 
            // A module-dependent legacy run with no configurations to write ends here without
            // adding any status.
            if (!legacyGenModel.isModuleIndependent() && moduleConfigs.length == 0)
            {
                return;
            }
            
            m_generatorModel = legacyGenModel;
        }
        else
        {
            ProjectGeneratorModel prjGenModel = new ProjectGeneratorModel(getConfig());
            if (!prjGenModel.isModuleIndependent() && prjGenModel.getModuleConfigs().isEmpty())
            {
                return;
            }
            
            m_generatorModel = prjGenModel;
        }

        // validateParams must run after m_generatorModel is set, because it asks whether the model
        // is module independent.
        validateParams(status);
        if (!status.isOk())
        {
            return;
        }

        // getOutputPath depends on m_generatorModel in project mode, so the directory is created
        // only after the model exists.
        DefaultGenerator.mkdir(new File(getOutputPath(status)), status);
        
        if (!status.isOk())
        {
            return;
        }
        
        // A module-independent model always goes into one file, since validateParams has already
        // required generateAllModules and generateIntoOneFile. For example, generateModuleTypes
        // "EcuC,Os" with generateIntoOneFile true writes EcuCOs.epc; with it false, EcuC.epc and
        // Os.epc are written; with neither all-modules nor types set, one module configuration is
        // written.
        if (m_generatorModel.isModuleIndependent() || 
            ((shallGenerateAllModules() || shallGenerateModuleTypes()) && 
             shallGenerateIntoOneFile()))
        {
            generateIntoOneFile(status);
        }
        else if ((shallGenerateAllModules() || shallGenerateModuleTypes() ) &&
                 !shallGenerateIntoOneFile())
        {
            generateIntoMultipleFiles(monitor, status);
        }
        else
        {
            generateSingleModuleConfiguration(status);
        }

        // A path claimed but not recorded as generated, after an error or a cancel, is released,
        // so a later generation of that file does not wait for it forever.
        synchronized (s_preventRedundancy)
        {
            s_writing.removeAll(m_claimedPaths);
        }
        m_claimedPaths.clear();
    }

    /**
     * Resolves one canonical path, skips it if it is already generated or being written, collects
     * the container nodes of the selected modules, writes them in one call and records the path
     * for the current datamodel revision.
     */
    private void generateIntoOneFile(OperationStatus status) 
    {
        List<String> generateModuleTypes = getGenerateModuleTypes();

        String fileName = getFileName(generateModuleTypes);

        String outputPath = getOutputPath(status);
        
        // Canonicalising makes different spellings of the same file share a single entry in the
        // static maps.
        String path = getAbsolutePath(outputPath + File.separator + fileName, status);
        if (!status.isOk())
        {
            return;
        }
        
        // A false result means this instance now holds the path in s_writing; it must be released
        // by setAlreadyGenerated or by the release step at the end of doRun.
        boolean alreadyGenerated = checkAlreadyGenerated(path, m_generatorModel.getGeneratedDatamodelRevision());
        if (alreadyGenerated)
        {
            // When another instance holds the path, waiting here ensures that the file reported as
            // generated is complete.
            ensureGenerationFinished(path);
            m_generatedFiles.add(new File(path));
            status.addStatus(AutosarOperationStatus.SKIP_FILE(new File(path)));
            return;
        }        

        status.addStatus(AutosarOperationStatus.GENERATE_FILE(new File(path)));

        List<ContainerDataNode> modules = new ArrayList<ContainerDataNode>();
        if (isLegacyMode())
        {
            String legacyModules = getConfig().getParameters().get("modules");
            // The legacy "modules" parameter, split on single spaces, restricts the module id
            // lookup; null is passed when the parameter is absent.
            String[] moduleIdsToSearchIn = legacyModules != null ? legacyModules.split(" ") : null;
            for (ContainerDataNode modConfCtr : getModuleConfigurationDataNodesLegacy(m_generatorModel.getDataModel(), status))
            {
                // In legacy mode the type is resolved only when the parsed type list is non-empty,
                // and a failed lookup for any module aborts the whole file.
                if (!generateModuleTypes.isEmpty())
                {
                    String type = getModuleType(modConfCtr, moduleIdsToSearchIn, status);
                    if (type == null || !status.isOk())
                    {
                        return;
                    }
    
                    if (!generateModuleTypes.contains(type))
                    {
                        continue;
                    }
                }
                
                // Null containers from the legacy lookup are left out rather than written.
                if (modConfCtr != null)
                {
                    modules.add(modConfCtr);
                }
            }
        }
        else
        {
            // In project mode only the ContainerDataNode entries of each configuration's nodes are
            // collected; other node kinds are ignored.
            List<ModuleConfiguration> moduleConfigurations = ((ProjectGeneratorModel) m_generatorModel).getConfigurationProject().getModuleConfigurations();
            for (ModuleConfiguration moduleConfiguration : moduleConfigurations)
            {
                String type = moduleConfiguration.getModule().getType();
                if(shallGenerateModuleTypes() && ! generateModuleTypes.contains(type))
                {
                    continue;
                }
                
                IDataNode[] configNodes = moduleConfiguration.getConfigurationNodes(status);
                if (!status.isOk())
                {
                    return;
                }
                
                for (IDataNode node : configNodes)
                {
                    if(node instanceof ContainerDataNode)
                    {
                        modules.add((ContainerDataNode) node);
                    }
                }
            }
        }
        if (!status.isOk())
        {
            return;
        }

        // If writing fails, the path stays claimed until doRun releases it, and no revision is
        // recorded.
        doWrite(m_generatorModel.getDataModel(), modules, path, getContentType(), m_generatorModel.getUnixLf(status), status);
        if (!status.isOk())
        {
            return;
        }
        
        m_generatedFiles.add(new File(path));
        // Records the revision and removes the claim, which wakes any instance waiting in
        // ensureGenerationFinished.
        setAlreadyGenerated(path, m_generatorModel.getGeneratedDatamodelRevision());
    }

    /**
     * The parameter wins when it is non-empty; otherwise the sorted types are joined without a
     * separator. For example, types [EcuC, Os] give "EcuCOs.epc", and no types give "project.epc".
     */
    private String getFileName(List<String> generateModuleTypes)
    {
        String fileName = getParameters().get(PARAMETER_GENERATE_FILE_NAME);
        if (!Strings.isNullOrEmpty(fileName))
        {
            return fileName;
        }
        
        if (generateModuleTypes.isEmpty()) 
        {
            return DEFAULT_FILE_NAME;
        }
        else 
        {
            return String.join("", generateModuleTypes) + ".epc";
        }
    }

    /**
     * Legacy mode is decided by the class of the run config alone.
     */
    private boolean isLegacyMode()
    {
        return getConfig() instanceof LegacyGeneratorRunConfig;
    }

    /**
     * Builds one job per selected module configuration, sorts the jobs, and runs them serially or
     * in parallel. Afterwards it records the files the jobs wrote and waits for the files that
     * were skipped because another instance owns them.
     */
    private void generateIntoMultipleFiles(IProgressMonitor monitor, OperationStatus status) 
    {
        List<String> generateModuleTypes = getGenerateModuleTypes();

        List<ThreadUtils.SizedRunnable> runnables = new ArrayList<>();

        if (isLegacyMode())
        {
            String modules = getConfig().getParameters().get("modules");
            String[] moduleIdsToSearchIn = modules != null ? modules.split(" ") : null;
            for (ContainerDataNode modConfCtr : getModuleConfigurationDataNodesLegacy(m_generatorModel.getDataModel(), status))
            {
                // Cancelling returns before any job runs; doRun still releases the paths claimed
                // so far.
                if(monitor != null && monitor.isCanceled())
                {
                    return;   
                }
                
                // Legacy mode always resolves the type here, because the type names the output
                // file.
                String type = getModuleType(modConfCtr, moduleIdsToSearchIn, status);
                if (type == null || !status.isOk())
                {
                    return;
                }
                
                if (shallGenerateModuleTypes() && !generateModuleTypes.contains(type))
                {
                    continue;
                }
                
                // Legacy jobs get a size of 1, since there is no configuration file to measure.
                List<ContainerDataNode> toExport = Collections.singletonList(modConfCtr);
                
                ThreadUtils.SizedRunnable runnable = getRunnableForGeneratingFile(type, toExport, 1, status);
                if (runnable != null)
                {
                    runnables.add(runnable);
                }
                if (!status.isOk())
                {
                    return;
                }
            }
        }
        else
        {
            ConfigurationProject project = ((ProjectGeneratorModel) m_generatorModel).getConfigurationProject();
            for (ModuleConfiguration moduleConfiguration : project.getModuleConfigurations())
            {
                // Disabled configurations are skipped before the cancel check and produce no file.
                if (!moduleConfiguration.isEnabled())
                {
                    continue;
                }

                if(monitor != null && monitor.isCanceled())
                {
                    return;   
                }

                String type =  moduleConfiguration.getModule().getType();
                if(shallGenerateModuleTypes() && ! generateModuleTypes.contains(type))
                {
                    continue;
                }
                
                IDataNode[] configNodes = moduleConfiguration.getConfigurationNodes(status);
                if (!status.isOk())
                {
                    return;
                }
                
                List<ContainerDataNode> toExport = new ArrayList<>();
                for (IDataNode node : configNodes)
                {
                    if (node instanceof ContainerDataNode)
                    {
                        toExport.add((ContainerDataNode) node);
                    }
                }
                
                // The configuration file's length weights the job. A separate ok status keeps a
                // lookup failure out of the run status, and File.length gives 0 for a file that
                // does not exist.
                long size = moduleConfiguration.getFile(OperationStatus.getOkStatus()).length();
                
                ThreadUtils.SizedRunnable runnable = getRunnableForGeneratingFile(type, toExport, size, status);
                if (runnable != null)
                {
                    runnables.add(runnable);
                }
                if (!status.isOk())
                {
                    return;
                }
            }
        }
        
        // Jobs are ordered by SizedRunnable's own compareTo, which is based on the sizes passed
        // in.
        Collections.sort(runnables);
        
        // A null canRunParallel from the config counts as allowed; the preference and the license
        // check can each turn parallel running off, and a failed license check stops the run.
        boolean runParallel = getConfig().canRunParallel() == null || getConfig().canRunParallel();
        runParallel &= !isParallelRunningDisabledViaPreferences();
        runParallel &= GeneratorRunUtils.isLicenseAllowsParallelGeneration(status);
        
        if (!status.isOk())
        {
            return;
        }
         
        // Jobs run with the variant of the model's datamodel; all of them have returned before the
        // recording loop below.
        ThreadUtils.runJobs(runnables, runParallel, VariantHelper.getVariant(m_generatorModel.getDataModel()), status);

        // Every path claimed in getRunnableForGeneratingFile whose job did not fail is recorded for
        // the current revision and released here, once all jobs have returned.
        for (String generatedPath : m_generatedPaths)
        {
            m_generatedFiles.add(new File(generatedPath));
            setAlreadyGenerated(generatedPath, m_generatorModel.getGeneratedDatamodelRevision());
        }

        // Skipped paths are waited for only after this instance's own jobs finish, so files owned
        // by other instances are complete before they are listed.
        for (String skippedPath : m_skippedPaths)
        {
            ensureGenerationFinished(skippedPath);
            File skippedFile = new File(skippedPath);
            m_generatedFiles.add(skippedFile);
            status.addStatus(AutosarOperationStatus.SKIP_FILE(skippedFile));
        }
        
    }

    /**
     * Writes the configuration of one module to the file name given by the model. It first lets
     * the model warn when several configurations exist.
     */
    private void generateSingleModuleConfiguration(OperationStatus status) 
    {
        m_generatorModel.checkAddMultipleConfigsWarning(status);
        
        String path = getAbsolutePath(getOutputPath(status) + File.separator + m_generatorModel.getSingleModuleCfgFileName(), status);
        if (!status.isOk())
        {
            return;
        }
        
        boolean alreadyGenerated = checkAlreadyGenerated(path, m_generatorModel.getGeneratedDatamodelRevision());
        if (alreadyGenerated)
        {
            ensureGenerationFinished(path);
            m_generatedFiles.add(new File(path));
            status.addStatus(AutosarOperationStatus.SKIP_FILE(new File(path)));
            return;
        }        

        status.addStatus(AutosarOperationStatus.GENERATE_FILE(new File(path)));

        List<ContainerDataNode> toExport = new ArrayList<ContainerDataNode>();
        
        if (isLegacyMode())
        {
            // Only the first legacy module configuration is exported; getConfigurationNode matches
            // it by the name of its parent node.
            String[] moduleConfigs = ((LegacyGeneratorModel) m_generatorModel).getModuleConfigs(status);
            if (moduleConfigs.length == 0)
            {
                // Returning here leaves the path claimed; doRun releases it at the end.
                return;
            }

            ContainerDataNode modConfCtr = getConfigurationNode(m_generatorModel.getDataModel(), moduleConfigs[0], status);
            if (!status.isOk())
            {
                return;
            }
            
            if (modConfCtr == null)
            {
                status.addStatus(AutosarOperationStatus.FAILED_TO_GET_DATA_NODE(m_generatorModel.getModuleId()));
                return;
            }
            
            toExport.add(modConfCtr);
        }
        else
        {
            ProjectGeneratorModel prjGenModel = (ProjectGeneratorModel) m_generatorModel;
            // Project mode exports the single module configuration that the model holds.
            ModuleConfiguration moduleCfg = prjGenModel.getModuleConfiguration();
            IDataNode[] configNodes = moduleCfg.getConfigurationNodes(status);
            if (!status.isOk())
            {
                return;
            }
            for (IDataNode node : configNodes)
            {
                if (node instanceof ContainerDataNode)
                {
                    toExport.add((ContainerDataNode) node);
                }
            }
        }

        doWrite(m_generatorModel.getDataModel(), toExport, path, getContentType(), m_generatorModel.getUnixLf(status), status);
        if (!status.isOk())
        {
            return;
        }
        
        m_generatedFiles.add(new File(path));
        setAlreadyGenerated(path, m_generatorModel.getGeneratedDatamodelRevision());
    }
    
    /**
     * Protected hook that returns every module configuration container found in the datamodel,
     * using the asc utility.
     */
    protected List<ContainerDataNode> getModuleConfigurationDataNodesLegacy(DataModel dataModel, OperationStatus status) 
    {
        return lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.getAll(dataModel, status);
    }

    /**
     * Returns null for a duplicate type, for a path error and for a path that is already generated
     * or being written elsewhere. Otherwise it returns a job and records the path as pending.
     */
    private ThreadUtils.SizedRunnable getRunnableForGeneratingFile(String type, List<ContainerDataNode> toExport, long size, OperationStatus status)
    {
        ThreadUtils.SizedRunnable runnable = null;
        
        // For example, with two configurations of type Os, only the first gets Os.epc; the second
        // adds MULTIPLE_CONFIGS.
        if (m_seenModules.contains(type))
        {
            status.addStatus(AutosarOperationStatus.MULTIPLE_CONFIGS(type));
            return null;
        }
        m_seenModules.add(type);
        
        // The file name is always the module type, so distinct types never share a file in this
        // mode.
        String fileName = type + ".epc";
        String path = getAbsolutePath(getOutputPath(status) + File.separator + fileName, status);
        if (!status.isOk())
        {
            return runnable;
        }
        
        boolean alreadyGenerated = checkAlreadyGenerated(path, m_generatorModel.getGeneratedDatamodelRevision());
        if (!alreadyGenerated)
        {
            runnable = createSizedRunnable(status, path, toExport, size);
            // The path is recorded as to be generated before the job has run;
            // generateIntoMultipleFiles marks it generated after runJobs.
            m_generatedPaths.add(path);
        }
        else
        {
            // The path is not claimed by this instance; generateIntoMultipleFiles waits for it and
            // reports it as skipped after its own jobs.
            m_skippedPaths.add(path);
        }
        return runnable;
    }
    
    
    /**
     * Returns a job, weighted by size, that writes toExport to path when run. It captures the
     * shared status for merging its results.
     */
    private ThreadUtils.SizedRunnable createSizedRunnable(OperationStatus status,
            String path, List<ContainerDataNode> toExport, long size)
    {
        // Jobs may run on several threads, so each collects into its own status. It is merged into
        // the shared one under a lock on that shared status, if it carries warnings or errors. A
        // file that failed is not recorded as generated.
        ThreadUtils.SizedRunnable runnable = new ThreadUtils.SizedRunnable(size)
        {
            @Override
            public void run()
            {
                OperationStatus s = OperationStatus.getOkStatus();
                // Each job's own status starts with the GENERATE_FILE entry, so the merged report
                // names the file.
                s.addStatus(AutosarOperationStatus.GENERATE_FILE(new File(path)));
                doWrite(m_generatorModel.getDataModel(), toExport, path, getContentType(), m_generatorModel.getUnixLf(status), s);
                
                synchronized (status)
                {
                    if (! s.isOk())
                    {
                        // A failed file is dropped from m_generatedPaths, so it is not recorded
                        // for the revision; its claim stays in m_claimedPaths until doRun releases
                        // it.
                        m_generatedPaths.remove(path);
                    }
                    if (! s.isAbsolutelyOk())
                    {
                        status.addSubStati(s);
                    }
                }
            }
        };
        return runnable;
    }

    /**
     * Checks three rules in order and reports only the first one broken. For example, setting
     * generateAllModules true and also passing generateModuleTypes gives
     * EPC_MSG_ERROR_INVALID_PARAMS.
     */
    private void validateParams(OperationStatus status) 
    {
        // A module-independent model can only be written as all modules into one file.
        if (m_generatorModel.isModuleIndependent() && (!shallGenerateAllModules() || !shallGenerateIntoOneFile()))
        {
            status.addStatus(AutosarOperationStatus.EPC_NO_FILE_FOR_MODULE());
            return;
        }
        
        if (shallGenerateAllModules() && shallGenerateModuleTypes())
        {
            status.addStatus(AutosarOperationStatus.EPC_MSG_ERROR_INVALID_PARAMS());
            return;
        }
        
        if (shallGenerateModuleTypes() && getGenerateModuleTypes().isEmpty())
        {
            status.addStatus(AutosarOperationStatus.EPC_MSG_ERROR_EMPTY_PARAM());
            return;
        }
    }

    /**
     * Legacy mode starts from the absolute output file of the run config; project mode starts from
     * the project and module configuration. Both results pass through the overrides below, which
     * append cfgFilePath.
     */
    private String getOutputPath(OperationStatus status) 
    {
        if(isLegacyMode())
        {
            LegacyGeneratorRunConfig genConfig = (LegacyGeneratorRunConfig) getConfig();
            String absolutePath = genConfig.getOutputFile(status).getAbsolutePath();
            
            return getGenerationPath(new File(absolutePath), status);        
        }
        else
        {
            // get project and config
            ProjectGeneratorModel projectGenModel = (ProjectGeneratorModel) m_generatorModel;
            return getGenerationPath(projectGenModel.getConfigurationProject(), projectGenModel.getModuleConfiguration(), status);
        }
    }

    /**
     * Returns the field itself, which the next doRun clears.
     */
    public List<File> getGeneratedFiles() 
    {
        return m_generatedFiles;
    }

    /**
     * A null base path stays null. Otherwise the configured subdirectory is appended; for example,
     * "/prj/output" with cfgFilePath "config" gives "/prj/output/config".
     */
    @Override
    protected String getGenerationPath(ConfigurationProject project, ModuleConfiguration moduleConfig, OperationStatus status)
    {
        String path = super.getGenerationPath(project, moduleConfig, status);
        if(path == null)
        {
            return null;
        }
                
        String outputDir = getCfgFilePath();
        return (outputDir != null && !"".equals(outputDir)) ? (path + File.separator + outputDir) : path;
    }

    @Override
    protected String getGenerationPath(File generationPath, OperationStatus status)
    {
        String path = super.getGenerationPath(generationPath, status);
        if(path == null)
        {
            return null;
        }

        String outputDir = getCfgFilePath();
        return (outputDir != null && !"".equals(outputDir)) ? (path + File.separator + outputDir) : path;
    }
    
    /**
     * cfgFilePath wins whenever the key is present, even with an empty value, and an empty value
     * then adds no subdirectory.
     */
    private String getCfgFilePath() 
    {
        String cfgFilePath = getParameters().get(PARAMETER_CONFIG_FILE_PATH);
        if (cfgFilePath != null)
        {
            return cfgFilePath;
        }
        
        return getParameters().get(PARAMETER_OUTPUT_DIR);
    }

    /**
     * Returns the first container whose parent's name equals configName and that reports
     * isExisting; a null configName accepts the first existing one. A lookup failure, or an
     * exception from isExisting, is added to status and gives null.
     */
    protected ContainerDataNode getConfigurationNode(DataModel model, String configName, OperationStatus status) 
    {
        List<ContainerDataNode> configs = lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration.getAll(model, status);
        if (!status.isOk())
        {
            return null;
        }

        for (ContainerDataNode config : configs) 
        {
            if (configName == null || config.getParent().getName().equals(configName))
            {
                try 
                {
                    if(config.isExisting())
                    {
                        return config;
                    }
                }
                catch (InvalidOperationException ioex) 
                {
                    status.addStatus(ioex.getStatus());
                    return null;
                }
            }
        }
        return null;
    }

    /** returns the absolute path */
    private String getAbsolutePath(final String path, OperationStatus status)
    {
        // getCanonicalPath also resolves "." and ".." segments, so the result is a stable key. On
        // an IOException a status is added and null is returned, and callers check the status
        // before using the value.
        File file = new File(path);
        try
        {
            return file.getCanonicalPath();
        }
        catch (IOException e)
        {
            status.addStatus(AutosarOperationStatus.FAILED_GET_CANONICAL_PATH(file, e.getMessage()), e);
        }

        return null;
    }
    
    /**
     * Checks whether the file was already generated for the given revision or is currently being written.
     * If neither is the case, the file is marked as being written.
     * @param fileName
     * @param revision
     * @return true if the file exists for the given revision or is currently being written,
     * false if it has to be generated.
     */
    private boolean checkAlreadyGenerated(String fileName, String revision) 
    {
        // Shared by every instance through the static maps, so two generators that canonicalise to
        // the same path see each other. It returns true if the path was recorded for this same
        // revision (compared ignoring case) and the file still exists, or if another caller is
        // currently writing it. Otherwise it claims the path in s_writing and returns false. A
        // claimed path stays in s_writing until setAlreadyGenerated removes it or doRun releases
        // it, and anyone waiting in ensureGenerationFinished blocks until then. revision must not
        // be null; a path with no recorded revision never counts as generated.
        synchronized (s_preventRedundancy) 
        {
            String projectValue = s_preventRedundancy.get(fileName);
            if (revision.equalsIgnoreCase(projectValue))
            {
                File selectedFile = new File(fileName);
                if (selectedFile.exists()) 
                {
                    return true;
                }

            }

            if (!s_writing.contains(fileName))
            {
                s_writing.add(fileName);
                m_claimedPaths.add(fileName);
                return false;
            }

            return true;
        }
    }

    /**
     * Waits until another generation of the same file, which was already started, has finished.
    * @param fileName
    */
    private void ensureGenerationFinished(String fileName)
    {
        // Polls every 100 ms with no time limit. An interrupt is only logged and waiting
        // continues, so this returns only once the writer records or releases the path.
        while(true)
        {
            synchronized (s_preventRedundancy) 
            {
                if (!s_writing.contains(fileName)) 
                {
                    return;
                }
            }

            try 
            {
                Thread.sleep(100);
            } 
            catch (InterruptedException ex)
            {
                ErrorLog.INSTANCE.log(ex);
            } 
        }
    }

    /**
     * Records the file as generated for the given revision and marks it as no longer being written.
     * 
     * @param fileName
     * @param revision
     */
    private void setAlreadyGenerated(String fileName, String revision) 
    {
        synchronized (s_preventRedundancy) 
        {
            // Overwrites any revision recorded earlier for the path, so only the latest revision
            // counts.
            s_preventRedundancy.put(fileName, revision);
            s_writing.remove(fileName);
            // Dropping the claim here keeps doRun's release step from touching a path that is
            // already recorded.
            m_claimedPaths.remove(fileName);
        }
    }

    /**
     * Reparses the parameter on each call: it splits on commas with surrounding whitespace and
     * sorts the result. For example, "Os, EcuC" becomes [EcuC, Os]. A null or blank value gives an
     * empty list.
     */
    private List<String> getGenerateModuleTypes() 
    {
        if (getParameters().get(PARAMETER_GENERATE_MODULE_TYPES) != null && !getParameters().get(PARAMETER_GENERATE_MODULE_TYPES).trim().isEmpty())
        {
            List<String> generateModulesList = Arrays.asList(getParameters().get(PARAMETER_GENERATE_MODULE_TYPES).split("\\s*,\\s*"));
            Collections.sort(generateModulesList);
            return generateModulesList;
        }
        return Collections.emptyList();
    }

    /**
     * Resolves the URI, which already sets the content type, gets the resource, sets the content
     * type, writes the nodes and marks the resource loaded. When all-variants export is active it
     * also exports selectable variants. The finally block removes the resource from
     * ResourceManager whether or not writing succeeded.
     */
    protected void doWrite(DataModel schemaModel, List<ContainerDataNode> nodesToExport, String fileName, ContentType contentType, boolean unixLf, OperationStatus status) 
    {
        URI uri = getURI(fileName, status);

        if (!status.isOk())
        {
            return;
        }

        AbstractResource resource = null;
        try
        {
            resource = uri.getResource(status);
            if (!status.isOk())
            {
                return;
            }

            resource.setContentType(contentType, status);
            if (!status.isOk())
            {
                return;
            }

            writeNodes(schemaModel, resource, nodesToExport, status);
            if (!status.isOk())
            {
                return;
            }
            resource.setLoaded();
            
            // handle allVariants
            if (isExportAllVariantAndSelectableVariantActive(m_generatorModel)) {
                
                File targetFile = new File(fileName);
                String targetPath = targetFile.getParentFile().getAbsolutePath();
                
                AllVariantsRegistry.exportPBSelectableVariants(m_generatorModel.getDataModel(), getContentType().getVersion(), targetPath, status);
            }            
        }
        catch (InvalidOperationException e)
        {
            status.addStatus(e.getStatus());
        }
        finally
        {
            try
            {
                if (resource != null)
                {
                    ResourceManager.INSTANCE.removeResource(resource.getURI());
                }
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
            }
        }
    }

    /**
     * The writer is picked by AbstractParserFactory for the resource. The options carry the schema
     * model, the line-ending choice and the all-variants flag; the node list is copied into the
     * Vector that the writer takes.
     */
    protected void writeNodes(DataModel schemaModel, AbstractResource resource, List<ContainerDataNode> nodesToExport, OperationStatus status) throws InvalidOperationException 
    {
        AbstractWriterOptions options = new AscWriterOptions(false, m_generatorModel.getUnixLf(status), schemaModel, isExportAllVariantAndSelectableVariantActive(m_generatorModel));
        IWriter writer = AbstractParserFactory.getWriter(resource);
        Vector<INode> nodes = new Vector<INode>(nodesToExport);
        writer.write(nodes, options, status);
    }

    /**
     * Returns null with a status when the URI cannot be created; when a content type is available
     * it is also set on the URI's resource.
     */
    private URI getURI(String fileName, OperationStatus status) 
    {
        File file = new File(fileName);
        URI uri = URI.createFileURI(file, status);

        if (!status.isOk())
        {
            return  null;
        }
        
        if (uri == null)
        {
            status.addStatus(AutosarOperationStatus.FAILED_TO_CREATE_URI(fileName));
            return  null;
        }

        if (getContentType() != null)
        {
            AbstractResource res = uri.getResource(status);
            if (!status.isOk())
            {
                return  null;
            }
            
            res.setContentType(getContentType(), status);
            
            if (!status.isOk())
            {
                return  null;
            }
        }

        return uri;
    }

    private boolean shallGenerateAllModules() 
    {
        return BooleanValues.toBoolean(getParameters().get(PARAMETER_GENERATE_ALL_MODULES), false, true);
    }

    /**
     * The presence of the key alone decides this; its value is not checked.
     */
    private boolean shallGenerateModuleTypes() 
    {
        return getParameters().get(PARAMETER_GENERATE_MODULE_TYPES) != null;
    }

    private boolean shallGenerateIntoOneFile()
    {
        return BooleanValues.toBoolean(getParameters().get(PARAMETER_GENERATE_INTO_ONE_FILE), false, false);
    }
    
    private boolean shallExportAllVariants()
    {
        return BooleanValues.toBoolean(getParameters().get(PARAMETER_ALL_VARIANTS), false, false);
    }
    
    /**
     * False in legacy mode or when allVariants is off. Otherwise the variant structure comes from
     * genModel, or from the project of the config when genModel is null, and must have selectable
     * variants active.
     */
    private boolean isExportAllVariantAndSelectableVariantActive(GeneratorModel genModel) {
        if (isLegacyMode())
        {
            return false;
        }
        
        if (!shallExportAllVariants()) {
            return false;
        }
        VariantStructure varStructure = null;
        // try to find the variantStructure for validation
        if (genModel == null && getConfig() instanceof ProjectGeneratorRunConfig)
        {
            ProjectGeneratorRunConfig genConf = (ProjectGeneratorRunConfig) getConfig();
            ConfigurationProject project = genConf.getProject();
            if (project != null)
            {
                varStructure = project.getDataModel().getVariantStructure();
            }
        }
        else
        {
            varStructure = genModel.getDataModel().getVariantStructure();
        }
        return varStructure != null && varStructure.isSelectableActive();
    }
   

    /**
     * An absent or unsupported content type falls back to the parser factory's default, so the
     * parameter can only narrow the choice to a supported type.
     */
    private ContentType getContentType() 
    {
        String contentType = getParameters().get(PARAMETER_CONTENT_TYPE);

        if (contentType != null)
        {
            ContentType ct = new ContentType(contentType);

            if (AbstractASParserFactory.isSupportedContentType(ct))
            {
                return ct;
            }
        }

        return AbstractASParserFactory.getDefaultContentType();
    }
    
    private Map<String, String> getParameters() {
        return getConfig().getParameters();        
    }

    /**
     * Maps the node to a module id, limited to the given ids, and then to the registered module's
     * type. Each failed step adds a status and returns null, which callers treat as an abort.
     */
    protected String getModuleType(IDataNode dataNode, String[] moduleIdsToSearchIn, OperationStatus status)
    {
        String moduleId = DataRegistry.getModuleIdForDataNode(dataNode, moduleIdsToSearchIn, status);
        if (moduleId == null || !status.isOk())
        {
            status.addStatus(AutosarOperationStatus.FAILED_GET_MODULEID(dataNode.getParent()));
            return null;
        }
        ModuleRegistry registry = ModuleRegistry.getModuleRegistration(moduleId);
        if (registry == null)
        {
            status.addStatus(AutosarOperationStatus.UNKNOWN_MODULE(moduleId));
            return null;
        }
        
        return registry.getType();
    }

    /**
     * Decides in order: the preference, then an explicit config setting, then, for two EPC
     * generators, the path and the parameters. Any generator that is not an EPC generator may
     * always run in parallel. For example, two one-file generators with the same path give false,
     * while a one-file and a multi-file generator with the same path give true.
     */
    @Override
    public boolean canRunParallel(ICodeGenerator otherGenerator)
    {
        if (EPCFileGenerator.isParallelRunningDisabledViaPreferences())
        {
            return false;
        }
        
        if (getConfig().canRunParallel() != null)
        {
            return getConfig().canRunParallel();
        }

        // An ExternalGenerator is compared through the EPC generator it holds.
        if (otherGenerator instanceof ExternalGenerator)
        {
            otherGenerator = ((ExternalGenerator) otherGenerator).getEPCFileGenerator();
        }
        
        if (otherGenerator instanceof EPCFileGenerator)
        {
            EPCFileGenerator otherEPC = (EPCFileGenerator) otherGenerator;
            
            File generationPath = getGenerationPath(OperationStatus.getOkStatus());
            File otherGenerationPath = otherGenerator.getGenerationPath(OperationStatus.getOkStatus());
            // Different generation paths mean the two can never write the same file; a null path
            // of its own falls through to the checks below.
            if (generationPath != null && !generationPath.equals(otherGenerationPath))
            {
                return true;
            }
            
            boolean generateIntoOneFile = shallGenerateIntoOneFile();
            boolean otherGenerateIntoOneFile = otherEPC.shallGenerateIntoOneFile();
            if (generateIntoOneFile && otherGenerateIntoOneFile)
            {
                return false;
            }
            else if (generateIntoOneFile != otherGenerateIntoOneFile)
            {
                return true;
            }
            
            boolean generateAllModules = shallGenerateAllModules();
            boolean otherGenerateAllModules = otherEPC.shallGenerateAllModules();
            if (generateAllModules && otherGenerateAllModules)
            {
                return false;
            }

            // Two single-module generators may run in parallel only for different module ids; a
            // missing id on either side gives false.
            String moduleId = getConfig().getModuleId();
            String otherModuleId = otherEPC.getConfig().getModuleId();
            if (moduleId == null || otherModuleId == null)
            {
                return false;
            }
            
            return ! moduleId.equals(otherModuleId);
        }
        
        return true;
    }
    
    /**
     * An absent preference never disables parallel running; when it is present, its value is
     * negated, with false used if the value cannot be read.
     */
    public static boolean isParallelRunningDisabledViaPreferences()
    {
        if (DefaultPreferencesProperties.INSTANCE.containsKey(PREFERENCE_GENERATE_PARALLEL)) {
            return ! DefaultPreferencesProperties.INSTANCE.get(PREFERENCE_GENERATE_PARALLEL, false);
        }
        return false;
    }
    
    /**
     * Merging requires the same variant awareness, no PRE-step generator without a module id,
     * another EPC generator and the same content type. If hasSameConfig holds, they merge only
     * when their generation paths are equal; otherwise the superclass decides.
     */
    @Override
    public boolean mergeGenerator(ICodeGenerator generator)
    {
        if (isVariantAware() != generator.isVariantAware())
        {
            return false;
        }
        
        if (getConfig().getStep() == Step.PRE && getConfig().getModuleId() == null)
        {
            return false;
        }
        
        if (generator.getConfig().getStep() == Step.PRE && generator.getConfig().getModuleId() == null)
        {
            return false;
        }
 
        if (!(generator instanceof EPCFileGenerator))
        {
            return false;
        }
        
        EPCFileGenerator otherEPC = (EPCFileGenerator) generator;
        if (! getContentType().equals(otherEPC.getContentType()))
        {
            return false;
        }
        
        if(hasSameConfig(generator))
        {
            File generationPath = getGenerationPath(OperationStatus.getOkStatus());
            File otherGenerationPath = generator.getGenerationPath(OperationStatus.getOkStatus());
            if (generationPath != null && generationPath.equals(otherGenerationPath))
            {
                return true;
            }
            return false;
        }
        
        return super.mergeGenerator(generator);
    }

    /**
     * The cast assumes callers pass an EPCFileGenerator, as mergeGenerator checks first. In
     * project mode allVariants is compared only when selectable variants are active. All-modules
     * generators match each other; otherwise the module ids must be equal, and two null ids count
     * as equal.
     */
    private boolean hasSameConfig(ICodeGenerator generator)
    {
        EPCFileGenerator otherEPC = (EPCFileGenerator) generator;
        
        boolean generateIntoOneFile = shallGenerateIntoOneFile();
        boolean otherGenerateIntoOneFile = otherEPC.shallGenerateIntoOneFile();
        if (generateIntoOneFile != otherGenerateIntoOneFile)
        {
            return false;
        }
        
        // allVariants
        if (!isLegacyMode())
        {
            VariantStructure varStructure = ((ProjectGeneratorRunConfig) getConfig()).getProject().getDataModel().getVariantStructure();
            if (varStructure.isSelectableActive())
            {
                boolean exportAllVariants = shallExportAllVariants();
                boolean otherExportAllVariants = otherEPC.shallExportAllVariants();
                if (exportAllVariants != otherExportAllVariants)
                {
                    return false;
                }
            }
        }

        boolean generateAllModules = shallGenerateAllModules();
        boolean otherGenerateAllModules = otherEPC.shallGenerateAllModules();
        if (generateAllModules != otherGenerateAllModules)
        {
            return false;
        }
        
        if (generateAllModules)
        {
            return true;
        }

        String moduleId = getConfig().getModuleId();
        String otherModuleId = otherEPC.getConfig().getModuleId();
        
        if (moduleId == null && otherModuleId == null)
        {
            return true;
        }
        
        if (moduleId != null && moduleId.equals(otherModuleId))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * For example, types [EcuC, Os] without one-file mode give "EPCFileGenerator(Types: EcuCOs ->
     * into separate files)"; a subclass shows its own simple name.
     */
    @Override
    public String toString()
    {
        boolean allModules = shallGenerateAllModules();
        boolean moduleTypes = shallGenerateModuleTypes();
        String info;
        if (allModules)
        {
            info = "ALL";
        }
        else if (moduleTypes)
        {
            info = "Types: " + String.join("", getGenerateModuleTypes());
        }
        else
        {
            info = getConfig().getModuleId();
        }
        
        if (shallGenerateIntoOneFile())
        {
            info += " -> into one file";
        }
        else
        {
            info += " -> into separate files";            
        }
        if(isExportAllVariantAndSelectableVariantActive(m_generatorModel))
        {
            info += " allVariants";                        
        }

        return getClass().getSimpleName() + "(" + info + ")";
    }

}
