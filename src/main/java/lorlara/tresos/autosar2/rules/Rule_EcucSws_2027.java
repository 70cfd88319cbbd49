/*
 * Requires integer parameter definitions in the VSMD tree to declare both a minimum and a maximum.
 * A node is exempt when its parent is named CommonPublishedInformation or its first
 * implementation-config-class value is PublishedInformation. Bounds are read from the range-check
 * attribute stored under ATTR_INVALID. A missing attribute, a null bound or a read failure yields
 * a RuleViolation.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.autosar2.generated.nls.Autosar2NLS;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.InvalidNodeException;
import lorlara.tresos.datamodel2.data.node.types.IntegerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * <p>
 * The rule implements EcucSws_2027.
 * </p>
 * <h1>Rule definiton</h1>
 * <p>
 * For integer parameters with the attribute IMPLEMENTATIONCONFIGCLASS 
 * set to <b>PublishedInformation</b>, no MIN and MAX attributes are needed.
 * </p>
 */
public class Rule_EcucSws_2027 extends AbstractRule {
  
  public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {

    // The STMD node plays no part in this rule; only the VSMD node is inspected.
    if (vsmdNode == null) return null;

    // we only want to check integer nodes
    if (!(vsmdNode instanceof IntegerSchemaNode)) return null;
    
    // don't check the CommonPublishedInformation container
    if ("CommonPublishedInformation".equals(vsmdNode.getParent().getName())) return null;
    
    String[] attrString;
    try {
      // Only element 0 is compared: ["PublishedInformation","PreCompile"] skips the range check,
      // while ["PreCompile","PublishedInformation"] does not. If reading throws, the exception is
      // swallowed and the node is checked as if no class were set.
      attrString = vsmdNode.getAttributeValueAsStringArray(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
      if (attrString != null && attrString.length > 0 && attrString[0].equals("PublishedInformation")) {
        return null;
      }
    } catch (InvalidOperationException e) {
    }
    
    // The range bounds live in the data attribute keyed ATTR_INVALID. A null or any other
    // attribute type fails the instanceof test and is reported as missing MIN/MAX.
    IAttribute vsmdRange = vsmdNode.getDataAttribute(IAttributeConstants.ATTR_INVALID);
    if (!(vsmdRange instanceof IRangeCheckAttribute)) 
      return new RuleViolation("The node {1} needs a MIN and MAX attribute. This is mandatory in VSMD.");

    IRangeCheckAttribute vsmdRangeCheck = (IRangeCheckAttribute) vsmdRange;
    
    try {
      // Both bounds must be non-null. A range with only a minimum, or only a maximum, still falls
      // through to the violation below. InvalidNode.get() is passed as the node argument for
      // evaluating each bound.
      if (vsmdRangeCheck.getMinValueAsInteger(InvalidNode.get()) != null
          && vsmdRangeCheck.getMaxValueAsInteger(InvalidNode.get()) != null) {
        return null;
      } 
      return new RuleViolation("The node {1} needs a MIN and MAX attribute. This is mandatory in VSMD.");
    } catch (InvalidNodeException inex) {
      // InvalidNodeException gets its own message, separate from the generic status error handled
      // next.
      return new RuleViolation(Autosar2NLS.MSG_RANGE_ACCESSES_INVALID_NODE());
    } catch (InvalidOperationException ioex) {
      return new RuleViolation("An error occured: " + ioex.getStatus().getErrorMessage(true));
    }
  }

  public String getDescription() {
    return DataModel2NLS.EcucSws_2027();
  }

  public String getName() {
    return "EcucSws_2027";
  }    
}
