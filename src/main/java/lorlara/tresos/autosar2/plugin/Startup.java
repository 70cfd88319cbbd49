package lorlara.tresos.autosar2.plugin;

import lorlara.tresos.autosar2.postbuild.CurrentMultiConfigContainerChangeListener;
import lorlara.tresos.autosar2.postbuild.PostBuildChangeListener;
import lorlara.tresos.autosar2.postbuild.PostBuildVariantsStructureUpdater;
import lorlara.tresos.autosar2.ui.AutosarPreferenceAccessor;
import lorlara.tresos.launcher2.startup.IStartup;

/**
 * The class implements the IStartup interface.
 */
public class Startup
    implements IStartup {

    /**
     * Called when the plugin starts up. This method is called in headless mode (without GUI) and in GUI mode.
     *
     * @param  isGUI true in GUI mode
     */
    public void run(boolean isGUI) {

        // The same steps run in headless and GUI mode, since isGUI is not read.
        AutosarPreferenceAccessor.updateMaxShortNameLength();

        // add a listener to state
        PostBuildChangeListener.init();

        // add a listener to current multi config container
        CurrentMultiConfigContainerChangeListener.init();

        // add a listener to variant containers
        PostBuildVariantsStructureUpdater.init();

    }

}
