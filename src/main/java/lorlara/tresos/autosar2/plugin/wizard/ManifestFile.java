/*
 * Holds the bundle headers of a plug-in's META-INF/MANIFEST.MF as fields that wizard pages can
 * read and change, then writes them back. The constructor fills defaults and then calls
 * readExistingManifest. If no manifest exists under the plug-in base directory, that method
 * replaces the defaults with a fixed set; otherwise it overwrites single fields from the headers
 * it finds. save validates the required fields before writing anything, then emits the known
 * headers, the sorted Require-Bundle list and finally any unrecognised headers kept in
 * m_attributes.
 */
package lorlara.tresos.autosar2.plugin.wizard;

import lorlara.tresos.datamodel2.parser.impl.xml.LineWriter;
import lorlara.tresos.lib2.util.Files;
import lorlara.tresos.lib2.util.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.Manifest;

/**
 * Representation of the manifest file with editing capabilities
 */
public final class ManifestFile {
	
	private static final String BUNDLE_VENDOR = "Bundle-Vendor";
	private static final String BUNDLE_VERSION = "Bundle-Version";
	private static final String BUNDLE_SYMBOLIC_NAME = "Bundle-SymbolicName";
	private static final String BUNDLE_NAME = "Bundle-Name";
	private static final String BUNDLE_MANIFEST_VERSION = "Bundle-ManifestVersion";
	private static final String MANIFEST_VERSION = "Manifest-Version";
	private static final String REQUIRE_BUNDLE = "Require-Bundle";
	
	public static final String DIR_META_INF = "META-INF";
	public static final String FILE_MANIFEST = "MANIFEST.MF";
	
	private TresosPlugIn m_plugin;
	
	// Content of the manifest
	private String m_bundleVendor;	
	/**
	 * Written with Float.toString, so the default 1 appears as "1.0".
	 */
	private float m_manifestVersion;	
	private int m_bundleManifestVersion;	
	private String m_bundleName;	
	private String m_bundleSymbolicName;	
	private Version m_bundleVersion;	
	/**
	 * A TreeSet, so requirements are deduplicated and saved in sorted order whatever the insertion
	 * order.
	 */
	private TreeSet<String> m_bundleRequires;
	/**
	 * Headers not mapped to a dedicated field, kept so save can write their values back; HashMap
	 * iteration leaves their order unspecified.
	 */
	private HashMap<String, String> m_attributes;
	/**
	 * True only after a manifest file was found and parsed without an exception.
	 */
	private boolean m_isLoaded;
	
	
	// CONSTRUCTOR PUBLIC
	
	public ManifestFile(TresosPlugIn plugin) throws Exception {
		
		m_manifestVersion = 1;
		m_bundleManifestVersion = 2;
		// Stays the version if an existing manifest lacks Bundle-Version or both parse attempts
		// fail; a missing manifest replaces it with 3.0.0.
		m_bundleVersion = new Version(null, 2, 0, 0, null);
		m_bundleRequires = new TreeSet<String>();
		m_attributes = new HashMap<String, String>();
		m_plugin = plugin;
		readExistingManifest();
		
	}
	
	// PUBLIC
	
	/**
	 * 
	 * @return true if a MANIFEST.MF has been loaded
	 */
	public boolean isLoaded() { 
		
		return m_isLoaded; 
		
	}
	
	public void setBundleVendor(String bundleVendor) { 
		
		m_bundleVendor = bundleVendor; 
		
	}
	public String getBundleVendor() { 
		
		return m_bundleVendor; 
		
	}
	
	public void setManifestVersion(float manifestVersion) { 
		
		m_manifestVersion = manifestVersion; 
		
	}
	public float getManifestVersion() { 
		
		return m_manifestVersion; 
		
	}
	
	public void setBundleManifestVersion(int bundleManifestVersion) { 
		
		m_bundleManifestVersion = bundleManifestVersion; 
		
	}
	public int getBundleManifestVersion() { 
		
		return m_bundleManifestVersion; 
		
	}
	
