/*
 * Gives typed, static access to the text entries of one resource bundle. A static initializer
 * registers the bundle under the key held in RESOURCE_BUNDLE, together with its resource name and
 * this class's loader. Every bundle accessor then passes that same key and loader, plus one ID_
 * constant, to an inherited lookup. Each ID_ constant has a pair of accessors: the plain-named one
 * calls getLocalizedMessage and the NONLS_-prefixed one calls getMessage, while entries that take
 * parameters wrap them in an Object array. The two DUMMY overloads never touch the bundle and only
 * turn their arguments into strings.
 */
package lorlara.tresos.autosar2.generated.nls;

import lorlara.tresos.lib2.nls.NLS;
import lorlara.tresos.lib2.util.ResourceHandler;

/**
 * Extends NLS so that the static accessors can call the inherited getLocalizedMessage and
 * getMessage directly, without a qualifier; since every member is static, callers go through the
 * class name and never need an instance.
 */
public class Autosar2NLS extends NLS
{
   /**
    * Registration key for the bundle. The static initializer registers under this value and every
    * bundle accessor hands the same value back to the lookup, so both sides always agree; a
    * different literal on either side would point lookups at a name that was never registered.
    */
   private static final String RESOURCE_BUNDLE="Autosar2NLS";

   /**
    * Each ID_ constant is the entry key inside the bundle, and its value equals the constant name
    * without the ID_ prefix, so ID_SHORT_NAME holds SHORT_NAME. Because these are compile-time
    * String constants, code elsewhere that reads one gets the text inlined and does not trigger
    * this class's initialization, so reading an ID_ field alone never registers the bundle.
    */
   public static final String ID_PATH_IN_TEMPLATE = "PATH_IN_TEMPLATE";

   public static final String ID_SHORT_NAME = "SHORT_NAME";

   public static final String ID_LONG_NAME = "LONG_NAME";

   public static final String ID_ORIGIN = "ORIGIN";

   public static final String ID_UUID = "UUID";

   public static final String ID_CATEGORY = "CATEGORY";

   /**
    * Within this class, each of the following keys is read only by the pair of accessors carrying
    * the same name; the constants are public, so other code can also pass them to its own lookups.
    */
   public static final String ID_POSTBUILDCHANGEABLE = "POSTBUILDCHANGEABLE";

   public static final String ID_IMPLEMENTATIONCONFIGCLASS = "IMPLEMENTATIONCONFIGCLASS";

   public static final String ID_MULTIPLICITYCONFIGCLASS = "MULTIPLICITYCONFIGCLASS";

   public static final String ID_VALUECONFIGCLASS = "VALUECONFIGCLASS";

   public static final String ID_POSTBUILDVARIANTVALUE = "POSTBUILDVARIANTVALUE";

   public static final String ID_POSTBUILDVARIANTMULTIPLICITY = "POSTBUILDVARIANTMULTIPLICITY";

   public static final String ID_IMPLEMENTATIONCONFIGVARIANT = "IMPLEMENTATIONCONFIGVARIANT";

   public static final String ID_ASPATH = "ASPATH";

   public static final String ID_ASPATH_SCHEMA = "ASPATH_SCHEMA";

   public static final String ID_MULTICONFIG = "MULTICONFIG";

   public static final String ID_YES = "YES";

   public static final String ID_AFFECTED = "AFFECTED";

   public static final String ID_AFFECTION_KIND = "AFFECTION_KIND";

   /**
    * The key text is used as-is; a change to this value changes which bundle entry both
    * MAX_SHORT_NAME_LENGTH accessors read, since they pass the constant and not a literal.
    */
   public static final String ID_MAX_SHORT_NAME_LENGTH = "MAX_SHORT_NAME_LENGTH";

   public static final String ID_DESC_PARSER_OPTION_TARGET = "DESC_PARSER_OPTION_TARGET";

   public static final String ID_DESC_PARSER_OPTION_DERIVATE = "DESC_PARSER_OPTION_DERIVATE";

   public static final String ID_DESC_PARSER_OPTION_ECU_RESOURCE_MODULE_IDS = "DESC_PARSER_OPTION_ECU_RESOURCE_MODULE_IDS";

