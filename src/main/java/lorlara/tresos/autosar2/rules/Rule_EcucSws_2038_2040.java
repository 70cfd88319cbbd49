/*
 * Verifies that every target path of a reference, choice-reference or symbolic-name-reference
 * definition in the VSMD tree resolves to a container definition. checkNodes skips references
 * inside an instance-reference container and compiles each ATTR_REF path. checkExpression
 * evaluates each path from the VSMD node and, if that fails, from the STMD node.
 * isValidReferenceDestination decides which targets count. A subclass overriding
 * choiceContainerDefsAllowed also accepts choice nodes and changes getDescription's wording.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.path.ASPathCompiledExpression;
import lorlara.tresos.datamodel2.asc.path.ASPathPointer;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * This rule implements the following requirement:
 * </p>
 * <p>
 * EcucSws_2038:<i>
 * The destination of a REFERENCE-PARAM-DEF must point to an existing 
 * PARAM-CONF-CONTAINER-DEF.
 * </i>
 * <br/>
 * EcucSws_2040:<i>
 * The destination of a CHOICE-REFERENCE-PARAM-DEF must point to an 
 * existing PARAM-CONF-CONTAINER-DEF.
 * </i>
 * </p>
 * <p>
 * To execute this rule, all module shall be given to be able to resolve 
 * inter-module-references.
 * </p> 
 */

public class Rule_EcucSws_2038_2040 extends AbstractRule {

  /**
   * These six type names, plain and label forms, select the nodes to check. A ReferenceSchemaNode
   * of any other type passes unchecked.
   */
  private static List<String> m_refTypes = 
    Arrays.asList(new String[] {
      IAutosarConstants.TYPE_REFERENCE_DEF,
      IAutosarConstants.TYPE_REFERENCE_DEF_LABEL,
      IAutosarConstants.TYPE_CHOICE_REFERENCE_DEF,
      IAutosarConstants.TYPE_CHOICE_REFERENCE_DEF_LABEL,
      IAutosarConstants.TYPE_SYMBOLIC_NAME_REFERENCE_DEF,
      IAutosarConstants.TYPE_SYMBOLIC_NAME_REFERENCE_DEF_LABEL }
    );

  public RuleViolation checkNodes (ISchemaNode stmdNode, ISchemaNode vsmdNode) {
    if(vsmdNode==null) return null;
    DataModel vsmdDM = vsmdNode.getDataModel();
    // Without a data model there is no root node to evaluate paths from.
    if(vsmdDM==null) return null;
    
    // check instance references first. they are excluded from this rule
    INode potentialInstanceRef = vsmdNode.getParent();
    // A reference may sit inside a list node. Stepping up once more excludes both direct children
    // and list members of an instance-reference container.
    if (potentialInstanceRef instanceof ListSchemaNode) {
      potentialInstanceRef = potentialInstanceRef.getParent();
    }
    if (potentialInstanceRef instanceof ContainerSchemaNode && 
        (IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF.equals(potentialInstanceRef.getNodeType()) ||
         IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF_LABEL.equals(potentialInstanceRef.getNodeType()))) {
      return null;
    }
    
    String vsmdType = vsmdNode.getNodeType();
    // The node must be a ReferenceSchemaNode and have a listed type; either alone is not enough.
    if (vsmdNode instanceof ReferenceSchemaNode && m_refTypes.contains(vsmdType)) {
      String[] refs;
      try {
        refs = vsmdNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_REF);
        // No target paths at all is reported with this rule's description.
        if (refs==null || refs.length==0) return new RuleViolation(getDescription());
        for (String ref : refs) {
          // Each path is compiled once and reused for both the VSMD and the STMD attempt.
          ASPathCompiledExpression compiled = new ASPathCompiledExpression(PathPointer.getWithoutType(ref), true);
          boolean valid = checkExpression(vsmdNode, compiled);
          // try with stmd
          if (!valid && stmdNode != null) {
            // A path that resolves only from the STMD model, such as one into another module's
            // definition tree, still passes.
            valid = checkExpression(stmdNode, compiled);
          }
          // The first unresolvable path ends the check; later paths are not evaluated.
          if (!valid) {
            return new RuleViolation(getDescription());
          }
        }
      } catch(InvalidOperationException ioex) {
        // The exception is logged and also reported as a violation, so the caller sees a failure
        // either way.
        ErrorLog.INSTANCE.log(ioex);
        return new RuleViolation(getDescription());
      }
    }
    return null;      
  }
  
  /**
   * Returns true only if the path matched something and no matched node is an invalid destination.
   * Exceptions from evaluation go to the caller.
   */
  private boolean checkExpression(ISchemaNode contextNode, ASPathCompiledExpression compiled) throws InvalidOperationException {
    // evaluate expression to get destination
    ASPathPointer pointer = new ASPathPointer(contextNode.getDataModel().getRootNode(), 
        contextNode, 1, PathPointer.TargetModel.NO_SYSTEM);
    ASPathPointer[] result = compiled.evaluate(pointer);
    // check destination
    if (result == null || result.length == 0) {
      // A path matching nothing is treated as pointing to a non-existing destination.
      return false;
    }
    for (ASPathPointer asPointer : result) {
      INode target = asPointer.getNodeAsINode();
      if (target == null) {
        // A result without an INode returns true at once, and the remaining results are not
        // examined.
        return true;
      } else if (!isValidReferenceDestination(target)) {
        // One invalid match fails the whole path, even if other matches are containers.
        return false;
      }
    }
    return true;
  }
  
  private boolean isValidReferenceDestination(INode target) {
    // Choice nodes are accepted only when the hook allows them; otherwise only ContainerSchemaNode
    // targets pass.
    if (choiceContainerDefsAllowed() && target instanceof ChoiceSchemaNode) {
      return true;
    }
    return (target instanceof ContainerSchemaNode);
  }
  
  protected boolean choiceContainerDefsAllowed() {
    // Defaults to false; both the destination check and the description text depend on it.
    return false;
  }
  
  public String getDescription (){
    // Built on each call so the text follows choiceContainerDefsAllowed.
    String desc = "The destination of a REFERENCE-PARAM-DEF, SYMBOLIC-NAME-REFERENCE-PARAM-DEF and a " +
                  "CHOICE-REFERENCE-PARAM-DEF must point to an existing(!) PARAM-CONF-CONTAINER-DEF" +
                  (choiceContainerDefsAllowed() ? " or CHOICE-CONTAINER-DEF." : ".");
    desc += " To execute this rule, all module shall be given to be able to resolve " +
            "inter-module-references.";
    return desc;
  }

  public String getName (){
    return "EcucSws_2038_2040";
  }
}
