/*
 * Reads and writes named AUTOSAR importer/exporter configurations stored in the preferences data
 * tree. Each configuration is a container child of one list node, found by XPath under the
 * preferences data root, and each setting is a named variable inside that container. Every getter
 * and setter looks the container up again by name, then reads or writes one variable, so nothing
 * is cached between calls. AutosarImporterExporterPrefs pairs this accessor with one name and
 * forwards each call to the matching private method. Most methods check the shared OperationStatus
 * after each step and stop as soon as it is not ok.
 */
package lorlara.tresos.autosar2.imandexport;

import lorlara.tresos.autosar2.imandexport.pathmapping.PathMapping;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.launcher2.preferences.AbstractPreferenceAccessor;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.converters.BooleanValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-configuration state: the only fields are constants, and each lookup starts again
 * from getPreferences(), so several prefs handles for the same name all see the same stored
 * values.
 */
public class AutosarImporterExporterPreferencesAccessor extends AbstractPreferenceAccessor {
   
   /**
    * Stored content types equal to the legacy value are read back as this value by getContentType;
    * anything else is used as stored.
    */
   private static final String CONTENTTYPE_ASC_402 = "asc:4.0.2";
   private static final String LEGACY_CONTENTTYPE_ASC_40 = "asc:4.0";

   /**
    * Relative path evaluated against the preferences data root; its first match must be the list
    * holding one container per configuration.
    */
   public static final String PATH_IMPORTERS_EXPORTERS_AUTOSAR = "XPath:ImporterExporterAdditions/AutosarImportersExporters";
   
   /**
    * Absolute path into the preferences schema root; it names the schema of one list entry and is
    * used only when a new configuration is created.
    */
   public static final String PATH_IMPORTER_EXPORTER_AUTOSAR = "XPath:/PreferencesSchema/ImporterExporterAdditions/AutosarImportersExporters/AutosarImporterExporter"; 
   
   public static final String VAR_FILENAME = "FileName";
   public static final String VAR_CONTENTTYPE = "ContentType";
   public static final String VAR_VALIDATION = "Validation";

   /**
    * Variable and list names inside one configuration container; pathMappings is a list whose
    * entries are containers holding a source and a target variable.
    */
   private static final String VAR_PATH_MAPPING = "pathMapping";

   private static final String VAR_PATH_MAPPING_AUTO = "pathMappingAuto";
   private static final String VAR_PATH_MAPPING_LIST = "pathMappings";
   private static final String VAR_PATH_MAPPING_SOURCE = "source";
   private static final String VAR_PATH_MAPPING_TARGET = "target";
   
   /**
    * Name of the variable holding the strategy; setStrategy writes Strategy.getPreferenceText()
    * into it and getStrategy maps the text back through getStrategyForPreference.
    */
   public static final String VAR_STRATEGY = "Strategy";
   public static final String STRATEGY_MERGE = "Merge";
   public static final String STRATEGY_MERGE_CONFIGCLASS = "MergeConfigClass";
   public static final String STRATEGY_REPLACE = "Replace";
   public static final String STRATEGY_REPLACE_CONFIGCLASS = "ReplaceConfigClass";
   
   public static final String STRATEGY_EXPORT = "Export";
   public static final String STRATEGY_EXPORT_CONFIGCLASS = "ExportConfigClass";
   public static final String STRATEGY_IMPORTEXPORT = "ImExport";
   
   /**
    * Boolean variable names, each read through getBooleanVariableFromContainer and written as
    * "true" or "false" through setBooleanVariableFromContainer.
    */
   public static final String VAR_CONFIGCLASSPRECOMPILE = "ConfigClassPreCompile";
   public static final String VAR_CONFIGCLASSLINK = "ConfigClassLink";
   public static final String VAR_CONFIGCLASSPOSTBUILD = "ConfigClassPostBuild";
   public static final String VAR_CONFIGCLASSPOSTBUILDSELECTABLE = "ConfigClassPostBuildSelectable";
   public static final String VAR_CONFIGCLASSOVERWRITEMODE = "OverwriteMode";
   
