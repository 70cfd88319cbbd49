/*
 * Flags a VSMD node whose PostBuildChangeable attribute is true when its multiplicity does not
 * allow more than one instance above its lower bound. The boolean attribute is read first, and min
 * and max are read through ASAttribUtility only for nodes where it is true. Any
 * InvalidOperationException from these reads becomes a violation carrying the status message.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.asc.utility.ASAttribUtility;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class Rule_Constr_5500 extends AbstractRule
{

    public String getName ()
    {
        return "Constr_5500"; //$NON-NLS-1$
    }

    public String getDescription ()
    {
        return DataModel2NLS.Constr_5500();
    }

    public RuleViolation checkNodes(final ISchemaNode stmdNode, final ISchemaNode vsmdNode)
    {
        // A node missing from VSMD has nothing to check, so no violation is returned.
        if (vsmdNode == null)
        {
            return null;
        }

        //if node is PostBuildChangeable==true, then upperMulti must be >1
        try
        {
            boolean pbChangeable = vsmdNode
                    .getAttributeValueAsBoolean(IAutosarConstants.ATTR_POSTBUILDCHANGEABLE);
            if (! pbChangeable)
            {
                return null;
            }
            //PBChangable is true

            long vsmdMin = ASAttribUtility.getMin(vsmdNode);
            // Max must exceed both min and 1. For example, 0..1 fails because max is not above 1,
            // 2..2 fails because max equals min, and 1..4 passes.
            long vsmdMax = ASAttribUtility.getMax(vsmdNode);

            //the Max multiplicity is bigger than the minimum
            //so is not omitted
            if (vsmdMax > vsmdMin && vsmdMax > 1)
            {
                return null;
            }
            return new RuleViolation(getDescription());

        }
        catch (InvalidOperationException ex)
        {
            return new RuleViolation("An error occured: "
                    + ex.getStatus().getErrorMessage(true)); //$NON-NLS-1$
        }

    }

}
