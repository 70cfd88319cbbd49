package lorlara.tresos.autosar2.plugin.wizard;

import org.eclipse.jface.wizard.IWizardPage;

/**
 *	Interface which each tresos feature must implement
 */
public interface ITresosPlugInFeature {
	
	/**
	 * Gets called when the wizard page should sync itself with the current plugin data. Do not check for null.
	 * @param plugin
	 */
	public void load(TresosPlugIn plugin);
	
	/**
	 * Is called, when the FINISH button finally saves all.
	 * @throws Exception when something went wrong.
	 */
	public void save() throws Exception;
	
	
	/**
	 * 
	 * @return the wizard page of this feature. May return null!
	 */
	public IWizardPage getWizardPage();
	
	
	/**
	 * Validate the wizard page
	 * @return error message or null if valid
	 */
	public String validateWizardPage();

}
