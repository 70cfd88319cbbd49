/*
 * Edits the module that a plug-in contributes and the plug-in's manifest header, and writes both
 * back into the plug-in's files. createControl builds the fields and registers this page as the
 * modify listener of each text field, so every edit passes through modifyText. An edit of the
 * folder field first sets the plug-in's base folder and then runs the inherited handling. doLoad
 * copies values from a loaded plugin.xml and manifest into the fields, validateWizardPage checks
 * them in field order, and save writes them into the manifest and into a module element that
 * replaces the extension for the same module id.
 */
package lorlara.tresos.autosar2.plugin.wizard.features;

import lorlara.tresos.autosar2.plugin.wizard.AbstractTresosPlugInFeature;
import lorlara.tresos.autosar2.plugin.wizard.ManifestFile;
import lorlara.tresos.autosar2.plugin.wizard.PluginXmlFile;
import lorlara.tresos.autosar2.plugin.wizard.TresosPlugIn;
import lorlara.tresos.lib2.util.Version;

import java.io.File;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Element;

/**
 * The wizard page of the module itself: the plug-in folder, the module id and short name, its AUTOSAR release, and
 * the bundle name, symbolic name, vendor and version of the plug-in's manifest. Choosing the folder of an
 * existing plug-in loads it into all pages.
 */
public class ModuleFeature extends AbstractTresosPlugInFeature {

	/**
	 * Extension point that doLoad reads the module element from and that save writes it to.
	 */
	public static final String POINT_MODULE = "lorlara.tresos.launcher2.plugin.module"; //$NON-NLS-1$

	public static final String TAG_MODULE = "module"; //$NON-NLS-1$

	public static final String ATTR_RELEASE_VERSION = "releaseVersion"; //$NON-NLS-1$

	public static final String ATTR_SW_VERSION = "swVersion"; //$NON-NLS-1$

	private Text m_pluginDir;
	private Text m_moduleId;
	private Text m_shortName;
	private Text m_release;
	private Text m_bundleName;
	private Text m_symbolicName;
	private Text m_vendor;
	private Label m_version;
	/**
	 * The bundle version has no text field: it starts as 1.0.0 and changes only when a manifest is
	 * loaded or the version dialog is confirmed. The m_version label shows it.
	 */
	private Version m_bundleVersion = new Version(null, 1, 0, 0, null);