	public void setBundleName(String bundleName) { 
		
		m_bundleName = bundleName; 
		
	}
	public String getBundleName() { 
		
		return m_bundleName; 
		
	}
	
	public void setBundleSymbolicName(String bundleSymbolicName) { 
		
		m_bundleSymbolicName = bundleSymbolicName; 
		
	}
	public String getBundleSymbolicName() { 
		
		return m_bundleSymbolicName; 
		
	}
	
	public void setBundleVersion(Version bundleVersion) { 
		
		m_bundleVersion = bundleVersion; 
		
	}
	public Version getBundleVersion() { 
		
		return m_bundleVersion; 
		
	}
	
	public void addBundleRequire(String require) { 
		
		m_bundleRequires.add(require); 
		
	}
	public Collection<String> getBundleRequires() { 
		
		// Returns a sorted copy, so callers can't change the set through it.
		return new Vector<String>(m_bundleRequires); 
		
	}
	
	public void setAttribute(String attributeName, String value) { 
		
		m_attributes.put(attributeName, value); 
		
	}
	
	public Collection<String> getAttributeNames() { 
		
		// Returns the map's live key view, so later setAttribute calls show up in it.
		return m_attributes.keySet(); 
		
	}
	
	public String getAttribute(String attributeName) { 
		
		return m_attributes.get(attributeName); 
		
	}	
	
	
	
