public abstract class LawmanMotionType extends MotionType implements IAIActivity
{
	BitVector m_ValidScenarios;
	
	LawmanMotionType()
	{
		m_ValidScenarios=new BitVector();
	}

    public BitVector GetScenariosVector()
    {
    	// Returns the field itself, so callers change the scenario set in place.
    	return m_ValidScenarios;
    }

    public void StartActivity(AIController ai){};
	public void StopActivity(AIController ai){};

	/**
	 * The first object of the first configured target, or null when there is none.
	 */
	static LawmanActor FirstObjectToDestroy(java.util.ArrayList allTargets)
	{
		// Only the first target is examined; a null list or a non-IDestroyTarget element throws.
		if(allTargets.isEmpty())
			return null;
		LawmanActor[] first = ((IDestroyTarget)allTargets.get(0)).GetObjectsToDestroy();
		return (first!=null && first.length>0) ? first[0] : null;
	}
}