	public ModuleFeature() {
		super("Module", "Define the plug-in and the module it contributes"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public String getModuleId() {
		return m_moduleId.getText();
	}

	public String getShortName() {
		return m_shortName.getText();
	}

	/**
	 * Each source is copied only if it exists and is loaded. Fields whose file is missing keep
	 * their previous values.
	 */
	@Override
	protected void doLoad(TresosPlugIn plugin) {
		// Loading the folder's plug-in calls this again; the folder field keeps what the user typed.
		if (plugin.getPluginBaseDir() != null && !plugin.getPluginBaseDir().getPath().equals(m_pluginDir.getText())) {
			m_pluginDir.setText(plugin.getPluginBaseDir().getPath());
		}
		PluginXmlFile pluginXml = plugin.getPluginXml();
		if (pluginXml != null && pluginXml.isLoaded()) {
			// The short name is read from the type attribute. save writes the short name to both
			// the label and the type attributes, so a saved module loads back unchanged.
			m_moduleId.setText(pluginXml.getValue(POINT_MODULE, TAG_MODULE + "/@" + ConfigurationFeature.ATTR_ID)); //$NON-NLS-1$
			m_shortName.setText(pluginXml.getValue(POINT_MODULE, TAG_MODULE + "/@" + ConfigurationFeature.ATTR_TYPE)); //$NON-NLS-1$
			m_release.setText(pluginXml.getValue(POINT_MODULE, TAG_MODULE + "/@" + ATTR_RELEASE_VERSION)); //$NON-NLS-1$
		}
		ManifestFile manifest = plugin.getManifest();
		if (manifest != null && manifest.isLoaded()) {
			m_bundleName.setText(manifest.getBundleName());
			m_symbolicName.setText(manifest.getBundleSymbolicName());
			m_vendor.setText(manifest.getBundleVendor());
			// The loaded version object replaces the one the dialog edits. The label is refreshed
			// because it is not bound to the field.
			m_bundleVersion = manifest.getBundleVersion();
			m_version.setText(m_bundleVersion.toString());
		}
	}

	/**
	 * Requires createControl to have run and getPlugin() to return a plug-in whose manifest and
	 * plugin.xml can be written, since neither is checked for null here.
	 */
	@Override
	public void save() throws Exception {
		ManifestFile manifest = getPlugin().getManifest();
		manifest.setBundleName(m_bundleName.getText());
		manifest.setBundleSymbolicName(m_symbolicName.getText());
		manifest.setBundleVendor(m_vendor.getText());
		manifest.setBundleVersion(m_bundleVersion);
		String moduleId = getModuleId();
		PluginXmlFile pluginXml = getPlugin().getPluginXml();
		Element module = pluginXml.createNode(TAG_MODULE);
		module.setAttribute(ConfigurationFeature.ATTR_ID, moduleId);
		module.setAttribute(ConfigurationFeature.ATTR_LABEL, getShortName());
		module.setAttribute(ConfigurationFeature.ATTR_TYPE, getShortName());
		module.setAttribute(ATTR_RELEASE_VERSION, m_release.getText());
		// swVersion keeps only major.minor.patch and writes a negative patch as 0. For example,
		// major 1, minor 2 and patch -1 give "1.2.0".
		module.setAttribute(ATTR_SW_VERSION, m_bundleVersion.getMajor() + "." + m_bundleVersion.getMinor() + "." //$NON-NLS-1$ //$NON-NLS-2$
				+ Math.max(0, m_bundleVersion.getPatch()));
		// Replaces the module extension of the same module id, as the siblings do for theirs.
		pluginXml.addOrReplaceExtensionPoint(POINT_MODULE, moduleId + "_ModuleId", moduleId, //$NON-NLS-1$
				TAG_MODULE + "[@" + ConfigurationFeature.ATTR_ID + "='" + moduleId + "']", module); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The first check that throws ends validation, and its localized message becomes the page
	 * error. null means every field passed. The third argument of checkString is true only for the
	 * folder, bundle name and vendor.
	 */
	@Override
	public String validateWizardPage() {
		try {
			TresosPlugIn.checkString("Plug-in folder", m_pluginDir.getText(), true); //$NON-NLS-1$
			TresosPlugIn.checkString("Module id", m_moduleId.getText(), false); //$NON-NLS-1$
			TresosPlugIn.checkString("Short name", m_shortName.getText(), false); //$NON-NLS-1$
			TresosPlugIn.checkString("AUTOSAR release", m_release.getText(), false); //$NON-NLS-1$
			// The release must also parse as a Version, and that constructor's exception message
			// is returned. The default "4.2.2" passes.
			new Version(m_release.getText());
			TresosPlugIn.checkString("Bundle name", m_bundleName.getText(), true); //$NON-NLS-1$
			TresosPlugIn.checkString("Bundle symbolic name", m_symbolicName.getText(), false); //$NON-NLS-1$
			TresosPlugIn.checkString("Bundle vendor", m_vendor.getText(), true); //$NON-NLS-1$
		} catch (Exception ex) {
			return ex.getLocalizedMessage();
		}
		return null;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// A new folder is the plug-in's base; an existing plug-in in it is loaded into all pages.
		if (e != null && e.widget == m_pluginDir && getPlugin() != null && !m_pluginDir.getText().isEmpty()) {
			try {
				// If the folder cannot become the base folder, the error is shown and the return
				// skips super.modifyText, so the inherited handling of this edit does not run.
				getPlugin().setPluginBaseDir(new File(m_pluginDir.getText()));
			} catch (Exception ex) {
				setErrorMessage(ex.getLocalizedMessage());
				return;
			}
		}
		super.modifyText(e);
	}

	@Override
	public void createControl(Composite composite) {
		Composite parent = new Composite(composite, SWT.NONE);
		// Three columns: a label, then a field that createText spans over the other two.
		parent.setLayout(new GridLayout(3, false));
		parent.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		setControl(parent);

		m_pluginDir = createText(parent, "Plug-in folder", ""); //$NON-NLS-1$ //$NON-NLS-2$
		((GridData) m_pluginDir.getLayoutData()).horizontalSpan = 1;
		// The folder field was narrowed to one column so that this button takes the third column
		// of the same row.
		Button browse = new Button(parent, SWT.PUSH);
		browse.setText("..."); //$NON-NLS-1$
		browse.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String dir = new DirectoryDialog(getShell()).open();
				// A cancelled dialog returns null and leaves the field alone. A chosen folder is
				// set as text, which fires modifyText and loads any plug-in found there.
				if (dir != null) m_pluginDir.setText(dir);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection behaves like a click.
				widgetSelected(e);
			}
		});
		createSeparator(parent, 3);
		m_moduleId = createText(parent, "Module id", ""); //$NON-NLS-1$ //$NON-NLS-2$
		m_shortName = createText(parent, "Short name", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// A new module starts at AUTOSAR release 4.2.2, which validateWizardPage accepts.
		m_release = createText(parent, "AUTOSAR release", "4.2.2"); //$NON-NLS-1$ //$NON-NLS-2$
		createSeparator(parent, 3);
		m_bundleName = createText(parent, "Bundle name", ""); //$NON-NLS-1$ //$NON-NLS-2$
		m_symbolicName = createText(parent, "Bundle symbolic name", ""); //$NON-NLS-1$ //$NON-NLS-2$
		m_vendor = createText(parent, "Bundle vendor", ""); //$NON-NLS-1$ //$NON-NLS-2$

		new Label(parent, SWT.NONE).setText("Bundle version"); //$NON-NLS-1$
		m_version = new Label(parent, SWT.NONE);
		m_version.setText(m_bundleVersion.toString());
		m_version.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button change = new Button(parent, SWT.PUSH);
		change.setText("Change..."); //$NON-NLS-1$
		change.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				VersionDialog dialog = new VersionDialog(getShell(), "Bundle version", m_bundleVersion); //$NON-NLS-1$
				// The stored version changes only on OK with a non-null result, so cancelling
				// keeps the previous version and label.
				if (dialog.open() == Window.OK && dialog.getVersion() != null) {
					m_bundleVersion = dialog.getVersion();
					m_version.setText(m_bundleVersion.toString());
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	/**
	 * Adds a label and a bordered text field spanning two columns, with this page as its modify
	 * listener. The listener is what routes the field's edits to modifyText.
	 */
	private Text createText(Composite parent, String label, String value) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		text.setText(value);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		text.addModifyListener(this);
		return text;
	}
}
