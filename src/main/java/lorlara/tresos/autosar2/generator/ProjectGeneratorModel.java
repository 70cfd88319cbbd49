package lorlara.tresos.autosar2.generator;

import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.launcher2.generator.AbstractGeneratorRunConfig;
import lorlara.tresos.launcher2.generator.ProjectGeneratorRunConfig;
import lorlara.tresos.launcher2.module.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleHandle;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.List;

/**
 * Generator model for project mode. Module dependence is decided by the module handle, not by a
 * module id.
 */
class ProjectGeneratorModel implements GeneratorModel {
    /** Represented configuration instance as described in the documentation. */
    private ProjectGeneratorRunConfig m_config;

    /**
     * @see GeneratorModelFactory
     * @param config
     *            Configuration instance as described in the documentation.
     */
    public ProjectGeneratorModel(AbstractGeneratorRunConfig config) {
        // The cast throws ClassCastException unless a ProjectGeneratorRunConfig is passed.
        m_config = (ProjectGeneratorRunConfig) config;
    }

    /**
     * Gets the ConfigurationProject, if this module runs in project mode.
     *
     * @return the project
     */
    public ConfigurationProject getConfigurationProject() {
        return m_config.getProject();
    }

    /**
     * Gets the ModuleConfiguration, if in project mode.
     *
     * @return the moduleConfiguration
     */
    public ModuleConfiguration getModuleConfiguration() {
        return m_config.getModuleConfiguration();
    }

    /**
     * Gets the handle, if in project mode.
     * @return the ModuleHandle
     */
    public ModuleHandle getModuleHandle() {
        return m_config.getModuleHandle();
    }

    @Override
    public DataModel getDataModel() {
        return m_config.getProject().getDataModel();
    }

    @Override
    public boolean isModuleIndependent() {
        return getModuleHandle() == null;
    }

    @Override
    public String getGeneratedDatamodelRevision() {
        // The project name prefixes the revision, e.g. project "P" at revision 12 gives "P:12".
        return m_config.getProject().getName() + ":" + String.valueOf(getDataModel().getRevision());
    }

    @Override
    public boolean getUnixLf(OperationStatus status) {
        return m_config.getProject().getUnixLfConfigData(status);
    }

    /**
     * This method gets the configurations of the module.
     * @return the configurations of the module or null if there is no module handle
     */
    public List<ModuleConfiguration> getModuleConfigs() {
        ModuleHandle moduleHandle = getModuleHandle();
        // Null rather than an empty list marks a module-independent run.
        if (moduleHandle == null) {
            return null;
        }
        return getConfigurationProject().getConfigurationsForModule(moduleHandle);
    }

    @Override
    public String getSingleModuleCfgFileName() {
        // The handle type names the file, e.g. type "Can" gives "Can.epc".
        return !isModuleIndependent() ? getModuleHandle().getType() + ".epc"
                : null;
    }

    @Override
    public String getModuleId() {
        // Always null here. isModuleIndependent relies on the handle instead.
        return null;
    }

    @Override
    public void checkAddMultipleConfigsWarning(OperationStatus status) {
        // Warns only for more than one configuration. A non-null list is returned only when a
        // module handle exists.
        if (getModuleConfigs() != null && getModuleConfigs().size() > 1) {
            status.addStatus(AutosarOperationStatus.MULTIPLE_CONFIGS_PROJECT_MODE(
                    getModuleHandle().getType()));
        }
    }
}
