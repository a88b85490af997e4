/**
*	The instruction for putting the weapons in the holster is represented by an instance of this class.	<BR><BR>
*
*	The agent is told the task is done when the holstering is reported as finished.
*
*
*	@see AIMesh#HolsterWeapon
*
**/
public class TaskHolsterWeapons extends Task
{

/**	<CODE>TaskHolsterWeapons()
*				{	super();	}
*				</CODE>		<BR>
**/	
	TaskHolsterWeapons()
	{	super();	}


/**	<CODE>public void Perform ()
*					{	super.Perform ();		<BR>
*						m_cAI.GetMesh().HolsterWeapon ();	<BR>
*					}		<BR>
*					</CODE>		<BR>
*	Implementation of inherited abstract method.
*	<BR>The method calls the parent method of Task and starts
*		putting the weapons in the holster.
*
*	@see	Task#Perform
*	@see	AIMesh#HolsterWeapon
**/
	public void Perform ()
	{
		super.Perform ();
		// The task does not finish here; it waits for notice 101, which reports that holstering
		// has finished.
		m_cAI.GetMesh().HolsterWeapon ();
	}

/**	<CODE>public void ServeNotice (int nNotice)
*				{	super.ServeNotice (nNotice);	<BR>
*					switch (nNotice)			<BR>
*					{	case 101:	<BR>
*							m_cAI.Notify ( 100 );		<BR>
*							break;	<BR>
*					}		<BR>
*				}		<BR>
*				</CODE>		<BR>
*	Implementation of inherited abstract method:
*		- the performer is told that he has successfully completed the task when
*			notice 101 arrives
*
*	@see AI#Notify
**/
	public void ServeNotice (int nNotice)
	{
		super.ServeNotice (nNotice);

		switch (nNotice)		
		{	
			case 101:
					m_cAI.Notify ( 100 );
					break;	
		}
	}

/**	<CODE>void OnEndTask()
*				{	super.OnEndTask ();
*					m_cAI.GetMesh().CallOrRemoveUpdateMotion ();	}
*				</CODE>		<BR>
**/
	void OnEndTask()
	{	super.OnEndTask ();
		// After the task ends, the mesh is told to call or remove its motion update.
		m_cAI.GetMesh().CallOrRemoveUpdateMotion ();
	}

}
