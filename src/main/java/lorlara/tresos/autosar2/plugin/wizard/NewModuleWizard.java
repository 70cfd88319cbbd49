/*
 * Drives module creation: it instantiates every registered feature into one TresosPlugIn, shows
 * each feature's page, allows Finish only when every feature validates, and on Finish saves the
 * plug-in. Pages are loaded with the plug-in after their controls exist. Cancel removes the
 * plug-in base directory if it exists and is empty. Finish offers a workbench restart when the
 * plug-in was written next to the platform's own plug-ins.
 */
package lorlara.tresos.autosar2.plugin.wizard;

import lorlara.tresos.lib2.platform.ResourceUtils;
import lorlara.tresos.lib2.util.swt.IR;
import lorlara.tresos.lib2.util.swt.UI;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * The wizard to create a new module
 */
public class NewModuleWizard 
    extends Wizard
    implements INewWizard {
  
  private TresosPlugIn m_plugin;
  
  public NewModuleWizard()
    throws Exception {
    
    setWindowTitle("New Module Creation Wizard");
    setHelpAvailable(false);
    m_plugin = new TresosPlugIn(null);
    
    for(Class<? extends ITresosPlugInFeature> featureClass: FeatureRegistry.getRegisteredFeatures()) {
      // newInstance needs a public no-argument constructor in each feature class; any failure
      // propagates out of this constructor.
      m_plugin.addFeature(featureClass.newInstance());
    }
    
  }
  
  
  
  
  // PUBLIC
  
  
  @Override
  public void createPageControls(Composite pageContainer) {

    super.createPageControls(pageContainer);
    
    for(ITresosPlugInFeature feature: m_plugin.getFeatures()) {            
      // Runs after super.createPageControls so the page widgets exist before each feature fills
      // them from the plug-in.
      feature.load(m_plugin);
    }
    
    // Update the error message
    ITresosPlugInFeature feature = m_plugin.getFeatures().get(0);
    // Only the first feature is checked here, so its message shows on opening; get(0) needs at
    // least one registered feature.
    if(feature instanceof WizardPage) {
      ((WizardPage)feature).setErrorMessage(feature.validateWizardPage());
    }
    
  }
  
  
  /**
   * The workbench selection is not used.
   * 
   * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection) {

  }

  public void addPages() {
    
    super.addPages();
    
    for(ITresosPlugInFeature feature: m_plugin.getFeatures()) {
      IWizardPage page = feature.getWizardPage();
      // Features without a page still take part in canFinish validation.
      if(page != null) addPage(page);        
    }
    
  }
  
  
  public boolean canFinish() {

    if(!super.canFinish()) return false;
    
    for(ITresosPlugInFeature feature: m_plugin.getFeatures()) {
      // Any non-null message from any feature, shown or not, blocks Finish.
      if(feature.validateWizardPage() != null) return false;
    }
    
    return true;
    
  }
  
  public boolean performCancel() {

    File pluginBaseDir = m_plugin.getPluginBaseDir();
    // The directory is removed only if it exists and is empty, so content already written there is
    // left in place.
    if(pluginBaseDir!= null && pluginBaseDir.exists() && pluginBaseDir.isDirectory() && 
        pluginBaseDir.list().length == 0) pluginBaseDir.delete();
    
    return super.performCancel();
    
  }
  
  /**
   * This method is called when 'Finish' button is pressed in
   * the wizard. It saves the plugin and offers a restart if the
   * plugin was created in the tresos plugin directory.
   */
  public boolean performFinish() {
    
    try {
      
      m_plugin.save();                               
      
      File targetPluginDir = m_plugin.getPluginBaseDir().getParentFile();
      
      // The parent of the org.eclipse.ui plug-in location is taken as the tresos plug-in
      // directory; a restart is offered only when the new plug-in's parent matches it.
      File tresosPluginDir = ResourceUtils.pluginPathToFile(
          "org.eclipse.ui",
          null, 
          false).getParentFile();
      
      if(tresosPluginDir.equals(targetPluginDir)) {
      
        String msg = "Successfully created plugin " + m_plugin.getPluginBaseDir().getAbsolutePath() + "\n\n";
        msg += "To enable the newly created plugin, tresos Studio must be restarted.\n";
        msg += "Do you want to restart tresos Studio now?";
        
        boolean answer = MessageDialog.openQuestion(getShell(), "Restart", msg);
        
        if(answer) {
          
          // The restart is queued asynchronously rather than run inside the wizard's finish
          // handling.
          UI.runAsync(new IR() {
            public void r() throws Exception {
              PlatformUI.getWorkbench().restart();
            }              
          });
        }
        
      }
      
      return true;
      
    } catch(Exception ex) {
      
      MessageDialog.openError(getShell(), "Error", ex.getClass().getSimpleName() + ":\n" + ex.getLocalizedMessage());
      // Returning false keeps the wizard open after the error dialog.
      return false;
      
    }      
    
  }
  
  
  
  public boolean isHelpAvailable() {
    
    return false;
    
  }
  
}
