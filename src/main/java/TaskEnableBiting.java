/**
 * Starts biting after a delay, or stops it, on an animal AI; finishes at once.
 */
public class TaskEnableBiting extends Task
{
	boolean	m_bEnable	= true;
	float	m_fDelay	= 0.0f;

	TaskEnableBiting(float fDelay)
	{
		m_fDelay = fDelay;
	}

	/**
	 * False stops biting; true starts it with no delay.
	 */
	TaskEnableBiting(boolean bEnable)
	{
		m_bEnable = bEnable;
	}

	/**
	 * Only for animal AIs: any other mesh fails the cast with a ClassCastException.
	 */
	public void Perform()
	{
		super.Perform();

		((NewAIAnimal)m_cAI.GetMesh()).StartBitig(m_bEnable, m_fDelay);
		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "EnableBiting(" + m_bEnable + ")";
	}
}
