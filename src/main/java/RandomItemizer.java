import java.util.ArrayList;

/**
 * Draws item class names at random, each with a chance proportional to the weight it was added
 * with. Items can be added only while it is unlocked; Lock closes the list and makes it ready to
 * draw from. A new itemizer starts locked and empty.
 */
class RandomItemizer
{
	ArrayList	m_aNames		= new ArrayList();
	ArrayList	m_aWeights		= new ArrayList();
	int			m_nTotalWeight	= 0;
	boolean		m_bLocked		= true;

	void Unlock()
	{
		m_bLocked = false;
	}

	/**
	 * Sums the weights of the items added so far; only a locked itemizer draws.
	 */
	void Lock()
	{
		// Weights of 0 or less stay out of the total, so they never shift the draw.
		m_nTotalWeight = 0;
		for (int i = 0; i < m_aWeights.size(); i++)
		{
			int nWeight = ((Integer)m_aWeights.get(i)).intValue();
			if (nWeight > 0)
				m_nTotalWeight += nWeight;
		}
		m_bLocked = true;
	}

	/**
	 * Items with a weight of 0 or less are never drawn. Ignored while locked.
	 */
	void AddItem(String sName, int nWeight)
	{
		if (m_bLocked)
			return;
		m_aNames.add(sName);
		// Names and weights stay parallel by index; a name added twice is two entries, so its
		// chances add up.
		m_aWeights.add(new Integer(nWeight));
	}

	/**
	 * Returns null while unlocked or when no item has a positive weight. With weights 30 and 70
	 * the first item comes out in about 30% of the draws.
	 */
	String DrawItemName()
	{
		if (!m_bLocked || m_nTotalWeight <= 0)
			return null;

		int nDraw = GameObject.RandomInt(m_nTotalWeight);
		for (int i = 0; i < m_aWeights.size(); i++)
		{
			int nWeight = ((Integer)m_aWeights.get(i)).intValue();
			if (nWeight <= 0)
				continue;
			// With weights 30, 0 and 70, a draw of 45 passes the first (45 >= 30), skips the zero
			// and takes the third (15 < 70).
			if (nDraw < nWeight)
				return (String)m_aNames.get(i);
			nDraw -= nWeight;
		}
		return null;
	}
}
