package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.datamodel2.utility.AttributeUtility;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * The base type of a node in VSMD must 
 * be the same as in StMD.
 * Special cases are:
 *     - StMD has Identifiable and VSMD is Multiconfig or Choice
 *     - StMD is optional but VSMD is a list
 * 
 */
public class Rule_EcucSws_1008 extends AbstractRule implements IAutosarConstants
{

    /**
     * Order matters: the optional-list case runs before the class test because list and non-list
     * nodes differ in class. Every later exemption applies only to nodes of the same class.
     */
    public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        if (stmdNode == null)
        {
            return null;
        }
        if (vsmdNode == null)
        {
            return null;
        }
        
        if (isOptionalProblem(stmdNode, vsmdNode))
        {
            return null;
        }
        
        if (stmdNode.getClass() != vsmdNode.getClass())
        {
            return new RuleViolation("The VSMD node {1} must be of same type as StMD node {0}"); //$NON-NLS-1$
        }
        
        String vsmdType = vsmdNode.getNodeType();

        String stmdType = stmdNode.getNodeType();
        
        //choice needs additional check
        //
        //if identifiable allows everything
        if (stmdNode instanceof ChoiceSchemaNode &&
                IAutosarConstants.TYPE_IDENTIFIABLE.equals( stmdNode.getNodeType() ))
        {
            if (vsmdNode instanceof ChoiceSchemaNode)
            {
                return null;
            }
        }
        
        // The identifiable and multi-config exemption works in both directions.
        if ((IAutosarConstants.TYPE_IDENTIFIABLE.equals(stmdType) && IAutosarConstants.TYPE_MULTI_CONFIG.equals(vsmdType))||
            (IAutosarConstants.TYPE_IDENTIFIABLE.equals(vsmdType) && IAutosarConstants.TYPE_MULTI_CONFIG.equals(stmdType)))
        {
            //inheritance of identifiable is ok
            return null;
        }
        
        //list nodes are not compared
        if (stmdNode instanceof ListSchemaNode && vsmdNode instanceof ListSchemaNode)
        {
            return null;
        }

        // if requires symbolic name, then the vsmd node
        // must also require a symbolic name ...
        try
        {
            // Symbolic-name references pass only when StMD requires the symbolic name and VSMD is
            // a symbolic name reference.
            boolean isStmdSymbolicRef = stmdNode
                    .getAttributeValueAsBoolean(ATTR_REQUIRES_SYMBOLIC_NAME_VALUE);
            boolean isVsmdSymbolicRef = TYPE_SYMBOLIC_NAME_REFERENCE_DEF
                    .equals(vsmdType);
            if (isStmdSymbolicRef && isVsmdSymbolicRef)
            {
                return null;
            }
        }
        catch (InvalidOperationException ex)
        {
            // A failed read is only logged, and the type-name comparison below still runs.
            ErrorLog.INSTANCE.log( ex );
        }
        
        //node is the same as in StMD
        if (stmdType.equals(vsmdType))
        {
            return null;
        }
        
        //label nodes are okay
        if ((stmdType+"_LABEL").equals(vsmdType))
        {
            return null;
        }
        if (stmdType.equals(vsmdType+"_LABEL")) //$NON-NLS-1$
        {
            return null;
        }
        
        return new RuleViolation("The VSMD node {1} must be of same type as StMD node {0}");
    }

    /**
     * Special case:
     * 
     * StMD:    optional node which is not a list
     * VSMD:    list
     * 
     * @param stmdNode
     * @param vsmdNode
     * @return true when this special case is given
     *         false otherwise
     */
    private boolean isOptionalProblem(ISchemaNode stmdNode, ISchemaNode vsmdNode)
    {
        // Returns true only for an optional non-list StMD node whose VSMD counterpart is a list.
        if (stmdNode instanceof ListSchemaNode)
        {
            return false;
        }
        if ( !(vsmdNode instanceof ListSchemaNode))
        {
            return false;
        }

        //from here:
        //vsmdNode is a list

        try
        {
            if ( !AttributeUtility.isOptional(stmdNode))
            {
                //stmd is not optional
                return false;
            }
            
            //from here:
            //stmd is optional but vsmd fix
            //can be only a problem
            return true;
        }
        catch(InvalidOperationException ex)
        {
            // A failed optionality read returns false, so the normal class comparison applies.
            return false;
        }
    }

    

    public String getDescription()
    {
        return DataModel2NLS.EcucSws_1008();
    }

    public String getName()
    {
        return "EcucSws_1008"; //$NON-NLS-1$
    }
}