   /**
    * Returns a handle only when a container with this name exists at call time; the handle keeps
    * just the name, so exists() is how a holder checks later that the entry is still there.
    */
   public AutosarImporterExporterPrefs getAutosarImporterExporter(String name, OperationStatus status) {
      INode configuration = getAutosarImporterExporterContainer(name, status);
      if (configuration == null)
         return null;
      return this.doCreateAutosarImporterExporterPrefs(name);
   }
   
   private AutosarImporterExporterPrefs doCreateAutosarImporterExporterPrefs(String name) {
      return new AutosarImporterExporterPrefs(this, name);
   }

   /**
    * Null when the list is missing; otherwise the child with this name is cast to
    * ContainerDataNode, and a missing child gives null.
    */
   private ContainerDataNode getAutosarImporterExporterContainer(String name, OperationStatus status) {
      ListDataNode list = getAutosarImporterExporterList(status);
      if (list == null)
         return null;
      
      return (ContainerDataNode) MapAdapter.getChild(list, name, 0, status);
   }

   /**
    * Only the first match of the path is used; no match, or a first match that is not a list,
    * gives null without touching status, while an InvalidOperationException is added to status
    * before returning null.
    */
   private ListDataNode getAutosarImporterExporterList(OperationStatus status) {
      ContainerDataNode root = getPreferences().getPreferencesDataRoot(status);
      try {
         PathPointer[] pointer = root.getNodesByPath(PATH_IMPORTERS_EXPORTERS_AUTOSAR, PathPointer.TargetModel.NO_SYSTEM);
         if ((pointer == null) || (pointer.length == 0) || (!(pointer[0].getNodeAsINode() instanceof ListDataNode)))  {
            return null;
         }
         return (ListDataNode) pointer[0].getNodeAsINode();
      }
      catch (InvalidOperationException e) {
         status.addStatus(e.getStatus());
         return null;
      }
   }

   
   /**
    * Throws if the name is already used. Otherwise it builds a data node from the schema entry,
    * adds it to the list, binds it to its schema if adding did not, and syncs it; each step checks
    * status and returns null on failure.
    */
   public AutosarImporterExporterPrefs addAutosarImporterExporter(String name, OperationStatus status) {
      ContainerDataNode configuration = getAutosarImporterExporterContainer(name, status);
      if (configuration != null)
         throw new RuntimeException("TODO: Configuration already exists");
      
      ContainerDataNode root = getPreferences().getPreferencesSchemaRoot(status);
      try {
         PathPointer[] pointer = root.getNodesByPath(PATH_IMPORTER_EXPORTER_AUTOSAR, PathPointer.TargetModel.NO_SYSTEM);
         ContainerSchemaNode schemaNode = (ContainerSchemaNode) pointer[0].getNodeAsINode();
         if (schemaNode == null)
            return null;
         // The new node is created detached from the tree and gets its place only through
         // list.addChild below.
         ContainerDataNode newChild = (ContainerDataNode) schemaNode.newDataNode(name, 0);
         
         ListDataNode list = getAutosarImporterExporterList(status);
         // A failure after this point returns null but leaves a child already added to the list in
         // place.
         if ((list == null) || (!status.isOk()))
            return null;
         list.addChild(newChild, 32, status);
         if (!status.isOk())
            return null;
         // Binding is needed only when adding the child to the list did not already bind it; sync
         // runs in both cases.
         if (!newChild.isBound()) {
            newChild.bindSchema(256, status);
            if (!status.isOk())
               return null;
         }
         newChild.sync(256, status);
         if (!status.isOk())
            return null;
      } catch (InvalidOperationException e) {
         status.addStatus(e.getStatus());
         return null;
      }    
      return doCreateAutosarImporterExporterPrefs(name);
   }
   
