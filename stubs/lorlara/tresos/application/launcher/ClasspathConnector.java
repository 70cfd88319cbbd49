// Stand-in for the host tool's launcher (not the real implementation): connects the Eclipse runtime jars found on
// the class path, and plug-in folders, to an OSGi framework as bundles that share the application class loader.
package lorlara.tresos.application.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.connect.ConnectContent;
import org.osgi.framework.connect.ConnectModule;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.connect.ModuleConnector;

public class ClasspathConnector implements ModuleConnector, FrameworkUtilHelper {

	/** The runtime bundles the plug-in's preferences and the Platform need, in start order. */
	public static final List<String> RUNTIME_BUNDLES = List.of("org.osgi.util.function", "org.osgi.util.promise",
			"org.osgi.service.component", "org.apache.felix.scr", "org.osgi.service.prefs", "org.eclipse.equinox.common",
			"org.eclipse.equinox.registry", "org.eclipse.equinox.preferences", "org.eclipse.core.jobs",
			"org.eclipse.core.contenttype", "org.eclipse.equinox.app", "org.eclipse.core.runtime");

	private static final String PREFIX = "connect:";

	/** Connected location by code source (a jar or a class folder), for FrameworkUtil.getBundle. */
	private static final Map<String, Bundle> s_bundlesByCodeSource = new ConcurrentHashMap<>();

	private final Map<String, File> m_locations = new HashMap<>();
	private final Map<String, File> m_codeSources = new HashMap<>();

	/** Finds the runtime jars on the class path; returns their locations in start order. */
	public List<String> addRuntimeBundles() throws IOException {
		Map<String, File> jars = new HashMap<>();
		Enumeration<URL> manifests = ClassLoader.getSystemClassLoader().getResources(JarFile.MANIFEST_NAME);
		while (manifests.hasMoreElements()) {
			URL url = manifests.nextElement();
			if (!"jar".equals(url.getProtocol())) continue;
			File jar = new File(java.net.URI.create(url.getPath().substring(0, url.getPath().indexOf("!/"))));
			try (InputStream in = url.openStream()) {
				String name = symbolicName(new Manifest(in));
				if (name != null && RUNTIME_BUNDLES.contains(name)) jars.put(name, jar);
			}
		}
		List<String> locations = new ArrayList<>();
		for (String name : RUNTIME_BUNDLES) {
			if (!jars.containsKey(name)) throw new IOException("Runtime bundle " + name + " is not on the class path");
			m_locations.put(PREFIX + name, jars.get(name));
			m_codeSources.put(PREFIX + name, jars.get(name));
			locations.add(PREFIX + name);
		}
		return locations;
	}

	/** Adds a plug-in folder (with META-INF/MANIFEST.MF) whose classes lie in the class folder or jar given. */
	public String addPlugin(File folder, File classes) {
		String location = PREFIX + folder.getAbsolutePath();
		m_locations.put(location, folder);
		m_codeSources.put(location, classes);
		return location;
	}

	/** Called by the launcher once a connected bundle is installed. */
	void installed(Bundle bundle) {
		File codeSource = m_codeSources.get(bundle.getLocation());
		if (codeSource != null) s_bundlesByCodeSource.put(codeSource.getAbsolutePath(), bundle);
	}

	static String symbolicName(Manifest manifest) {
		String name = manifest.getMainAttributes().getValue("Bundle-SymbolicName");
		return name == null ? null : name.split(";")[0].trim();
	}

	@Override
	public void initialize(File storage, Map<String, String> configuration) {
	}

	@Override
	public Optional<ConnectModule> connect(String location) {
		File file = m_locations.get(location);
		if (file == null) return Optional.empty();
		return Optional.of(() -> file.isDirectory() ? new FolderContent(file) : new JarContent(file));
	}

	@Override
	public Optional<BundleActivator> newBundleActivator() {
		return Optional.empty();
	}

	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		CodeSource source = classFromBundle.getProtectionDomain().getCodeSource();
		if (source == null) return Optional.empty();
		try {
			return Optional.ofNullable(s_bundlesByCodeSource.get(new File(source.getLocation().toURI()).getAbsolutePath()));
		} catch (Exception ex) {
			return Optional.empty();
		}
	}

	private static Map<String, String> headers(Manifest manifest) {
		Map<String, String> headers = new HashMap<>();
		for (Map.Entry<Object, Object> e : manifest.getMainAttributes().entrySet()) {
			headers.put(((Attributes.Name) e.getKey()).toString(), (String) e.getValue());
		}
		return headers;
	}

	private abstract static class Content implements ConnectContent {
		@Override
		public Optional<ClassLoader> getClassLoader() {
			return Optional.of(ClasspathConnector.class.getClassLoader());
		}

		@Override
		public void open() throws IOException {
		}

		@Override
		public void close() throws IOException {
		}
	}

	private static final class JarContent extends Content {
		private final File m_file;
		private JarFile m_jar;

		JarContent(File file) {
			m_file = file;
		}

		@Override
		public void open() throws IOException {
			if (m_jar == null) m_jar = new JarFile(m_file);
		}

		@Override
		public void close() throws IOException {
			if (m_jar != null) m_jar.close();
			m_jar = null;
		}

		@Override
		public Optional<Map<String, String>> getHeaders() {
			try (JarFile jar = new JarFile(m_file)) {
				return Optional.of(headers(jar.getManifest()));
			} catch (IOException ex) {
				return Optional.empty();
			}
		}

		@Override
		public Iterable<String> getEntries() throws IOException {
			open();
			List<String> names = new ArrayList<>();
			m_jar.stream().forEach(e -> names.add(e.getName()));
			return names;
		}

		@Override
		public Optional<ConnectEntry> getEntry(String path) {
			try {
				open();
				JarEntry entry = m_jar.getJarEntry(path);
				if (entry == null) return Optional.empty();
				JarFile jar = m_jar;
				return Optional.of(new ConnectEntry() {
					public String getName() {
						return entry.getName();
					}

					public long getContentLength() {
						return entry.getSize();
					}

					public long getLastModified() {
						return entry.getTime();
					}

					public InputStream getInputStream() throws IOException {
						return jar.getInputStream(entry);
					}
				});
			} catch (IOException ex) {
				return Optional.empty();
			}
		}
	}

	private static final class FolderContent extends Content {
		private final File m_folder;

		FolderContent(File folder) {
			m_folder = folder;
		}

		@Override
		public Optional<Map<String, String>> getHeaders() {
			try (InputStream in = new FileInputStream(new File(m_folder, JarFile.MANIFEST_NAME))) {
				return Optional.of(headers(new Manifest(in)));
			} catch (IOException ex) {
				return Optional.empty();
			}
		}

		@Override
		public Iterable<String> getEntries() {
			List<String> names = new ArrayList<>();
			for (String name : new String[] { JarFile.MANIFEST_NAME, "plugin.xml" }) {
				if (new File(m_folder, name).isFile()) names.add(name);
			}
			return names;
		}

		@Override
		public Optional<ConnectEntry> getEntry(String path) {
			File file = new File(m_folder, path);
			if (!file.isFile()) return Optional.empty();
			return Optional.of(new ConnectEntry() {
				public String getName() {
					return path;
				}

				public long getContentLength() {
					return file.length();
				}

				public long getLastModified() {
					return file.lastModified();
				}

				public InputStream getInputStream() throws IOException {
					return Files.newInputStream(file.toPath());
				}
			});
		}
	}
}
