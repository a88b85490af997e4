public abstract class LawmanMotionType extends MotionType implements IAIActivity
{
	BitVector m_ValidScenarios;
	
	LawmanMotionType()
	{
		m_ValidScenarios=new BitVector();
	}

    public BitVector GetScenariosVector()
    {
    	return m_ValidScenarios;
    }

    public void StartActivity(AIController ai){};
	public void StopActivity(AIController ai){};
}