   /**
    * Removing a name that has no container is a no-op, and status is checked before each step so
    * an earlier error stops the removal.
    */
   public void removeAutosarImporterExporter(String name, OperationStatus status) {
      ListDataNode list = getAutosarImporterExporterList(status);
      if ((list == null) || !status.isOk())
         return;
      INode child = getAutosarImporterExporterContainer(name, status);
      if ((child == null) || !status.isOk())
         return;
      list.removeChild(child, status);
   }
   
   /**
    * Folds three cases into null: no child with that name, a child that is not a variable, and a
    * lookup that throws; setters turn null into IllegalStateException, getters into a default
    * value.
    */
   private VariableDataNode getVariableFromContainer(ContainerDataNode child, String variableName) {
      try {
         INode node = MapAdapter.getChild(child, variableName);
         if (!(node instanceof VariableDataNode))
            return null;
         return (VariableDataNode) node;
      } catch (InvalidOperationException ex) {
         return null;
      } 
   }
   
   /**
    * Returns silently when the configuration is missing, but throws IllegalStateException when the
    * configuration exists without a FileName variable.
    */
   private void setFileName(String name, String fileName, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(name, status);
      if ((importerExporter == null) || !status.isOk())
         return;
      VariableDataNode variable = getVariableFromContainer(importerExporter, VAR_FILENAME);
      if (variable == null)
         throw new IllegalStateException("Missing variable " + VAR_FILENAME);
      variable.setValue(fileName, status);
   }
   
   /**
    * Gives null for a missing configuration, a missing variable or a value that cannot be read.
    */
   private String getFileName(String name, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(name, status);
      if ((importerExporter == null) || !status.isOk())
         return null;
      VariableDataNode variable = getVariableFromContainer(importerExporter, VAR_FILENAME);
      if (variable == null)
         return null;
      try {
         return variable.getValue();
      } catch (InvalidOperationException e) {
         return null;
      }
   }

   /**
    * Returns the activated content type. If the configuration has not yet a content type set the default content type is returned.
    */
   private ContentType getContentType(String name, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(name, status);
      if ((importerExporter == null) || !status.isOk())
         return AbstractASParserFactory.getDefaultContentType();
      VariableDataNode variable = getVariableFromContainer(importerExporter, VAR_CONTENTTYPE);
      try {
         // Trace: "asc:4.0" becomes ContentType("asc:4.0.2"); "asc:4.1" is passed to new
         // ContentType unchanged; null, an empty string or a read error all fall through to the
         // parser factory default.
         String contentTypeString = (variable != null) ? variable.getValue() : null;
         if ((contentTypeString != null) && (!contentTypeString.isEmpty())) {
            // mapping from legacy content type to actual will be done here
            if (LEGACY_CONTENTTYPE_ASC_40.equals(contentTypeString)) {
               return new ContentType(CONTENTTYPE_ASC_402);
            } else {
               return new ContentType(contentTypeString);
            }
         }
      } catch (InvalidOperationException e) {
      }
      return AbstractASParserFactory.getDefaultContentType();
   }

   /**
    * Stores contentType.toString(); getContentType later rebuilds the value with new ContentType
    * from that text.
    */
   private void setContentType(String name, ContentType contentType, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(name, status);
      if ((importerExporter == null) || !status.isOk())
         return;
      VariableDataNode variable = getVariableFromContainer(importerExporter, VAR_CONTENTTYPE);
      if (variable == null)
         throw new IllegalStateException("Missing variable " + VAR_CONTENTTYPE);
      variable.setValue(contentType.toString(), status);
   }
   
   /**
    * False when the configuration or the variable is missing or the value cannot be read;
    * otherwise the text goes through BooleanValues.toBoolean with false as its second argument.
    */
   private boolean getBooleanVariableFromContainer(String configName, String variableName, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(configName, status);
      if ((importerExporter == null) || !status.isOk())
         return false;
      VariableDataNode variable = getVariableFromContainer(importerExporter, variableName);
      try {
         if (variable == null)
            return false;
         return BooleanValues.toBoolean(variable.getValue(), false);
      } catch (InvalidOperationException e) {
         return false;
      }
   }
   
