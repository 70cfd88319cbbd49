package lorlara.tresos.autosar2.generated.nls;

import lorlara.tresos.lib2.nls.NLS;
import lorlara.tresos.lib2.util.ResourceHandler;

public class Autosar2NLS extends NLS
{
   /**
    * Short bundle name that the static block registers against the full resource path and that
    * every accessor passes. Lookups work only through that registration, so the two must stay tied
    * to this one constant.
    */
   private static final String RESOURCE_BUNDLE="Autosar2NLS";

   /**
    * Each ID_ value is a key inside the bundle and must match a property key exactly. The accessor
    * pair for each key passes the matching constant, so renaming one side alone breaks the lookup.
    */
   public static final String ID_PATH_IN_TEMPLATE = "PATH_IN_TEMPLATE";

   public static final String ID_SHORT_NAME = "SHORT_NAME";

   public static final String ID_LONG_NAME = "LONG_NAME";

   public static final String ID_ORIGIN = "ORIGIN";

   public static final String ID_UUID = "UUID";

   public static final String ID_CATEGORY = "CATEGORY";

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

   public static final String ID_MAX_SHORT_NAME_LENGTH = "MAX_SHORT_NAME_LENGTH";

   public static final String ID_DESC_PARSER_OPTION_TARGET = "DESC_PARSER_OPTION_TARGET";

   public static final String ID_DESC_PARSER_OPTION_DERIVATE = "DESC_PARSER_OPTION_DERIVATE";

   public static final String ID_DESC_PARSER_OPTION_ECU_RESOURCE_MODULE_IDS = "DESC_PARSER_OPTION_ECU_RESOURCE_MODULE_IDS";

   public static final String ID_MSG_RANGE_ACCESSES_INVALID_NODE = "MSG_RANGE_ACCESSES_INVALID_NODE";

   /**
    * Runs on class initialization, and any call to a static accessor triggers that first. So the
    * bundle is always registered before the first lookup.
    */
   static
   {
      // initialize resource bundle
      ResourceHandler.registerResourceBundle( RESOURCE_BUNDLE, "lorlara.tresos.autosar2.generated.resources.Autosar2NLS", Autosar2NLS.class.getClassLoader());
   }

    /**
     * Every key has two accessors. This one goes through getLocalizedMessage; its NONLS_ twin goes
     * through getMessage. Both pass the same bundle name and this class's loader. A new key needs
     * its ID_ constant plus both methods.
     */
    public final static String PATH_IN_TEMPLATE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_PATH_IN_TEMPLATE);
    }
    public final static String NONLS_PATH_IN_TEMPLATE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_PATH_IN_TEMPLATE);
    }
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
    public final static String POSTBUILDCHANGEABLE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_POSTBUILDCHANGEABLE);
    }
    public final static String NONLS_POSTBUILDCHANGEABLE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_POSTBUILDCHANGEABLE);
    }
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
    public final static String IMPLEMENTATIONCONFIGVARIANT(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_IMPLEMENTATIONCONFIGVARIANT);
    }
    public final static String NONLS_IMPLEMENTATIONCONFIGVARIANT(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_IMPLEMENTATIONCONFIGVARIANT);
    }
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
    public final static String MAX_SHORT_NAME_LENGTH(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MAX_SHORT_NAME_LENGTH);
    }
    public final static String NONLS_MAX_SHORT_NAME_LENGTH(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MAX_SHORT_NAME_LENGTH);
    }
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
    public final static String MSG_RANGE_ACCESSES_INVALID_NODE(){
        return getLocalizedMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_RANGE_ACCESSES_INVALID_NODE);
    }
    public final static String NONLS_MSG_RANGE_ACCESSES_INVALID_NODE(){
        return getMessage( RESOURCE_BUNDLE, Autosar2NLS.class.getClassLoader(), ID_MSG_RANGE_ACCESSES_INVALID_NODE);
    }

    /** returns the string form of the argument */
    public final static String DUMMY( Object arg)
    {
        // A null argument throws NullPointerException. A call with one non-array argument binds to
        // this overload rather than the varargs one. An Object[] argument binds to the varargs
        // form instead, which joins the array's elements.
        return arg.toString();
    }

    /** returns the string forms of the arguments, separated by ", " */
    public final static String DUMMY( Object ... args)
    {
	   	 // Example: DUMMY("a", 1, 'b') yields "a, 1, b". DUMMY() with no arguments yields "".
	   	 StringBuffer result= new StringBuffer();
   	   // With no arguments the buffer stays empty and the result is the empty string. A null array
   	   // reference fails here with NullPointerException.
   	   if( args.length > 0)
   	   {
   	      // A null element, here or in the loop, throws NullPointerException; no placeholder text
   	      // is written for it.
   	      result.append( args[ 0].toString());
   	      // Starts at 1 because the first element is appended before the loop. The separator then
   	      // goes only between elements and never leads or trails, so a single element gives just
   	      // its own string.
   	      for( int i=1;i<args.length;i++)
   	      {
   	   	   result.append( ", ");
   	   	   result.append( args[ i].toString());	
   	      }
   	   }
   	   return result.toString();
   }
 }
