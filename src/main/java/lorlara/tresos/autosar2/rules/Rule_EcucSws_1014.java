package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.adapter.AbstractReferrableAdapter;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * This rule implements EcucSws_1014.
 * </p>
 * 
 * <h1>Rule definition</h1>
 * <p>
 * All referenceable types that can be configured at initial configuration time 
 * must be listed in the following order inside the MODULE-DEF: 
 * <ol><li>CHOICE-REFERENCE-PARAM-DEF</li>
 *     <li>REFERENCE-PARAM-DEF</li>
 *     <li>PARAM-CONF-CONTAINER-DEF, FUNCTION-NAME-DEF, PARAM-DEF (i.e. one of the referenceable types 
 *     listed above)</li>
 *     </ol>
 * The three classes of types must be individually listed in alphabetical order of their SHORT-NAME (with ordinal numbering).
 * </p>
 * 
 */
public class Rule_EcucSws_1014 extends AbstractRule {

  public String getName () {
    return "EcucSws_1014";
  }

  public String getDescription() {
    return DataModel2NLS.EcucSws_1014();
  }
  
  /**
   * Null nodes, or nodes without a referrable adapter, produce no violation. The VSMD is checked
   * only when the matching STMD passes.
   */
  public RuleViolation checkNodes (ISchemaNode stmdNode, ISchemaNode vsmdNode) {

    if(stmdNode==null || vsmdNode==null) return null;
    
    AbstractReferrableAdapter stmdAdapter = stmdNode.getAdapter(AbstractReferrableAdapter.class);
    AbstractReferrableAdapter vsmdAdapter = vsmdNode.getAdapter(AbstractReferrableAdapter.class);

    if(stmdAdapter==null || vsmdAdapter==null) return null;
      
    // If the STMD already breaks the order, the VSMD is not blamed for following it.
    if(checkAlphabeticalOrder(stmdAdapter)!=null) return null;    // we don't warn on STMD
    return checkAlphabeticalOrder(vsmdAdapter);
  }

  private RuleViolation checkAlphabeticalOrder(AbstractReferrableAdapter adapter) {
    // Get names to lists
    Collection<Set<INode>> childs;
    try {
      // Each map value groups the nodes sharing one short name. Only the first node of each group
      // is classified.
      childs = adapter.getShortNameChilds(PathPointer.TargetModel.NO_SYSTEM).values();
    } catch(InvalidOperationException ex) { 
      return new RuleViolation(getDescription());
    }
    // Each list is sized for the case where every child falls into that one group.
    List<String> referenceNames = new ArrayList<String>(childs.size());
    List<String> parameterNames = new ArrayList<String>(childs.size());
    List<String> choiceNames = new ArrayList<String>(childs.size());
    List<String> containerNames = new ArrayList<String>(childs.size());
    
    // Names keep the map's iteration order, and that order is compared against the sorted order.
    for (Set<INode> childrenForOneShortname : childs) {
      INode child = childrenForOneShortname.iterator().next();
      if (child instanceof ReferenceSchemaNode) {
        referenceNames.add(child.getName());
      } else if (child instanceof ChoiceSchemaNode) {
        choiceNames.add(child.getName());
      } else if (child instanceof ContainerSchemaNode) {
        containerNames.add(child.getName());
      } else {
        parameterNames.add(child.getName());
      }     
    }
    
    // Each list must be sorted either case-sensitively or case-insensitively
    // -> return a Rule violation if neither order holds
    if (!isAlphabetical(referenceNames)) return new RuleViolation(getDescription());
    if (!isAlphabetical(parameterNames)) return new RuleViolation(getDescription());
    if (!isAlphabetical(choiceNames)) return new RuleViolation(getDescription());
    if (!isAlphabetical(containerNames)) return new RuleViolation(getDescription());

    // All lists are in order
    return null;
  }
  
  /**
   * Passes if the list equals either its case-sensitive or its case-insensitive sort. For example,
   * ["B","a"] matches the first and ["a","B"] the second. Empty and single-name lists always pass.
   * Sorting works on a copy so the original order stays available for comparison.
   */
  private boolean isAlphabetical(List<String> list) {
    List<String> clone = new ArrayList<String>(list.size());
    clone.addAll(list);
    
    Collections.sort(clone);
    if (list.equals(clone)) return true;   
    
    Collections.sort(clone, String.CASE_INSENSITIVE_ORDER);
    if (list.equals(clone)) return true; 
    
    return false;
  }
}
