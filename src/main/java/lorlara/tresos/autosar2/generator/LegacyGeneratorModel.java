package lorlara.tresos.autosar2.generator;

import lorlara.tresos.autosar2.generated.operationstatus.AutosarOperationStatus;
import lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.launcher2.generator.AbstractGeneratorRunConfig;
import lorlara.tresos.launcher2.generator.LegacyGeneratorRunConfig;
import lorlara.tresos.launcher2.module.DataRegistry;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.converters.BooleanValues;

import java.util.Map;

/**
 * Generator model backed by a LegacyGeneratorRunConfig. A null module id marks a run that is not
 * tied to one module.
 */
class LegacyGeneratorModel implements GeneratorModel {
    /** Represented configuration instance as described in the documentation. */
    private LegacyGeneratorRunConfig m_config;

    /**
     * @see GeneratorModelFactory
     * @param config Configuration instance as described in the documentation.
     */
    public LegacyGeneratorModel(AbstractGeneratorRunConfig config) {
        // The cast throws ClassCastException unless a LegacyGeneratorRunConfig is passed.
        m_config = (LegacyGeneratorRunConfig) config;
    }

    @Override
    public DataModel getDataModel() {
        return m_config.getDataModel();
    }

    @Override
    public boolean isModuleIndependent() {
        return m_config.getModuleId() == null;
    }

    @Override
    public String getGeneratedDatamodelRevision() {
        return String.valueOf(getDataModel().getRevision());
    }

    @Override
    public boolean getUnixLf(OperationStatus status) {
        Map<String, String> params = m_config.getParameters();
        // The exact-case key wins when both spellings are present. A missing key gives false.
        if (params.containsKey("UnixLf")) {
            return BooleanValues.toBoolean(params.get("UnixLf"), false, false);
        }
        if (params.containsKey("unixlf")) {
            return BooleanValues.toBoolean(params.get("unixlf"), false, false);
        }
        return false;
    }

    /**
     * This method gets the configurations of the module.
     * @param status note hierarchical status
     * @return the configurations of the module, or null if the status is not ok
     */
    public String[] getModuleConfigs(OperationStatus status) {
        // Delivered configurations take precedence. The data-model lookup below runs only when
        // none are delivered and a module id is set.
        String[] moduleConfigs = m_config.getModuleConfigs();
        // Check whether this module is running with delivered configuration
        if ((moduleConfigs == null || moduleConfigs.length == 0)
                && !isModuleIndependent()) {
            /*
             * For compatibility reasons we must also check the old way of Legacy
             * Generator Builder
             */
            for (ContainerDataNode containerDataNode : ModuleConfiguration
                    .getAll(getDataModel(), status)) {
                // Only the first container that resolves to this module id is used, returned as a
                // one-element array holding its parent's name.
                String result = DataRegistry.getModuleIdForDataNode(
                        containerDataNode, new String[] {m_config.getModuleId()}, status);
                // The status is checked after every container, so the first failure ends the
                // search with null.
                if (!status.isOk()) {
                    return null;
                }
                // Module configuration belongs to module, that is currently generated
                if (m_config.getModuleId().equals(result)) {
                    // Add container, which holds module configuration
                    return new String[] {containerDataNode.getParent().getName()};
                }
            }
        }
        // Both "no delivered configuration" and "no matching container" end in an empty array, not
        // null.
        return moduleConfigs != null ? moduleConfigs : new String[0];
    }

    /**
     * Gets the registration for modules, if not in project mode.
     * @return the module registration
     */
    private ModuleRegistry getRegistry() {
        // Null in module-independent runs, so callers test for null before use.
        if (!isModuleIndependent()) {
            return ModuleRegistry.getModuleRegistration(m_config.getModuleId());
        }
        return null;
    }

    @Override
    public String getSingleModuleCfgFileName() {
        // Built from the registry type, e.g. type "Can" gives "Can.epc". Null when
        // module-independent.
        return getRegistry() != null ? getRegistry().getType() + ".epc"
                : null;
    }

    @Override
    public String getModuleId() {
        return m_config.getModuleId();
    }

    @Override
    public void checkAddMultipleConfigsWarning(OperationStatus status) {
        String[] moduleConfigs = getModuleConfigs(status);
        // A null result from a failed lookup is skipped. The fallback lookup yields at most one
        // name, so only delivered configurations can raise this warning.
        if (moduleConfigs != null && moduleConfigs.length > 1) {
            // An empty type is reported when no registry exists.
            status.addStatus(AutosarOperationStatus.MULTIPLE_CONFIGS(getRegistry() != null ? getRegistry().getType() : ""));
        }
    }
}