   /**
    * Writes Boolean.toString, so the stored text is exactly "true" or "false".
    */
   private void setBooleanVariableFromContainer(String configName, String variableName, boolean variableValue, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(configName, status);
      if ((importerExporter == null) || !status.isOk())
         return;
      VariableDataNode variable = getVariableFromContainer(importerExporter, variableName);
      if (variable == null)
         throw new IllegalStateException("Missing variable " + variableName);
      variable.setValue(Boolean.toString(variableValue), status);
   }
   
   /**
    * Takes the container itself instead of a configuration name, because path-mapping entries are
    * nested containers that cannot be found by name at the top level.
    */
   private void setVariableFromContainer(ContainerDataNode container, String variableName, String variableValue, OperationStatus status) {
      VariableDataNode variable = getVariableFromContainer(container, variableName);
      if (variable == null)
         throw new IllegalStateException("Missing variable " + variableName);
      variable.setValue(variableValue, status);
   }
   
   private boolean isValidationActive(String name, OperationStatus status) {
      return getBooleanVariableFromContainer(name, VAR_VALIDATION, status);
   }
   
   private boolean isPathMappingEnabled(String name, OperationStatus status) {
      return getBooleanVariableFromContainer(name, VAR_PATH_MAPPING, status);
   }
   
   /**
    * Unlike the other boolean getters, a missing variable reads as true; a missing configuration
    * or an unreadable value still reads as false.
    */
   private boolean isAutoPathMappingEnabled(String name, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(name, status);
      if ((importerExporter == null) || !status.isOk())
         return false;
      VariableDataNode variable = getVariableFromContainer(importerExporter, VAR_PATH_MAPPING_AUTO);
      try {
         if (variable == null)
            return true;  /* by default true is activated */
         return BooleanValues.toBoolean(variable.getValue(), false);
      } catch (InvalidOperationException e) {
         return false;
      }
   }

    /**
     * Returns an empty list when looking up the containers fails. An entry whose source and target
     * are both null is skipped, but one with only one null is kept. A container lacking either
     * variable throws IllegalStateException, and a read error stops the loop, adds the error to
     * status and returns the mappings gathered so far.
     */
    public List<PathMapping> getPathMappings(String name, OperationStatus status) {
        List<PathMapping> mappings = new ArrayList<PathMapping>();
        List<ContainerDataNode> containers = getContainersFromList(name, VAR_PATH_MAPPING_LIST, status);
        if(!status.isOk()) {
            return mappings;
        }
        try {
            for(ContainerDataNode container : containers) {
                VariableDataNode sourceVariable = getVariableFromContainer(container, VAR_PATH_MAPPING_SOURCE);
                VariableDataNode targetVariable = getVariableFromContainer(container, VAR_PATH_MAPPING_TARGET);
                if(sourceVariable == null || targetVariable == null) {
                    throw new IllegalStateException("Missing preference variable in container "+ container.getPathOfNode("XPath"));
                }
                String source = sourceVariable.getValue();
                String target = targetVariable.getValue();
                if(source == null && target == null) {
                    continue;
                }
                mappings.add(new PathMapping(source, target));
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus(),ex);
        }
       return mappings;
    }
   
   /**
    * Scans only the direct children of the configuration and returns the first list whose name
    * equals listName, or null when none matches.
    */
   public ListDataNode getList(String name, String listName, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(name, status);
      if(!status.isOk() || importerExporter == null) {
         return null;
      }
      for(INode child : importerExporter.getChilds()) {
         if(child instanceof ListDataNode && listName.equals(child.getName())) {
            return (ListDataNode)child;
         }
      }
      return null;
   }
   
   /**
    * Entries of the list that are not containers are left out; a missing list gives an empty
    * result rather than null.
    */
   private List<ContainerDataNode> getContainersFromList(String name, String listName, OperationStatus status){
      List<ContainerDataNode> list = new ArrayList<ContainerDataNode>();
      ListDataNode mappingList = getList(name, listName, status);
      if (mappingList == null) {
         return list;
      }
      for (INode container : mappingList.getChilds()) {
         if(container instanceof ContainerDataNode) {
            list.add((ContainerDataNode) container);
         }
      }
      return list;
   }

