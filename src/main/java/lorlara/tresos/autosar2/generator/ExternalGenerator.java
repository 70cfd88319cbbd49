package lorlara.tresos.autosar2.generator;

import lorlara.tresos.application.core.plugin.PlugInApplicationCore;
import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.generator.IGeneratorConstants;
import lorlara.tresos.launcher2.generator.AbstractCodeGenerator;
import lorlara.tresos.launcher2.generator.AbstractGeneratorRunConfig;
import lorlara.tresos.launcher2.generator.ICodeGenerator;
import lorlara.tresos.launcher2.generator.LegacyGeneratorRunConfig;
import lorlara.tresos.launcher2.generator.Parameter;
import lorlara.tresos.launcher2.generator.ParameterSet;
import lorlara.tresos.launcher2.generator.ProjectGeneratorRunConfig;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.console.ConsoleService;
import lorlara.tresos.lib2.job.LogStreamHandler;
import lorlara.tresos.lib2.platform.DefaultPreferencesProperties;
import lorlara.tresos.lib2.platform.ResourceUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Options;
import lorlara.tresos.lib2.util.SystemProperties;
import lorlara.tresos.lib2.util.converters.BooleanValues;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class ExternalGenerator extends AbstractCodeGenerator
                               implements ICodeGenerator, IGeneratorConstants {

  public static final String PARAM_COMMANDLINE = "commandline";
  public static final String PARAM_ERROR_PATTERN = "error";
  public static final String PARAM_WARNING_PATTERN = "warning";
  public static final String PARAM_INFO_PATTERN = "info";
  public static final String PARAM_USE_SHELL = "shell";
  public static final String PARAM_WORKING_DIRECTORY = "cwd";
  public static final String PARAM_TIMEOUT = "timeout";
  public static final String PARAM_EVAL_EXIT_CODE = "evalExitCode";

  public static final String VAR_CONFIG_FILES = "configFiles";

  /** Name of the console used */
  public static final String CONSOLE_NAME = "External Generator";
  public static final String PREFERENCE_GENERATE_PARALLEL = "generateExternalParallel";

  /** Generates the configuration files handed over to the external generator */
  private EPCFileGenerator epcFileGenerator;

  /**
   * {@inheritDoc}
   */
  @Override
  public void init(final AbstractGeneratorRunConfig config, final OperationStatus operationStatus) {
    super.init(config, operationStatus);
    // A new EPCFileGenerator is made on each init and shares this generator's config and status.
    this.epcFileGenerator = new EPCFileGenerator();
    epcFileGenerator.init(config, operationStatus);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[] getAvailableModes(final ParameterSet parameters) {
    // TreeSet removes duplicate modes and returns them sorted; generate and verify are always
    // offered.
    final TreeSet<String> modes = new TreeSet<>();
    for (final Object o: parameters) {
      // Is this a valid parameter?
      if (!(o instanceof Parameter)) {
        continue;
      }

      // Get name of the parameter, if this is valid extract ident string
      final Parameter p = (Parameter) o;
      // Only commandline parameters add modes, since each mode needs its own command line.
      if (PARAM_COMMANDLINE.equals(p.getName())) {
        final String mode = p.getMode();
        modes.add(mode);
      }
    }

    modes.add("generate");
    modes.add("verify");

    return modes.toArray(new String[modes.size()]);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getDefaultMode() {
    return "generate";
  }

  /**
   * Executes the external generator.
   */
  @Override
  public void doRun(final IProgressMonitor monitor, final OperationStatus operationStatus) {
    // Depending on the type of the run config execute run by using project runConfig or legacy
    // runConfig. If the runConfig is only provided as legacy run config the external generator
    // still supports a minimal set of variables (except of project specific ones).
    if (getConfig() instanceof LegacyGeneratorRunConfig) {
      doRunLegacyMode(operationStatus);
      return;
    }

    // Determine data from run config (runConfig handles different variants)
    final ProjectGeneratorRunConfig config = (ProjectGeneratorRunConfig)getConfig();
    final ConfigurationProject project = config.getProject();
    final ModuleHandle module = config.getModuleHandle();
    final Map<String, String> params = config.getParameters();

    // The configuration files must exist before getConfigurationFiles reads their list to fill
    // configFiles.
    epcFileGenerator.doRun(monitor,operationStatus);

    if (!operationStatus.isOk()) {
      return;
    }

    final ModuleConfiguration moduleConfig = config.getModuleConfiguration();
    final String moduleConfigName = moduleConfig != null ? moduleConfig.getName() : null;

    final String installLocation=
        new File(Platform.getInstallLocation().getURL().getFile()).getAbsolutePath();
    final File pluginPath = ResourceUtils.pluginPathToFile(config.getPluginId(), null, false);
    final String outputPath =
        getGenerationPath(project,  moduleConfig, operationStatus);
    final String projectGenerationPath =
        getProjectGenerationPath(project,  moduleConfig, operationStatus);

    // The run stops after each stage that can add an error, so no process starts with incomplete
    // variables.
    if (!operationStatus.isOk()) {
      return;
    }

    // Fill in a proper variable definition
    final HashMap<String, String> v = new HashMap<>();
    // User variables go in first, so a built-in variable of the same name set below replaces the
    // user value.
    v.putAll(config.getVariables());
    v.put("tresosBase", installLocation);
    v.put("pluginPath", pluginPath != null ? pluginPath.getAbsolutePath() : "");
    v.put("outputDir", outputPath);
    v.put("generationDir", projectGenerationPath);
    v.put("variant", PlugInApplicationCore.getDefault().getVariant());
    v.put("buildnr", PlugInApplicationCore.getDefault().getBuildNr());
    v.put("relversion", PlugInApplicationCore.getDefault().getReleaseVersion());
    v.put("project", project.getName());
    v.put("projectDir", project.getProjectPath().getAbsolutePath());
    if (module != null) {
      v.put("module", module.getId());
    }
    v.put("modules", getModules(project));
    v.put("generateModules", getGenerateModules(project, operationStatus));
    v.put("enabledModules", getEnabledModules(project, operationStatus));

    if (!operationStatus.isOk()) {
      return;
    }

    // External generator shall get full path to *all* configuration files by
    // variable 'configFiles' (delimited by space).
    v.put(VAR_CONFIG_FILES, getConfigurationFiles());

    // The currently selected configuration is handed over to plugin by variable 'config'.
    // Moreover the variable defaultconfig is provided that contains the first configuration
    // and the variable configs that contains all configurations of the module.
    if (moduleConfigName != null) {
      v.put("config", moduleConfigName);
    }
    final ModuleConfiguration[] moduleConfigs =
                module != null ? getModuleConfigs(project, module) : null;
    if (moduleConfigs != null) {
      v.put("configs", getModuleCfgString(moduleConfigs));
      // A non-null result is taken to contain at least one configuration; the first one becomes
      // defaultconfig.
      v.put("defaultconfig", moduleConfigs[0].getName());
    }

    // If paths are supported put a space separated list of paths under variable 'generationPaths'
    // and the unique paths under 'generationPathsDistinct'
    final Map<String, Collection<String>> generationPathVariables =
        getGenerationPathVariables(project, operationStatus);

    if (!operationStatus.isOk()) {
      return;
    } else if (generationPathVariables == null) {
      // Without generation path support these names are removed, including any user variable with
      // the same name.
      v.remove("generationPaths");
      v.remove("generationPathsDistinct");
    } else {
      v.put("generationPaths", String.join(" ", generationPathVariables.get("generationPaths")));
      v.put("generationPathsDistinct",
            String.join(" ", generationPathVariables.get("generationPathsDistinct")));
    }

    v.put("generateConfigs", getGenerateConfigs(project, operationStatus));
    v.put("enabledConfigs", getEnabledConfigs(project, operationStatus));

    if (module != null) {
      v.put("moduleSpecVer", module.getSpecVersion().toString());
    }
    if (module != null) {
      v.put("moduleSoftwareVer", module.getSoftwareVersion().toString());
    }
    if (module != null) {
      v.put("moduleReleaseVer", module.getReleaseVersion().toString());
    }
    if (module != null) {
      v.put("moduleType", module.getType());
    }
    if (module != null) {
      v.put("moduleLayer", module.getLayer());
    }
    if (module != null) {
      v.put("moduleCategory", module.getCategory());
    }
    if (!operationStatus.isOk()) {
      return;
    }
    final String postBuildVariant = getPostBuildVariant(project.getDataModel(), operationStatus);
    if (!operationStatus.isOk()) {
      return;
    }
    if (postBuildVariant != null) {
      v.put("postBuildVariant", postBuildVariant);
    } else {
      // Removes a user variable of this name when there is no post-build variant, so
      // ${postBuildVariant} expands to "".
      v.remove("postBuildVariant");
    }
    // Pass the "suppressTimestamps" setting to the external plugin
    final boolean shallSuppressTS =
        SystemProperties.getBoolean("suppressTimestamps", false);
    // The flag reaches the external tool as the BooleanValues true or false text.
    v.put("suppressTimestamps",
          shallSuppressTS
              ? BooleanValues.VALUE_ATTRIBUTE_VALUE_TRUE : BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE);

    v.put("target", project.getTarget());
    v.put("derivate", project.getDerivate());
    v.put("ecuid", project.getEcuId());
    v.put("mode", config.getMode());

    // Run the generator with its own list of properties to be resolved
    runGenerator(module == null ? null : module.getId(), params, v, operationStatus);
  }

  /**
   * Runs the external generator with a legacy run config. Only a minimal set of variables
   * (without project specific ones) is provided.
   */
  private void doRunLegacyMode(final OperationStatus operationStatus) {

    final LegacyGeneratorRunConfig config = (LegacyGeneratorRunConfig)getConfig();

    final String mode = config.getMode();
    final String pluginId = config.getPluginId();
    final DataModel model = config.getDataModel();
    final String generationPath = config.getOutputFile(operationStatus).getAbsolutePath();
    final Map<String, String> params = config.getParameters();
    final Map<String, String> variables = config.getVariables();
    final String moduleId = config.getModuleId();

    final String[] moduleConfigs = config.getModuleConfigs();

    epcFileGenerator.doRun(null,operationStatus);

    if (!operationStatus.isOk()) {
      return;
    }

    // !!! legacy !!!
    ModuleHandle module = null;
    if (moduleId != null) {
      try {
        module = new ModuleHandle(null, moduleId, model);
      } catch (final InvalidOperationException ex) {
        operationStatus.addStatus(ex.getStatus());
        return;
      }
    }

    // Fill in a proper variable definition
    final String installLocation = new File(Platform.getInstallLocation().getURL().getFile()).getAbsolutePath();
    final File pluginPath = ResourceUtils.pluginPathToFile(pluginId, null, false);
    final String outputPath = getGenerationPath(new File(generationPath), operationStatus);

    final HashMap<String, String> v = new HashMap<>();
    v.putAll(variables);
    v.put("tresosBase", installLocation);
    v.put("pluginPath", pluginPath != null ? pluginPath.getAbsolutePath() : "");
    v.put("outputDir", outputPath);
    // In legacy mode outputDir and generationDir are both the run config's output file path.
    v.put("generationDir", outputPath);
    v.put("variant", PlugInApplicationCore.getDefault().getVariant());
    v.put("buildnr", PlugInApplicationCore.getDefault().getBuildNr());
    v.put("relversion", PlugInApplicationCore.getDefault().getReleaseVersion());
    // !!! legacy !!!
    v.put("project", getLegacyProject());
    v.put("projectDir", getLegacyProjectDir());
    if (module != null) {
      v.put("module", module.getId());
    }
    // These values may be null; HashMap accepts null values, and expandVariables turns them into
    // "".
    v.put("modules", params.get("modules"));
    v.put("generateModules", params.get("generateModules"));
    v.put("enabledModules", params.get("enabledModules"));

    // External generator shall get full path to all configuration files by
    // variable 'configFiles' (delimited by space).
    v.put(VAR_CONFIG_FILES, getConfigurationFiles());

    final String currentConfig = config.getModuleConfig();

    v.put("config", currentConfig);
    // Default config is the first one of the module configurations, if any
    String defaultConfig =
        moduleConfigs != null && moduleConfigs.length > 0 ? moduleConfigs[0] : null;
    v.put("defaultconfig", defaultConfig);
    v.put("configs", getModuleCfgString(moduleConfigs));

    v.put("generateConfigs", params.get("generateConfigs"));
    v.put("enabledConfigs", params.get("enabledConfigs"));
    if (module != null) {
      v.put("moduleSpecVer", module.getSpecVersion().toString());
    }
    if (module != null) {
      v.put("moduleSoftwareVer", module.getSoftwareVersion().toString());
    }
    if (module != null) {
      v.put("moduleReleaseVer", module.getReleaseVersion().toString());
    }
    if (module != null) {
      v.put("moduleType", module.getType());
    }
    if (module != null) {
      v.put("moduleLayer", module.getLayer());
    }
    if (module != null) {
      v.put("moduleCategory", module.getCategory());
    }

    final String postBuildVariant = getPostBuildVariant(model, operationStatus);
    if (!operationStatus.isOk()) {
      return;
    }
    if (postBuildVariant != null) {
      v.put("postBuildVariant", postBuildVariant);
    } else {
      v.remove("postBuildVariant");
    }

    // Pass the "suppressTimestamps" setting to the external plugin
    final boolean shallSuppressTS = SystemProperties
        .getBoolean("suppressTimestamps", false);
    v.put("suppressTimestamps",
          shallSuppressTS ? BooleanValues.VALUE_ATTRIBUTE_VALUE_TRUE : BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE);


    v.put("target", getLegcyTarget());
    v.put("derivate", getLegacyDerivate());
    v.put("ecuid", getLegacyEcuId());
    v.put("mode", mode);

    // Run the generator with its own list of properties to be resolved
    runGenerator(moduleId, params, v, operationStatus);

  }

  /**
   * Provides all new configuration files in an space separated list of full path names.
   *
   * @return List of all new configuration files
   */
  private String getConfigurationFiles () {
    final List<File> generatedFiles =  getEPCFileGenerator().getGeneratedFiles();

    if (generatedFiles == null) {
      return "";
    }

    // Joins absolute paths with one space and drops the trailing space. Example: /p/a and /p/b
    // give "/p/a /p/b". A null list gives "".
    final StringBuilder b = new StringBuilder();
    for (final File f: generatedFiles) {
      b.append(f.getAbsolutePath()).append(" ");
    }

    if (b.length() > 0) {
      b.deleteCharAt(b.length() - 1);
    }

    return b.toString();
  }

  /**
   * Generates a string where variables in the commandline template are expanded.
   * Therefore all substrings that start with a ${ are handled as variables. All
   * variables are replaced by a value where the value is determined by applying
   * the variable name to the Map provided.
   * If a variable is not present, an empty string is filled in its place. A variable
   * value never causes to stop evaluation, but anyway may cause the generator start
   * to fail due to a broken commandline.
   *
   * @param commandlineTemplate Template to be expanded
   * @param variables           Variable definitions to be applied
   * @return Expanded string
   */
  private String expandVariables(final String commandlineTemplate,
      final Map<String, String> variables) {

    final StringBuffer b = new StringBuffer();

    int oldPos = 0;
    int newPos;
    // Each pass copies the text before the next "${" and replaces "${name}" by its value; an
    // unknown name or a null value becomes "". Example: "gen ${module} -o ${outputDir}" with
    // module=Can, outputDir=/out gives "gen Can -o /out". A "${" without a later "}" is copied as
    // text.
    while ((newPos = commandlineTemplate.indexOf("${", oldPos)) != -1) {

      // Fill plain text into the target string
      b.append(commandlineTemplate.substring(oldPos, newPos));

      // forward to the variable name
      oldPos = newPos + 2;

      // test if the end of the variable appears from here on
      newPos = commandlineTemplate.indexOf('}', oldPos);

      if (newPos == -1) {
        // We have no variable here - just keep it in the string
        b.append("${");
        continue;
      }

      // We found a variable name
      final String variable = commandlineTemplate.substring(oldPos, newPos);
      oldPos = newPos + 1;

      if ((variable == null) || (variable.length() == 0)) {
        // broken variable - handle it as text
        b.append("${}");
        continue;
      }

      final String value  = variables.get(variable);
      b.append(value == null ? "" : value);
    }

    if (oldPos < commandlineTemplate.length()) {
      b.append(commandlineTemplate.substring(oldPos));
    }

    return b.toString();
  }

  /**
   * Runs the external generator.
   *
   * @param moduleId The id of the module, may be null
   * @param params The generator properties to be evaluated
   * @param variables The defined variable values
   * @param operationStatus  Status for error reporting
   */
  private void runGenerator(final String moduleId, final Map<String, String> params,
                            final Map<String, String> variables,
                            final OperationStatus operationStatus) {

    // Expand variables in working directory to allow genpath aware project working dir
    final String installLocation=
        new File(Platform.getInstallLocation().getURL().getFile()).getAbsolutePath();
    final Options<String, String> options = new Options<>(params);
    String workingDirectory = options.getStringValue(PARAM_WORKING_DIRECTORY, null);
    // An unset or empty working directory means the install location. Otherwise variables are
    // expanded before the directory is checked.
    if (workingDirectory == null || "".equals(workingDirectory)) {
      workingDirectory = installLocation;
    } else {
      workingDirectory = expandVariables(workingDirectory, variables);
    }

    // Verify that working directory exists
    if (!new File(workingDirectory).isDirectory()) {
      operationStatus.addStatus(AutosarOperationStatus.INVALID_CWD(workingDirectory));
      return;
    }

    // Read the commandline
    String commandline = options.getStringValue(PARAM_COMMANDLINE, null);
    if (commandline == null || "".equals(commandline)) {
      operationStatus.addStatus(AutosarOperationStatus.MISSING_COMMANDLINE());
      return;
    }

    // Expand variables in the commandline
    commandline = expandVariables(commandline, variables);
    // Checked again after expansion, because a template such as "${x}" with x undefined expands to
    // "".
    if (commandline == null || "".equals(commandline)) {
      operationStatus.addStatus(AutosarOperationStatus.MISSING_COMMANDLINE());
      return;
    }
    // Each stream gets its own parser list because the two handlers run on separate threads and
    // the parsers keep pending output that addStatusForPendingOutput collects after the process
    // ends.
    List<MessageParser> stdOutMessageParsers = createMessageParsers(options, commandline);
    List<MessageParser> stdErrMessageParsers = createMessageParsers(options, commandline);
    boolean useShell = options.getBooleanOption(PARAM_USE_SHELL, false);
    long timeout = options.getIntegerValue(PARAM_TIMEOUT, 180L);
    // A splitting error, such as an unclosed quote, stops the run before anything is started.
    final String cmdArray[] = createCmdArray(useShell, commandline, operationStatus);
    if (!operationStatus.isOk()) {
      return;
    }
    try {
      Process process =
          Runtime.getRuntime().exec(cmdArray, null, new File(workingDirectory));
      if (process == null) {
        operationStatus.addStatus(AutosarOperationStatus.FAILED_TO_START_GENERATOR(commandline));
        return;
      }
      // Close unused output stream
      process.getOutputStream().close();
      OperationStatus streamStatus = OperationStatus.getOkStatus();
      // Both handlers start before waitFor so stdout and stderr are drained while the process
      // runs; a full pipe buffer would otherwise block the process until the timeout. Both threads
      // add to the one streamStatus.
      LogStreamHandler outputStreamHandler =
          createAndStartLogStreamHandler(process.getInputStream(), streamStatus, stdOutMessageParsers);
      LogStreamHandler errorStreamHandler =
          createAndStartLogStreamHandler(process.getErrorStream(), streamStatus, stdErrMessageParsers);
      // The timeout is in seconds, 180 by default. On timeout the process is destroyed and neither
      // the stream status nor the exit code is reported.
      if (!process.waitFor(timeout, TimeUnit.SECONDS)) {
        process.destroy();
        operationStatus.addStatus(AutosarOperationStatus.EXTERNAL_GENERATOR_TIMEOUT(commandline));
        return;
      }
      // Waits at most one second per handler for remaining output after the process has exited.
      outputStreamHandler.join(1000L);
      errorStreamHandler.join(1000L);
      operationStatus.addStatus(streamStatus);
      outputStreamHandler.failedWithIOException();
      errorStreamHandler.failedWithIOException();

      // A non-zero exit code is reported only when the evalExitCode parameter is set to true.
      if (process.exitValue() != 0 && isEvalExitCode(params)) {
        if (moduleId == null) {
          operationStatus.addStatus(
              AutosarOperationStatus.EXTERNAL_GENERATOR_MODULES_EXIT_CODE(
                  process.exitValue(), commandline));
        } else {
          operationStatus.addStatus(
              AutosarOperationStatus.EXTERNAL_GENERATOR_MODULE_EXIT_CODE(
                  moduleId,
                  process.exitValue(), commandline));
        }
      }
      addStatusForPendingOutput(operationStatus, stdOutMessageParsers);
      addStatusForPendingOutput(operationStatus, stdErrMessageParsers);
    } catch (final Exception e) {
      operationStatus.addStatus(
          AutosarOperationStatus.EXTERNAL_GENERATOR_EXCEPTION(e.getMessage(), commandline), e);
    }
  }

  private LogStreamHandler createAndStartLogStreamHandler(InputStream stream,
      OperationStatus operationStatus, List<MessageParser> messageParsers) {
    LogStreamHandler retval;
    // In debug mode each line is also echoed to the External Generator console.
    if (Platform.inDebugMode()) {
      final PrintStream debugOut = new PrintStream(
          ConsoleService.INSTANCE.getOutputStream(CONSOLE_NAME), true);
      retval = new LogStreamHandler(stream, (final String line) -> {
        addStatusForLine(operationStatus, line, messageParsers);
        debugOut.println(line);
        });
    } else {
      retval = new LogStreamHandler(stream, (final String line) -> {
        addStatusForLine(operationStatus, line, messageParsers);
        });
    }
    retval.start();
    return retval;
  }

  /**
   * Parsers are added in the order info, warning, error; an empty or missing pattern adds no
   * parser.
   */
  private List<MessageParser> createMessageParsers(Options<String,String> options,
      String commandline) {
    List<MessageParser> messageParsers = new ArrayList<>();
    final String infoPattern = options.getStringValue(PARAM_INFO_PATTERN, null);
    if (infoPattern != null && !infoPattern.isEmpty()) {
      messageParsers.add(new MessageParser(IStatus.INFO, infoPattern, commandline));
    }
    final String warningPattern = options.getStringValue(PARAM_WARNING_PATTERN, null);
    if (warningPattern != null && !warningPattern.isEmpty()) {
      messageParsers.add(new MessageParser(IStatus.WARNING, warningPattern, commandline));
    }
    final String errorPattern = options.getStringValue(PARAM_ERROR_PATTERN, null);
    if (errorPattern != null && !errorPattern.isEmpty()) {
      messageParsers.add(new MessageParser(IStatus.ERROR, errorPattern, commandline));
    }
    return messageParsers;
  }

  private void addStatusForLine(final OperationStatus operationStatus,
      final String line, List<MessageParser> messageParsers) {
    // Every parser sees every line, so one line can add more than one status.
    for (MessageParser messageParser: messageParsers) {
      final OperationStatus s = messageParser.getOperationStatus(line);
      if (s != null) {
        operationStatus.addStatus(s);
      }
    }
  }

  private void addStatusForPendingOutput(final OperationStatus operationStatus,
      List<MessageParser> messageParsers) {
    for (MessageParser messageParser: messageParsers) {
      final OperationStatus s = messageParser.getOperationStatus();
      if (s != null) {
        operationStatus.addStatus(s);
      }
    }
  }

  private boolean isEvalExitCode(final Map<String, String> params) {
    final String param = params.get(PARAM_EVAL_EXIT_CODE);
    // A missing parameter means exit codes are ignored.
    if (param == null) {
      return false;
    }
    return BooleanValues.toBoolean(param, false);
  }

  /**
   * On Windows, COMSPEC is used with /C only if that file exists. Elsewhere SHELL is used with -c,
   * or /bin/sh when SHELL is unset or missing.
   */
  private String[] getShell() {
    String osName = SystemProperties.getString("os.name", ""); //$NON-NLS-1$
    osName = osName.toLowerCase();
    if (osName.indexOf("windows") != -1) { //$NON-NLS-1$
      String shell = System.getenv("COMSPEC"); //$NON-NLS-1$
      if (shell != null) {
        if (!new File(shell).exists()) {
          shell = null;
        }
      }
      if (shell != null) {
        return new String[] {shell, "/C" }; //$NON-NLS-1$
      }
    } else {
      String shell = System.getenv("SHELL"); //$NON-NLS-1$
      if (shell != null) {
        if (!new File(shell).exists()) {
          shell = null;
        }
      }
      if (shell == null) {
        shell = File.separatorChar + "bin" + File.separatorChar + "sh"; //$NON-NLS-1$ //$NON-NLS-2$
      }
      if (shell != null) {
        return new String[] {shell, "-c" }; //$NON-NLS-1$
      }
    }
    // Reached only on Windows without a usable COMSPEC; the whole command line then becomes the
    // only array element.
    return new String[] {};
  }

  private String[] createCmdArray(final boolean useShell, final String command,
      final OperationStatus status) {
    final ArrayList<String> result = new ArrayList<>();
    if (useShell) {
      // In shell mode the command line is passed unsplit as one argument, so the shell handles
      // quoting and variables.
      result.addAll(Arrays.asList(getShell()));
      result.add(command);
    } else {
      result.addAll(CommandLineSplitter.split(command, status));
    }
    return result.toArray(new String[result.size()]);
  }

  private static class CommandLineSplitter {

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_QUOTE = 1;
    private static final int STATE_DQUOTE = 2;

    /**
     * Splits on single spaces outside quotes; a space inside '...' or "..." stays in the token.
     * Example: a "b c" 'd' gives [a, b c, d]. Two spaces in a row give an empty token, and a
     * trailing space adds no token.
     */
    public static ArrayList<String> split(final String commandline, final OperationStatus status) {
      int state = STATE_DEFAULT;
      final ArrayList<String> tokens = new ArrayList<>();
      final char[] chars = commandline.toCharArray();
      int lastDelim = 0;
      int i = 0;
      while (i < commandline.length()) {
        switch (state) {
        case STATE_DQUOTE:
          if (chars[i] == '"') {
            state = STATE_DEFAULT;
          }
          break;
        case STATE_QUOTE:

          if (chars[i] == '\'') {
            state = STATE_DEFAULT;
          }
          break;

        case STATE_DEFAULT:
        default:
          if (chars[i] == ' ') {
            tokens.add(stripQuotes(commandline.substring(lastDelim, i)));
            i++;
            lastDelim = i;
            continue;
          } else if (chars[i] == '"') {
            state = STATE_DQUOTE;
          } else if (chars[i] == '\'') {
            state = STATE_QUOTE;
          }

        }
        i++;
      }
      // An unclosed quote is reported, but the rest of the line is still added as one token.
      if (state != STATE_DEFAULT) {
        String quote = state == STATE_QUOTE ?  "'" : "\"";
        status.addStatus(AutosarOperationStatus.ODD_NUMBERED_QUOTE_CHAR(quote));
      }
      if (lastDelim < commandline.length()) {
        tokens.add(stripQuotes(commandline.substring(lastDelim)));
      }
      return tokens;
    }

    private static String stripQuotes(final String token) {
      // Quotes are removed only when they enclose the whole token, so x="a b" keeps its quotes.
      if ((token.startsWith("'") && token.endsWith("'"))
          || (token.startsWith("\"") && token.endsWith("\""))) {
        return token.substring(1, token.length() - 1);
      }
      return token;
    }

  }

  @Override
  public boolean canRunParallel(final ICodeGenerator otherGenerator) {
    // Order of decision: 1. external generator parallel running preference, 2. config,
    // 3. parallel running with other external generator instance?
    if (DefaultPreferencesProperties.INSTANCE.containsKey(PREFERENCE_GENERATE_PARALLEL)) {
      if (!DefaultPreferencesProperties.INSTANCE.get(PREFERENCE_GENERATE_PARALLEL, true)) {
        return false;
      } else if (DefaultPreferencesProperties.INSTANCE.get(PREFERENCE_GENERATE_PARALLEL, false)) {
        // preference allows parallel running unless the config disables it
        if (isParallelRunningDisabledByConfig()) {
          return false;
        }
        return true;
      }
    }
    if (isParallelRunningDisabledByConfig()) {
      return false;
    }
    if (otherGenerator instanceof ExternalGenerator) {
      return false;
    }
    return true;
  }

  private boolean isParallelRunningDisabledByConfig() {
    // the config parameter decides only if it is set
    final Boolean canRunParallelFromConfig = getConfig().canRunParallel();
    if (canRunParallelFromConfig != null) {
      return !canRunParallelFromConfig.booleanValue();
    }
    return false;
  }

  public EPCFileGenerator getEPCFileGenerator() {
    return epcFileGenerator;
  }

}
