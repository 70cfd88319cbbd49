/*
 * Represents a plug-in project rooted in a base directory, owning its manifest, its plugin.xml and
 * a list of features. Setting the directory builds fresh ManifestFile and PluginXmlFile objects
 * that read from it, and setPluginBaseDir then lets each feature load itself. Saving writes the
 * features first, then the manifest, then plugin.xml.
 */
package lorlara.tresos.autosar2.plugin.wizard;

import lorlara.tresos.autosar2.plugin.wizard.features.ModuleFeature;
import lorlara.tresos.lib2.platform.ResourceUtils;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class TresosPlugIn {
    
    private File m_pluginBase;
    
    private ManifestFile m_manifest;
    
    private PluginXmlFile m_pluginXml;
    
    private Vector<ITresosPlugInFeature> m_features;
    
    public TresosPlugIn(File pluginBase) throws Exception {
        m_features = new Vector<ITresosPlugInFeature>();
        init(pluginBase);
    }
    
    /**
     * A null directory returns early, so on first construction the manifest and plugin.xml stay
     * null. A relative path keeps only its last name and is placed beside the org.eclipse.ui
     * plug-in's location: for "work/myplugin" the base becomes the parent of that location joined
     * with "myplugin".
     */
    private void init(File pluginBase) throws Exception {
        m_pluginBase = pluginBase;
        if (m_pluginBase == null) {
            return;
        }
        if (!m_pluginBase.isAbsolute()) {
            // relative paths are resolved next to the installed plug-ins
            File targetDir = ResourceUtils.pluginPathToFile("org.eclipse.ui", null, false);
            targetDir = targetDir.getParentFile();
            m_pluginBase = new File(targetDir, m_pluginBase.getName());
        }
        // On a re-init, a missing or empty directory keeps the previously built manifest and
        // plugin.xml objects instead of reading new ones; File.list returns null when the path is
        // not a readable directory.
        if (m_manifest != null) {
            if (m_pluginBase.list() == null || m_pluginBase.list().length == 0) {
                return;
            }
        }
        m_manifest = new ManifestFile(this);
        m_pluginXml = new PluginXmlFile(this);
    }
    
    public void addFeature(ITresosPlugInFeature feature) {
        m_features.add(feature);
    }
    
    public List<ITresosPlugInFeature> getFeatures() {
        return new Vector<ITresosPlugInFeature>(m_features);
    }

    /**
     * @return the baseDir
     */
    public File getPluginBaseDir() {
        return m_pluginBase;
    }
    
    /**
     * @param baseDir the baseDir to set
     * @throws Exception 
     */
    public void setPluginBaseDir(File baseDir) throws Exception {
        init(baseDir);
        // Features load only from an existing, non-empty directory.
        if (getPluginBaseDir().list() == null) {
            return;
        }
        if (getPluginBaseDir().list().length == 0) {
            return;
        }
        for (ITresosPlugInFeature feature : m_features) {
            feature.load(this);
        }
    }

    /**
     * @return the ManifestFile
     */
    public ManifestFile getManifest() {
        return m_manifest;
    }

    public PluginXmlFile getPluginXml() {
        return m_pluginXml;
    }

    /**
     * Saves all features, the manifest and the plugin.xml.
     * @throws Exception
     */
    public void save() throws Exception {
        for (ITresosPlugInFeature feature : m_features) {
            feature.save();
        }
        m_manifest.save();
        m_pluginXml.save();
    }

    public String getModuleId() {
        for (ITresosPlugInFeature feature : getFeatures()) {
            if (!(feature instanceof ModuleFeature)) {
                continue;
            }
            // The first ModuleFeature in insertion order supplies the id; "unknown" means none was
            // added.
            return ((ModuleFeature)feature).getModuleId();
        }
        return "unknown";
    }
    
    /**
     * Rejects null or empty strings and, when spaces are not allowed, any string holding a space
     * character; other whitespace such as tabs passes.
     */
    public static void checkString(String parameterName, String string, boolean mayContainSpaces) throws Exception {
        if (string == null) {
            throw new Exception(parameterName + " may not be empty");
        }
        if ("".equals(string)) {
            throw new Exception(parameterName + " may not be empty");
        }
        if (!mayContainSpaces) {
            if (string.indexOf(' ') >= 0) {
                throw new Exception(parameterName + " may not contain spaces");
            }
        }
    }

}