   /**
    * Null for a missing configuration, a missing variable or a read error; otherwise whatever
    * Strategy.getStrategyForPreference returns for the stored text.
    */
   private AutosarImporterExporterTemplateAddition.Strategy getStrategy(String name, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(name, status);
      if ((importerExporter == null) || !status.isOk()){
         return null;
      }
      VariableDataNode variable = getVariableFromContainer(importerExporter, VAR_STRATEGY);
      try {
         if (variable == null){
            return null;
         }
         return AutosarImporterExporterTemplateAddition.Strategy.getStrategyForPreference(variable.getValue());
      } catch (InvalidOperationException e) {
         return null;
      }
   }
   
   private boolean isConfigClassPreCompileActive(String name, OperationStatus status) {
      return getBooleanVariableFromContainer(name, VAR_CONFIGCLASSPRECOMPILE, status);
   }
   
   private boolean isConfigClassLinkActive(String name, OperationStatus status) {
      return getBooleanVariableFromContainer(name, VAR_CONFIGCLASSLINK, status);
   }
   
   private boolean isConfigClassPostBuildActive(String name, OperationStatus status) {
      return getBooleanVariableFromContainer(name, VAR_CONFIGCLASSPOSTBUILD, status);
   }
   
   private boolean isConfigClassPostBuildSelectableActive(String name, OperationStatus status) {
      return getBooleanVariableFromContainer(name, VAR_CONFIGCLASSPOSTBUILDSELECTABLE, status);
   }
   
   private boolean isConfigClassOverwriteModeActive(String name, OperationStatus status) {
      return getBooleanVariableFromContainer(name, VAR_CONFIGCLASSOVERWRITEMODE, status);
   }
   
   private void activateValidation(String name, boolean value, OperationStatus status) {
      setBooleanVariableFromContainer(name, VAR_VALIDATION, value, status);
   }
   
     private void enablePathMapping(String name, boolean enable, OperationStatus status) {
      setBooleanVariableFromContainer(name, VAR_PATH_MAPPING, enable, status);
   }
   
   private void enableAutoPathMapping(String name, boolean enable, OperationStatus status) {
      setBooleanVariableFromContainer(name, VAR_PATH_MAPPING_AUTO, enable, status);
   }

   /**
    * Replaces every stored mapping: all current entries are removed first, then one new container
    * is built per mapping, so the stored order follows the given list.
    */
   private void setPathMappings(String name, List<PathMapping> mappings, OperationStatus status) {
       ListDataNode list = getList(name, VAR_PATH_MAPPING_LIST, status);
       if(!status.isOk() || list == null) {
           return;
       }
       
       //remove existing mappings
       for (INode child : new ArrayList<INode>(list.getChilds())) {
           list.removeChild(child, status);
           if(!status.isOk()) {
               return;
           }
       }
       
       // The schema of one entry is taken as the first child of the list's bound schema node, so
       // the list must already be bound to its schema.
       ContainerSchemaNode schemaContainer = (ContainerSchemaNode) list.getBoundSchemaNode().getChildAt(0);
       // Pre-increment gives names mapping1, mapping2, and so on; for three mappings the entries
       // are mapping1 to mapping3, which cannot clash with old names because those were removed
       // above.
       int i = 0;
       try {
           for(PathMapping mapping : mappings) {
               //create new mapping
               ContainerDataNode container = 
                       (ContainerDataNode) schemaContainer.newDataNode("mapping"+(++i), 0);
               //add variables
               for(INode child : schemaContainer.getChilds()) {
                   if(!(child instanceof ISchemaNode)) {
                       continue;
                   }
                   // Each schema child gets its own data node of the same name, so the source and
                   // target variables exist before setVariableFromContainer, which would otherwise
                   // throw IllegalStateException.
                   IDataNode newChild = ((ISchemaNode)child).newDataNode(child.getName(), 0);
                   container.addChild(newChild, status);
                   if(!status.isOk()) {
                       return;
                   }
               }
               setVariableFromContainer(container, VAR_PATH_MAPPING_SOURCE, mapping.getSource(), status);
               if(!status.isOk()) {
                   return;
               }
               setVariableFromContainer(container, VAR_PATH_MAPPING_TARGET, mapping.getTarget(), status);
               if(!status.isOk()) {
                   return;
               }
               // The container joins the list only after both variables are set; a failure midway
               // returns with the old entries already removed and only the earlier new ones added.
               list.addChild(container, status);
               if(!status.isOk()) {
                   return;
               }
           }
       } catch (InvalidOperationException ex) {
           status.addStatus(ex.getStatus(),ex);
       }
   }
   
