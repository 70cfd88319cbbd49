package lorlara.tresos.autosar2.generator;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Package-private, so only types in this package can implement or use it.
 */
interface GeneratorModel {

  DataModel getDataModel();

  boolean isModuleIndependent();

  String getGeneratedDatamodelRevision();

  /**
   * Takes the operation status so a problem can be reported there.
   */
  boolean getUnixLf(final OperationStatus operationStatus);

  String getModuleId();

  /**
   * The configuration file to contain the single configuration, if only one configuration
   * is selected for generation.
   */
  public String getSingleModuleCfgFileName();

  /**
   * Checks if additional module configurations are selected for generation and if these
   * are not supported by a corresponding parameter the warning to be generated and displayed
   * is added to the operation status.
   */
  public void checkAddMultipleConfigsWarning(OperationStatus operationStatus);

}
