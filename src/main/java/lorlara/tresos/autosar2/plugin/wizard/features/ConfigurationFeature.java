/*
 * Provides a wizard page feature where the user picks a module definition file, plus optional
 * preconfiguration and recommended configuration files, and stores the choice in the plug-in's
 * configuration extension. Each file chosen through a dialog is loaded through the data model
 * library. The path of each definition or module configuration found in it, without its type
 * prefix, fills a read-only combo after an empty first entry. doLoad restores the page from
 * plugin.xml, validateWizardPage checks the selections against the chosen module definition, and
 * save writes the element built by getExtensionPoint, then exports or copies the files into the
 * plug-in's config directory. The m_validate flag is shared by the dialog handlers and
 * validateWizardPage and holds validation off while combos are refilled.
 */
package lorlara.tresos.autosar2.plugin.wizard.features;

import lorlara.tresos.autosar2.plugin.wizard.AbstractTresosPlugInFeature;
import lorlara.tresos.autosar2.plugin.wizard.ITresosPlugInFeature;
import lorlara.tresos.autosar2.plugin.wizard.PluginXmlFile;
import lorlara.tresos.autosar2.plugin.wizard.TresosPlugIn;
import lorlara.tresos.autosar2.resourcehandling.AutosarConfigManager;
import lorlara.tresos.autosar2.resourcehandling.AutosarSchemaManager;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.asc.utility.ModuleConfiguration;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ResourceManager;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.launcher2.editor.GenericConfigEditor;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.Files;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * createControl must run before doLoad, save or validateWizardPage, because all of them read the
 * widget fields directly.
 */
public class ConfigurationFeature extends AbstractTresosPlugInFeature {

	/**
	 * Resource ids of the two optional configurations. loadConfig also uses them as element names,
	 * which works because they have the same values as TAG_PRECONFIG and TAG_RECCONFIG.
	 */
	public static final String ID_PRECONFIG = "preconfig"; //$NON-NLS-1$
	
	public static final String ID_RECCONFIG = "recconfig"; //$NON-NLS-1$
	
	/**
	 * Element names of the configuration extension, written by getExtensionPoint and read back by
	 * doLoad and loadConfig.
	 */
	public static final String TAG_CONFIGURATION = "configuration"; //$NON-NLS-1$
	
	public static final String TAG_RECCONFIG = "recconfig"; //$NON-NLS-1$
	
	public static final String TAG_SCHEMA = "schema"; //$NON-NLS-1$
	
	public static final String TAG_MANAGER = "manager"; //$NON-NLS-1$
	
	public static final String TAG_RESOURCE = "resource"; //$NON-NLS-1$
	
	public static final String TAG_DATA = "data"; //$NON-NLS-1$
	
	public static final String TAG_SCHEMA_NODE = "schemaNode"; //$NON-NLS-1$
	
	public static final String TAG_EDITOR = "editor"; //$NON-NLS-1$
	
	public static final String TAG_CLASS = "class"; //$NON-NLS-1$
	
	public static final String TAG_PARAMETER = "parameter"; //$NON-NLS-1$
	
	public static final String TAG_PRECONFIG = "preconfig"; //$NON-NLS-1$
	
	/**
	 * Attribute names on those elements. ATTR_CLASS and TAG_CLASS share the value "class", but one
	 * names an attribute and the other an element.
	 */
	public static final String ATTR_MODULEID = "moduleId"; //$NON-NLS-1$
	
	public static final String ATTR_CLASS = "class"; //$NON-NLS-1$
	
	public static final String ATTR_TYPE = "type"; //$NON-NLS-1$
	
	public static final String ATTR_VALUE = "value"; //$NON-NLS-1$
	
	public static final String ATTR_PATH = "path"; //$NON-NLS-1$
	
	public static final String ATTR_ID = "id"; //$NON-NLS-1$
	
	public static final String ATTR_LABEL = "label"; //$NON-NLS-1$
	
	public static final String ATTR_TOOLTIP = "tooltip"; //$NON-NLS-1$
	
	public static final String ATTR_NAME = "name"; //$NON-NLS-1$
	
	public static final String ATTR_DEFAULT = "default"; //$NON-NLS-1$
	
	public static final String ATTR_RESOURCE_ID = "resourceId"; //$NON-NLS-1$
	
	/**
	 * Names of the parameters given to the generated editor class.
	 */
	public static final String NAME_SCHEMA = "schema"; //$NON-NLS-1$
	
	public static final String NAME_TITLE = "title"; //$NON-NLS-1$
	
	/**
	 * Decides whether getExtensionPoint writes an editor element.
	 */
	private Button m_useEditor;
	