   /**
    * Writes the strategy's preference text, which getStrategy maps back to a Strategy.
    */
   private void setStrategy(String name, AutosarImporterExporterTemplateAddition.Strategy value, OperationStatus status) {
      ContainerDataNode importerExporter = getAutosarImporterExporterContainer(name, status);
      if ((importerExporter == null) || !status.isOk())
         return;
      VariableDataNode variable = getVariableFromContainer(importerExporter, VAR_STRATEGY);
      if (variable == null)
         throw new IllegalStateException("Missing variable " + VAR_STRATEGY);
      variable.setValue(value.getPreferenceText(), status);
   }
   
   private void activateConfigClassPreCompile(String name, boolean value, OperationStatus status) {
      setBooleanVariableFromContainer(name, VAR_CONFIGCLASSPRECOMPILE, value, status);
   }
   
   private void activateConfigClassLink(String name, boolean value, OperationStatus status) {
      setBooleanVariableFromContainer(name, VAR_CONFIGCLASSLINK, value, status);
   }
   
   private void activateConfigClassPostBuild(String name, boolean value, OperationStatus status) {
      setBooleanVariableFromContainer(name, VAR_CONFIGCLASSPOSTBUILD, value, status);
   }
   
   private void activateConfigClassPostBuildSelectable(String name, boolean value, OperationStatus status) {
      setBooleanVariableFromContainer(name, VAR_CONFIGCLASSPOSTBUILDSELECTABLE, value, status);
   }
   
   private void activateConfigClassOverwriteMode(String name, boolean value, OperationStatus status) {
      setBooleanVariableFromContainer(name, VAR_CONFIGCLASSOVERWRITEMODE, value, status);
   }

   /**
    * Lightweight handle made of an accessor and a configuration name; each method forwards to the
    * accessor with that name, so every call resolves the container anew.
    */
   public static class AutosarImporterExporterPrefs {
      private AutosarImporterExporterPreferencesAccessor m_accessor = null;
      private String m_name = null;
      
      public AutosarImporterExporterPrefs(AutosarImporterExporterPreferencesAccessor accessor, String name) {
         this.m_accessor = accessor;
         this.m_name = name;
      }

      public AutosarImporterExporterPreferencesAccessor getAccessor() {
         return m_accessor;
      }

      public String getName() {
         return m_name;
      }
      
      /**
       * Passes OperationStatus.getOkStatus() instead of a caller status, so a failed lookup is not
       * reported to the caller and simply reads as false.
       */
      public boolean exists() {
         return (m_accessor.getAutosarImporterExporterContainer(m_name, OperationStatus.getOkStatus()) != null);
      }
      
      /**
       * Returns silently if the configuration is gone, but throws IllegalStateException if it
       * exists without a FileName variable.
       */
      public void setFileName(String fileName, OperationStatus status) {
         m_accessor.setFileName(m_name, fileName, status);
      }
      
      public String getFileName(OperationStatus status) {
         return m_accessor.getFileName(m_name, status);
      }

      /**
       * Returns the activated content type. If the configuration has not yet a content type set the default content type is returned.
       */
      public ContentType getContentType(OperationStatus status) {
         return m_accessor.getContentType(m_name, status);
      }
      
