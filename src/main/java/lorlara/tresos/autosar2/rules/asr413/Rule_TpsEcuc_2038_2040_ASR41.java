package lorlara.tresos.autosar2.rules.asr413;

import lorlara.tresos.autosar2.rules.Rule_EcucSws_2038_2040;

/**
 * Rule EcucSws_2038_2040 in ASR4.1.
 */
public class Rule_TpsEcuc_2038_2040_ASR41 extends Rule_EcucSws_2038_2040
{

	/**
	 * ChoiceContainerDefs are allowed in ASR4.1.
	 * 
	 * @return true
	 */
	@Override
	protected boolean choiceContainerDefsAllowed()
	{
		// Overrides the base rule so that choice container definitions are accepted under ASR4.1.
		return true;
	}

	/*
	 * @see lorlara.tresos.datamodel2.asc.rules.IRule#getName()
	 */
	@Override
	public String getName()
	{
		return "EcucSws_2038_2040_ASR41";
	}

}
