package lorlara.tresos.autosar2.plugin;

import lorlara.tresos.datamodel2.asc.attribute.AdminDataXDMHandler;
import lorlara.tresos.datamodel2.asc.attribute.CustomDataAttributeXDMHandler;
import lorlara.tresos.datamodel2.asc.attribute.FormulaExpressionXDMHandler;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassXDMHandler;
import lorlara.tresos.datamodel2.asc.attribute.VariantAttributeXDMHandler;
import lorlara.tresos.datamodel2.data.attribute.ChildEnableXDMHandler;
import lorlara.tresos.datamodel2.xdm.parser.XDMParser;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class PlugInAutosar2 extends AbstractUIPlugin {
	
	/**
	 * The unique shared instance of the plug-in.
	 */
	private static PlugInAutosar2 s_plugin;
		
	// CONSTRUCTOR PUBLIC
	
	public PlugInAutosar2() {				
		
		// The shared instance is set on construction and cleared in stop, so getDefault returns
		// null before construction and after the plug-in has stopped.
		s_plugin = this;
	
	}

	
	
	// PUBLIC	
	
	/**
	 * This method is called upon plug-in activation.
	 */
	public void start(BundleContext context) 
		throws Exception {

		// The parent start runs before the XDM handlers are registered, so the bundle is activated
		// before any handler is added.
		super.start(context);
		
		// register AUTOSAR 2 XDM handlers
		XDMParser.registerXDMHandler(new ImplConfigClassXDMHandler());
		XDMParser.registerXDMHandler(new AdminDataXDMHandler());
		XDMParser.registerXDMHandler(new VariantAttributeXDMHandler());
		XDMParser.registerXDMHandler(new CustomDataAttributeXDMHandler());
		XDMParser.registerXDMHandler(new FormulaExpressionXDMHandler());
		XDMParser.registerXDMHandler(new ChildEnableXDMHandler());

	}

	/**
	 * This method is called when the plug-in is stopped.
	 */
	public void stop(BundleContext context) 
		throws Exception {

		super.stop(context);
		s_plugin = null;

	}


	
	/**
	 * Returns the shared instance.
	 */
	public static PlugInAutosar2 getDefault() {

		// Null before construction or after stop.
		return s_plugin;

	}

}
