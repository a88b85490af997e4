//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------
class NewSecretInfo
{
	/**
	 * Pairs a Secret with a flag. Neither field has a setter, so both keep the values given to the
	 * constructor.
	 */
	private Secret		m_cSecret	= null;
	Secret GetSecret() { return m_cSecret; }
	
	private boolean		m_bJustAlmostAllSecretsUsed	= false;
	public boolean AreJustAlmostAllSecretsUsed() { return m_bJustAlmostAllSecretsUsed; }

	NewSecretInfo(Secret cSecret, boolean bJustAlmostAllSecretsUsed) { m_cSecret = cSecret; m_bJustAlmostAllSecretsUsed = bJustAlmostAllSecretsUsed; }
}