   /**
    * The ID_ values keep the spelling of their constant names exactly, including uncommon
    * spellings further down such as MSG_FILE_MAY_BE_INVALD, because the lookup receives the value
    * text and not the Java identifier.
    */
   public static final String ID_MSG_RANGE_ACCESSES_INVALID_NODE = "MSG_RANGE_ACCESSES_INVALID_NODE";

   public static final String ID_ERROR_EMPTY_MAPPING = "ERROR_EMPTY_MAPPING";

   public static final String ID_ERROR_NO_MAPPING_CONFIGURED = "ERROR_NO_MAPPING_CONFIGURED";

   public static final String ID_LABEL_CALCULATED_PATH_MAPPINGS = "LABEL_CALCULATED_PATH_MAPPINGS";

   public static final String ID_LABEL_CONFIGCLASSHANDLING = "LABEL_CONFIGCLASSHANDLING";

   public static final String ID_LABEL_CONFIGCLASSOVERWRITEMODE = "LABEL_CONFIGCLASSOVERWRITEMODE";

   public static final String ID_LABEL_CONFIGCLASS_LINKTIME = "LABEL_CONFIGCLASS_LINKTIME";

   public static final String ID_LABEL_CONFIGCLASS_POSTBUILD = "LABEL_CONFIGCLASS_POSTBUILD";

   public static final String ID_LABEL_CONFIGCLASS_PRECOMPILE = "LABEL_CONFIGCLASS_PRECOMPILE";

   public static final String ID_LABEL_CONTENT_TYPE = "LABEL_CONTENT_TYPE";

   public static final String ID_LABEL_ENABLE_PATH_MAPPING = "LABEL_ENABLE_PATH_MAPPING";

   public static final String ID_LABEL_EXPORT_STRATEGY = "LABEL_EXPORT_STRATEGY";

   public static final String ID_LABEL_FILENAME = "LABEL_FILENAME";

   public static final String ID_LABEL_GROUP_PATH_MAPPING = "LABEL_GROUP_PATH_MAPPING";

   public static final String ID_LABEL_IMEXPORT_STRATEGY = "LABEL_IMEXPORT_STRATEGY";

   public static final String ID_LABEL_IMPORT_STRATEGY = "LABEL_IMPORT_STRATEGY";

   public static final String ID_LABEL_INFO = "LABEL_INFO";

   public static final String ID_LABEL_INFO_CONFIGCLASS = "LABEL_INFO_CONFIGCLASS";

   public static final String ID_LABEL_INFO_PATH_MAPPING = "LABEL_INFO_PATH_MAPPING";

   public static final String ID_LABEL_PATH_MAPPINGS = "LABEL_PATH_MAPPINGS";

   public static final String ID_LABEL_PATH_MAPPING_AUTO = "LABEL_PATH_MAPPING_AUTO";

   public static final String ID_LABEL_SOURCE_PATH = "LABEL_SOURCE_PATH";

   public static final String ID_LABEL_STRATEGY_EXPORTCOMPLETE = "LABEL_STRATEGY_EXPORTCOMPLETE";

   public static final String ID_LABEL_STRATEGY_EXPORTCONFIGCLASS = "LABEL_STRATEGY_EXPORTCONFIGCLASS";

   public static final String ID_LABEL_STRATEGY_IMEXPORTCOMPLETE = "LABEL_STRATEGY_IMEXPORTCOMPLETE";

   public static final String ID_LABEL_STRATEGY_MERGECOMPLETE = "LABEL_STRATEGY_MERGECOMPLETE";

   public static final String ID_LABEL_STRATEGY_MERGECONFIGCLASS = "LABEL_STRATEGY_MERGECONFIGCLASS";

   public static final String ID_LABEL_STRATEGY_REPLACECOMPLETE = "LABEL_STRATEGY_REPLACECOMPLETE";

   public static final String ID_LABEL_STRATEGY_REPLACECONFIGCLASS = "LABEL_STRATEGY_REPLACECONFIGCLASS";

   public static final String ID_LABEL_TARGET_PATH = "LABEL_TARGET_PATH";

   public static final String ID_LABEL_VALIDATE = "LABEL_VALIDATE";

