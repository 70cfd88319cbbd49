/*
 * Defines a catalogue of operation statuses. Each entry registers a symbolic key, a numeric code
 * and a severity with OperationStatusRegistry when the class is initialised, and keeps the
 * returned string in a CODE_ constant. Each entry also has a static factory that wraps its
 * arguments in an Object array and builds an AutosarOperationStatus carrying that code and
 * severity. The static block runs before the registrations below it, because Java runs static
 * initialisers and static field initialisers in textual order, so the resource bundle is
 * registered before any code. The nested factory rebuilds statuses from a code and a parameter
 * array, reading the severity back from the registry instead of hard-coding it. Every status built
 * here passes compileTime as false.
 */
package lorlara.tresos.autosar2.generated.operationstatus;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.io.File;
import java.util.Date;

import org.eclipse.core.runtime.IStatus;

/**
 * Class that contains different OperationStatus (error, warning, info).<br>
 * Provides static methods to create each OperationStatus.
 */
public class AutosarOperationStatus extends OperationStatus {

	/** Code prefix */
	public static final String CODEPREFIX = "20000";

	static {
		//register resource bundle
		String rbName = "AutosarOperationStatus"; //$NON-NLS-1$
		// Base name of the bundle that holds this class's texts; it is registered under the short
		// name held in rbName, not under the bundle path itself.
		String rbBundle = "lorlara.tresos.autosar2.generated.resources.OperationStatus"; //$NON-NLS-1$
		// The loader that loaded this class is handed over with the bundle name, so the bundle is
		// registered together with that specific loader rather than a caller's context loader.
		ClassLoader classLoader = AutosarOperationStatus.class.getClassLoader();
		// The name registered here must stay equal to the value returned by getResourceBundleName;
		// both are currently the literal "AutosarOperationStatus", and renaming one without the
		// other breaks the pairing between statuses and their bundle.
		ResourceHandler.registerResourceBundle(rbName, rbBundle, classLoader);
	}

	/**
	 * Constructor without a timestamp, used by every static factory below and by the first
	 * newStatus of the nested factory; being protected, code outside the package and subclasses
	 * obtains instances only through those methods.
	 */
	protected AutosarOperationStatus(String code, int severity,
			Object[] parameters, boolean compileTime) {
		// The code string is expected to be a value held by one of the CODE_ constants, and the
		// severity one of the IStatus levels.
		super(code, severity, parameters, compileTime);
	}

	/**
	 * Constructor that also takes a timestamp; within this class only the timestamp variant of
	 * newStatus in the nested factory calls it.
	 */
	public AutosarOperationStatus(String code, int severity,
			Object[] parameters, boolean compileTime, Date timestamp) {
		// Forwards the timestamp to OperationStatus unchanged alongside the same code, severity,
		// parameters and compileTime flag as the shorter constructor.
		super(code, severity, parameters, compileTime, timestamp);
	}	

	/** ResourceBundle identifier */
	public String getResourceBundleName() {
		// Must return the same name the static block registered with ResourceHandler, so both
		// literals have to change together.
		return "AutosarOperationStatus";
	}	

	/**
	 * register receives the class, the symbolic key, the numeric code and the severity, and the
	 * String it returns is what every status of this entry carries as its code. Each later entry
	 * repeats this pattern with its own key, number and severity.
	 */
	public final static String CODE_SCHEMANODE_NO_MODULDEF = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "SCHEMANODE_NO_MODULDEF", //$NON-NLS-1$
					"20001", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20001
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus SCHEMANODE_NO_MODULDEF(String name, String shortname) {
		// The severity passed here repeats the IStatus.ERROR given at registration. The nested
		// factory instead reads the registered value, so changing a severity means editing both
		// the register call and this constructor call. For example,
		// newStatus(CODE_SCHEMANODE_NO_MODULDEF, params) also yields ERROR.
		return new AutosarOperationStatus(CODE_SCHEMANODE_NO_MODULDEF,
				IStatus.ERROR, new Object[] { name, shortname }, false);
	}

	/**
	 * Registered as number 20002 with ERROR severity; like every number in this class it appears
	 * in exactly one register call.
	 */
	public final static String CODE_DUPLICATE_CONFIGURATION = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "DUPLICATE_CONFIGURATION", //$NON-NLS-1$
					"20002", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20002
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus DUPLICATE_CONFIGURATION(String name,
			String shortname) {
		// The array order, name then shortname, fixes which value is the first and which the
		// second parameter of the status.
		return new AutosarOperationStatus(CODE_DUPLICATE_CONFIGURATION,
				IStatus.ERROR, new Object[] { name, shortname }, false);
	}

