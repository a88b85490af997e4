public class TaskMTMoveEnd extends Task
{
	protected ControlObject m_cDestRef = null;
	protected float m_fRadius = 0f;
	
	public TaskMTMoveEnd( ControlObject cDestRef, float fRadius )
	{
		m_cDestRef = cDestRef;
		m_fRadius = fRadius;
	}

	//==============================================================================================
	private static final Vector sm_vrDist = new Vector();
	
	public void Perform()
	{
		super.Perform();
		m_cDestRef.GetPosition ( sm_vrDist );
		// The goal is the formation position around the reference object, and sm_vrDist is used
		// both as the input and the output.
		m_cAI.GetMesh().GetInFormationPosition ( sm_vrDist, null, sm_vrDist );
			
		sm_vrDist.Sub ( m_cAI.GetMesh().GetPositionVectorVolatile() );
		sm_vrDist.fY = 0f;	// ignore y axis
		
		// A task time of zero ends the task straight away through the time-out notice 105.
		m_cAI.StartTaskTime(0f);
		
		// Squared lengths are compared to avoid a square root. For example, a radius of 2 accepts
		// an offset of up to 4 in the XZ plane.
		if(sm_vrDist.Len2()<=m_fRadius*m_fRadius)
		{
			m_cAI.EditorActivityEnded();
		}
	}
	
	//==============================================================================================
	public String toString()
	{
		return "TaskMTMoveEnd("+m_cDestRef.GetName()+","+m_fRadius+")";
	}
	
/**	<CODE>public void ServeNotice (int nNotice)
*				{	super.ServeNotice (nNotice);	<BR>
*					switch (nNotice)			<BR>
*					{	case 105:	<BR>
*							m_cAI.Notify ( 100 );		<BR>
*							break;	<BR>
*					}		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	Implementation of inherited abstract method:
*		- on notice 105 the agent gets notified the instruction is done
*
*	@see	AI#Notify
*
**/
	//==============================================================================================
	public void ServeNotice (int nNotice)
	{
		super.ServeNotice (nNotice);
		
		switch (nNotice)		
		{	
			case 105:
							m_cAI.Notify ( 100 );	
							break;
		}
	}
	
}
