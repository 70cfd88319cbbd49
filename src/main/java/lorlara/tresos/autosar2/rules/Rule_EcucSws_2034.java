/*
 * Flags an enumeration parameter definition in the VSMD tree whose range attribute holds no
 * literals. It returns null when the node passes or is out of scope.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;

/**
 * <p>
 * Rule implementing EcucSws_2034.
 * </p>
 *  
 * <h1>Rule definiton</h1>
 * <p>
 * An enumeration parameter must define at least one enumeration literal.
 * <p>
 */
public class Rule_EcucSws_2034 extends AbstractRule {
  
  public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
    if (vsmdNode == null) return null;   
    // Both the plain enumeration type name and its label form are checked; any other node type
    // passes.
    if (!IAutosarConstants.TYPE_ENUM_PARAM_DEF.equals(vsmdNode.getNodeType()) &&
        !IAutosarConstants.TYPE_ENUM_PARAM_DEF_LABEL.equals(vsmdNode.getNodeType()))
      return null;
    
    // check at least one enum literal
    IAttribute range = vsmdNode.getDataAttribute(IAttributeConstants.ATTR_RANGE);
    // A missing range attribute means no literals at all.
    if (range == null) return new RuleViolation(getDescription());
    try
    {
      // The literals are read as the range attribute's string values; a null or empty array fails.
      String[] values = range.getValueAsStringArray(InvalidNode.get());
      if(values == null || values.length == 0)
        return new RuleViolation(getDescription());
    }
    catch(Exception ex)
    {
      // Any exception while reading counts as a violation.
      return new RuleViolation(getDescription());
    }

    return null;
  }

  public String getDescription() {
    // A fixed English text is used instead of an NLS lookup.
    return "An ENUMERATION-PARAM-DEF must define at least one ENUMERATION-LITERAL-DEF.";
  }

  public String getName() {
    return "EcucSws_2034";
  }   
}