	public final static String CODE_SCHEMAFILE_NO_CONTENT = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "SCHEMAFILE_NO_CONTENT", //$NON-NLS-1$
					"20003", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20003
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus SCHEMAFILE_NO_CONTENT(String schemaFile,
			String plugin) {
		// Schema file comes first and plugin second in the array, so callers that swap the
		// arguments silently swap the two parameters of the status.
		return new AutosarOperationStatus(CODE_SCHEMAFILE_NO_CONTENT,
				IStatus.ERROR, new Object[] { schemaFile, plugin },
				false);
	}

	public final static String CODE_MODULECONF_MISSING = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "MODULECONF_MISSING", //$NON-NLS-1$
					"20004", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20004
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus MODULECONF_MISSING(String modulename,
			String modulePlugin) {
		// Module name first, plugin second, both stored as given with no null check here.
		return new AutosarOperationStatus(CODE_MODULECONF_MISSING,
				IStatus.ERROR, new Object[] { modulename, modulePlugin },
				false);
	}

	public final static String CODE_MODULECONF_ALREADY_EXISTS = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "MODULECONF_ALREADY_EXISTS", //$NON-NLS-1$
					"20005", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20005
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus MODULECONF_ALREADY_EXISTS(
			String modulename) {
		// A one-element array, matching the single parameter listed in the javadoc above.
		return new AutosarOperationStatus(CODE_MODULECONF_ALREADY_EXISTS,
				IStatus.ERROR, new Object[] { modulename }, false);
	}

	public final static String CODE_PATH_NO_MODULEDEF = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "PATH_NO_MODULEDEF", //$NON-NLS-1$
					"20006", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20006
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus PATH_NO_MODULEDEF(String schemapath) {
		// The schema path is stored as passed; no normalisation happens in this class.
		return new AutosarOperationStatus(CODE_PATH_NO_MODULEDEF,
				IStatus.ERROR, new Object[] { schemapath }, false);
	}

	public final static String CODE_PATH_NO_MODULECONF = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "PATH_NO_MODULECONF", //$NON-NLS-1$
					"20007", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20007
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus PATH_NO_MODULECONF(String schemapath) {
		return new AutosarOperationStatus(CODE_PATH_NO_MODULECONF,
				IStatus.ERROR, new Object[] { schemapath }, false);
	}

	/**
	 * Registered as number 20008 with ERROR severity.
	 */
	public final static String CODE_CANNOT_ACCESS_FILE = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "CANNOT_ACCESS_FILE", //$NON-NLS-1$
					"20008", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20008
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus CANNOT_ACCESS_FILE(String filePath) {
		// The file path arrives as a String here, unlike GENERATE_FILE and SKIP_FILE, which keep
		// the File object.
		return new AutosarOperationStatus(CODE_CANNOT_ACCESS_FILE,
				IStatus.ERROR, new Object[] { filePath }, false);
	}

	public final static String CODE_NO_MODULECONF = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "NO_MODULECONF", //$NON-NLS-1$
					"20009", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20009
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus NO_MODULECONF(String configName,
			String nodePath) {
		// Config name first, node path second.
		return new AutosarOperationStatus(CODE_NO_MODULECONF,
				IStatus.ERROR, new Object[] { configName, nodePath }, false);
	}

	/**
	 * Numbering jumps from 20009 to 20018. Numbers in this class are distinct but not contiguous,
	 * so a new entry needs a number that no register call here already uses.
	 */
	public final static String CODE_CONVERT_PATH_FAILED = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "CONVERT_PATH_FAILED", //$NON-NLS-1$
					"20018", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20018
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus CONVERT_PATH_FAILED(String name) {
		return new AutosarOperationStatus(CODE_CONVERT_PATH_FAILED,
				IStatus.ERROR, new Object[] { name }, false);
	}

	/**
	 * Registered with ERROR severity, so a cancelled export is reported at the same level as a
	 * failed one.
	 */
	public final static String CODE_EXPORT_CANCELED_BY_USER = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "EXPORT_CANCELED_BY_USER", //$NON-NLS-1$
					"20020", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20020
	 */
	public static final AutosarOperationStatus EXPORT_CANCELED_BY_USER() {
		// An empty array rather than null is passed, so the status always holds a parameter array,
		// here of length zero.
		return new AutosarOperationStatus(CODE_EXPORT_CANCELED_BY_USER,
				IStatus.ERROR, new Object[] {}, false);
	}

