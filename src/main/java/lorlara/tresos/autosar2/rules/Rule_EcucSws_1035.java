/*
 * Checks that nodes carry a UUID and that no two distinct nodes share one. A pair is checked only
 * when the STMD node has a non-empty UUID. Both nodes are then tested against m_cache, which maps
 * each UUID to the node that first used it. The cache lives across checkNodes calls until dispose
 * clears it, so duplicates are only found among nodes this instance saw in between.
 */
package lorlara.tresos.autosar2.rules;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.HashMap;

/**
 * This rule implements EcuCSws_1035.
 * An UUID must exist for all nodes.
 */
public class Rule_EcucSws_1035 extends AbstractRule {

  /**
   * Values are compared by reference identity in checkUUID, so the same node object may be seen
   * repeatedly without being reported.
   */
  private HashMap<String, INode> m_cache = new HashMap<String, INode>();

  public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
    try {
      String stmdUUID = getUUID(stmdNode);
      // The VSMD side is never examined when the STMD UUID is missing or empty.
      if (stmdUUID == null) 
        return null; // only check the definition modules (VSMD)
      
      // The STMD node is checked and cached first, then the VSMD node.
      RuleViolation violation = checkUUID(stmdNode, stmdUUID);
      if(violation!=null) return violation;
      return checkUUID(vsmdNode, getUUID(vsmdNode));
    } catch(InvalidOperationException ioex) {
      return new RuleViolation("An error occured: " + ioex.getStatus().getErrorMessage(true));
    }
  }

  private String getUUID(INode node) throws InvalidOperationException {
    if (node==null) return null;
    if (node.getAttributeProperties(IAutosarConstants.ATTR_UUID) == null) return null; 
    String uuid = node.getAttributeValueAsString(IAutosarConstants.ATTR_UUID);
    // An empty value counts as absent, and the result is trimmed, so " abc " and "abc" are treated
    // as the same UUID.
    if (uuid == null || "".equals(uuid)) return null;
    return uuid.trim();
  }

  private RuleViolation checkUUID(ISchemaNode node, String uuid) {
    if (node == null) 
      return null;  // only check the definition modules (VSMD)
    if (uuid == null) 
      return new RuleViolation("The VSMD node {1} needs the attribute UUID.");
    // A different node object under an already cached UUID is a duplicate, even if the two nodes
    // are otherwise equal.
    if (m_cache.containsKey(uuid) && m_cache.get(uuid)!=node)
      return new RuleViolation("The nodes {1} and {2} may not have the same UUID.");
    m_cache.put(uuid, node);
    return null;
  }
  
  public String getDescription () {
    return DataModel2NLS.EcucSws_1035();
  }

  public String getName() {
    return "EcucSws_1035";
  }

  @Override
  public void dispose() {
    super.dispose();
    // Without this, UUIDs from an earlier run would still be in the cache and would be reported as
    // duplicates in the next one.
    m_cache.clear();
  }
  
}