   public static final String ID_MSG_CONTENTTYPE_MUST_NOT_BE_EMPTY = "MSG_CONTENTTYPE_MUST_NOT_BE_EMPTY";

   public static final String ID_MSG_ERROR_INSTANCEOF_TEMPLATEADDITION = "MSG_ERROR_INSTANCEOF_TEMPLATEADDITION";

   public static final String ID_MSG_FILENAME_MUST_NOT_BE_EMPTY = "MSG_FILENAME_MUST_NOT_BE_EMPTY";

   public static final String ID_MSG_FILE_MAY_BE_INVALD = "MSG_FILE_MAY_BE_INVALD";

   public static final String ID_MSG_MISSING_CONFIGCLASS = "MSG_MISSING_CONFIGCLASS";

   public static final String ID_MSG_REDUCED_FUNCTIONALITY_FOR_IMEXPORT = "MSG_REDUCED_FUNCTIONALITY_FOR_IMEXPORT";

   public static final String ID_TITLE_ERROR_OCCURED = "TITLE_ERROR_OCCURED";

   public static final String ID_TOOLTIP_CLEAR_MANUAL_MAPPINGS = "TOOLTIP_CLEAR_MANUAL_MAPPINGS";

   public static final String ID_TOOLTIP_PATH_MAPPING_AUTO = "TOOLTIP_PATH_MAPPING_AUTO";

   /**
    * The last four keys are the only ones whose accessors take parameters:
    * ERROR_AMBIGUOUS_MAPPINGS takes two, and ERROR_DUPLICATE_MAPPING,
    * MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT and MSG_FILENAME_NOT_EXISTS take one each.
    */
   public static final String ID_ERROR_AMBIGUOUS_MAPPINGS = "ERROR_AMBIGUOUS_MAPPINGS";

   public static final String ID_ERROR_DUPLICATE_MAPPING = "ERROR_DUPLICATE_MAPPING";

   public static final String ID_MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT = "MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT";

   public static final String ID_MSG_FILENAME_NOT_EXISTS = "MSG_FILENAME_NOT_EXISTS";

   /**
    * Runs once, during class initialization, which Java guarantees completes before any static
    * accessor below executes; that ordering is why no accessor has to register the bundle itself.
    * The registration pairs the RESOURCE_BUNDLE key with the fully qualified resource name and the
    * loader that defined Autosar2NLS. If the call throws, initialization fails with
    * ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError.
    */
   static
   {
      // initialize resource bundle
      ResourceHandler.registerResourceBundle( RESOURCE_BUNDLE, "lorlara.tresos.autosar2.generated.resources.Autosar2NLS", Autosar2NLS.class.getClassLoader());
   }