	/**
	 * Reads in an existing manifest
	 * @throws Exception If one occured
	 */
	@SuppressWarnings("unchecked")
	public void readExistingManifest() 
		throws Exception {
		
		File metainf = new File(m_plugin.getPluginBaseDir(), DIR_META_INF + File.separatorChar + FILE_MANIFEST);
		
		// Without a manifest the known fields are reset to fixed defaults, including the two
		// required bundles, and nothing is read.
		if(!metainf.exists()) {
			
			m_isLoaded = false;
			m_bundleVendor = "EB";
			m_manifestVersion = 1;
			m_bundleManifestVersion = 2;
			m_bundleName = "Default";
			m_bundleSymbolicName = "Default";
			m_bundleVersion = new Version(null, 3, 0, 0, null);
			// take over default classes
			m_bundleRequires = new TreeSet<String>();
			m_bundleRequires.add("lorlara.tresos.autosar2.plugin");
			m_bundleRequires.add("lorlara.tresos.launcher2.plugin");
			return;
			
		}
		
		m_isLoaded = true;
		FileInputStream inStream = null;
		
		try {
				
			inStream = new FileInputStream(metainf);
			Manifest manifest = new Manifest();
			manifest.read(inStream);
			
			for(Object obj: manifest.getMainAttributes().keySet()) {
				
				String attribName = obj.toString();
				String value = manifest.getMainAttributes().getValue(attribName);				
				
				if(BUNDLE_VENDOR.equals(attribName)) {
					
					setBundleVendor(value);
					
				} else
				if(BUNDLE_VERSION.equals(attribName)) {
					
					try {
						
						// If the full value doesn't parse, a retry drops the part after the last
						// dot, e.g. "1.2.3.qualifier" becomes "1.2.3"; if that also fails the
						// earlier version is kept.
						setBundleVersion(new Version(value));
						
					} catch(RuntimeException ex) {
						
						// Ignore version qualifier
						try { setBundleVersion(new Version(value.substring(0, value.lastIndexOf('.')))); } catch(RuntimeException e) { }
						
					}					
					
				} else
				if(BUNDLE_SYMBOLIC_NAME.equals(attribName)) {
					
					// Keeps only the name before any directive, e.g. "my.plugin; singleton:=true"
					// yields "my.plugin"; save appends the singleton directive again.
					setBundleSymbolicName(value.split("[;]")[0]);				
					
				} else
				if(BUNDLE_NAME.equals(attribName)) {
					
					setBundleName(value);				
					
				} else
				if(BUNDLE_MANIFEST_VERSION.equals(attribName)) {
					
					setBundleManifestVersion(Integer.parseInt(value));				
					
				} else
				if(MANIFEST_VERSION.equals(attribName)) {
					
					setManifestVersion(Float.parseFloat(value));				
					
				} else 
				if(REQUIRE_BUNDLE.equals(attribName)) {
					
					// Splits on commas and trims each entry, so "a, b" adds "a" and "b".
					for(String require: value.split("[,]")) {
						addBundleRequire(require.trim());
					}
					
				} else {
					
					// Other attributes
					setAttribute(attribName, value);					

				}				
				
			}						
		
		} catch(Exception ex) {
			
			// A read or number-format failure leaves fields set so far as they are, marks the
			// manifest unloaded and passes the exception on; the stream is closed either way.
			m_isLoaded = false;
			throw ex;
			
		} finally {
			
			Files.close(inStream);
			
		}		
		
	}
	
	
	/**
	 * Saves this manifest file
	 * @throws Exception If exceptions occured
	 */	
	public void save() 
		throws Exception {
		
		// Runs before any directory or file is touched, so a missing vendor, name, symbolic name
		// or version aborts with nothing written.
		validate();
		File metainf = new File(m_plugin.getPluginBaseDir(), DIR_META_INF);
		metainf.mkdir(); 
		File manifest = new File(metainf, FILE_MANIFEST);
		LineWriter writer = null;
				
		try {
			
			if(!manifest.exists()) {			
				manifest.createNewFile();			
			}
			
			writer = new LineWriter(new FileOutputStream(manifest), true);			

			writer.println(MANIFEST_VERSION + ": " + Float.toString(m_manifestVersion));			
			writer.println("Bundle-ManifestVersion: " + Integer.toString(m_bundleManifestVersion));			
			writer.println("Bundle-Name: " + m_bundleName);			
			writer.println("Bundle-SymbolicName: " + m_bundleSymbolicName + "; singleton:=true");
			writer.println("Bundle-Vendor: " + m_bundleVendor);
			// Only major, minor and patch are written.
			writer.println("Bundle-Version: " + m_bundleVersion.getMajor() + "." + m_bundleVersion.getMinor() + "." + m_bundleVersion.getPatch());
			
			// required plugins
			if(m_bundleRequires.size() > 0) {
				
				// Entries follow on continuation lines starting with a space, with a comma after
				// all but the last; for {a, b} the output is "Require-Bundle: a," then " b".
				writer.print(REQUIRE_BUNDLE + ":");
				for(Iterator<String> iter = m_bundleRequires.iterator(); iter.hasNext();) {
					
					String line = " " + iter.next();
					
					if(iter.hasNext()) line += ",";
					
					writer.println(line);
					
				}
				
			}
			
			// Unrecognised headers come last, in the HashMap's iteration order.
			for(String attribName: getAttributeNames()) {
				
				writer.println(attribName + ": " + getAttribute(attribName));
				
			}
			
			writer.flush();
			
		} finally {
			
			Files.close(writer);
			
		}
				
	}
	
	
	/**
	 * Validates the internal data structure
	 * @throws Exception thrown when a parameter is invalid
	 */
	private void validate() 
		throws Exception {
	
		// Vendor and name start null when an existing manifest lacks those headers, since only the
		// no-manifest path gives them defaults.
		if(m_bundleVendor == null) {
			throw new Exception("Missing Bundle-Vendor");
		}
		if(m_bundleName == null) {
			throw new Exception("Missing Bundle-Name");
		}
		if(m_bundleSymbolicName == null) {
			throw new Exception("Missing Bundle-Symbolic-Name");
		}
		if(m_bundleVersion == null) {
			throw new Exception("Missing bundle version");
		}
		
	}

}