	/**
	 * Null until a module definition file has been parsed. validateWizardPage treats null as no
	 * definition chosen, and createConfigFile() exports the selected nodes from it.
	 */
	private DataModel m_modelModDef;

	/**
	 * Absolute path of the module definition source, set only by the file dialog or doLoad.
	 * createConfigFile() exports from it.
	 */
	private Text m_fileModuleDef;
	
	/**
	 * Holds an empty entry followed by definition paths without the "ASPath:" prefix;
	 * getExtensionPoint adds the prefix back.
	 */
	private Combo m_moduleDef;
	
	/**
	 * Path and combo of the preconfiguration. Empty combo text means no preconfiguration is
	 * validated or written.
	 */
	private Text m_filePreConfig;
	
	private Combo m_preConfig;
	
	/**
	 * Path and combo of the recommended configuration, handled like the preconfiguration.
	 */
	private Text m_fileRecConfig;
	
	private Combo m_recConfig;
	
	/**
	 * While false, validateWizardPage returns null without checking anything. The dialog handlers
	 * clear it during parsing, and validateWizardPage clears it during its own run.
	 */
	private boolean m_validate = true;
	
	
	public ConfigurationFeature() {
		super("Configuration", //$NON-NLS-1$
				"Here you can configure the Module-Definition," +
				" the preconfiguration and the recommended configuration"); //$NON-NLS-1$
	}
	
	/**
	 * Builds a two-column grid of label/control rows. Each pair of empty Labels fills one row as
	 * spacing, and the separators span both columns. The checkbox starts selected, so an editor
	 * element is written unless the user clears it or doLoad finds an empty editor id.
	 */
	@Override
	public void createControl(Composite composite) {
		Composite parent = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		parent.setLayout(layout);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		parent.setLayoutData(gd);
		setControl(parent);
		
		
		// This single GridData is given to the checkbox and to each of the three combos so that
		// they fill their cell horizontally.
		gd = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);

		Label label = new Label(parent, SWT.NONE);
		label.setText("Create Editor"); //$NON-NLS-1$
		m_useEditor = new Button(parent, SWT.CHECK);
		m_useEditor.setSelection(true);
		m_useEditor.setLayoutData(gd);	
		
		new Label(parent, SWT.NONE);
		new Label(parent, SWT.NONE);
		
		Label separator;
		separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		new Label(parent, SWT.NONE);
		new Label(parent, SWT.NONE);
		
		createConfigControl(parent, gd);
		
		new Label(parent, SWT.NONE);
		new Label(parent, SWT.NONE);
		
		separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		new Label(parent, SWT.NONE);
		new Label(parent, SWT.NONE);
		
		createPreConfigControl(parent, gd);
		
		new Label(parent, SWT.NONE);
		new Label(parent, SWT.NONE);
		
		separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		new Label(parent, SWT.NONE);
		new Label(parent, SWT.NONE);
		
