// Stand-in for the host tool's rule engine (not the real implementation): the base of rules; the engine hands it
// the two models of a run.
package lorlara.tresos.datamodel2.asc.rules;

import lorlara.tresos.datamodel2.data.DataModel;

public abstract class AbstractRule implements IRule {

	private DataModel m_stmdModel, m_vsmdModel;

	public AbstractRule() {
	}

	/** Set by the engine before the first check of a run. */
	public void setModels(DataModel stmdModel, DataModel vsmdModel) {
		m_stmdModel = stmdModel;
		m_vsmdModel = vsmdModel;
	}

	protected DataModel getStMDModel() {
		return m_stmdModel;
	}

	protected DataModel getVSMDModel() {
		return m_vsmdModel;
	}

	public boolean shallCheckRemovedNodes() {
		return false;
	}

	public void dispose() {
	}
}