      public boolean isValidationActive(OperationStatus status) {
         return m_accessor.isValidationActive(m_name, status);
      }
      
      public boolean isPathMappingEnabled(OperationStatus status) {
         return m_accessor.isPathMappingEnabled(m_name, status);
      }

      /**
       * True when the configuration exists but has no pathMappingAuto variable.
       */
      public boolean isAutoPathMappingEnabled(OperationStatus status) {
         return m_accessor.isAutoPathMappingEnabled(m_name, status);
      }
      
      /**
       * Each call builds a new list from the stored entries, so changing it does not change the
       * preferences; use setPathMappings to store changes.
       */
      public List<PathMapping> getPathMappings(OperationStatus status) {
         return m_accessor.getPathMappings(m_name, status);
      }

      /**
       * May return null when nothing is stored or the value cannot be read.
       */
      public AutosarImporterExporterTemplateAddition.Strategy getStrategy(OperationStatus status) {
         return m_accessor.getStrategy(m_name, status);
      }
      
      public boolean isConfigClassPreCompileActive(OperationStatus status) {
         return m_accessor.isConfigClassPreCompileActive(m_name, status);
      }
      
      public boolean isConfigClassLinkActive(OperationStatus status) {
         return m_accessor.isConfigClassLinkActive(m_name, status);
      }
      
      public boolean isConfigClassPostBuildActive(OperationStatus status) {
         return m_accessor.isConfigClassPostBuildActive(m_name, status);
      }
      
      public boolean isConfigClassPostBuildSelectableActive(OperationStatus status) {
         return m_accessor.isConfigClassPostBuildSelectableActive(m_name, status);
      }
      
      public boolean isConfigClassOverwriteModeActive(OperationStatus status) {
         return m_accessor.isConfigClassOverwriteModeActive(m_name, status);
      }
      
      /**
       * A null contentType fails on toString before anything is written.
       */
      public void setContentType(ContentType contentType, OperationStatus status) {
         m_accessor.setContentType(m_name, contentType, status);
      }
      
      public void activateValidation(boolean validate, OperationStatus status) {
         m_accessor.activateValidation(m_name, validate, status);
      }
      
      public void enablePathMapping(boolean enable, OperationStatus status) {
         m_accessor.enablePathMapping(m_name, enable, status);
      }
      
      public void enableAutoPathMapping(boolean enable, OperationStatus status) {
         m_accessor.enableAutoPathMapping(m_name, enable, status);
      }
      
      /**
       * Replaces all stored mappings with the given ones rather than appending to them.
       */
      public void setPathMappings(List<PathMapping> mappings, OperationStatus status) {
         m_accessor.setPathMappings(m_name, mappings, status);
      }

      /**
       * The stored text comes from activeValue.getPreferenceText(), so a null value fails before
       * anything is written.
       */
      public void setStrategy(AutosarImporterExporterTemplateAddition.Strategy activeValue, OperationStatus status) {
         m_accessor.setStrategy(m_name, activeValue, status);
      }
      
      public void activateConfigClassPreCompile(boolean activeValue, OperationStatus status) {
         m_accessor.activateConfigClassPreCompile(m_name, activeValue, status);
      }
      
      public void activateConfigClassLink(boolean activeValue, OperationStatus status) {
         m_accessor.activateConfigClassLink(m_name, activeValue, status);
      }
      
      public void activateConfigClassPostBuild(boolean activeValue, OperationStatus status) {
         m_accessor.activateConfigClassPostBuild(m_name, activeValue, status);
      }
      
      public void activateConfigClassPostBuildSelectable(boolean activeValue, OperationStatus status) {
         m_accessor.activateConfigClassPostBuildSelectable(m_name, activeValue, status);
      }
      
      /**
       * Like the other boolean setters, returns silently when the configuration is missing and
       * throws IllegalStateException when its variable is missing.
       */
      public void activateConfigClassOverwriteMode(boolean activeValue, OperationStatus status) {
         m_accessor.activateConfigClassOverwriteMode(m_name, activeValue, status);
      }

   }


}
