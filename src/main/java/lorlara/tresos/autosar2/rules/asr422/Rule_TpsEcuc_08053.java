/*
 * Requires a module definition in the vsmdNode to carry admin data with a doc revision issued by
 * "AUTOSAR" that has a non-empty REVISION-LABEL. checkNodes filters the node pair and fetches the
 * admin data. hasAUTOSARDocRevision asks getAUTOSARDocRevision for the first revision whose
 * ISSUED-BY is "AUTOSAR" and then reads its label. getValue does the child lookup by name for both
 * steps.
 */
package lorlara.tresos.autosar2.rules.asr422;

import com.google.common.base.Strings;

import lorlara.tresos.datamodel2.asc.attribute.AdminDataAttribute;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.asc.rules.AbstractRule;
import lorlara.tresos.datamodel2.asc.rules.engine.RuleViolation;
import lorlara.tresos.datamodel2.data.attribute.GenericTreeObject;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.generated.nls.DataModel2NLS;

/**
 * AUTOSAR 4.2 rule TpsEcuc_08053
 */
public class Rule_TpsEcuc_08053 extends AbstractRule {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return "TpsEcuc_08053";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return DataModel2NLS.TpsEcuc_08053();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public RuleViolation checkNodes(ISchemaNode stmdNode, ISchemaNode vsmdNode) {
		// Both sides must be containers; any other pair, or a null on either side, passes.
		if (!(stmdNode instanceof ContainerSchemaNode) || !(vsmdNode instanceof ContainerSchemaNode)) {
			return null;
		}
		// Only the vsmdNode's type decides whether the rule applies.
		if (!IAutosarConstants.TYPE_MODULE_DEF.equals(vsmdNode.getNodeType())) {
			return null;
		}

		AdminDataAttribute adminDataAttr = (AdminDataAttribute) vsmdNode.getAttribute(IAutosarConstants.ATTR_ADMIN_DATA);
		if (adminDataAttr == null) {
			// Without admin data this rule can't be verified.
			return null;
		}

		// A present and labelled AUTOSAR revision satisfies the rule; any other admin data becomes
		// a violation.
		if (hasAUTOSARDocRevision(adminDataAttr)) {
			return null;
		}

		return new RuleViolation(getDescription());
	}

	/**
	 * Only the first revision issued by "AUTOSAR" is examined. If that one has an empty or missing
	 * label, a later AUTOSAR revision with a label is never reached, and the result is false.
	 */
	private boolean hasAUTOSARDocRevision(AdminDataAttribute adminDataAttr) {
		GenericTreeObject autosarDocRevision = getAUTOSARDocRevision(adminDataAttr);

		if (autosarDocRevision != null) {
			final String formalReleaseLabelName = "REVISION-LABEL";
			String revisionLabel = getValue(autosarDocRevision, formalReleaseLabelName);
			// A missing REVISION-LABEL child gives null, which counts the same as an empty label.
			return !Strings.isNullOrEmpty(revisionLabel);
		}
		return false;
	}

	private GenericTreeObject getAUTOSARDocRevision(AdminDataAttribute adminDataAttr) {
		// The admin data is read as AUTOSAR 4.2.1 XML content, and DOC-REVISIONS is searched
		// exactly two levels below its root. A DOC-REVISIONS element at any other depth is not
		// found.
		GenericTreeObject adminDataXmlContent = adminDataAttr.getXMLContent(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_421, true);
		for (GenericTreeObject adminDataRootChild : adminDataXmlContent.getChilds()) {
			for (GenericTreeObject adminDataChild : adminDataRootChild.getChilds()) {
				if ("DOC-REVISIONS".equals(adminDataChild.getName())) {
					for (GenericTreeObject docRevision : adminDataChild.getChilds()) {
						final String issuedByName = "ISSUED-BY";
						String issuedBy = getValue(docRevision, issuedByName);
						// Revisions from other issuers, or with no ISSUED-BY child, are skipped.
						if ("AUTOSAR".equals(issuedBy)) {
							return docRevision;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the value of the first direct child with the given name, or null when no child
	 * matches.
	 */
	private String getValue(GenericTreeObject from, String name) {
		for (GenericTreeObject adminDataChild : from.getChilds()) {
			if (name.equals(adminDataChild.getName())) {
				return adminDataChild.getValue();
			}
		}
		return null;
	}

}
