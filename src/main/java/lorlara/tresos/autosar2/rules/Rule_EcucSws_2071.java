package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass.TYPE;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The rule implements EcucSws_2071.
 * </p>
 * <p>
 * <b>If any attribute on any leaf or on any aggregate node of a
 * multiplicity or value containing a leaf configuration class set to
 * <i>PublishedInformation</i> then all of these attributes must have the value
 * <i>PublishedInformation</i>.</b>
 */

public class Rule_EcucSws_2071 extends AbstractRule {

  /**
   * Nodes without an ImplConfigClassAttribute are never flagged.
   */
  public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
    if (vsmdNode == null) return null;
    
    IAttribute attrImplConfClass = vsmdNode.getAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS);
    if (attrImplConfClass instanceof ImplConfigClassAttribute) {
      ImplConfigClassAttribute configClass = (ImplConfigClassAttribute)attrImplConfClass;
      // Multiplicity and value classes are pooled, so the rule spans both kinds together.
      List<ConfigClass> allClasses = new ArrayList<ConfigClass>();
      allClasses.addAll(configClass.getClasses(TYPE.MULTIPLICITY));
      allClasses.addAll(configClass.getClasses(TYPE.VALUE));

      // There is nothing to enforce unless PublishedInformation appears in either kind.
      if (!allClasses.contains(ConfigClass.PublishedInformation)) {
        return null;
      }
      
      // One entry in the pool other than PublishedInformation is enough for a violation. For
      // example, a value class of PublishedInformation with a different multiplicity class fails.
      for (ConfigClass clazz : allClasses) {
        if (ConfigClass.PublishedInformation != clazz) {
          return new RuleViolation(getDescription()); 
        }
      }          
    }
    
    return null;
  }

  public String getDescription() {
    return DataModel2NLS.EcucSws_2071();
  }

  public String getName() {
    return "EcucSws_2071";
  }
}
