package lorlara.tresos.autosar2;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import lorlara.tresos.application.launcher.Host;
import lorlara.tresos.lib2.util.OperationStatus;

/** Tests that run the plug-in in the launcher's host, with the module plug-ins of src/test/resources/plugins. */
public abstract class HostTest {

	@TempDir
	protected static Path s_dir;
	protected static Host s_host;

	@BeforeAll
	static void startHost() throws Exception {
		s_host = new Host(s_dir.resolve("data").toFile(), new File("."), new File("src/test/resources/plugins"), true);
	}

	@AfterAll
	static void stopHost() throws Exception {
		s_host.stop();
	}

	/** The codes of the statuses reported. */
	protected static List<String> codes(OperationStatus status) {
		return status.flatten().stream().filter(s -> s.getCode() != null).map(OperationStatus::getCode).collect(Collectors.toList());
	}
}
