/*
 * Flags a choice-reference definition in the VSMD tree that lists no reference targets. The STMD
 * node is ignored. checkNodes returns null for no violation and a RuleViolation otherwise, while
 * getName and getDescription supply the rule's identifier and message text.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * <p>
 * This rule implements EcucSws_1012.
 * </p>
 * <h1>Rule definition</h1>
 * <p>
 * A choice-reference must at least define one reference, in <br/>
 * order to select one out of a list of possible references.
 * </p>
 */
public class Rule_EcucSws_1012 extends AbstractRule {

  public RuleViolation checkNodes (ISchemaNode stmdNode, ISchemaNode vsmdNode) {
    // A null vsmdNode fails this instanceof test too, so a missing VSMD node is skipped rather
    // than reported.
    if (!(vsmdNode instanceof ReferenceSchemaNode)) return null;
    String type = vsmdNode.getNodeType();
    // Only the choice-reference type and its label form are checked here; plain reference kinds
    // pass untouched.
    if (!(type.equals(IAutosarConstants.TYPE_CHOICE_REFERENCE_DEF) ||
        type.equals(IAutosarConstants.TYPE_CHOICE_REFERENCE_DEF_LABEL))) return null;

    String[] refs;
    try {
      refs = vsmdNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_REF);
    } catch(InvalidOperationException ex) {
      // A read failure becomes a violation carrying the status message instead of propagating out
      // of the rule engine call.
      return new RuleViolation("An error occured: " + ex.getStatus().getErrorMessage(true));
    }
    // A null array and a zero-length array both count as "no reference defined".
    if (refs==null || refs.length==0) {
      return new RuleViolation("The choice-reference {1} must include at least one reference!");
    }
    return null;
  }

  public String getDescription () {
    return DataModel2NLS.EcucSws_1012();
  }

  public String getName () {
    return "EcucSws_1012";
  }
}