	/**
	 * Registered as number 20021 with ERROR severity; the symbolic key is split onto its own line
	 * but is otherwise the same pattern.
	 */
	public final static String CODE_ERROR_SCHEMA_NOT_FIT_EXISTING_CONFIG = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"ERROR_SCHEMA_NOT_FIT_EXISTING_CONFIG", //$NON-NLS-1$
					"20021", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20021
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus ERROR_SCHEMA_NOT_FIT_EXISTING_CONFIG(
			String definition, String schemaPath) {
		// The definition comes first and the schema path second.
		return new AutosarOperationStatus(CODE_ERROR_SCHEMA_NOT_FIT_EXISTING_CONFIG,
				IStatus.ERROR, new Object[] {
						definition, schemaPath }, false);
	}

	public final static String CODE_ERROR_COULD_NOT_CREATE_PACKAGE = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"ERROR_COULD_NOT_CREATE_PACKAGE", //$NON-NLS-1$
					"20022", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20022
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus ERROR_COULD_NOT_CREATE_PACKAGE(
			String packagePath) {
		return new AutosarOperationStatus(CODE_ERROR_COULD_NOT_CREATE_PACKAGE,
				IStatus.ERROR, new Object[] { packagePath }, false);
	}

	/**
	 * Numbering jumps from 20022 to 20050.
	 */
	public final static String CODE_FAILED_GET_CANONICAL_PATH = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"FAILED_GET_CANONICAL_PATH", //$NON-NLS-1$
					"20050", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20050
	 * 
	 * parameter 1 = File
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus FAILED_GET_CANONICAL_PATH(File path, String message) {
		// The File object itself goes into the array, not a path string, followed by the message
		// text.
		return new AutosarOperationStatus(CODE_FAILED_GET_CANONICAL_PATH,
				IStatus.ERROR, new Object[] { path, message }, false);
	}

	public final static String CODE_FAILED_TO_GET_DATA_NODE = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "FAILED_TO_GET_DATA_NODE", //$NON-NLS-1$
					"20051", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20051
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus FAILED_TO_GET_DATA_NODE(String moduleId) {
		// The module id is the only parameter.
		return new AutosarOperationStatus(CODE_FAILED_TO_GET_DATA_NODE,
				IStatus.ERROR, new Object[] { moduleId }, false);
	}

	public final static String CODE_FAILED_TO_CREATE_URI = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "FAILED_TO_CREATE_URI", //$NON-NLS-1$
					"20052", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20052
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus FAILED_TO_CREATE_URI(String filename) {
		return new AutosarOperationStatus(CODE_FAILED_TO_CREATE_URI,
				IStatus.ERROR, new Object[] { filename }, false);
	}

