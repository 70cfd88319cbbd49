/*
 * Builds an SWT settings tab for an AUTOSAR import/export template addition and keeps it in step
 * with that addition: file path, content type, validation flag, import/export strategy and the
 * config-class checkboxes. createControl first builds every widget, then copies the addition's
 * current values into them, and only then attaches listeners. From then on, each listener reads
 * its widget, writes the value into the addition and calls notifyTabAdditionChanged. The tab also
 * registers as a template change listener, so a mode or project change rebuilds the content-type
 * list and strategy combo. dispose detaches every listener it added.
 */
package lorlara.tresos.autosar2.imandexport;

import lorlara.tresos.autosar2.generated.nls.Autosar2NLS;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ContentTypeWithExtension;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.launcher2.gui.controls.InfoLabel;
import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.importexport.tab.AbstractImporterExporterTabAddition;
import lorlara.tresos.launcher2.module.ReleaseVersion;
import lorlara.tresos.launcher2.project.ITemplateChangeListener;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.swt.FileText;
import lorlara.tresos.lib2.util.swt.VariablesFileText;
import lorlara.tresos.lib2.util.swt.combo.CheckBox;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class AutosarImporterExporterTabAddition
      extends AbstractImporterExporterTabAddition
      implements ITemplateChangeListener
{
   /**
    * Identifier returned by getTemplateAdditionId, tying this tab to its template addition.
    */
   public static final String TEMPLATE_ADDITION_ID = "AutosarImporterExporterTemplateAdditionId";

   /**
    * Path field; initializeGui gives it the project directory as base path when one is available.
    */
   private FileText m_fileName = null;

   /**
    * Read-only combo whose items are rebuilt by updateContentTypes from the selected mode and the
    * project release version.
    */
   private Combo m_contentType = null;

   private CheckBox m_validate = null;

   private Label m_strategyLabel = null;

   /**
    * Filled by updateStrategyControls with the label texts of the addition's supported strategies;
    * updateStrategySelection maps the selected label back to an enum value.
    */
   private Combo m_strategyCombo = null;
   
   // config class handling
   private CheckBox m_configClassPreCompile = null;

   private CheckBox m_configClassLink = null;

   private CheckBox m_configClassPostBuild = null;

   private CheckBox m_configClassOverwriteMode = null;

   /**
    * Listeners are kept in fields so dispose can remove exactly these instances; each stays null
    * until addListeners runs, which dispose checks for.
    */
   private ModifyListener m_contentTypeListener = null;

   private ModifyListener m_fileNameListener = null;

   private SelectionListener m_validateListener = null;

   private SelectionListener m_strategyListener = null;
   
   private SelectionListener m_configClassPreCompileListener = null;

   private SelectionListener m_configClassLinkListener = null;
   
   private SelectionListener m_configClassPostBuildListener = null;
   
   private SelectionListener m_configClassOverwriteModeListener = null;

   /**
    * Returns null, and builds no widgets, when the template addition cannot be obtained; otherwise
    * returns a four-column pane filled and initialised from the addition.
    */
   @Override
   public Composite createControl(Composite parent, OperationStatus status)
   {
      AutosarImporterExporterTemplateAddition templateAddition = this.getImAndExporterTemplateAddition(status);
      if (!status.isOk())
      {
         return null;
      }
      Composite mainPane = new Composite(parent, SWT.NONE);
      mainPane.setLayout(new GridLayout(4, true));
      mainPane.setLayoutData(new GridData(GridData.FILL_BOTH));
      mainPane.setData("name", "AutosarImExporterTabMainPane");
      // Widgets must exist before the init calls below write into them.
      this.initializeGui(mainPane);
      this.initFileNameWidget(templateAddition.getFileName());
      this.initContentTypeWidget(templateAddition.getContentType());
      this.initValidateWidget(templateAddition.isValidationActive());
      this.initConfigClassWidgets(templateAddition);
      // Listeners are attached last, so setting the initial widget values does not write back into
      // the addition or send change notifications.
      this.addListeners();
      return mainPane;
   }

   /**
    * Registers the tab with the template, then creates one listener per widget. Each listener
    * pushes that widget's current value into the template addition and then notifies the tab
    * framework.
    */
   private void addListeners()
   {
      // listen to template changes
      this.getTemplate().addTemplateChangeListener(this);
      // add file name listener
      this.m_fileNameListener = new ModifyListener()
      {
         @Override
         public void modifyText(ModifyEvent e)
         {
            OperationStatus status = OperationStatus.getOkStatus();
            AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
            templateAddition.setFileName(m_fileName.getPath());
            // After the path is stored, the content type is re-detected from the file, so the
            // combo can follow the chosen file.
            autoDetectAndSetContentType();
            notifyTabAdditionChanged();
         }
      };
      this.m_fileName.addModifyListener(this.m_fileNameListener);
      this.m_contentTypeListener = new ModifyListener()
      {
         @Override
         public void modifyText(ModifyEvent e)
         {
            OperationStatus status = OperationStatus.getOkStatus();
            AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
            // The content type is rebuilt from the combo's display string, the same string form
            // that updateContentTypes puts into the list.
            templateAddition.setContentType(new ContentType(m_contentType.getText()));
            notifyTabAdditionChanged();
         }
      };
      this.m_contentType.addModifyListener(this.m_contentTypeListener);
      this.m_validateListener = new SelectionListener()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            OperationStatus status = OperationStatus.getOkStatus();
            AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
            // The flag is read from the button's selection state at event time, not from the
            // event.
            templateAddition.activateValidation(((Button)m_validate.getControl()).getSelection());
            notifyTabAdditionChanged();
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e)
         {
         }
      };
      ((Button)this.m_validate.getControl()).addSelectionListener(this.m_validateListener);
      this.m_strategyListener = new SelectionListener()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // Delegates to updateStrategySelection, which also refreshes which config-class
            // checkboxes are enabled.
            updateStrategySelection();
            notifyTabAdditionChanged();
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e)
         {
         }
      };
      this.m_strategyCombo.addSelectionListener(this.m_strategyListener);
      this.m_configClassPreCompileListener = new SelectionListener()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            OperationStatus status = OperationStatus.getOkStatus();
            AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
            templateAddition.activateConfigClassPreCompile(((Button)m_configClassPreCompile.getControl()).getSelection());
            notifyTabAdditionChanged();
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e)
         {
         }
      };
      ((Button)this.m_configClassPreCompile.getControl()).addSelectionListener(this.m_configClassPreCompileListener);
      this.m_configClassLinkListener = new SelectionListener()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            OperationStatus status = OperationStatus.getOkStatus();
            AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
            templateAddition.activateConfigClassLink(((Button)m_configClassLink.getControl()).getSelection());
            notifyTabAdditionChanged();
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e)
         {
         }
      };
      ((Button)this.m_configClassLink.getControl()).addSelectionListener(this.m_configClassLinkListener);
      this.m_configClassPostBuildListener = new SelectionListener()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            OperationStatus status = OperationStatus.getOkStatus();
            AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
            templateAddition.activateConfigClassPostBuild(((Button)m_configClassPostBuild.getControl()).getSelection());
            notifyTabAdditionChanged();
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e)
         {
         }
      };
      ((Button)this.m_configClassPostBuild.getControl()).addSelectionListener(this.m_configClassPostBuildListener);
      this.m_configClassOverwriteModeListener = new SelectionListener()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            OperationStatus status = OperationStatus.getOkStatus();
            AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
            templateAddition.activateConfigClassOverwriteMode(((Button)m_configClassOverwriteMode.getControl()).getSelection());
            notifyTabAdditionChanged();
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent e)
         {
         }
      };
      ((Button)this.m_configClassOverwriteMode.getControl()).addSelectionListener(this.m_configClassOverwriteModeListener);
   }
   
  
   /**
    * Detects the content type of the selected file and selects it, if available
    */
   private void autoDetectAndSetContentType()
   {
      // The status from URI creation and detection is checked after each step, and any failure
      // ends detection quietly.
      OperationStatus status = OperationStatus.getOkStatus();
      String path = m_fileName.getPath();
      // Returns without change for a null path, a path that does not exist, a failed URI or
      // detection, a null result, or a detected type the combo does not offer.
      if (path == null)
      {
         return;
      }
      File file = new File(path);
      if (file != null && file.exists())
      {
         URI uri = URI.createFileURI(file, status);
         if (!status.isOk())
         {
            return;
         }
         // The generic AUTOSAR content type is passed as the starting type that detection refines.
         ContentType ct = AbstractASParserFactory.CONTENT_TYPE_AUTOSAR;
         ContentType detectedType = uri.autoDetectContentType(ct, status);
         if (!status.isOk())
         {
            return;
         }
         if (detectedType == null)
         {
            return;
         }
         String contentTypeString = detectedType.toString();
         // Only a detected type present in the current item list is selected; a type filtered out
         // by mode or version leaves the combo as it was.
         if (Arrays.asList(this.m_contentType.getItems()).contains(contentTypeString))
         {
            this.m_contentType.setText(contentTypeString);
         }
      }
   }

   @Override
   public String getTemplateAdditionId()
   {
      return TEMPLATE_ADDITION_ID;
   }

   /**
    * Returns null, with the status set, when the lookup fails, and throws IllegalStateException
    * when the addition is of any other class, since every handler here needs the AUTOSAR-specific
    * accessors.
    */
   private AutosarImporterExporterTemplateAddition getImAndExporterTemplateAddition(OperationStatus status)
   {
      AbstractTemplateAddition addition = this.getTemplateAddition(status);
      if (!status.isOk())
      {
         return null;
      }
      if (!(addition instanceof AutosarImporterExporterTemplateAddition))
      {
         throw new IllegalStateException(Autosar2NLS.MSG_ERROR_INSTANCEOF_TEMPLATEADDITION());
      }
      return (AutosarImporterExporterTemplateAddition)addition;
   }

   /**
    * @param value the value
    */
   private void initFileNameWidget(String value)
   {
      // A null path is shown as an empty field.
      this.m_fileName.setPath(value == null ? "" : value); //$NON-NLS-1$
   }

   /**
    * @param value the value
    */
   private void initContentTypeWidget(ContentType value)
   {
      // A null content type falls back to the parser factory's default. updateContentTypes always
      // lists a non-null stored type, so the else branch is mainly reached when the default is not
      // offered.
      String targetValue = value == null ? AbstractASParserFactory.getDefaultContentType().toString()
            : value.toString();
      if (Arrays.asList(this.m_contentType.getItems()).contains(targetValue))
      {
         this.m_contentType.setText(targetValue);
      }
      else
      {
         // In that case the combo keeps the text chosen by updateContentTypes (the last sorted
         // item), and that text is written back so the addition matches what is displayed.
         OperationStatus status = OperationStatus.getOkStatus();
         AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
         templateAddition.setContentType(new ContentType(this.m_contentType.getText()));
      }
   }

   /**
    * @param active true if the value is active, false otherwise
    */
   private void initValidateWidget(boolean active)
   {
      ((Button)this.m_validate.getControl()).setSelection(active);
   }
   
   /**
    * init config class handling
    * @param templateAddition template addition
    */
   private void initConfigClassWidgets(AutosarImporterExporterTemplateAddition templateAddition)
   {
      // Only the three class checkboxes follow isConfigClassSelectionSupported; the overwrite-mode
      // checkbox's enablement is handled by updateConfigClassOverwriteModeAvailability.
      this.enableConfigClassSelection(templateAddition.isConfigClassSelectionSupported());
      ((Button)this.m_configClassPreCompile.getControl()).setSelection(templateAddition.isConfigClassPreCompileActive());
      ((Button)this.m_configClassLink.getControl()).setSelection(templateAddition.isConfigClassLinkActive());
      ((Button)this.m_configClassPostBuild.getControl()).setSelection(templateAddition.isConfigClassPostBuildActive());
      ((Button)this.m_configClassOverwriteMode.getControl()).setSelection(templateAddition.isConfigClassOverwriteModeActive());
   }

   /**
    * Initialize the GUI
    */
   private void initializeGui(Composite mainPane)
   {
      // Layout rule for the four-column grid: each label takes one column and its input spans the
      // remaining three.
      GridData gd = new GridData();
      if (InfoLabel.isShowInfoLabels())
      {
         InfoLabel infoLabel = new InfoLabel(mainPane, SWT.WRAP);
         infoLabel.setText(Autosar2NLS.LABEL_INFO());
         // The info label spans all four columns; widthHint 200 stops the wrapping text from
         // forcing the pane wider.
         gd = new GridData(GridData.FILL_HORIZONTAL);
         gd.horizontalSpan = 4;
         gd.widthHint = 200;
         infoLabel.setLayoutData(gd);
      }
      // file name
      Label fileNameLabel = new Label(mainPane, SWT.NONE);
      fileNameLabel.setText(Autosar2NLS.LABEL_FILENAME());
      this.m_fileName = new VariablesFileText(mainPane, SWT.NONE, ""); //$NON-NLS-1$
      gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
      gd.horizontalSpan = 3;
      this.m_fileName.setLayoutData(gd);
      try
      {
         // The project root becomes the base path for the file field; on InvalidOperationException
         // the error is logged and the field works without a base path.
         File projectFile = this.getTemplate().getProjectTemplate().getPathInProject(""); //$NON-NLS-1$
         if (projectFile != null)
         {
            this.m_fileName.setBasePath(projectFile.getPath());
         }
      }
      catch (InvalidOperationException ex)
      {
         ErrorLog.INSTANCE.log(ex);
      }
      // content type
      Label contentTypeLabel = new Label(mainPane, SWT.NONE);
      contentTypeLabel.setText(Autosar2NLS.LABEL_CONTENT_TYPE());
      this.m_contentType = new Combo(mainPane, SWT.READ_ONLY);
      // This must run after the combo is created, because it fills the combo's items and selects
      // one.
      this.updateContentTypes();
      gd = new GridData(GridData.FILL_HORIZONTAL);
      gd.horizontalSpan = 3;
      this.m_contentType.setLayoutData(gd);

      // validate
      this.m_validate = new CheckBox(mainPane, Autosar2NLS.LABEL_VALIDATE());
      this.m_validate.getControl().setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, false, 4, 1));
      // strategy
      this.m_strategyLabel = new Label(mainPane, SWT.NONE);
      this.m_strategyLabel.setText(Autosar2NLS.LABEL_IMEXPORT_STRATEGY());
      this.m_strategyCombo = new Combo(mainPane, SWT.READ_ONLY);
      gd = new GridData(SWT.FILL, GridData.CENTER, true, false);
      gd.horizontalSpan = 3;
      this.m_strategyCombo.setLayoutData(gd);
      // Fills the strategy combo during construction and may already store the chosen, or default,
      // strategy in the addition.
      this.updateStrategyControls();

      // The group sits in three of the four outer columns and arranges its checkboxes in two
      // columns of its own.
      Group configClassGroup = new Group(mainPane, SWT.NONE);
      configClassGroup.setLayout(new GridLayout(2, false));
      configClassGroup.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, false, 3, 1));
      configClassGroup.setText(Autosar2NLS.LABEL_CONFIGCLASSHANDLING());
      if (InfoLabel.isShowInfoLabels())
      {
         InfoLabel infoLabel = new InfoLabel(configClassGroup, SWT.WRAP);
         infoLabel.setText(Autosar2NLS.LABEL_INFO_CONFIGCLASS());
         gd = new GridData(GridData.FILL_HORIZONTAL);
         gd.horizontalSpan = 4;
         gd.widthHint = 200;
         infoLabel.setLayoutData(gd);
      }
      
      m_configClassPreCompile = new CheckBox(configClassGroup, Autosar2NLS.LABEL_CONFIGCLASS_PRECOMPILE());
      m_configClassLink = new CheckBox(configClassGroup, Autosar2NLS.LABEL_CONFIGCLASS_LINKTIME());
      m_configClassPostBuild = new CheckBox(configClassGroup, Autosar2NLS.LABEL_CONFIGCLASS_POSTBUILD());
      m_configClassOverwriteMode = new CheckBox(configClassGroup, Autosar2NLS.LABEL_CONFIGCLASSOVERWRITEMODE());
      // The overwrite-mode checkbox spans three columns inside the group.
      this.m_configClassOverwriteMode.getControl().setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, false, 3, 1));
      // Runs only after all four config-class checkboxes exist, so the overwrite checkbox starts
      // with the right enablement.
      this.updateConfigClassOverwriteModeAvailability();
   }

   /**
    * Rebuilds the content-type items from the addition's stored type plus every supported type
    * whose version passes the mode rule. It then restores the previous text if it is still
    * offered, or else picks the last item.
    */
   private void updateContentTypes()
   {
      // templateChanged can arrive after the widgets are disposed; touching the combo then would
      // fail, so the method returns.
      if (this.m_contentType.isDisposed())
      {
         return;
      }
      int mode = this.getTemplate().getSelectedMode();
      ReleaseVersion projectReleaseVersion = this.getTemplate().getProjectTemplate().getReleaseVersion();
      // A TreeSet keeps items sorted and removes duplicates, so a stored type that is also
      // supported appears once.
      TreeSet<String> allowedTypes = new TreeSet<String>();
      // The template addition's current content type, if it has one, is always offered, even when
      // no version rule admits it, so a stored value never silently vanishes from the list.
      ContentType ct = ((AutosarImporterExporterTemplateAddition)this.getTemplateAddition(OperationStatus.getOkStatus())).getContentType();
      if (ct != null)
      {
         allowedTypes.add(ct.toString());
      }
      String selected = this.m_contentType.getText();
      // add the compatible supported content types, depending on the selected mode
      for (ContentTypeWithExtension contentType : AbstractASParserFactory.getInstance().getSupportedContentTypes())
      {
         // check the required version
         int result = 0;
         try
         {
            // A content type whose version string cannot be parsed is skipped entirely.
            ReleaseVersion allowedVersion = new ReleaseVersion(contentType.getVersionNumber().toString());
            result = projectReleaseVersion.compareVersionNumbers(allowedVersion);
         }
         catch (IllegalArgumentException ex)
         {
            // no valid version string defined as version number of the content type
            continue;
         }
         boolean allowed = false;
         // result is project.compareVersionNumbers(allowed): mode 1 keeps types with result zero
         // or below, mode 2 zero or above, mode 3 only zero. Any other mode admits no supported
         // type, leaving only the stored one.
         switch (mode)
         {
         case 1:
            allowed = result <= 0;
            break;
         case 2:
            allowed = result >= 0;
            break;
         case 3:
            allowed = result == 0;
            break;
         default:
            break;
         }
         if (allowed)
         {
            allowedTypes.add(contentType.toString());
         }
      }
      // setItems replaces the list and its selection, which is why the previous text was saved in
      // selected beforehand.
      this.m_contentType.setItems(allowedTypes.toArray(new String[allowedTypes.size()]));
      if (allowedTypes.contains(selected))
      {
         this.m_contentType.setText(selected);
      }
      else if (allowedTypes.size() > 0)
      {
         // Example: previous text "X" is no longer offered and the items are {"A","B"}, so "B",
         // the greatest in sort order, is selected. With no items the combo stays empty.
         this.m_contentType.setText(allowedTypes.last());
      }
   }

   @Override
   public void dispose()
   {
      // The template listener is removed unconditionally; the widget listeners are removed only if
      // addListeners created them.
      this.getTemplate().removeTemplateChangeListener(this);
      if (this.m_contentTypeListener != null)
      {
         this.m_contentType.removeModifyListener(this.m_contentTypeListener);
      }
      if (this.m_fileNameListener != null)
      {
         this.m_fileName.removeModifyListener(this.m_fileNameListener);
      }
      if (this.m_validateListener != null)
      {
         ((Button)this.m_validate.getControl()).removeSelectionListener(this.m_validateListener);
      }
      if (this.m_strategyListener != null)
      {
         this.m_strategyCombo.removeSelectionListener(this.m_strategyListener);
      }
      if (this.m_configClassPreCompileListener != null)
      {
         ((Button)this.m_configClassPreCompile.getControl()).removeSelectionListener(this.m_configClassPreCompileListener);
      }
      if (this.m_configClassLinkListener != null)
      {
         ((Button)this.m_configClassLink.getControl()).removeSelectionListener(this.m_configClassLinkListener);
      }
      if (this.m_configClassPostBuildListener != null)
      {
         ((Button)this.m_configClassPostBuild.getControl()).removeSelectionListener(this.m_configClassPostBuildListener);
      }
      if (this.m_configClassOverwriteModeListener != null)
      {
         ((Button)this.m_configClassOverwriteMode.getControl()).removeSelectionListener(this.m_configClassOverwriteModeListener);
      }
   }

   /*
    * (non-Javadoc)
    * @see lorlara.tresos.launcher2.project.ITemplateChangeListener#templateChanged()
    */
   @Override
   public void templateChanged()
   {
      // Order matters: the content types are refreshed first. The strategy combo is then rebuilt
      // for the new mode, and finally its selection is read back into the addition, which also
      // updates config-class enablement.
      this.updateContentTypes();
      updateStrategyControls();
      this.updateStrategySelection();
   }

   /**
    * Update the selected strategy in template addition
    */
   private void updateStrategySelection()
   {
      OperationStatus status = OperationStatus.getOkStatus();
      AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
      // A selected label is matched against each Strategy's label text and the first match is
      // stored. If no enum matches, the stored strategy is left unchanged.
      int index = this.m_strategyCombo.getSelectionIndex();
      if (index != -1)
      {
         String item = this.m_strategyCombo.getItem(index);
         for (AutosarImporterExporterTemplateAddition.Strategy s : AutosarImporterExporterTemplateAddition.Strategy.values())
         {
            if (s.getLabelText().equals(item))
            {
               templateAddition.setSelectedStrategy(s);
               break;
            }
         }
      }
      else
      {
         // No selection (index -1) clears the addition's strategy.
         templateAddition.setSelectedStrategy(null);
      }
      // Config-class availability depends on the strategy just stored, so both enable updates must
      // follow it.
      this.enableConfigClassSelection(templateAddition.isConfigClassSelectionSupported());
      this.updateConfigClassOverwriteModeAvailability();
   }
   
   /**
    * Update the strategy controls in GUI
    */
   private void updateStrategyControls()
   {
      OperationStatus status = OperationStatus.getOkStatus();
      AutosarImporterExporterTemplateAddition templateAddition = getImAndExporterTemplateAddition(status);
      // The label text is chosen by mode: 1 export, 2 import, 3 import/export; any other mode
      // leaves it empty.
      AutosarImporterExporterTemplateAddition.Strategy[] supportedStrategies = templateAddition.getSupportedStrategies();
      int imExporterMode = templateAddition.getImporterExporterTemplate().getSelectedMode();
      String labelText = ""; //$NON-NLS-1$
      switch (imExporterMode)
      {
      case 1:
         labelText = Autosar2NLS.LABEL_EXPORT_STRATEGY();
         break;
      case 2:
         labelText = Autosar2NLS.LABEL_IMPORT_STRATEGY();
         break;
      case 3:
         labelText = Autosar2NLS.LABEL_IMEXPORT_STRATEGY();
         break;
      default:
         break;
      }
      this.m_strategyLabel.setText(labelText);
      // The combo is cleared and refilled, so any previous selection is lost and has to be
      // recomputed below.
      this.m_strategyCombo.removeAll();
      for (AutosarImporterExporterTemplateAddition.Strategy s : supportedStrategies)
      {
         this.m_strategyCombo.add(s.getLabelText());
      }
      int selectionIndex = -1;
      AutosarImporterExporterTemplateAddition.Strategy selectedStrategy = templateAddition.getSelectedStrategy();
      if (selectedStrategy != null)
      {
         // indexOf returns -1 when the stored strategy is not among the supported ones.
         selectionIndex = this.m_strategyCombo.indexOf(selectedStrategy.getLabelText());
      }
      if (selectionIndex == -1)
      {
         // use the default strategy if no item is selected
         selectedStrategy = templateAddition.getDefaultStrategy();
         // Example: the stored strategy is unsupported in the new mode, so the default strategy is
         // looked up; if it is listed, it is selected and written back to the addition.
         selectionIndex = this.m_strategyCombo.indexOf(selectedStrategy.getLabelText());
      }
      // If neither the stored nor the default strategy is offered, the combo has no selection and
      // the addition's strategy becomes null.
      if (selectionIndex == -1)
      {
         this.m_strategyCombo.clearSelection();
         templateAddition.setSelectedStrategy(null);
      }
      else
      {
         templateAddition.setSelectedStrategy(selectedStrategy);
         this.m_strategyCombo.select(selectionIndex);
      }
   }

   /** 
    * Disables / enables the "overwrite mode" option of config class handling
    */
   private void updateConfigClassOverwriteModeAvailability()
   {
      if (this.m_configClassOverwriteMode == null)
      {
         // guard against method calls before the UI was created
         return;
      }
      OperationStatus status = OperationStatus.getOkStatus();
      AutosarImporterExporterTemplateAddition templateAddition = this.getImAndExporterTemplateAddition(status);
      // Enablement comes from isConfigClassOverwriteSupported and is re-evaluated whenever the
      // strategy selection changes.
      this.m_configClassOverwriteMode.setEnabled(templateAddition.isConfigClassOverwriteSupported());
   }
   
   /**
    * Enable the config class selection
    * @param enabled true if the config class selection is to be enabled, false otherwise
    */
   private void enableConfigClassSelection(boolean enabled)
   {
      // Only the three class checkboxes are toggled here; overwrite mode is enabled separately
      // because its support is reported by a different query.
      this.m_configClassPreCompile.setEnabled(enabled);
      this.m_configClassLink.setEnabled(enabled);
      this.m_configClassPostBuild.setEnabled(enabled);
   }

   /* (non-Javadoc)
    * @see lorlara.tresos.launcher2.importexport.tab.AbstractImporterExporterTabAddition#updateTabFromTemplate()
    */
   @Override
   public void updateTabFromTemplate()
   {
      // this tab addition listens for template changes in the tab and doesn't need additional updates
   }
}
