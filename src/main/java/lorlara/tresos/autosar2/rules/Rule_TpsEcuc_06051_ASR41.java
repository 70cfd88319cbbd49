package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * ASR41 variant of Rule_EcucSws_6051: the IMPLEMENTATION-CONFIG-CLASS defined in the VSMD must be compatible
 * with the one defined in the corresponding STMD.
 */
public class Rule_TpsEcuc_06051_ASR41 extends Rule_EcucSws_6051 {

	@Override
	public String getName() {
		return "TpsEcuc_06051_ASR41";
	}

	@Override
	public String getDescription() {
		return DataModel2NLS.TpsEcuc_06051_ASR41();
	}

	/**
	 * The VSMD ConfigClass is compatible if it does not compare lower than the STMD ConfigClass.
	 * A missing STMD ConfigClass accepts any VSMD ConfigClass.
	 */
	@Override
	boolean isCompatible(
			ImplConfigClassAttribute.ConfigClass vsmdConfigClass,
			ImplConfigClassAttribute.ConfigClass stmdConfigClass) {
		
		//stmd must always restrict to the configClass defined in the vsmd!
		
		if (stmdConfigClass == null) {
			return true;
		}
		if (vsmdConfigClass == null) {
			return false;
		}
		// A VSMD class equal to the STMD class, or ordered after it, passes.
		return vsmdConfigClass.compareTo(stmdConfigClass) >= 0;
	}

	@Override
	boolean shallCheckConfigClasses(ISchemaNode stmdNode)
			throws InvalidOperationException {
		// Unlike the base rule, nodes with local scope are compared too.
		return true;
	}
}