	/**
	 * One of the INFO entries: a generated file is reported informationally, not as a problem.
	 */
	public final static String CODE_GENERATE_FILE = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "GENERATE_FILE", //$NON-NLS-1$
					"20053", IStatus.INFO); //$NON-NLS-1$

	/**
	 * declared type = 20053
	 * 
	 * parameter 1 = File
	 */
	public static final AutosarOperationStatus GENERATE_FILE(File file) {
		// Severity INFO here matches the registration above; the File object is stored unchanged.
		return new AutosarOperationStatus(CODE_GENERATE_FILE, IStatus.INFO,
				new Object[] { file }, false);
	}

	public final static String CODE_SKIP_FILE = OperationStatusRegistry.register(
			AutosarOperationStatus.class, "SKIP_FILE", //$NON-NLS-1$
			"20054", IStatus.INFO); //$NON-NLS-1$

	/**
	 * declared type = 20054
	 * 
	 * parameter 1 = File
	 */
	public static final AutosarOperationStatus SKIP_FILE(File file) {
		// Same shape as GENERATE_FILE: one File parameter at INFO severity, differing only in
		// code.
		return new AutosarOperationStatus(CODE_SKIP_FILE, IStatus.INFO,
				new Object[] { file }, false);
	}

	public final static String CODE_FAILED_GET_MODULEID = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "FAILED_GET_MODULEID", //$NON-NLS-1$
					"20055", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20055
	 * 
	 * parameter 1 = INode
	 */
	public static final AutosarOperationStatus FAILED_GET_MODULEID(INode node) {
		// The INode itself is stored as the parameter, not its name or path.
		return new AutosarOperationStatus(CODE_FAILED_GET_MODULEID,
				IStatus.ERROR, new Object[] { node }, false);
	}

	public final static String CODE_UNKNOWN_MODULE = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "UNKNOWN_MODULE", //$NON-NLS-1$
					"20056", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20056
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus UNKNOWN_MODULE(String module) {
		return new AutosarOperationStatus(CODE_UNKNOWN_MODULE, IStatus.ERROR,
				new Object[] { module }, false);
	}

	/**
	 * Registered with WARNING severity, unlike most entries in this class.
	 */
	public final static String CODE_MULTIPLE_CONFIGS = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "MULTIPLE_CONFIGS", //$NON-NLS-1$
					"20057", IStatus.WARNING); //$NON-NLS-1$

	/**
	 * declared type = 20057
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus MULTIPLE_CONFIGS(String module) {
		// WARNING must be kept in step with the registration above if either changes.
		return new AutosarOperationStatus(CODE_MULTIPLE_CONFIGS, IStatus.WARNING,
				new Object[] { module }, false);
	}

	public final static String CODE_CONFIGURATION_CANNOT_BE_TRANSFORMED = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"CONFIGURATION_CANNOT_BE_TRANSFORMED", //$NON-NLS-1$
					"20058", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20058
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus CONFIGURATION_CANNOT_BE_TRANSFORMED(String module) {
		// The module name is the single parameter.
		return new AutosarOperationStatus(CODE_CONFIGURATION_CANNOT_BE_TRANSFORMED,
				IStatus.ERROR, new Object[] { module }, false);
	}

	public final static String CODE_SOURCE_SCHEMA_NODE_CANNOT_BE_FOUND = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"SOURCE_SCHEMA_NODE_CANNOT_BE_FOUND", //$NON-NLS-1$
					"20059", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20059
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus SOURCE_SCHEMA_NODE_CANNOT_BE_FOUND(String module, String path) {
		// Module first and path second, the same order used by TARGET_SCHEMA_NODE_CANNOT_BE_FOUND.
		return new AutosarOperationStatus(CODE_SOURCE_SCHEMA_NODE_CANNOT_BE_FOUND,
				IStatus.ERROR, new Object[] { module, path },
				false);
	}

	public final static String CODE_TARGET_SCHEMA_NODE_CANNOT_BE_FOUND = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"TARGET_SCHEMA_NODE_CANNOT_BE_FOUND", //$NON-NLS-1$
					"20060", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20060
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus TARGET_SCHEMA_NODE_CANNOT_BE_FOUND(String module, String path) {
		// Built exactly like the source variant, differing only in its code.
		return new AutosarOperationStatus(CODE_TARGET_SCHEMA_NODE_CANNOT_BE_FOUND,
				IStatus.ERROR, new Object[] { module, path },
				false);
	}

	public final static String CODE_MISSING_SCHEMA_FOR_MODULE = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"MISSING_SCHEMA_FOR_MODULE", //$NON-NLS-1$
					"20061", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20061
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus MISSING_SCHEMA_FOR_MODULE(String module) {
		// The module name is the single parameter.
		return new AutosarOperationStatus(CODE_MISSING_SCHEMA_FOR_MODULE,
				IStatus.ERROR, new Object[] { module }, false);
	}

	public final static String CODE_EXTERNAL_GENERATOR_EXCEPTION = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_EXCEPTION", //$NON-NLS-1$
					"20062", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20062
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_EXCEPTION(String exception, String cmdline) {
		// The exception text comes first and the command line second.
		return new AutosarOperationStatus(CODE_EXTERNAL_GENERATOR_EXCEPTION,
				IStatus.ERROR, new Object[] { exception, cmdline },
				false);
	}

	public final static String CODE_EXTERNAL_GENERATOR_TIMEOUT = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_TIMEOUT", //$NON-NLS-1$
					"20063", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20063
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_TIMEOUT(String cmdline) {
		// Only the command line is carried.
		return new AutosarOperationStatus(CODE_EXTERNAL_GENERATOR_TIMEOUT,
				IStatus.ERROR, new Object[] { cmdline }, false);
	}

	public final static String CODE_FAILED_TO_START_GENERATOR = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"FAILED_TO_START_GENERATOR", //$NON-NLS-1$
					"20064", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20064
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus FAILED_TO_START_GENERATOR(String exception) {
		// The exception text is the only parameter.
		return new AutosarOperationStatus(CODE_FAILED_TO_START_GENERATOR,
				IStatus.ERROR, new Object[] { exception }, false);
	}

	public final static String CODE_MISSING_COMMANDLINE = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "MISSING_COMMANDLINE", //$NON-NLS-1$
					"20065", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20065
	 */
	public static final AutosarOperationStatus MISSING_COMMANDLINE() {
		// No parameters; an empty array is passed, as in the other parameterless entries.
		return new AutosarOperationStatus(CODE_MISSING_COMMANDLINE,
				IStatus.ERROR, new Object[] {}, false);
	}

	public final static String CODE_INVALID_CWD = OperationStatusRegistry.register(
			AutosarOperationStatus.class, "INVALID_CWD", //$NON-NLS-1$
			"20066", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20066
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus INVALID_CWD(String cwd) {
		// The working directory string is stored as passed.
		return new AutosarOperationStatus(CODE_INVALID_CWD, IStatus.ERROR,
				new Object[] { cwd }, false);
	}

	/**
	 * The external generator messages come in INFO, WARNING and ERROR pairs: a plain variant with
	 * message and command line, and a file variant adding file, line and column.
	 */
	public final static String CODE_EXTERNAL_GENERATOR_INFO = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_INFO", //$NON-NLS-1$
					"20067", IStatus.INFO); //$NON-NLS-1$

	/**
	 * declared type = 20067
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_INFO(String message, String cmdline) {
		// INFO severity; message first, command line second.
		return new AutosarOperationStatus(CODE_EXTERNAL_GENERATOR_INFO,
				IStatus.INFO, new Object[] { message, cmdline }, false);
	}

	public final static String CODE_EXTERNAL_GENERATOR_FILE_INFO = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_FILE_INFO", //$NON-NLS-1$
					"20068", IStatus.INFO); //$NON-NLS-1$

	/**
	 * declared type = 20068
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 * 
	 * parameter 3 = string
	 * 
	 * parameter 4 = string
	 * 
	 * parameter 5 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_FILE_INFO(String file, String line, String column, String message, String cmdline) {
		// Line and column travel as strings, not numbers. For example, file "a.c" with line "12"
		// and column "5" gives the array ["a.c", "12", "5", message, cmdline].
		return new AutosarOperationStatus(CODE_EXTERNAL_GENERATOR_FILE_INFO,
				IStatus.INFO, new Object[] { file, line, column, message, cmdline },
				false);
	}

	public final static String CODE_EXTERNAL_GENERATOR_WARNING = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_WARNING", //$NON-NLS-1$
					"20069", IStatus.WARNING); //$NON-NLS-1$

	/**
	 * declared type = 20069
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_WARNING(String message, String cmdline) {
		// The same shape as EXTERNAL_GENERATOR_INFO, but with WARNING severity.
		return new AutosarOperationStatus(CODE_EXTERNAL_GENERATOR_WARNING,
				IStatus.WARNING, new Object[] { message, cmdline },
				false);
	}

	public final static String CODE_EXTERNAL_GENERATOR_FILE_WARNING = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_FILE_WARNING", //$NON-NLS-1$
					"20070", IStatus.WARNING); //$NON-NLS-1$

	/**
	 * declared type = 20070
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 * 
	 * parameter 3 = string
	 * 
	 * parameter 4 = string
	 * 
	 * parameter 5 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_FILE_WARNING(String file, String line, String column, String message, String cmdline) {
		// Five parameters in the order file, line, column, message, cmdline, at WARNING severity.
		return new AutosarOperationStatus(
				CODE_EXTERNAL_GENERATOR_FILE_WARNING, IStatus.WARNING,
				new Object[] { file, line, column, message, cmdline }, false);
	}

	public final static String CODE_EXTERNAL_GENERATOR_ERROR = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_ERROR", //$NON-NLS-1$
					"20071", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20071
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_ERROR(String message, String cmdline) {
		// The same shape as the INFO and WARNING variants, but with ERROR severity.
		return new AutosarOperationStatus(CODE_EXTERNAL_GENERATOR_ERROR,
				IStatus.ERROR, new Object[] { message, cmdline },
				false);
	}

	public final static String CODE_EXTERNAL_GENERATOR_FILE_ERROR = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_FILE_ERROR", //$NON-NLS-1$
					"20072", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20072
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 * 
	 * parameter 3 = string
	 * 
	 * parameter 4 = string
	 * 
	 * parameter 5 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_FILE_ERROR(String file, String line, String column, String message, String cmdline) {
		// The ERROR counterpart of the file variants above, with the same five-slot order.
		return new AutosarOperationStatus(
				CODE_EXTERNAL_GENERATOR_FILE_ERROR, IStatus.ERROR,
				new Object[] { file, line, column, message, cmdline }, false);
	}

	public final static String CODE_EPC_NO_FILE_FOR_MODULE = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EPC_NO_FILE_FOR_MODULE", //$NON-NLS-1$
					"20073", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20073
	 */
	public static final AutosarOperationStatus EPC_NO_FILE_FOR_MODULE() {
		// No parameters, so the empty array is used.
		return new AutosarOperationStatus(CODE_EPC_NO_FILE_FOR_MODULE,
				IStatus.ERROR, new Object[] {}, false);
	}

	/**
	 * Registered with WARNING severity.
	 */
	public final static String CODE_ODD_NUMBERED_QUOTE_CHAR = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"ODD_NUMBERED_QUOTE_CHAR", //$NON-NLS-1$
					"20074", IStatus.WARNING); //$NON-NLS-1$

	/**
	 * declared type = 20074
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus ODD_NUMBERED_QUOTE_CHAR(String quote) {
		// The quote string is the single parameter.
		return new AutosarOperationStatus(CODE_ODD_NUMBERED_QUOTE_CHAR,
				IStatus.WARNING, new Object[] { quote }, false);
	}

	public final static String CODE_EXTERNAL_GENERATOR_MODULE_EXIT_CODE = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_MODULE_EXIT_CODE", //$NON-NLS-1$
					"20075", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20075
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = int
	 * 
	 * parameter 3 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_MODULE_EXIT_CODE(String module,
			int exitCode, String cmdline) {
		// The int exit code is boxed with Integer.valueOf because the array holds objects. For
		// example, exitCode 3 gives the array [module, Integer 3, cmdline].
		return new AutosarOperationStatus(CODE_EXTERNAL_GENERATOR_MODULE_EXIT_CODE,
				IStatus.ERROR, new Object[] { module,
						Integer.valueOf(exitCode), cmdline }, false);
	}

	public final static String CODE_EXTERNAL_GENERATOR_MODULES_EXIT_CODE = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EXTERNAL_GENERATOR_MODULES_EXIT_CODE", //$NON-NLS-1$
					"20076", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20076
	 * 
	 * parameter 1 = int
	 * 
	 * parameter 2 = string
	 */
	public static final AutosarOperationStatus EXTERNAL_GENERATOR_MODULES_EXIT_CODE(int exitCode,
			String cmdline) {
		// Here the exit code comes first and the command line second, unlike the single-module
		// variant, where the module name leads.
		return new AutosarOperationStatus(CODE_EXTERNAL_GENERATOR_MODULES_EXIT_CODE,
				IStatus.ERROR, new Object[] {
						Integer.valueOf(exitCode), cmdline }, false);
	}

	public final static String CODE_INVALID_SCHEMA_REFERENCE = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"INVALID_SCHEMA_REFERENCE", //$NON-NLS-1$
					"20077", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20077
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */

	public static final AutosarOperationStatus INVALID_SCHEMA_REFERENCE(String moduleName,
			String nameOfSchema) {
		// The module name comes first and the schema name second.
		return new AutosarOperationStatus(CODE_INVALID_SCHEMA_REFERENCE,
				IStatus.ERROR, new Object[] { moduleName,
						nameOfSchema }, false);
	}

	/**
	 * Registered with INFO severity.
	 */
	public final static String CODE_CHANGE_SCHEMA = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "CHANGE_SCHEMA", //$NON-NLS-1$
					"20078", IStatus.INFO); //$NON-NLS-1$

	/**
	 * declared type = 20078
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 * 
	 * parameter 3 = string
	 */

	public static final AutosarOperationStatus CHANGE_SCHEMA(String moduleName,
			String oldSchema, String newSchema) {
		// Three parameters in the order module, old schema, new schema.
		return new AutosarOperationStatus(CODE_CHANGE_SCHEMA, IStatus.INFO,
				new Object[] { moduleName, oldSchema, newSchema }, false);
	}

	public final static String CODE_MISSING_MODULE_CONFIG = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "MISSING_MODULE_CONFIG", //$NON-NLS-1$
					"20079", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20079
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */

	public static final AutosarOperationStatus MISSING_MODULE_CONFIG(String moduleName,
			String schema) {
		// The module name comes first and the schema second.
		return new AutosarOperationStatus(CODE_MISSING_MODULE_CONFIG,
				IStatus.ERROR, new Object[] { moduleName, schema },
				false);
	}

	public final static String CODE_INCONSISTENT_RESOURCE = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "INCONSISTENT_RESOURCE", //$NON-NLS-1$
					"20080", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20080
	 * 
	 * parameter 1 = string
	 */

	public static final AutosarOperationStatus INCONSISTENT_RESOURCE(String moduleName) {
		// The module name is the single parameter.
		return new AutosarOperationStatus(CODE_INCONSISTENT_RESOURCE,
				IStatus.ERROR, new Object[] { moduleName }, false);
	}

	/**
	 * Numbering jumps from 20080 to 20082.
	 */
	public final static String CODE_RELEASE_ATTR_MISSING = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "RELEASE_ATTR_MISSING", //$NON-NLS-1$
					"20082", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20082
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = Version
	 */

	public static final AutosarOperationStatus RELEASE_ATTR_MISSING(String moduleName,
			Version moduleVersion) {
		// The Version object is stored as passed, not converted to text.
		return new AutosarOperationStatus(CODE_RELEASE_ATTR_MISSING,
				IStatus.ERROR, new Object[] { moduleName, moduleVersion },
				false);
	}

	public final static String CODE_RELEASE_DIFFERS = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "RELEASE_DIFFERS", //$NON-NLS-1$
					"20083", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20083
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = Version
	 * 
	 * parameter 3 = Version
	 */

	public static final AutosarOperationStatus RELEASE_DIFFERS(String moduleName,
			Version moduleVersion, Version configVersion) {
		// The module version comes before the config version; callers must keep this order so the
		// two values are not confused.
		return new AutosarOperationStatus(CODE_RELEASE_DIFFERS, IStatus.ERROR,
				new Object[] { moduleName, moduleVersion, configVersion }, false);
	}

	/**
	 * Despite the INFO in its key, this entry is registered and built with WARNING severity.
	 */
	public final static String CODE_FIXED_SCHEMA_COMMON_PUBLISHED_INFO = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"FIXED_SCHEMA_COMMON_PUBLISHED_INFO", //$NON-NLS-1$
					"20084", IStatus.WARNING); //$NON-NLS-1$

	/**
	 * declared type = 20084
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 */

	public static final AutosarOperationStatus FIXED_SCHEMA_COMMON_PUBLISHED_INFO(String moduleName,
			String nodeName) {
		// WARNING severity, matching the registration above.
		return new AutosarOperationStatus(CODE_FIXED_SCHEMA_COMMON_PUBLISHED_INFO,
				IStatus.WARNING, new Object[] { moduleName,
						nodeName }, false);
	}

	public final static String CODE_FIXED_SCHEMA_COMMON_PUBLISHED_DEFAULT = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"FIXED_SCHEMA_COMMON_PUBLISHED_DEFAULT", //$NON-NLS-1$
					"20085", IStatus.WARNING); //$NON-NLS-1$

	/**
	 * declared type = 20085
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 * 
	 * parameter 3 = string
	 */

	public static final AutosarOperationStatus FIXED_SCHEMA_COMMON_PUBLISHED_DEFAULT(
			String moduleName, String nodeName, String defaultValue) {
		// Three parameters: module, node, and the default value as a string.
		return new AutosarOperationStatus(
				CODE_FIXED_SCHEMA_COMMON_PUBLISHED_DEFAULT,
				IStatus.WARNING, new Object[] { moduleName,
						nodeName, defaultValue }, false);
	}

	/**
	 * Numbering jumps from 20085 to 20088.
	 */
	public final static String CODE_MULTIPLE_CONFIGS_PROJECT_MODE = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"MULTIPLE_CONFIGS_PROJECT_MODE", //$NON-NLS-1$
					"20088", IStatus.WARNING); //$NON-NLS-1$

	/**
	 * declared type = 20088
	 * 
	 * parameter 1 = string
	 */

	public static final AutosarOperationStatus MULTIPLE_CONFIGS_PROJECT_MODE(String schemaName) {
		// The schema name is the single parameter, at WARNING severity.
		return new AutosarOperationStatus(CODE_MULTIPLE_CONFIGS_PROJECT_MODE,
				IStatus.WARNING, new Object[] { schemaName }, false);
	}

	public final static String CODE_EPC_MSG_ERROR_INVALID_PARAMS = OperationStatusRegistry
			.register(AutosarOperationStatus.class,
					"EPC_MSG_ERROR_INVALID_PARAMS", //$NON-NLS-1$
					"20089", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20089
	 */

	public static final AutosarOperationStatus EPC_MSG_ERROR_INVALID_PARAMS() {
		// No parameters.
		return new AutosarOperationStatus(CODE_EPC_MSG_ERROR_INVALID_PARAMS,
				IStatus.ERROR, new Object[] {}, false);
	}

	public final static String CODE_EPC_MSG_ERROR_EMPTY_PARAM = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "EPC_MSG_ERROR_EMPTY_PARAM", //$NON-NLS-1$
					"20090", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20090
	 */

	public static final AutosarOperationStatus EPC_MSG_ERROR_EMPTY_PARAM() {
		// No parameters.
		return new AutosarOperationStatus(CODE_EPC_MSG_ERROR_EMPTY_PARAM,
				IStatus.ERROR, new Object[] {}, false);
	}

	public final static String CODE_UNKNOWN_MODE = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "UNKNOWN_MODE", //$NON-NLS-1$
					"20091", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20091
	 * 
	 * parameter 1 = int
	 */
	public static final AutosarOperationStatus UNKNOWN_MODE(int mode) {
		// The int is auto-boxed to Integer by the compiler, giving the same result as the explicit
		// Integer.valueOf calls above.
		return new AutosarOperationStatus(CODE_UNKNOWN_MODE,
				IStatus.ERROR, new Object[] { mode }, false);
	}

	public final static String CODE_NO_MODULE_CONFIGURATION_CONFIGURED = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "NO_MODULE_CONFIGURATION_CONFIGURED", //$NON-NLS-1$
					"20092", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20092
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus NO_MODULE_CONFIGURATION_CONFIGURED(String project) {
		// The project name is the single parameter.
		return new AutosarOperationStatus(CODE_NO_MODULE_CONFIGURATION_CONFIGURED,
				IStatus.ERROR, new Object[] { project }, false);
	}

	public final static String CODE_NO_FILE_FOR_IMPORT = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "NO_FILE_FOR_IMPORT", //$NON-NLS-1$
					"20093", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20093
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus NO_FILE_FOR_IMPORT(String template) {
		// The template string is the single parameter.
		return new AutosarOperationStatus(CODE_NO_FILE_FOR_IMPORT,
				IStatus.ERROR, new Object[] { template }, false);
	}

	public final static String CODE_MSG_ERROR_FILE_NOT_EXIST = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "MSG_ERROR_FILE_NOT_EXIST", //$NON-NLS-1$
					"20094", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20094
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus MSG_ERROR_FILE_NOT_EXIST(String fileName) {
		// The file name is the single parameter.
		return new AutosarOperationStatus(CODE_MSG_ERROR_FILE_NOT_EXIST,
				IStatus.ERROR, new Object[] { fileName }, false);
	}

	public final static String CODE_NO_NODES_TO_IMPORT_FOUND = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "NO_NODES_TO_IMPORT_FOUND", //$NON-NLS-1$
					"20095", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20095
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = string
	 * 
	 * parameter 3 = string
	 */
	public static final AutosarOperationStatus NO_NODES_TO_IMPORT_FOUND(String fileName, String moduleName, String packageName) {
		// Three parameters in the order file, module, package.
		return new AutosarOperationStatus(CODE_NO_NODES_TO_IMPORT_FOUND,
				IStatus.ERROR, new Object[] { fileName, moduleName, packageName }, false);
	}

	public final static String CODE_NOTHING_TO_EXPORT = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "NOTHING_TO_EXPORT", //$NON-NLS-1$
					"20096", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20096
	 * 
	 * parameter 1 = string
	 * 
	 * parameter 2 = contenttype
	 */
	public static final AutosarOperationStatus NOTHING_TO_EXPORT(String project, ContentType contentType) {
		// The ContentType object is stored as passed, after the project name.
		return new AutosarOperationStatus(CODE_NOTHING_TO_EXPORT,
				IStatus.ERROR, new Object[] { project, contentType }, false);
	}

	public final static String CODE_ERROR_WHILE_EXPORT = OperationStatusRegistry
			.register(AutosarOperationStatus.class, "ERROR_WHILE_EXPORT", //$NON-NLS-1$
					"20097", IStatus.ERROR); //$NON-NLS-1$

	/**
	 * declared type = 20097
	 * 
	 * parameter 1 = string
	 */
	public static final AutosarOperationStatus ERROR_WHILE_EXPORT(String message) {
		// The message text is the single parameter; this is the last entry registered in this
		// class.
		return new AutosarOperationStatus(CODE_ERROR_WHILE_EXPORT,
				IStatus.ERROR, new Object[] { message }, false);
	}

	/**
	 * Factory to create {@link AutosarOperationStatus} instances. 
	 */
	public static class AutosarOperationStatusFactory
	implements IOperationStatusFactory<AutosarOperationStatus>
	{
		/**
		 * Unlike the static factories, the severity is looked up from the registry by class and
		 * code, so the code should be one registered by this class. For example,
		 * newStatus(CODE_SKIP_FILE, params) yields INFO, the same as SKIP_FILE(file).
		 */
		public AutosarOperationStatus newStatus(String code, Object[] params) {
			// The params array is handed to the constructor as given, and compileTime is fixed to
			// false as everywhere else in this class.
			return new AutosarOperationStatus(
					code,
					OperationStatusRegistry.getSeverity(
							AutosarOperationStatus.class, code),
					params,
					false);
		}

		/**
		 * Same lookup as the method above, but routed to the public constructor so the supplied
		 * timestamp is kept on the status.
		 */
		public AutosarOperationStatus newStatus(String code, Object[] params,
				Date timestamp) {
			// Severity again comes from the registry, keyed by this class, with the timestamp
			// forwarded unchanged.
			return new AutosarOperationStatus(
					code,
					OperationStatusRegistry.getSeverity(
							AutosarOperationStatus.class, code),
					params,
					false,
					timestamp);
		}

		/**
		 * Returns the same class literal used as the key in every register and getSeverity call in
		 * this file.
		 */
		public Class<AutosarOperationStatus> getOperationStatusClass() {
			return AutosarOperationStatus.class;
		}
	}	
}
