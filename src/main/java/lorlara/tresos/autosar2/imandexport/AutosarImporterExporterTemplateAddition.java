package lorlara.tresos.autosar2.imandexport;

import lorlara.tresos.autosar2.generated.nls.Autosar2NLS;
import lorlara.tresos.autosar2.imandexport.pathmapping.PathMapping;
import lorlara.tresos.datamodel2.asc.attribute.ConfigTime;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.launcher2.generated.nls.Launcher2NLS;
import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.importexport.template.AbstractImporterExporterTemplateAddition;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.launcher2.preferences.Preferences;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.platform.ExtensionManager;
import lorlara.tresos.lib2.platform.ResourceVariables;
import lorlara.tresos.lib2.util.Files;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The class represents all the settings of the AUTOSAR importer/exporter.
 * Selected modes: 1 = exporter, 2 = importer, 3 = im-/exporter.
 */
public class AutosarImporterExporterTemplateAddition 
      extends AbstractImporterExporterTemplateAddition
{
   
   /**
    * Enumeration of all available strategies. 
    */
   public enum Strategy{
      
      replace(Autosar2NLS.LABEL_STRATEGY_REPLACECOMPLETE(), "Replace"),
      replaceConfigClass(Autosar2NLS.LABEL_STRATEGY_REPLACECONFIGCLASS(), "ReplaceConfigClass"),
      merge(Autosar2NLS.LABEL_STRATEGY_MERGECOMPLETE(), "Merge"),
      mergeConfigClass(Autosar2NLS.LABEL_STRATEGY_MERGECONFIGCLASS(), "MergeConfigClass"),
      export(Autosar2NLS.LABEL_STRATEGY_EXPORTCOMPLETE(), "Export"),
      exportConfigClass(Autosar2NLS.LABEL_STRATEGY_EXPORTCONFIGCLASS(), "ExportConfigClass"),
      imExport(Autosar2NLS.LABEL_STRATEGY_IMEXPORTCOMPLETE(), "ImExport");
      
      private String m_label;
      /**
       * The preference text is what gets stored. Changing it means existing stored values no
       * longer match any strategy.
       */
      private String m_preference;
      
      private Strategy(String label, String preference)
      {
         m_label = label;
         m_preference = preference;
      }
      
      /**
       * Returns the label text of this strategy.
       * @return the label text of this strategy.
       */
      public String getLabelText(){
         return m_label;
      }
      
      /**
       * Returns the text used for preference reading and writing.
       * @return the text used for preference reading and writing.
       */
      public String getPreferenceText(){
         return m_preference;
      }
      
      public boolean supportsConfigClassSelection()
      {
         if (this == exportConfigClass || 
             this == mergeConfigClass || 
             this == replaceConfigClass)
         {
            return true;
         }else{
            return false;
         }
      }
      
      /**
       * Only the import-side config class strategies allow overwrite. exportConfigClass supports
       * selection but not overwrite.
       */
      public boolean supportsConfigClassOverwrite()
      {
         if (this == mergeConfigClass || this == replaceConfigClass)
         {
            return true;
         }else{
            return false;            
         }
      }
      
      public static Strategy getStrategyForPreference(String value){
         for (Strategy s:values()){        
            if (s.getPreferenceText().equals(value)){
               return s;
            }
         }
         // An unknown or null value yields null, which getSelectedStrategy later replaces with the
         // mode default.
         return null;
      }
   }
   
   /** name of file for import/export. */
   private String m_fileName = "";
   
   /** content type of xml file for import/export. */
   private ContentType m_contentType = 
      AbstractASParserFactory.getDefaultContentType();
   
   /** flag to indicate whether the file must be validated. */
   private boolean m_validate = false;
   
   /** defines whether path mapping is enabled or not */
   private boolean m_enablePathMapping = false;
   
   /** defines whether path mapping auto is enabled or not */
   private boolean m_pathMappingAuto = true;
   
   /** list of path mappings */
   private List<PathMapping> m_pathMappings = new ArrayList<PathMapping>();
   
   /** the selected strategy */
   private Strategy m_strategy = null;
   
   /** defines if the pre compile element values should be taken into account     */
   private boolean m_configClassPreCompile = false;
   
   /** defines if the link time element values should be taken into account     */
   private boolean m_configClassLink = false;
   
   /** defines if the post build element values should be taken into account     */
   private boolean m_configClassPostBuild = false;

   /** defines if the previously set config classes should be overwritten      */
   private boolean m_configClassOverwriteMode = false;
   
   /**
    * Returns name of file for import/export.
    * File names might contain variables!
    * @return name of file for import/export.
    */
   public String getFileName() {
      return m_fileName;
   }

   public List<String> getInvolvedFilenames(OperationStatus status) {
      return Collections.singletonList(getResolvedFileName(status));
   }
   
   /**
    * Getter method for the path to the supply file.
    * Without a project, the variables in the file name are substituted;
    * otherwise the path is resolved within the project.
    * @param status used to queue errors
    * @return The resolved file name with substituted variables.
    */
   public String getResolvedFileName(OperationStatus status) {
      ConfigurationProject project = getProject();
      if (project == null) {
         // Without a project only variables are substituted. Errors are queued on status, and the
         // result is returned whatever the status.
         return ResourceVariables.substituteVariables(getFileName(), false, status);
      }
      File file = project.getPathInProject(getFileName(), status);
      // With a project, a failed resolution returns null. getInvolvedFilenames then returns a list
      // holding null.
      if (!status.isOk()) {
         return null;
      }
      return file.getPath();
   }
   
   /**
    * Sets the fileName.
    * @param value
    */
   public void setFileName(String value) {
      // Only an actual difference flags a change. Setting the same value again leaves the addition
      // unmodified.
      if (!equals(m_fileName, value)) {
         setChanged();
      }
      m_fileName = value;
   }
   
   /**
    * Returns content type of xml file for import/export.
    * @return content type of xml file for import/export.
    */
   public ContentType getContentType() {
      return m_contentType;
   }

   /**
    * Sets content type of xml file for import/export.
    * @param contentType content type of xml file for import/export.
    */
   public void setContentType(ContentType contentType) {
      if (!equals(m_contentType, contentType)) {
         setChanged();
      }
      m_contentType = contentType;
   }
   
   
   
   
   
   
   
   
   
   
   /**
    * Checks whether the importer exporter uses automatic file validation
    * against a predefined set of schemas.
    * @return true if the importer exporter uses automatic file validation
    * against a predefined set of schemas
    */
   public boolean isValidationActive()
   {
      return m_validate;
   }
   
   /**
    * Indicates if path mapping is enabled.
    * @return {@code true} if path mapping is enabled, {@code false} otherwise.
    */
   public boolean isPathMappingEnabled()
   {
      return m_enablePathMapping;
   }
   
   /**
    * Enables or disables path mapping.
    * @param enable if path mapping should be enabled
    */
   public void enablePathMapping(boolean enable)
   {
      // Setting the current value again is a no-op and does not flag a change.
      if(enable == m_enablePathMapping)
         return;
      m_enablePathMapping = enable;
      setChanged();
   }
   
   /**
    * Indicates if auto path mapping is enabled.
    * @return {@code true} if auto path mapping is enabled, {@code false} otherwise.
    */
   public boolean isAutoPathMappingEnabled()
   {
      return m_pathMappingAuto;
   }
   
   /**
    * Enables or disables auto path mapping.
    * @param enable if auto path mapping should be enabled
    */
   public void enableAutoPathMapping(boolean enable)
   {
      if(enable == m_pathMappingAuto)
         return;
      m_pathMappingAuto = enable;
      setChanged();
   }
   
   /**
    * Returns a list with available path mapping elements. 
    * @return the list of path mappings
    */
   public List<PathMapping> getPathMappings()
   {
      // Returns the internal list itself. Changes made through it do not flag the addition as
      // changed.
      return m_pathMappings;
   }
   
   /**
    * Adds the provided mapping.
    * @param mapping the mapping which should be added
    */
   public void addPathMapping(PathMapping mapping)
   {
      m_pathMappings.add(mapping);
      setChanged();
   }
   
   /**
    * Should be called when a mapping is changed.
    * @param row
    */
   public void updatePathMapping(PathMapping row) 
   {
      // Only flags the addition as changed. The argument is not inspected.
      setChanged();
   }
   
   /**
    * Removes the provided mapping.
    * @param mapping the mapping which should be removed
    */
   public void removePathMapping(PathMapping mapping)
   {
      // Removes only the first mapping equal to the argument. A change is flagged only when one
      // was found.
      for(PathMapping map : new ArrayList<PathMapping>(m_pathMappings))
      {
         if(map.equals(mapping))
         {
            m_pathMappings.remove(map);
            setChanged();
            return;
         }
      }
   }
   
   /**
    * Returns the unique string representing the path mappings for this importer exporter. 
    * If path mapping is disabled, {@code null} will be returned.
    * @return the unique string representing the path mappings for this importer exporter
    */
   public String getPathMappingOptionString()
   {
      if (!m_enablePathMapping)
      {
         return null;
      }
      // Builds entries separated by ';', with "auto" first when enabled. Example: auto on and
      // mappings a->b and c->d give "auto;a=b;c=d". Auto off with one mapping x->y gives "x=y".
      StringBuilder value = new StringBuilder();
      if (m_pathMappingAuto)
      {
         value.append("auto");
      }
      for (PathMapping mapping : m_pathMappings)
      {
         if (value.length() > 0)
         {
            value.append(';');
         }
         value.append(mapping.getSource());
         value.append('=');
         value.append(mapping.getTarget());
      }
      // Path mapping enabled with auto off and no mappings yields null, the same result as path
      // mapping disabled.
      if (value.length() == 0)
      {
         return null;
      } else {
         return value.toString();
      }
   }
   
   
   
   
   
   
   
   /**
    * Returns the selected strategy.
    * @return the selected strategy.
    */
   public Strategy getSelectedStrategy()
   {
      /*
       * if no strategy is set, the default strategy belonging to the
       * selected mode is taken.
       */
      if (m_strategy == null)
      {
         // Lazily fills in the mode default and flags a change if one is found. If the mode has no
         // default, this stays null and is retried on every call.
         setSelectedStrategy(getDefaultStrategy());
      }
      return m_strategy;
   }
   
   /**
    * Determines a default strategy based on the selected mode.
    * @return default strategy for the selected mode, or null if none applies
    */
   public Strategy getDefaultStrategy()
   {
      try
      {
      switch (getImporterExporterTemplate().getSelectedMode())
      {
         // Each mode's default is the first entry that getSupportedStrategies returns for that
         // mode, and the two must stay in sync.
         case 1: // exporter
            return Strategy.export;
         
         case 2: // importer
            return Strategy.replace;
            
         case 3: // im-/exporter
            return Strategy.imExport;
            
         default:
            return null;
      }
      }catch(Exception e){
         return null;
      }
   }
   
   
   
   /**
    * Checks, if the selected strategy supports the config class settings.
    * @return true, if the selected strategy supports the config class settings,
    * otherwise false.
    */
   public boolean isConfigClassSelectionSupported()
   {
      if ( m_strategy != null )
      {
         return m_strategy.supportsConfigClassSelection();
      }else{
         return false;
      }
   }

   /**
    * Checks, if the selected strategy supports the config class overwrite settings.
    * @return true, if the selected strategy supports the config class overwrite 
    * settings, otherwise false.
    */
   public boolean isConfigClassOverwriteSupported()
   {
      if ( m_strategy != null )
      {
         return m_strategy.supportsConfigClassOverwrite();
      }else{
         return false;
      }
   }
   
   /**
    * Checks, if the pre compile element values should be imported/exported
    * (independent on the selected strategy control the config class value).
    * @return true, if the pre compile element values should be imported/exported,
    * otherwise false.
    */
   public boolean isConfigClassPreCompileActive()
   {
      return m_configClassPreCompile;
   }

   /**
    * Checks, if the link time element values should be imported/exported
    * (independent on the selected strategy control the config class value).
    * @return true, if the link time element values should be imported/exported,
    * otherwise false.
    */
   public boolean isConfigClassLinkActive()
   {
      return m_configClassLink;
   }

   /**
    * Checks, if the post build element values should be imported/exported
    * (independent on the selected strategy control the config class value).
    * @return true, if the post build element values should be imported/exported,
    * otherwise false.
    */
   public boolean isConfigClassPostBuildActive()
   {
      return m_configClassPostBuild;
   }

   /**
    * Checks, if the config class editability is not taken into account
    * (independent on the selected strategy control the config class value).
    * @return true, if the editability of the config class value is not taken into account,
    * otherwise false.
    */
   public boolean isConfigClassOverwriteModeActive()
   {
      return m_configClassOverwriteMode;
   }
   
   
   
   
   /**
    * Activates the file validation which will be made by the importer exporter
    * against a predefined set of schemas.
    * @param active true for activating the automatic xml schema validation,
    * false for turning off the automatic xml schema validation.
    */
   public void activateValidation( boolean active ){
      if (m_validate != active) {
         setChanged();
      }
      m_validate = active;
   }
   
   /**
    * Set the selected strategy.
    * @param strategy the selected strategy.
    */
   public void setSelectedStrategy(Strategy strategy){
      // Compares by identity, which is sufficient for enum constants. Setting null is allowed.
      if (m_strategy != strategy) {
         setChanged();
      }
      m_strategy = strategy;
   }
   
   /**
    * Activates the usage of the pre compile element values by the importer 
    * exporter. This setting should not be confused with the pre compile settings
    * in the strategy. Strategies define a fixed mapping of strategy to element values,
    * the settings here are a dedicated involvement of the elements values, regardless
    * of the current strategy!
    * @param active true, if pre compile element values should be imported/exported,
    * false if not.
    */
   public void activateConfigClassPreCompile( boolean active )
   {
      if (m_configClassPreCompile != active) {
         setChanged();
      }
      m_configClassPreCompile = active;
   }

   /**
    * Activates the usage of the link time element values by the importer 
    * exporter. This setting should not be confused with the link time settings
    * in the strategy. Strategies define a fixed mapping of strategy to element values,
    * the settings here are a dedicated involvement of the elements values, regardless
    * of the current strategy!
    * @param active true, if link time element values should be imported/exported,
    * false if not.
    */
   public void activateConfigClassLink( boolean active )
   {
      if (m_configClassLink != active) {
         setChanged();
      }
      m_configClassLink = active;
   }

   /**
    * Activates the usage of the post build element values by the importer 
    * exporter. This setting should not be confused with the post build settings
    * in the strategy. Strategies define a fixed mapping of strategy to element values,
    * the settings here are a dedicated involvement of the elements values, regardless
    * of the current strategy!
    * @param active true, if post build element values should be imported/exported,
    * false if not.
    */
   public void activateConfigClassPostBuild( boolean active )
   {
      if (m_configClassPostBuild != active) {
         setChanged();
      }
      m_configClassPostBuild = active;
   }

   /**
    * Activates the overwrite mode for config class values, so that the editability 
    * of the config class value is not taken into account.
    * This setting should not be confused with the overwrite settings 
    * in the strategy. Strategies define a fixed mapping of strategy to element values,
    * the settings here are a dedicated involvement of the elements values, regardless
    * of the current strategy!
    * @param active true, if the editability of config class values should be ignored,
    * false if not.
    */
   public void activateConfigClassOverwriteMode( boolean active )
   {
      if (m_configClassOverwriteMode != active) {
         setChanged();
      }
      m_configClassOverwriteMode = active;
   }    

   /**
    * {@inheritDoc}
    */
   public void dispose()
   {
      // no implementation needed
   }

   /**
    * {@inheritDoc}
    */
   public void readPreferences(ConfigurationProject project, OperationStatus status)
   {
      ImporterExporterTemplate template = getImporterExporterTemplate();
      AutosarImporterExporterPreferencesAccessor.
         AutosarImporterExporterPrefs prefs = 
            getPreferences(project, template, OperationStatus.getOkStatus());
      
      // Every read gets OperationStatus.getOkStatus() instead of the status argument, so read
      // errors never reach the caller. A missing or failed value falls back to the default written
      // here.
      m_fileName = prefs != null ? prefs.getFileName(OperationStatus.getOkStatus()): null;
      if (m_fileName == null) {
         m_fileName = "";
      }
      
      m_contentType = 
            prefs != null ? prefs.getContentType(OperationStatus.getOkStatus()) : null;
      if (m_contentType == null) {
         m_contentType = AbstractASParserFactory.getDefaultContentType();
      }

      m_validate = prefs != null ? 
            prefs.isValidationActive(OperationStatus.getOkStatus()) : false;
      
      m_enablePathMapping = prefs != null ? 
            prefs.isPathMappingEnabled(OperationStatus.getOkStatus()) : false;
      // When path mapping is disabled, auto mapping is read as false rather than keeping the field
      // default of true, and the mapping list is reset to empty. This means re-enabling path
      // mapping after a read starts with auto off and no mappings.
      m_pathMappingAuto = prefs != null && m_enablePathMapping ? //only read if path mapping is enabled
            prefs.isAutoPathMappingEnabled(OperationStatus.getOkStatus()) : false;
      m_pathMappings = prefs != null && m_enablePathMapping ? 
            prefs.getPathMappings(OperationStatus.getOkStatus()) : new ArrayList<PathMapping>();
            
      m_strategy = prefs != null ? prefs.getStrategy(OperationStatus.getOkStatus()) : null;
      
      m_configClassPreCompile = prefs != null ? prefs.isConfigClassPreCompileActive(OperationStatus.getOkStatus()) : false;
      m_configClassLink = prefs != null ? prefs.isConfigClassLinkActive(OperationStatus.getOkStatus()) : false;
      m_configClassPostBuild = prefs != null ? prefs.isConfigClassPostBuildActive(OperationStatus.getOkStatus()) : false;
      m_configClassOverwriteMode = prefs != null ? prefs.isConfigClassOverwriteModeActive(OperationStatus.getOkStatus()) : false;
      
      // Fields were assigned directly, bypassing the setters, so no change was flagged. The
      // cleared state marks the freshly read settings as unmodified.
      clearChanged();
   }

   /**
    * {@inheritDoc}
    */
   public void storePreferences(ConfigurationProject project, OperationStatus status)
   {
      ImporterExporterTemplate template = getImporterExporterTemplate();
      AutosarImporterExporterPreferencesAccessor.
         AutosarImporterExporterPrefs prefs = 
            getPreferences(project, template, status);
      // Nothing is written when the entry could not be obtained or any earlier step reported an
      // error.
      if (prefs == null || !status.isOk()) {
         return;
      }
      prefs.setFileName(m_fileName, status);
      prefs.setContentType(m_contentType, status);
      prefs.activateValidation(m_validate, status);
      prefs.enablePathMapping(m_enablePathMapping, status);
      prefs.enableAutoPathMapping(m_pathMappingAuto, status);
      prefs.setPathMappings(m_pathMappings, status);
      
      // Goes through getSelectedStrategy so that a null strategy is replaced by the mode default
      // before storing. That call may also flag the addition as changed.
      prefs.setStrategy(getSelectedStrategy(), status);

      prefs.activateConfigClassPreCompile(m_configClassPreCompile, status);
      prefs.activateConfigClassLink(m_configClassLink, status);
      prefs.activateConfigClassPostBuild(m_configClassPostBuild, status);
      prefs.activateConfigClassOverwriteMode(m_configClassOverwriteMode, status);
      
      
   }

   /**
    * {@inheritDoc}
    */
   public void deletePreferences(ConfigurationProject project, OperationStatus status)
   {
      AutosarImporterExporterPreferencesAccessor prefAccessor = 
         getPreferenceAccessor(project, status);
      // Uses getTemplate().getName() as the key, whereas getPreferences uses the name of
      // getImporterExporterTemplate().
      prefAccessor.removeAutosarImporterExporter(getTemplate().getName(), status);
   }
   
   /**
    * Helper method to get the preferences accessor for an importer/exporter template.
    * @param project The project the preferences should be loaded from.
    * @param template The template whose preferences should be returned.
    * @param status The status object encapsulating any error.
    * @return The preferences object for the specified template if successful, or
    * null in case of an error.
    */
   private AutosarImporterExporterPreferencesAccessor.AutosarImporterExporterPrefs 
      getPreferences( ConfigurationProject project, ImporterExporterTemplate template,
                      OperationStatus status) 
   {
      String name = template.getName();
      
      AutosarImporterExporterPreferencesAccessor prefAccessor = 
         getPreferenceAccessor(project, status);
      AutosarImporterExporterPreferencesAccessor.
         AutosarImporterExporterPrefs prefs = 
            prefAccessor.getAutosarImporterExporter(name, status);
      if (!status.isOk()) {
         return null;
      }
      if (prefs != null) {
         return prefs;
      }
      // If the template has no entry yet, one is created. Even readPreferences can therefore add a
      // preference entry for this template name.
      return prefAccessor.addAutosarImporterExporter(name, status);
   }

   public String[] validate()
   {
      List<String> errors = new ArrayList<String>();

      //check if the filename is given
      if(getFileName() == null || "".equals(getFileName()))
      {
         errors.add(Autosar2NLS.MSG_FILENAME_MUST_NOT_BE_EMPTY());
      }else{
         //and then if the filename is valid
         OperationStatus status = OperationStatus.getOkStatus();
         String path = getResolvedFileName(status);
         if(!status.isOk()){
            // Mode 2 (importer) requires an existing regular file. Mode 1 (exporter) only requires
            // a valid file name. Mode 3 gets no file check beyond resolution.
            errors.add(status.getErrorMessage(true));
         }else if(getImporterExporterTemplate().getSelectedMode() == 2){
            //importer: check if the file under the filename exists
            File inputFile = new File(path);
            if(!inputFile.exists() || !inputFile.isFile()){
               errors.add(Autosar2NLS.MSG_FILENAME_NOT_EXISTS(path));
            }
         }else if(getImporterExporterTemplate().getSelectedMode() == 1){
            //exporter
            if(!Files.isValidFileName(path))
               errors.add(Launcher2NLS.MSG_INVALID_FILENAME());
         }
      }
      
      //check if the content type is set
      if(m_contentType == null || "".equals(m_contentType.toString()))
      {
         errors.add(Autosar2NLS.MSG_CONTENTTYPE_MUST_NOT_BE_EMPTY());
      }

      //check strategy and config classes
      String ccmError = validateStrategy();
      if(ccmError != null){
         errors.add(ccmError);
      }
      
      // check enabled, but not configured path mapping
      if(isPathMappingEnabled() && !isAutoPathMappingEnabled() && m_pathMappings.isEmpty())
      {
         errors.add(Autosar2NLS.ERROR_NO_MAPPING_CONFIGURED());
      }
      
      // check path mappings
      for(int i = 0; i < m_pathMappings.size(); i++)
      {
         PathMapping mapping = m_pathMappings.get(i);
         // A source equal to PathMapping.DUMMY_SOURCE counts as empty.
         final String source1 = mapping.getSource();
         // check source
         if(source1 == null || source1.isEmpty() || source1.equals(PathMapping.DUMMY_SOURCE)
               || mapping.getTarget() == null || mapping.getTarget().isEmpty())
         {
            errors.add(Autosar2NLS.ERROR_EMPTY_MAPPING());
            // Leaves the whole mapping check at the first incomplete mapping, so at most one such
            // error is reported and later mappings go unchecked.
            break;
         }
         // check for duplicate / ambiguous paths
         for(int j = i + 1; j < m_pathMappings.size(); j++)
         {
            PathMapping compare = m_pathMappings.get(j);
            final String source2 = compare.getSource();
            
            // duplicate
            if(source1.equals(source2))
            {
               errors.add(Autosar2NLS.ERROR_DUPLICATE_MAPPING(source1));
               // Only ends the inner loop, so each mapping reports at most one duplicate or
               // ambiguity error against the mappings after it.
               break;
            }
            
            // ambiguous paths
            if(source1.startsWith(source2 + "/") || source2.startsWith(source1 + "/"))
            {
               errors.add(Autosar2NLS.ERROR_AMBIGUOUS_MAPPINGS(source1, source2));
               break;
            }
         }
      }
      
      // No errors returns null, never an empty array.
      return errors.size() > 0 ? errors.toArray(new String[errors.size()]) : null;
   }

   
   private String validateStrategy()
   {

      // Reads m_strategy directly rather than getSelectedStrategy, so an unset strategy skips
      // these checks. The mode defaults (export, replace, imExport) do not support config class
      // selection anyway.
      if (isConfigClassSelectionSupported())
      {
         /*
          * check if some config class was disabled
          */
         if(    !m_configClassPreCompile  
             && !m_configClassLink
             && !m_configClassPostBuild){
            
            return Autosar2NLS.MSG_MISSING_CONFIGCLASS();
         }

         /*
          * check editability of config classes
          * (this does only work if a project is available)
          */
         if(!m_configClassOverwriteMode){
            OperationStatus status = OperationStatus.getOkStatus();
            /*
             * In detail, we compare the editable config class set
             * of the project with the config classes we would like to 
             * pass to the importer. If one config class would be passed
             * but is not in the set, we fail.
             * 
             * This will be done only in case of importer mode.
             */
            ConfigurationProject project = getProject();
            // The editability check is skipped when there is no project or no config time. The
            // status from getConfigTime is not inspected.
            ConfigTime configTime = project != null ? project.getConfigTime(status) : null;
            if(configTime != null){
               Set<ImplConfigClassAttribute.ConfigClass> editableConfigClasses = 
                  configTime.getEditableConfigClasses();
               // Classes are checked in the order PreCompile, Link, PostBuild, and only the first
               // non-editable one is reported. The error is raised only in importer mode (2).
               if(m_configClassPreCompile){
                  if(!editableConfigClasses.contains(ImplConfigClassAttribute.ConfigClass.PreCompile)){
                  
                     if(getImporterExporterTemplate().isModeSelected(2)){
                        
                           return Autosar2NLS.MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT(
                                 Autosar2NLS.LABEL_CONFIGCLASS_PRECOMPILE());
                     }
                  }
               }
               if(m_configClassLink){
                  if(!editableConfigClasses.contains(ImplConfigClassAttribute.ConfigClass.Link)){
                     if(getImporterExporterTemplate().isModeSelected(2)){
                        
                           return Autosar2NLS.MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT(
                                 Autosar2NLS.LABEL_CONFIGCLASS_LINKTIME());
                     }
                  }
               }
               if(m_configClassPostBuild){
                  if(!editableConfigClasses.contains(ImplConfigClassAttribute.ConfigClass.PostBuild)){
                     if(getImporterExporterTemplate().isModeSelected(2)){
                        
                           return Autosar2NLS.MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT(
                                Autosar2NLS.LABEL_CONFIGCLASS_POSTBUILD());
                     }
                  }
               }
            }
         }
      }
      return null;
   }

   @Override
   public String[] getWarnings()
   {
      List<String> warnings = new ArrayList<String>();

      ImporterExporterTemplate template = getImporterExporterTemplate(); 
      /*
       * warning about file maybe not usable in case of automatic validation and
       * reduced config classes (exporter mode).
       */
      if(template.isModeSelected(1)){
         if(m_validate && isConfigClassSelectionSupported()){
            // In exporter mode with validation on, leaving out any config class with a
            // class-selecting strategy can produce a file that fails validation.
            if(!m_configClassPostBuild || !m_configClassLink || !m_configClassPreCompile){
               warnings.add(Autosar2NLS.MSG_FILE_MAY_BE_INVALD());
            }
         }
      }
      
      /*
       * warning in case of imexport mode 
       */
      if(template.isModeSelected(3)){
         warnings.add(Autosar2NLS.MSG_REDUCED_FUNCTIONALITY_FOR_IMEXPORT());
      }      
      // The addition's own warnings replace those of the superclass, which are returned only when
      // there are none here.
      if(warnings.size() > 0){
         return warnings.toArray(new String[warnings.size()]);
      }
      
      return super.getWarnings();
   }
   
   
   /**
    * Returns the PreferenceAccessor for AUTOSAR importer/exporter templates
    * which may be used to read/write the importer exporter settings.
    * @param project the configuration project from which the preference
    * accessor should be retrieved.
    * @param status used to queue error messages
    * @return the PreferenceAccessor for AUTOSAR importer/exporter templates.
    */
   private AutosarImporterExporterPreferencesAccessor 
      getPreferenceAccessor(ConfigurationProject project, OperationStatus status) 
   {
      // project must not be null here, or this dereference throws a NullPointerException. Both
      // callers pass their project argument straight through.
      Preferences preferences = project.getPreferences();
      String prefId = 
         ExtensionManager.
            getIdForPreferenceAccessor(AutosarImporterExporterPreferencesAccessor.class);
      // A missing accessor registration is treated as a setup error and thrown, not queued on
      // status.
      if (prefId == null) {
         throw new IllegalStateException(
               "Failed to find id for " + 
               "AutosarImporterExporterPreferencesAccessor");
      }
      return (AutosarImporterExporterPreferencesAccessor) 
         preferences.getPreferenceAccessor(prefId, status);
   }

   
   public void update(AbstractTemplateAddition updateAddition)
   {
      // Throws ClassCastException if the given addition is of another type.
      AutosarImporterExporterTemplateAddition other = 
         (AutosarImporterExporterTemplateAddition)updateAddition;
      m_fileName = other.m_fileName;
      m_contentType = other.m_contentType;
      m_validate = other.m_validate;
      m_enablePathMapping = other.m_enablePathMapping;
      m_pathMappingAuto = other.m_pathMappingAuto;
      // The path mapping list is copied, so later edits through either object stay its own.
      m_pathMappings = new ArrayList<PathMapping>(other.m_pathMappings);
      m_strategy = other.m_strategy;
      m_configClassPreCompile = other.m_configClassPreCompile;
      m_configClassLink = other.m_configClassLink;
      m_configClassPostBuild = other.m_configClassPostBuild;
      m_configClassOverwriteMode = other.m_configClassOverwriteMode;
      // The copied settings count as the new unmodified baseline.
      clearChanged();
   }
   
   /**
    * Returns all strategies supported by the current mode setting.
    * @return all strategies supported by the current mode setting.
    */
   public Strategy [] getSupportedStrategies(){
      
      Strategy [] result;
      // Modes: 1 = exporter, 2 = importer, 3 = im-/exporter. Any other mode yields an empty array.
      int mode = getImporterExporterTemplate().getSelectedMode();
      switch(mode){
      case 1: // exporter
         result = new Strategy[2];
         result[0] = Strategy.export;
         result[1] = Strategy.exportConfigClass;
         break;
      case 2: // importer
         result = new Strategy[4];
         result[0] = Strategy.replace;
         result[1] = Strategy.replaceConfigClass;
         result[2] = Strategy.merge;
         result[3] = Strategy.mergeConfigClass; 
         break;
      case 3: // im-/exporter
         result = new Strategy[1];
         result[0] = Strategy.imExport;
         break;
      default:
         result = new Strategy[0];
      }

      return result;
      
   }
}//AutosarImporterExporterTemplateAddition
