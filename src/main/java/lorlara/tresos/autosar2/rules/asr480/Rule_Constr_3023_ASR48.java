/*
 * Checks that a module definition container has the API-SERVICE-PREFIX attribute set exactly when
 * its parent is named Cdd or Xfrm, ignoring case. A mismatch, or a failure while reading the node,
 * returns a violation with the localized description. Null means the node passes.
 */
package lorlara.tresos.autosar2.rules.asr480;

import com.google.common.base.Strings;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class Rule_Constr_3023_ASR48 extends AbstractRule
{
    
    @Override
    public String getName()
    {
        return "Constr_3023_ASR48";
    }
    
    @Override
    public String getDescription()
    {
        return DataModel2NLS.Constr_3023_ASR48();
    }
    
    @Override
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // Without a standard definition the check is skipped. Apart from this test, stmdNode is
        // not read.
        if (stmdNode == null)
            return null;
        
        if ((vsmdNode instanceof ContainerSchemaNode)
                && (IAutosarConstants.TYPE_MODULE_DEF.equals(vsmdNode.getNodeType())))
        {
            try
            {
                // The case-insensitive comparison lets names such as CDD or xfrm match as well.
                boolean isCDD = "Cdd".equalsIgnoreCase(vsmdNode.getParent().getName());
                boolean isXfrm = "Xfrm".equalsIgnoreCase(vsmdNode.getParent().getName());
                
                boolean isValidModule = isCDD || isXfrm;
                
                String prefix = vsmdNode.getAttributeValueAsString("API-SERVICE-PREFIX");
                // Guava treats both a null and an empty value as a missing prefix.
                boolean apiServicePrefixExists = !Strings.isNullOrEmpty(prefix);
                
                // The node passes when both flags agree: a Cdd module with a prefix, or another
                // module with none. A Cdd module without a prefix, or a parent named Com with a
                // prefix, is a violation.
                if (isValidModule == apiServicePrefixExists)
                {
                    return null;
                }
                else
                {
                    return new RuleViolation(getDescription());
                }
            }
            catch (InvalidOperationException ex)
            {
                return new RuleViolation(getDescription());
            }
        }
        return null;
    }
    
}