		createRecConfigControl(parent, gd);
	} 
	
	/**
	 * Adds the MODULE-DEF combo, registered with this feature as modify listener, and a row with a
	 * non-editable path field and a "..." button that opens a file dialog.
	 */
	private void createConfigControl(Composite parent, GridData gd) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("MODULE-DEF"); //$NON-NLS-1$
		m_moduleDef = new Combo(parent, SWT.READ_ONLY);
		m_moduleDef.setLayoutData(gd);
		m_moduleDef.addModifyListener(this);
		
		Label btnLabel = new Label(parent, SWT.NONE);
		btnLabel.setText("Source file"); //$NON-NLS-1$
		
		Composite buttonParent = new Composite(parent, SWT.NONE);
		GridLayout buttonLayout = new GridLayout(2, false);
		buttonParent.setLayout(buttonLayout);
		buttonParent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		
		m_fileModuleDef = new Text(buttonParent, SWT.BORDER);
		m_fileModuleDef.setEditable(false);
		m_fileModuleDef.setLayoutData(
			new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		Button chooseFile = new Button(buttonParent, SWT.NONE);
		chooseFile.setText("..."); //$NON-NLS-1$
		chooseFile.setLayoutData(
			new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
		
		chooseFile.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fsd = new FileDialog(getShell(), SWT.NONE);
				String path = fsd.open();
				// A cancelled dialog returns null, so nothing is parsed, but the page is still
				// validated below.
				if(path != null && !"".equals(path)) { //$NON-NLS-1$
					try {
						// Validation is held off while the combo is refilled, so any
						// validateWizardPage call in between returns null. The flag is restored on
						// both the failure and the success path.
						m_validate = false;
						m_fileModuleDef.setText(path);
						// A fresh model for each chosen file keeps definitions from an earlier
						// file out of the combo and out of the export.
						m_modelModDef = new DataModel();
						parseFile(path, m_moduleDef, m_modelModDef);
					} catch (InvalidOperationException ex) {
						// On failure the path field keeps the new path, and the validation below
						// is skipped so this message stays visible.
						setErrorMessage(ex.getMessage());
						m_validate = true;
						return;
					}
					m_validate = true;
				}
				// Replaces any message set by parseFile. For example, a missing file leaves the
				// combo empty, so the page shows "Please choose a MODULE-DEF".
				setErrorMessage(validateWizardPage());
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
				
			}
		});
	}

	/**
	 * Same layout as createConfigControl, but the chosen file is read by parseData as
	 * configuration data, and no model is kept for it.
	 */
	private void createPreConfigControl(Composite parent, GridData gd) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("Pre Configuration"); //$NON-NLS-1$
		m_preConfig = new Combo(parent, SWT.READ_ONLY);
		m_preConfig.setLayoutData(gd);
		m_preConfig.addModifyListener(this);
		
		Label btnLabel = new Label(parent, SWT.NONE);
		btnLabel.setText("Source file"); //$NON-NLS-1$
		
		Composite buttonParent = new Composite(parent, SWT.NONE);
		GridLayout buttonLayout = new GridLayout(2, false);
		buttonParent.setLayout(buttonLayout);
		buttonParent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		
		m_filePreConfig = new Text(buttonParent, SWT.BORDER);
		m_filePreConfig.setEditable(false);
		m_filePreConfig.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			
		Button chooseFile = new Button(buttonParent, SWT.NONE);
		chooseFile.setText("..."); //$NON-NLS-1$
		chooseFile.setLayoutData(
			new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		chooseFile.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fsd = new FileDialog(getShell(), SWT.NONE);
				String path = fsd.open();
				if(path != null && !"".equals(path)) { //$NON-NLS-1$
					try {
						// As with the module definition, validation is held off while parseData
						// refills m_preConfig.
						m_validate = false;
						m_filePreConfig.setText(path);
						parseData(path, m_preConfig);
					} catch (InvalidOperationException ex) {
						setErrorMessage(ex.getMessage());
						m_validate = true;
						return;
					}
					m_validate = true;
				}
				setErrorMessage(validateWizardPage());
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
				
			}
		});
	}
	
	/**
	 * Mirror of createPreConfigControl for the recommended configuration; it fills m_recConfig.
	 */
	private void createRecConfigControl(Composite parent, GridData gd) {
		Label label = new Label(parent, SWT.NONE);
		label.setText("Recommended Configuration"); //$NON-NLS-1$
		m_recConfig = new Combo(parent, SWT.READ_ONLY);
		m_recConfig.setLayoutData(gd);
		m_recConfig.addModifyListener(this);
		
		Label btnLabel = new Label(parent, SWT.NONE);
		btnLabel.setText("Source file"); //$NON-NLS-1$
		
		Composite buttonParent = new Composite(parent, SWT.NONE);
		GridLayout buttonLayout = new GridLayout(2, false);
		buttonParent.setLayout(buttonLayout);
		buttonParent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		
		m_fileRecConfig = new Text(buttonParent, SWT.BORDER);
		m_fileRecConfig.setEditable(false);
		m_fileRecConfig.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			
		Button chooseFile = new Button(buttonParent, SWT.NONE);
		chooseFile.setText("..."); //$NON-NLS-1$
		chooseFile.setLayoutData(
			new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		chooseFile.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog fsd = new FileDialog(getShell(), SWT.NONE);
				String path = fsd.open();
				if(path != null && !"".equals(path)) { //$NON-NLS-1$
					try {
						m_validate = false;
						m_fileRecConfig.setText(path);
						parseData(path, m_recConfig);
					} catch (InvalidOperationException ex) {
						setErrorMessage(ex.getMessage());
						m_validate = true;
						return;
					}
					m_validate = true;
				}
				setErrorMessage(validateWizardPage());
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
				
			}
		});
	}
	
	/**
	 * Loads the module definitions of path into model and lists the path of each one, type prefix
	 * removed, in combo after an empty entry. A missing file or a failed status shows an error
	 * message and leaves the combo empty instead of throwing.
	 */
	protected void parseFile(String path, Combo combo, 
			DataModel model) throws InvalidOperationException {
		// Emptied first so that a failed load never leaves entries from an earlier file.
		combo.setItems(new String[0]);
		File file = new File(path);
		if(!file.exists()) {
			setErrorMessage("The given file does not exists"); //$NON-NLS-1$
			combo.setItems(new String[0]);
			return;
		}
		Collection<? extends INode> nodes = null;
		OperationStatus status = OperationStatus.getOkStatus();
		// createFileURI reports problems through status, and each later step runs only while
		// status is still ok.
		URI uri = URI.createFileURI(file, status);
		if(status.isOk()) {
			ResourceManager.INSTANCE.removeResource(uri);
			parseContentType(path);
			nodes = ASLoadSaveUtility.loadAndImportModuleDefs(uri, model, null,
				null, null, status);
		}
		if(!status.isOk()) {
			setErrorMessage(status.getErrorMessage(true));
			combo.setItems(new String[0]);
			return;
		}
		Vector<String> defs = new Vector<String>();
		// The empty first entry stands for "no definition", which validateWizardPage rejects.
		defs.add(""); //$NON-NLS-1$
		for(INode node : nodes) {
			String pathOfNode = node.getPathOfNode("ASPath"); //$NON-NLS-1$
			defs.add(PathPointer.getWithoutType(pathOfNode));
		}
		combo.setItems(defs.toArray(new String[defs.size()]));
		// The first real entry is preselected. For example, one definition gives ["", "/A/B"] and
		// selects "/A/B"; no definition gives [""] and selects the empty entry.
		if(defs.size() > 1)
			combo.setText(defs.get(1));
		else 
			combo.setText(defs.get(0));
		// Clears any earlier message once the combo is filled.
		setErrorMessage(null);
	}

	
	/**
	 * Loads path as a resource and lists the path of each module configuration in it, in the same
	 * format as parseFile: empty entry first, first configuration preselected. Only the combo
	 * items are kept, so validateWizardPage and getExtensionPoint work from the combo text.
	 */
	protected void parseData(String path, Combo combo) throws InvalidOperationException {
		combo.setItems(new String[0]);
		File file = new File(path);
		if(!file.exists()) {
			setErrorMessage("The given file does not exists"); //$NON-NLS-1$
			combo.setItems(new String[0]);
			return;
		}
		OperationStatus status = OperationStatus.getOkStatus();
		URI uri = URI.createFileURI(file, status);
		AbstractResource resource = null;
		if(status.isOk()) {
			// As in parseFile, the content type is set after the earlier resource is dropped.
			ResourceManager.INSTANCE.removeResource(uri);
			parseContentType(path);
			// getResource and load report into the same status, which is checked once below.
			resource = uri.getResource(status);
			if(status.isOk()) {
				resource.load(null, null, status);
			}
		}
		// This return does not clear the combo again; the clearing at the start already left it
		// empty.
		if(!status.isOk()) {
			setErrorMessage(status.getErrorMessage(true));
			return;
		}
		List<ContainerDataNode> confs = 
			ModuleConfiguration.getAll(resource, status);
		Vector<String> paths = new Vector<String>();
		paths.add(""); //$NON-NLS-1$
		for(INode node : confs) {
			String pathOfNode = node.getPathOfNode("ASPath"); //$NON-NLS-1$
			paths.add(PathPointer.getWithoutType(pathOfNode));
		}
		combo.setItems(paths.toArray(new String[paths.size()]));
		if(paths.size() > 1) 
			combo.setText(paths.get(1));
		else 
			combo.setText(paths.get(0));
		setErrorMessage(null);
	}
	
	/**
	 * Restores the page from an existing plugin.xml and does nothing when the plug-in has none.
	 * Stored file values are relative to the plug-in base directory and are shown as absolute
	 * paths.
	 */
	@Override
	protected void doLoad(TresosPlugIn plugin) {
		PluginXmlFile pluginXml = plugin.getPluginXml();
		if(pluginXml == null) 
			return;
		// The checkbox is selected unless the stored editor id is empty. This mirrors
		// getExtensionPoint, which writes the editor element only when the checkbox is selected.
		m_useEditor.setSelection(!"".equals(pluginXml.getValue("lorlara.tresos.launcher2.plugin.configuration",  //$NON-NLS-1$ //$NON-NLS-2$
			"configuration/editor/@id"))); //$NON-NLS-1$
		String defPath = pluginXml.getValue("lorlara.tresos.launcher2.plugin.configuration",  //$NON-NLS-1$
				"configuration/schema/resource/@value"); //$NON-NLS-1$
		// For example, base directory /p and stored value config/Can.xdm give /p/config/Can.xdm,
		// which is the file createConfigFile() writes for short name Can.
		File defFile = new File(getPlugin().getPluginBaseDir(), defPath);
		m_fileModuleDef.setText(defFile.getAbsolutePath());
		try {
			m_modelModDef = new DataModel();
			parseFile(defFile.getAbsolutePath(), m_moduleDef, m_modelModDef);
		} catch (InvalidOperationException ex) {
			// A parse failure is only printed, and loading continues with the two configurations.
			ex.printStackTrace();
		}
		
		// Overrides the default preselection with the stored schema node path. On a READ_ONLY
		// combo SWT applies this only when the text matches an item, so the type prefix
		// ("ASPath:") written by getExtensionPoint is dropped first.
		m_moduleDef.setText(PathPointer.getWithoutType(
			pluginXml.getValue("lorlara.tresos.launcher2.plugin.configuration",  //$NON-NLS-1$
					"configuration/data/schemaNode/@path"))); //$NON-NLS-1$
		loadConfig(ID_PRECONFIG, m_filePreConfig, m_preConfig);
		loadConfig(ID_RECCONFIG, m_fileRecConfig, m_recConfig);
	}
	
	private void loadConfig(String tag, Text textfield, Combo combo) {
		PluginXmlFile pluginXml = getPlugin().getPluginXml();
		String resourceId = pluginXml.getValue("lorlara.tresos.launcher2.plugin.configuration",  //$NON-NLS-1$
			"configuration/" + NAME_SCHEMA + "/" + tag + "/@" + "resourceId"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// An empty id means the extension holds no such configuration, and the fields stay as they
		// are.
		if(!"".equals(resourceId)) { //$NON-NLS-1$
			String confPath = pluginXml.getValue("lorlara.tresos.launcher2.plugin.configuration",  //$NON-NLS-1$
				"configuration/" + NAME_SCHEMA + "/" + TAG_RESOURCE //$NON-NLS-1$ //$NON-NLS-2$
					+ "[@" + ATTR_ID + " = '" + resourceId + "']/@" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ ATTR_VALUE);
			if(!"".equals(confPath)) { //$NON-NLS-1$
				File confFile = new File(getPlugin().getPluginBaseDir(), confPath);
				textfield.setText(confFile.getAbsolutePath());
				try {
					parseData(confFile.getAbsolutePath(), combo);
					String conf = pluginXml.getValue("lorlara.tresos.launcher2.plugin.configuration",  //$NON-NLS-1$
						"configuration/" + NAME_SCHEMA + "/" + tag + "/@" + ATTR_PATH); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					// The stored path carries the "ASPath:" prefix added by getExtensionPoint. It
					// is dropped so the text can match a combo item.
					conf = PathPointer.getWithoutType(conf);
					combo.setText(conf);
				} catch (InvalidOperationException ex) {
					// On failure only the path field is cleared; the combo keeps what parseData
					// left in it.
					textfield.setText(""); //$NON-NLS-1$
				}
			}
		}
	}
	
	/**
	 * Writes the extension element first, then the files. Both use the same name helpers, so each
	 * resource value config/<name> in plugin.xml names the file copied there. An export failure in
	 * createConfigFile() leaves the copies of the two configurations unmade.
	 */
	@Override
	public void save() throws Exception {
		String moduleId = getPlugin().getModuleId();
		getPlugin().getPluginXml().addOrReplaceExtensionPoint(
				"lorlara.tresos.launcher2.plugin.configuration", moduleId //$NON-NLS-1$
						+ "_ConfigId", moduleId + " Configuration", //$NON-NLS-1$ //$NON-NLS-2$
				TAG_CONFIGURATION + "[@" + ATTR_MODULEID + "='" + moduleId + "']", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				getExtensionPoint());
		createConfigFile();
		createConfigFile(m_filePreConfig.getText(), getPreConfigFileName());
		createConfigFile(m_fileRecConfig.getText(), getRecConfigFileName());
	}
	
	/**
	 * For example, /in/Can.xdm gives Can_pre.xdm.
	 */
	private String getPreConfigFileName() {
		String fileName = new File(m_filePreConfig.getText()).getName();
		return insertFileNamePostfix(fileName, "_pre");  //$NON-NLS-1$
	}
	
	/**
	 * For example, /in/Can.arxml gives Can_recommended.arxml.
	 */
	private String getRecConfigFileName() {
		String fileName = new File(m_fileRecConfig.getText()).getName();
		return insertFileNamePostfix(fileName, "_recommended");  //$NON-NLS-1$
	}
	
	// Inserts the postfix before the first dot of the file name, adding ".xdm" if there is none
	private String insertFileNamePostfix(String fileName, String postfix) {
		// A name without a dot gets ".xdm" first, so "Can" becomes "Can.xdm" and then
		// "Can_pre.xdm". An empty name becomes "_pre.xdm".
		if(fileName.indexOf('.') < 0) {
			fileName += ".xdm"; //$NON-NLS-1$
		}
		// The split is at the first dot, so "a.b.xdm" gives "a_pre.b.xdm".
		int point = fileName.indexOf('.');
		String firstPart = fileName.substring(0, point);
		String extension = fileName.substring(point);
		// A name that already carries the postfix is kept unchanged, so the saved copy
		// "Can_pre.xdm" loaded back by doLoad stays "Can_pre.xdm" and not "Can_pre_pre.xdm".
		if(!firstPart.endsWith(postfix))
			return firstPart + postfix + extension;
		else 
			return fileName;
	}

	/**
	 * Builds a configuration element for this module id. Its schema child holds the schema manager
	 * and the resource of the exported module definition, plus the optional configuration
	 * resources. Its data child holds the config manager and the selected schema node. An editor
	 * element is added when the checkbox is selected.
	 */
	private Node getExtensionPoint() {
		PluginXmlFile pluginXml = getPlugin().getPluginXml();
		Element configuration = pluginXml.createNode(TAG_CONFIGURATION);
		String moduleId = getPlugin().getModuleId();
		configuration.setAttribute(ATTR_MODULEID, moduleId);
		Element schema = pluginXml.createNode(TAG_SCHEMA);
		configuration.appendChild(schema);
		Element manager = pluginXml.createNode(TAG_MANAGER);
		schema.appendChild(manager);
		manager.setAttribute(ATTR_CLASS, AutosarSchemaManager.class.getName());
		Element resource = pluginXml.createNode(TAG_RESOURCE);
		schema.appendChild(resource);
		resource.setAttribute(ATTR_ID, "config"); //$NON-NLS-1$
		resource.setAttribute(ATTR_TYPE, "xdm"); //$NON-NLS-1$
		// Matches the file createConfigFile() writes, config/<short name>.xdm.
		resource.setAttribute(ATTR_VALUE, "config/" + getShortName() + ".xdm"); //$NON-NLS-1$ //$NON-NLS-2$
		
		Element data = pluginXml.createNode(TAG_DATA);
		configuration.appendChild(data);
		Element dataManager = pluginXml.createNode(TAG_MANAGER);
		data.appendChild(dataManager);
		dataManager.setAttribute(ATTR_CLASS, AutosarConfigManager.class.getName());
		data.appendChild(dataManager);
		Element schemaNode = pluginXml.createNode(TAG_SCHEMA_NODE);
		data.appendChild(schemaNode);
		// The combo text lacks the type prefix, so "ASPath:" is added here; doLoad removes it
		// again when reading.
		schemaNode.setAttribute(ATTR_PATH, "ASPath:" + m_moduleDef.getText()); //$NON-NLS-1$
		
		// This section is written only when a configuration is selected, and only when a resource
		// can be obtained for the chosen file.
		if(!"".equals(m_preConfig.getText())) { //$NON-NLS-1$
			Element pre = pluginXml.createNode(TAG_RESOURCE);
			pre.setAttribute(ATTR_ID, ID_PRECONFIG);
			// Registers the file's content type first, so the resource's content type can fill the
			// type attribute.
			parseContentType(m_filePreConfig.getText());
			URI uri = URI.createFileURI(new File(m_filePreConfig.getText()), 
					OperationStatus.getOkStatus());
			AbstractResource preResource = uri.getResource(OperationStatus.getOkStatus());
			if(preResource != null) {
				schema.appendChild(pre);
				pre.setAttribute(ATTR_TYPE, preResource.getContentType().toString());
				pre.setAttribute(ATTR_VALUE, "config/" + getPreConfigFileName()); //$NON-NLS-1$
		
				Element preconfig = pluginXml.createNode(TAG_PRECONFIG);
				schema.appendChild(preconfig);
				preconfig.setAttribute(ATTR_DEFAULT, "true"); //$NON-NLS-1$
				// Both id and name are <short name>_preconfig. The resourceId attribute links this
				// element to the resource with id preconfig, and loadConfig follows that link.
				preconfig.setAttribute(ATTR_ID, getShortName() + "_preconfig"); //$NON-NLS-1$
				preconfig.setAttribute(ATTR_NAME, getShortName() + "_preconfig");	 //$NON-NLS-1$
				preconfig.setAttribute(ATTR_PATH, "ASPath:" + m_preConfig.getText()); //$NON-NLS-1$
				preconfig.setAttribute(ATTR_RESOURCE_ID, ID_PRECONFIG);
			}
		}
		
		// Same structure as the preconfiguration, with id recconfig and the _recommended file
		// name.
		if(!"".equals(m_recConfig.getText())) { //$NON-NLS-1$
			Element rec = pluginXml.createNode(TAG_RESOURCE);
			rec.setAttribute(ATTR_ID, ID_RECCONFIG);
			parseContentType(m_fileRecConfig.getText());
			URI uri = URI.createFileURI(new File(m_fileRecConfig.getText()), 
					OperationStatus.getOkStatus());
			AbstractResource recResource = uri.getResource(OperationStatus.getOkStatus());
			if(recResource != null) {
				schema.appendChild(rec);
				rec.setAttribute(ATTR_TYPE, recResource.getContentType().toString());
				rec.setAttribute(ATTR_VALUE, "config/" + getRecConfigFileName()); //$NON-NLS-1$
		
				Element recconfig = pluginXml.createNode(TAG_RECCONFIG);
				schema.appendChild(recconfig);
				recconfig.setAttribute(ATTR_DEFAULT, "true"); //$NON-NLS-1$
				recconfig.setAttribute(ATTR_ID, getShortName() + "_recconfig"); //$NON-NLS-1$
				recconfig.setAttribute(ATTR_NAME, getShortName() + "_recconfig");	 //$NON-NLS-1$
				recconfig.setAttribute(ATTR_PATH, "ASPath:" + m_recConfig.getText()); //$NON-NLS-1$
				recconfig.setAttribute(ATTR_RESOURCE_ID, ID_RECCONFIG);
			}
		}
		
		// The editor element is a child of configuration, not of schema. Its schema parameter
		// carries the same "ASPath:" path as the schemaNode element.
		if(m_useEditor.getSelection()) {
			Element editor = pluginXml.createNode(TAG_EDITOR);
			configuration.appendChild(editor);
			editor.setAttribute(ATTR_ID, moduleId + "_EditorId"); //$NON-NLS-1$
			editor.setAttribute(ATTR_LABEL, moduleId);
			editor.setAttribute(ATTR_TOOLTIP, moduleId);
			
			Element clazz = pluginXml.createNode(TAG_CLASS);
			editor.appendChild(clazz);
			clazz.setAttribute(ATTR_CLASS, GenericConfigEditor.class.getName());
			
			Element schemaParameter = pluginXml.createNode(TAG_PARAMETER);
			clazz.appendChild(schemaParameter);
			schemaParameter.setAttribute(ATTR_NAME, NAME_SCHEMA);
			schemaParameter.setAttribute(ATTR_VALUE, "ASPath:" + m_moduleDef.getText()); //$NON-NLS-1$
			
			Element titleParameter = pluginXml.createNode(TAG_PARAMETER);
			clazz.appendChild(titleParameter);
			titleParameter.setAttribute(ATTR_NAME, NAME_TITLE);
			titleParameter.setAttribute(ATTR_VALUE, getShortName());
		}
		return configuration;
	}
	
	/**
	 * Sets the content type of the resource for fileName so a later load or getContentType uses
	 * it. It tries the type given with the name first, then detection from the file.
	 */
	private void parseContentType(String fileName) {
		Pair<String, ContentType> pathAndType = 
			ContentType.getPathAndContentType(fileName);
		File file = new File(pathAndType.getFirst()).getAbsoluteFile();
		OperationStatus status = OperationStatus.getOkStatus();
		ContentType type;
		// A type given together with the file name wins. Otherwise the type is detected from the
		// file by AbstractASParserFactory and, failing that, by XDMParserFactory.
		if(pathAndType.getLast() != null)  {
			type = new ContentType(fileName);
		} else {
			type = AbstractASParserFactory.getContentType(file, null, status);
			if(type == null) {
				type = XDMParserFactory.getContentType(file);
				// When neither factory finds a type, or detection reported a failure, the
				// resource's content type is left unchanged.
				if(type == null || !status.isOk())
					return;

			}
		}
		URI uri = URI.createFileURI(file, status);
		AbstractResource res = uri.getResource(status);
		res.setContentType(type, status);
		// A failure to set the type is logged, not reported to the caller.
		if(!status.isOk())
			ErrorLog.INSTANCE.log(status);
	}
	
	/**
	 * Returns the short name of the first ModuleFeature among the plug-in's features, or the
	 * module id when there is none. It names the exported definition, the copied configurations
	 * and the editor title.
	 */
	private String getShortName() {
		for(ITresosPlugInFeature feature : getPlugin().getFeatures()) {
			if(feature instanceof ModuleFeature) {
				return ((ModuleFeature)feature).getShortName();
			}
		}
		return getPlugin().getModuleId();
	}
	
	
	/**
	 * Returns null when the selections are consistent, otherwise an error message. The module
	 * definition must resolve in m_modelModDef, and each non-empty configuration path must equal
	 * the required path built from that definition.
	 */
	@Override
	public String validateWizardPage() {
		if(!m_validate)
			return null;
		// Clearing the flag for the duration makes any re-entrant call return null at once. The
		// finally block restores the flag on every return.
		m_validate = false;
		try {
			String chooseAModuleDef = "Please choose a MODULE-DEF"; //$NON-NLS-1$
			// A missing model and the empty combo entry both lead to a request for a module
			// definition.
			if(m_modelModDef == null || "".equals(m_moduleDef.getText()))
				return chooseAModuleDef;
			INode modDef;
			try {
				modDef = m_modelModDef.getNode(
						"ASPath:" + m_moduleDef.getText(), //$NON-NLS-1$
						PathPointer.TargetModel.NO_SYSTEM);
			} catch (InvalidOperationException ioex) {
				// A path the model cannot resolve is cleared from the combo before asking again.
				m_moduleDef.setText(""); //$NON-NLS-1$
				return chooseAModuleDef;
			}
			if(modDef == null)
				return chooseAModuleDef;
			String modDefName = modDef.getParent().getName();
			// The required path is built from the definition's parent name. For example, parent
			// name Can gives "/Can/Can", so a preconfiguration listed as "/Can/Can" passes and
			// "/Can/Other" fails.
			String requiredPath = "/" + modDefName + "/" + modDefName; //$NON-NLS-1$ //$NON-NLS-2$
			// Empty selections are not checked, because both configurations are optional.
			if(!"".equals(m_preConfig.getText())  //$NON-NLS-1$
					&& !requiredPath.equals(m_preConfig.getText())) {
				return "Invalid preconfiguration given." //$NON-NLS-1$
					+ " Its SHORT-NAME path must be " + requiredPath; //$NON-NLS-1$
			}
			if(!"".equals(m_recConfig.getText())  //$NON-NLS-1$
					&& !requiredPath.equals(m_recConfig.getText())) {
				return "Invalid recommended configuration given." //$NON-NLS-1$
					+ " Its SHORT-NAME path must be " + requiredPath; //$NON-NLS-1$
			}
			return null;
		} finally {
			m_validate = true;
		}
	}

	/**
	 * Exports the selected module definition into config/<short name>.xdm under the plug-in base
	 * directory. The directory is created first, and createConfigFile(String, String) relies on it
	 * when save copies the configurations.
	 */
	private void createConfigFile() throws InvalidOperationException {
		File configDir = new File(getPlugin().getPluginBaseDir(), "config"); //$NON-NLS-1$
		configDir.mkdirs();
		File targetFile = new File(configDir, getShortName() + ".xdm"); //$NON-NLS-1$
		File sourceFile = new File(m_fileModuleDef.getText()).getAbsoluteFile();
		// When the definition was loaded from the target file itself, as after doLoad on an
		// unchanged plug-in, nothing is exported.
		if(targetFile.equals(sourceFile))
			return;
		OperationStatus status = OperationStatus.getOkStatus();
		List<ContainerSchemaNode> nodes = new Vector<ContainerSchemaNode>();
		for(INode node : m_modelModDef.getNodes("ASPath:" + m_moduleDef.getText(),  //$NON-NLS-1$
				PathPointer.TargetModel.NO_SYSTEM)) {
			// Each node is cast to ContainerSchemaNode, so a node of another type makes the cast
			// throw.
			nodes.add((ContainerSchemaNode)node);
		}
		URI uri = URI.createFileURI(targetFile, status);
		// Each failed step ends the export with an InvalidOperationException carrying the status,
		// and save passes it on.
		if(!status.isOk())
			throw new InvalidOperationException(status);
		ASLoadSaveUtility.exportNodes(nodes, uri.getResource(status), status);
		if(!status.isOk())
			throw new InvalidOperationException(status);
		ASLoadSaveUtility.save(uri, null, null, status);
		if(!status.isOk())
			throw new InvalidOperationException(status);
	}
	
	/**
	 * Copies one configuration file into the config directory under targetFileName, which save
	 * takes from getPreConfigFileName or getRecConfigFileName.
	 */
	private void createConfigFile(String sourceFilePath, 
			String targetFileName) throws IOException {
		File sourceFile = new File(sourceFilePath).getAbsoluteFile();
		// An empty path field resolves to the working directory, which fails isFile, so an unset
		// configuration copies nothing.
		if(!sourceFile.exists() || !sourceFile.isFile())
			return;
		File targetFile = new File(getPlugin().getPluginBaseDir(), 
			"config" + File.separatorChar + targetFileName); //$NON-NLS-1$
		// Skips copying a file onto itself, for example when doLoad loaded the saved copy and its
		// name already carries the postfix.
		if(targetFile.equals(sourceFile))
			return;
		Files.copyFile(sourceFile, targetFile);
		// a source already inside the config directory is replaced by its renamed copy
		if(sourceFile.getParentFile().equals(targetFile.getParentFile()))
			sourceFile.delete();
	}

}
