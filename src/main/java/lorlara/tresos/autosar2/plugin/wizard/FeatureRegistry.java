/*
 * Builds, once on first request, the list of feature classes the new module wizard instantiates,
 * and returns that same shared Vector to every later caller.
 */
package lorlara.tresos.autosar2.plugin.wizard;

import lorlara.tresos.autosar2.plugin.wizard.features.ConfigurationFeature;
import lorlara.tresos.autosar2.plugin.wizard.features.GeneratorFeature;
import lorlara.tresos.autosar2.plugin.wizard.features.ModuleFeature;

import java.util.List;
import java.util.Vector;

/**
 * The FeatureRegistry holds all classes for use by the module creation wizard
 */
public class FeatureRegistry {
	
	private static Vector<Class<? extends ITresosPlugInFeature>> s_features;
	
	// PUBLIC STATIC
	
	public static List<Class<? extends ITresosPlugInFeature>> getRegisteredFeatures() {
		
		if(s_features != null) return s_features;
		   
		s_features = new Vector<Class<? extends ITresosPlugInFeature>>();
		
		// This order becomes the page order; NewModuleWizard validates entry 0 first to show its
		// initial error message.
		s_features.add(ModuleFeature.class);
		s_features.add(ConfigurationFeature.class);
		s_features.add(GeneratorFeature.class);
		
		return s_features;
		
	}
	

}