    /**
     * Pattern shared by the zero-argument accessors: pass the registered key, this class's loader
     * and the entry key to the inherited getLocalizedMessage and return its result unchanged.
     * Nothing is cached in this class, so each call resolves the entry again through the inherited
     * method.
     */
    public final static String PATH_IN_TEMPLATE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_PATH_IN_TEMPLATE);
    }
    /**
     * Counterpart of the accessor above for the same key, with identical arguments but routed to
     * the inherited getMessage; any difference between the two results comes only from those two
     * inherited methods.
     */
    public final static String NONLS_PATH_IN_TEMPLATE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_PATH_IN_TEMPLATE);
    }
    /**
     * The accessor name, the ID_ constant and the key text are kept identical for every entry, so
     * adding an entry means adding one constant plus a getLocalizedMessage accessor and a NONLS_
     * getMessage accessor under the same name.
     */
    public final static String SHORT_NAME(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_SHORT_NAME);
    }
    public final static String NONLS_SHORT_NAME(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_SHORT_NAME);
    }
    public final static String LONG_NAME(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LONG_NAME);
    }
    public final static String NONLS_LONG_NAME(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LONG_NAME);
    }
    /**
     * Zero-argument lookup: no Object array is built, so the three-argument form of the inherited
     * method is the one called.
     */
    public final static String ORIGIN(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ORIGIN);
    }
    public final static String NONLS_ORIGIN(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ORIGIN);
    }
    public final static String UUID(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_UUID);
    }
    public final static String NONLS_UUID(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_UUID);
    }
    public final static String CATEGORY(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_CATEGORY);
    }
    public final static String NONLS_CATEGORY(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_CATEGORY);
    }
    /**
     * The ID_ constant passed here has to be the one matching the method name; nothing checks that
     * pairing, so passing a neighbouring ID would return that other entry's text without any
     * error.
     */
    public final static String POSTBUILDCHANGEABLE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_POSTBUILDCHANGEABLE);
    }
    public final static String NONLS_POSTBUILDCHANGEABLE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_POSTBUILDCHANGEABLE);
    }
    /**
     * Three lookups for the keys ending in CONFIGCLASS start here; each reads its own key, and the
     * three pairs share nothing but the registered bundle.
     */
    public final static String IMPLEMENTATIONCONFIGCLASS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_IMPLEMENTATIONCONFIGCLASS);
    }
    public final static String NONLS_IMPLEMENTATIONCONFIGCLASS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_IMPLEMENTATIONCONFIGCLASS);
    }
    public final static String MULTIPLICITYCONFIGCLASS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MULTIPLICITYCONFIGCLASS);
    }
    public final static String NONLS_MULTIPLICITYCONFIGCLASS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MULTIPLICITYCONFIGCLASS);
    }
    public final static String VALUECONFIGCLASS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_VALUECONFIGCLASS);
    }
    public final static String NONLS_VALUECONFIGCLASS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_VALUECONFIGCLASS);
    }
    /**
     * The POSTBUILDVARIANT keys that follow are two separate entries, read through separate
     * accessor pairs, even though their names share the same start.
     */
    public final static String POSTBUILDVARIANTVALUE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_POSTBUILDVARIANTVALUE);
    }
    public final static String NONLS_POSTBUILDVARIANTVALUE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_POSTBUILDVARIANTVALUE);
    }
    public final static String POSTBUILDVARIANTMULTIPLICITY(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_POSTBUILDVARIANTMULTIPLICITY);
    }
    public final static String NONLS_POSTBUILDVARIANTMULTIPLICITY(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_POSTBUILDVARIANTMULTIPLICITY);
    }
    /**
     * Same three-argument delegation as the other parameterless accessors; only the ID_ constant
     * differs.
     */
    public final static String IMPLEMENTATIONCONFIGVARIANT(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_IMPLEMENTATIONCONFIGVARIANT);
    }
    public final static String NONLS_IMPLEMENTATIONCONFIGVARIANT(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_IMPLEMENTATIONCONFIGVARIANT);
    }
    /**
     * ASPATH and ASPATH_SCHEMA are distinct keys, each with its own pair of accessors.
     */
    public final static String ASPATH(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ASPATH);
    }
    public final static String NONLS_ASPATH(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ASPATH);
    }
    public final static String ASPATH_SCHEMA(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ASPATH_SCHEMA);
    }
    public final static String NONLS_ASPATH_SCHEMA(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ASPATH_SCHEMA);
    }
    public final static String MULTICONFIG(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MULTICONFIG);
    }
    public final static String NONLS_MULTICONFIG(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MULTICONFIG);
    }
    /**
     * Resolved on every call, so the returned text is whatever the inherited lookup yields at that
     * moment rather than a value stored by this class.
     */
    public final static String YES(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_YES);
    }
    public final static String NONLS_YES(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_YES);
    }
    public final static String AFFECTED(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_AFFECTED);
    }
    public final static String NONLS_AFFECTED(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_AFFECTED);
    }
    public final static String AFFECTION_KIND(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_AFFECTION_KIND);
    }
    public final static String NONLS_AFFECTION_KIND(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_AFFECTION_KIND);
    }
    /**
     * The entry is returned as a String exactly as the inherited lookup gives it; nothing here
     * parses or converts it, so a caller needing another type must convert it itself.
     */
    public final static String MAX_SHORT_NAME_LENGTH(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MAX_SHORT_NAME_LENGTH);
    }
    public final static String NONLS_MAX_SHORT_NAME_LENGTH(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MAX_SHORT_NAME_LENGTH);
    }
    /**
     * The three DESC_PARSER_OPTION keys begin here, each resolved through its own pair of
     * accessors with no arguments.
     */
    public final static String DESC_PARSER_OPTION_TARGET(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_DESC_PARSER_OPTION_TARGET);
    }
    public final static String NONLS_DESC_PARSER_OPTION_TARGET(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_DESC_PARSER_OPTION_TARGET);
    }
    public final static String DESC_PARSER_OPTION_DERIVATE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_DESC_PARSER_OPTION_DERIVATE);
    }
    public final static String NONLS_DESC_PARSER_OPTION_DERIVATE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_DESC_PARSER_OPTION_DERIVATE);
    }
    public final static String DESC_PARSER_OPTION_ECU_RESOURCE_MODULE_IDS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_DESC_PARSER_OPTION_ECU_RESOURCE_MODULE_IDS);
    }
    public final static String NONLS_DESC_PARSER_OPTION_ECU_RESOURCE_MODULE_IDS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_DESC_PARSER_OPTION_ECU_RESOURCE_MODULE_IDS);
    }
    /**
     * Although named like a message, this accessor passes no arguments to the lookup; only the
     * four accessors at the end of the class hand values over.
     */
    public final static String MSG_RANGE_ACCESSES_INVALID_NODE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_RANGE_ACCESSES_INVALID_NODE);
    }
    public final static String NONLS_MSG_RANGE_ACCESSES_INVALID_NODE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_RANGE_ACCESSES_INVALID_NODE);
    }
    /**
     * ERROR_EMPTY_MAPPING and ERROR_NO_MAPPING_CONFIGURED below are separate keys; picking the
     * wrong accessor yields the other entry's text, since both have the same signature.
     */
    public final static String ERROR_EMPTY_MAPPING(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ERROR_EMPTY_MAPPING);
    }
    public final static String NONLS_ERROR_EMPTY_MAPPING(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ERROR_EMPTY_MAPPING);
    }
    public final static String ERROR_NO_MAPPING_CONFIGURED(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ERROR_NO_MAPPING_CONFIGURED);
    }
    public final static String NONLS_ERROR_NO_MAPPING_CONFIGURED(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ERROR_NO_MAPPING_CONFIGURED);
    }
    /**
     * The LABEL_ keys begin here and run through LABEL_VALIDATE; their accessors follow the same
     * declaration order as the ID_ constants, which has no effect at runtime.
     */
    public final static String LABEL_CALCULATED_PATH_MAPPINGS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CALCULATED_PATH_MAPPINGS);
    }
    public final static String NONLS_LABEL_CALCULATED_PATH_MAPPINGS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CALCULATED_PATH_MAPPINGS);
    }
    public final static String LABEL_CONFIGCLASSHANDLING(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASSHANDLING);
    }
    public final static String NONLS_LABEL_CONFIGCLASSHANDLING(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASSHANDLING);
    }
    public final static String LABEL_CONFIGCLASSOVERWRITEMODE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASSOVERWRITEMODE);
    }
    public final static String NONLS_LABEL_CONFIGCLASSOVERWRITEMODE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASSOVERWRITEMODE);
    }
    /**
     * The three LABEL_CONFIGCLASS_ keys that follow each read a separate entry through the same
     * delegation pattern.
     */
    public final static String LABEL_CONFIGCLASS_LINKTIME(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASS_LINKTIME);
    }
    public final static String NONLS_LABEL_CONFIGCLASS_LINKTIME(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASS_LINKTIME);
    }
    public final static String LABEL_CONFIGCLASS_POSTBUILD(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASS_POSTBUILD);
    }
    public final static String NONLS_LABEL_CONFIGCLASS_POSTBUILD(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASS_POSTBUILD);
    }
    public final static String LABEL_CONFIGCLASS_PRECOMPILE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASS_PRECOMPILE);
    }
    public final static String NONLS_LABEL_CONFIGCLASS_PRECOMPILE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONFIGCLASS_PRECOMPILE);
    }
    public final static String LABEL_CONTENT_TYPE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONTENT_TYPE);
    }
    public final static String NONLS_LABEL_CONTENT_TYPE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_CONTENT_TYPE);
    }
    public final static String LABEL_ENABLE_PATH_MAPPING(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_ENABLE_PATH_MAPPING);
    }
    public final static String NONLS_LABEL_ENABLE_PATH_MAPPING(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_ENABLE_PATH_MAPPING);
    }
    /**
     * LABEL_EXPORT_STRATEGY, LABEL_IMEXPORT_STRATEGY and LABEL_IMPORT_STRATEGY are three distinct
     * keys despite their similar names, each with its own pair.
     */
    public final static String LABEL_EXPORT_STRATEGY(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_EXPORT_STRATEGY);
    }
    public final static String NONLS_LABEL_EXPORT_STRATEGY(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_EXPORT_STRATEGY);
    }
    public final static String LABEL_FILENAME(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_FILENAME);
    }
    public final static String NONLS_LABEL_FILENAME(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_FILENAME);
    }
    public final static String LABEL_GROUP_PATH_MAPPING(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_GROUP_PATH_MAPPING);
    }
    public final static String NONLS_LABEL_GROUP_PATH_MAPPING(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_GROUP_PATH_MAPPING);
    }
    public final static String LABEL_IMEXPORT_STRATEGY(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_IMEXPORT_STRATEGY);
    }
    public final static String NONLS_LABEL_IMEXPORT_STRATEGY(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_IMEXPORT_STRATEGY);
    }
    public final static String LABEL_IMPORT_STRATEGY(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_IMPORT_STRATEGY);
    }
    public final static String NONLS_LABEL_IMPORT_STRATEGY(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_IMPORT_STRATEGY);
    }
    /**
     * LABEL_INFO and the two LABEL_INFO_ keys below are separate entries; the shorter key is not a
     * prefix lookup for the longer ones in this class.
     */
    public final static String LABEL_INFO(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_INFO);
    }
    public final static String NONLS_LABEL_INFO(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_INFO);
    }
    public final static String LABEL_INFO_CONFIGCLASS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_INFO_CONFIGCLASS);
    }
    public final static String NONLS_LABEL_INFO_CONFIGCLASS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_INFO_CONFIGCLASS);
    }
    public final static String LABEL_INFO_PATH_MAPPING(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_INFO_PATH_MAPPING);
    }
    public final static String NONLS_LABEL_INFO_PATH_MAPPING(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_INFO_PATH_MAPPING);
    }
    public final static String LABEL_PATH_MAPPINGS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_PATH_MAPPINGS);
    }
    public final static String NONLS_LABEL_PATH_MAPPINGS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_PATH_MAPPINGS);
    }
    public final static String LABEL_PATH_MAPPING_AUTO(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_PATH_MAPPING_AUTO);
    }
    public final static String NONLS_LABEL_PATH_MAPPING_AUTO(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_PATH_MAPPING_AUTO);
    }
    public final static String LABEL_SOURCE_PATH(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_SOURCE_PATH);
    }
    public final static String NONLS_LABEL_SOURCE_PATH(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_SOURCE_PATH);
    }
    /**
     * The seven LABEL_STRATEGY_ keys start here; each accessor passes only its own ID_ constant,
     * so they can be changed independently.
     */
    public final static String LABEL_STRATEGY_EXPORTCOMPLETE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_EXPORTCOMPLETE);
    }
    public final static String NONLS_LABEL_STRATEGY_EXPORTCOMPLETE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_EXPORTCOMPLETE);
    }
    public final static String LABEL_STRATEGY_EXPORTCONFIGCLASS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_EXPORTCONFIGCLASS);
    }
    public final static String NONLS_LABEL_STRATEGY_EXPORTCONFIGCLASS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_EXPORTCONFIGCLASS);
    }
    public final static String LABEL_STRATEGY_IMEXPORTCOMPLETE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_IMEXPORTCOMPLETE);
    }
    public final static String NONLS_LABEL_STRATEGY_IMEXPORTCOMPLETE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_IMEXPORTCOMPLETE);
    }
    public final static String LABEL_STRATEGY_MERGECOMPLETE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_MERGECOMPLETE);
    }
    public final static String NONLS_LABEL_STRATEGY_MERGECOMPLETE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_MERGECOMPLETE);
    }
    public final static String LABEL_STRATEGY_MERGECONFIGCLASS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_MERGECONFIGCLASS);
    }
    public final static String NONLS_LABEL_STRATEGY_MERGECONFIGCLASS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_MERGECONFIGCLASS);
    }
    public final static String LABEL_STRATEGY_REPLACECOMPLETE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_REPLACECOMPLETE);
    }
    public final static String NONLS_LABEL_STRATEGY_REPLACECOMPLETE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_REPLACECOMPLETE);
    }
    public final static String LABEL_STRATEGY_REPLACECONFIGCLASS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_REPLACECONFIGCLASS);
    }
    public final static String NONLS_LABEL_STRATEGY_REPLACECONFIGCLASS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_STRATEGY_REPLACECONFIGCLASS);
    }
    public final static String LABEL_TARGET_PATH(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_TARGET_PATH);
    }
    public final static String NONLS_LABEL_TARGET_PATH(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_TARGET_PATH);
    }
    /**
     * Last of the LABEL_ entries; like the others it takes no arguments.
     */
    public final static String LABEL_VALIDATE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_VALIDATE);
    }
    public final static String NONLS_LABEL_VALIDATE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_LABEL_VALIDATE);
    }
    /**
     * The MSG_ keys that follow, up to MSG_REDUCED_FUNCTIONALITY_FOR_IMEXPORT, take no arguments,
     * unlike the two MSG_ keys among the parameterized accessors at the end.
     */
    public final static String MSG_CONTENTTYPE_MUST_NOT_BE_EMPTY(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_CONTENTTYPE_MUST_NOT_BE_EMPTY);
    }
    public final static String NONLS_MSG_CONTENTTYPE_MUST_NOT_BE_EMPTY(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_CONTENTTYPE_MUST_NOT_BE_EMPTY);
    }
    public final static String MSG_ERROR_INSTANCEOF_TEMPLATEADDITION(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_ERROR_INSTANCEOF_TEMPLATEADDITION);
    }
    public final static String NONLS_MSG_ERROR_INSTANCEOF_TEMPLATEADDITION(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_ERROR_INSTANCEOF_TEMPLATEADDITION);
    }
    public final static String MSG_FILENAME_MUST_NOT_BE_EMPTY(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_FILENAME_MUST_NOT_BE_EMPTY);
    }
    public final static String NONLS_MSG_FILENAME_MUST_NOT_BE_EMPTY(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_FILENAME_MUST_NOT_BE_EMPTY);
    }
    /**
     * The key text passed here is the value of ID_MSG_FILE_MAY_BE_INVALD, spelled exactly as in
     * the constant.
     */
    public final static String MSG_FILE_MAY_BE_INVALD(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_FILE_MAY_BE_INVALD);
    }
    public final static String NONLS_MSG_FILE_MAY_BE_INVALD(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_FILE_MAY_BE_INVALD);
    }
    public final static String MSG_MISSING_CONFIGCLASS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_MISSING_CONFIGCLASS);
    }
    public final static String NONLS_MSG_MISSING_CONFIGCLASS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_MISSING_CONFIGCLASS);
    }
    public final static String MSG_REDUCED_FUNCTIONALITY_FOR_IMEXPORT(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_REDUCED_FUNCTIONALITY_FOR_IMEXPORT);
    }
    public final static String NONLS_MSG_REDUCED_FUNCTIONALITY_FOR_IMEXPORT(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_REDUCED_FUNCTIONALITY_FOR_IMEXPORT);
    }
    /**
     * Resolved through the same registered key and loader as every other entry.
     */
    public final static String TITLE_ERROR_OCCURED(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_TITLE_ERROR_OCCURED);
    }
    public final static String NONLS_TITLE_ERROR_OCCURED(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_TITLE_ERROR_OCCURED);
    }
    /**
     * The two TOOLTIP_ keys are the last zero-argument entries; everything after them either takes
     * parameters or bypasses the bundle.
     */
    public final static String TOOLTIP_CLEAR_MANUAL_MAPPINGS(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_TOOLTIP_CLEAR_MANUAL_MAPPINGS);
    }
    public final static String NONLS_TOOLTIP_CLEAR_MANUAL_MAPPINGS(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_TOOLTIP_CLEAR_MANUAL_MAPPINGS);
    }
    public final static String TOOLTIP_PATH_MAPPING_AUTO(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_TOOLTIP_PATH_MAPPING_AUTO);
    }
    public final static String NONLS_TOOLTIP_PATH_MAPPING_AUTO(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_TOOLTIP_PATH_MAPPING_AUTO);
    }
    /**
     * Two-argument form: arg0 and arg1 go to indexes 0 and 1 of a fresh Object array that is
     * handed to the four-argument getLocalizedMessage. For example ERROR_AMBIGUOUS_MAPPINGS(x, y)
     * passes {x, y}; swapping the arguments at a call site swaps their positions. Nulls are stored
     * in the array as they are, since this method checks nothing.
     */
    public final static String ERROR_AMBIGUOUS_MAPPINGS(Object arg0, Object arg1){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ERROR_AMBIGUOUS_MAPPINGS, new Object[] { arg0, arg1 });
    }
    /**
     * Builds the same two-element array as the method above but routes it to getMessage; a new
     * array is created per call, so no array is shared between calls.
     */
    public final static String NONLS_ERROR_AMBIGUOUS_MAPPINGS(Object arg0, Object arg1){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ERROR_AMBIGUOUS_MAPPINGS, new Object[] { arg0, arg1 });
    }
    /**
     * Wraps its single argument in a one-element array, so ERROR_DUPLICATE_MAPPING(x) passes {x}.
     * Because the parameter is a plain Object and not varargs, passing an Object[] still yields a
     * one-element array that holds that array as its only element.
     */
    public final static String ERROR_DUPLICATE_MAPPING(Object arg0){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ERROR_DUPLICATE_MAPPING, new Object[] { arg0 });
    }
    /**
     * Same one-element array as above, sent to getMessage instead of getLocalizedMessage.
     */
    public final static String NONLS_ERROR_DUPLICATE_MAPPING(Object arg0){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_ERROR_DUPLICATE_MAPPING, new Object[] { arg0 });
    }
    /**
     * One-argument lookup built the same way: arg0 becomes index 0 of a new array for the
     * four-argument getLocalizedMessage.
     */
    public final static String MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT(Object arg0){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT, new Object[] { arg0 });
    }
    /**
     * getMessage variant of the preceding accessor with the same one-element array.
     */
    public final static String NONLS_MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT(Object arg0){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_CONFIGCLASS_NOT_EDITABLE_IMPORT, new Object[] { arg0 });
    }
    /**
     * Last parameterized accessor; arg0 is passed as the single element of a new array to
     * getLocalizedMessage.
     */
    public final static String MSG_FILENAME_NOT_EXISTS(Object arg0){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_FILENAME_NOT_EXISTS, new Object[] { arg0 });
    }
    /**
     * getMessage counterpart of MSG_FILENAME_NOT_EXISTS with the same one-element array.
     */
    public final static String NONLS_MSG_FILENAME_NOT_EXISTS(Object arg0){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_FILENAME_NOT_EXISTS, new Object[] { arg0 });
    }

    /** returns the string form of the argument */
    public final static String DUMMY( Object arg)
    {
        // Java picks this overload for one argument whose static type is not an array and that is
        // not the null literal, so DUMMY("a") returns "a". A null reference that does arrive here
        // makes toString throw NullPointerException.
        return arg.toString();
    }

    /** returns the string forms of the arguments, separated by ", " */
    public final static String DUMMY( Object ... args)
    {
	   	 // Accumulates the joined text; with zero arguments nothing is appended and the empty
	   	 // result is returned. A null literal as the sole argument binds here with args itself
	   	 // null, so the length check below throws NullPointerException.
	   	 StringBuffer result= new StringBuffer();
   	   // Guard needed because the first element is appended without a separator; without it,
   	   // args[0] on an empty call would throw ArrayIndexOutOfBoundsException.
   	   if( args.length > 0)
   	   {
   	      result.append( args[ 0].toString());
   	      // Starts at index 1 and prefixes each later element with the separator. Example:
   	      // DUMMY(1, "b", 3) appends 1, then ", b", then ", 3", giving 1, b, 3, with no separator
   	      // after the last element. A null element throws NullPointerException from toString and
   	      // nothing is returned.
   	      for( int i=1;i<args.length;i++)
   	      {
   	   	   result.append( ", ");
   	   	   result.append( args[ i].toString());	
   	      }
   	   }
   	   return result.toString();
   }
 }
