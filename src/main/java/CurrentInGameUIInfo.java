/**
 * Pairs an in-game UI identifier with whether it disables inputs.
 */
class CurrentInGameUIInfo
{
	int									m_nId;
	boolean								m_bDisableInputs;

	CurrentInGameUIInfo(int nID, boolean bDisableInputs)
	{
		m_nId = nID;
		m_bDisableInputs = bDisableInputs;
	}
}
