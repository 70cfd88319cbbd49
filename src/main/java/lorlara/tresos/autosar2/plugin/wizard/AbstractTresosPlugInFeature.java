package lorlara.tresos.autosar2.plugin.wizard;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 *	Abstract class from which all other WizardPages must be derived
 *	CHECKSTYLE:OFF
 */
public abstract class AbstractTresosPlugInFeature 
	extends WizardPage 
	implements ITresosPlugInFeature, ModifyListener, SelectionListener {
	
	/**
	 * Set only by load, so getPlugin returns null until the first load.
	 */
	private TresosPlugIn m_plugin;
	
	
	// CONSTRUCTOR PROTECTED
	
	protected AbstractTresosPlugInFeature(String title, String description) {
		
		// The title is also passed on as the page name.
		super(title);
		setTitle(title);
		setDescription(description);
		
	}
	
	// PUBLIC
	
	
	/**
	 * Gets called by the instanciator, when the manifest file has been loaded and all input must be
	 * redrawn.
	 */
	public void load(TresosPlugIn plugin) {
		
		m_plugin = plugin;
		doLoad(m_plugin);
		
	}
	
	/**
	 * Gets called when the wizard page should sync itself with the current plugin data. Do not check for null.
	 * @param plugin
	 */
	protected abstract void doLoad(TresosPlugIn plugin);
	
	/**
	 * Returns this page as the feature's wizard page.
	 */
	public IWizardPage getWizardPage() {
		
		return this;
		
	}
	
	/**
	 * Returns the plugin object for easier access
	 * @return the plugin
	 */
	protected TresosPlugIn getPlugin() {
		
		return m_plugin;
		
	}
	
	
	public void modifyText(ModifyEvent e) {

		// Every text change revalidates the page, and a null result clears the error message.
		setErrorMessage(validateWizardPage());

	}
	
	public void widgetSelected(SelectionEvent e) {

		setErrorMessage(validateWizardPage());
		
	}

	/**
	 * A default selection, such as pressing Enter, is handled like a normal selection.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {

		widgetSelected(e);
		
	}

	
	/**
	 * Creates the GUI
	 */
	public abstract void createControl(Composite parent);


	/**
	 * Shows the simple class name and the localized message, e.g. "IOException:" followed by the
	 * message on the next line.
	 */
	public static void showException(Shell shell, Exception ex) {

		MessageDialog.openError(shell, "Error", ex.getClass().getSimpleName() + ":\n" + ex.getLocalizedMessage());

	}
	
	/**
	 * Lines up when the parent's grid has horizontalspace columns. With 3, it adds 3 blank labels,
	 * a separator spanning 3 columns, then 3 more blanks.
	 */
	protected void createSeparator(Composite parent, int horizontalspace) {
		
		for(int i = 0; i < horizontalspace; i++) new Label(parent, SWT.NONE);
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, horizontalspace, 1);
		separator.setLayoutData(gridData);
		for(int i = 0; i < horizontalspace; i++) new Label(parent, SWT.NONE);
		
	}

}
