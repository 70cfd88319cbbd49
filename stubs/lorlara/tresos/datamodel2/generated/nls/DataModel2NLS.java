// Stand-in for the host tool's data model (not the real implementation): the rule descriptions.
package lorlara.tresos.datamodel2.generated.nls;

import lorlara.tresos.lib2.nls.NLS;
import lorlara.tresos.lib2.util.ResourceHandler;

public class DataModel2NLS extends NLS {

	private static final String BUNDLE = "DataModel2NLS";

	static {
		ResourceHandler.registerResourceBundle(BUNDLE, "lorlara.tresos.datamodel2.generated.resources.DataModel2NLS", DataModel2NLS.class.getClassLoader());
	}

	public static String Constr_5500() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_5500");
	}

	public static String Constr_5505() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_5505");
	}

	public static String Constr_5507_5509() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_5507_5509");
	}

	public static String Constr_5510() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_5510");
	}

	public static String Constr_5512() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_5512");
	}

	public static String Constr_5520() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_5520");
	}

	public static String Constr_5521() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_5521");
	}

	public static String Constr_5522() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_5522");
	}

	public static String Constr_5108() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_5108");
	}

	public static String Constr_3023_ASR48() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "Constr_3023_ASR48");
	}

	public static String constr_3022() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "constr_3022");
	}

	public static String constr_3023() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "constr_3023");
	}

	public static String EcucSws_1001() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1001");
	}

	public static String EcucSws_1001_40() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1001_40");
	}

	public static String EcucSws_1002() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1002");
	}

	public static String EcucSws_1003() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1003");
	}

	public static String EcucSws_1004() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1004");
	}

	public static String EcucSws_1005() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1005");
	}

	public static String EcucSws_1007() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1007");
	}

	public static String EcucSws_1008() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1008");
	}

	public static String EcucSws_1010() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1010");
	}

	public static String EcucSws_1012() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1012");
	}

	public static String EcucSws_1014() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1014");
	}

	public static String EcucSws_1035() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_1035");
	}

	public static String EcucSws_2027() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_2027");
	}

	public static String EcucSws_2028() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_2028");
	}

	public static String EcucSws_2071() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_2071");
	}

	public static String EcucSws_2101() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_2101");
	}

	public static String EcucSws_2132() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_2132");
	}

	public static String EcucSws_6007() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_6007");
	}

	public static String EcucSws_6008() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_6008");
	}

	public static String EcucSws_6046() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_6046");
	}

	public static String EcucSws_6049_6050() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_6049_6050");
	}

	public static String EcucSws_6051() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_6051");
	}

	public static String EcucSws_6053() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_6053");
	}

	public static String EcucSws_6054() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_6054");
	}

	public static String EcucSws_DerivedParams() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_DerivedParams");
	}

	public static String EcucSws_MultipleConfigSets() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "EcucSws_MultipleConfigSets");
	}

	public static String TpsEcuc_02015() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_02015");
	}

	public static String TpsEcuc_02084() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_02084");
	}

	public static String TpsEcuc_06015() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_06015");
	}

	public static String TpsEcuc_06045() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_06045");
	}

	public static String TpsEcuc_06049_ASR42() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_06049_ASR42");
	}

	public static String TpsEcuc_06051_ASR41() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_06051_ASR41");
	}

	public static String TpsEcuc_06076() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_06076");
	}

	public static String TpsEcuc_08005() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08005");
	}

	public static String TpsEcuc_08005_ASR42() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08005_ASR42");
	}

	public static String TpsEcuc_08006() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08006");
	}

	public static String TpsEcuc_08007() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08007");
	}

	public static String TpsEcuc_08027() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08027");
	}

	public static String TpsEcuc_08032() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08032");
	}

	public static String TpsEcuc_08033() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08033");
	}

	public static String TpsEcuc_08036() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08036");
	}

	public static String TpsEcuc_08037() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08037");
	}

	public static String TpsEcuc_08038() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08038");
	}

	public static String TpsEcuc_08039() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08039");
	}

	public static String TpsEcuc_08041() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08041");
	}

	public static String TpsEcuc_08053() {
		return getLocalizedMessage(BUNDLE, DataModel2NLS.class.getClassLoader(), "TpsEcuc_08053");
	}
}
