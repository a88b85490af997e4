/**
 * Sets the AI mesh's motion speed and, when asked, restarts its motion, keeping the task running
 * for the time that takes; otherwise it finishes at once. Notice 105 ends a running change with
 * notice 100, and the speed, previous speed and both flags are saved and loaded in one chunk.
 */
public class TaskMotionStateChange extends Task
{
	byte	m_iMotionSpeed;
	byte	m_iOldMotionSpeed;
	boolean	m_bUpdateMotion;
	boolean m_bForceUpdate;

	public TaskMotionStateChange(){}

	/**
	 * Defaults: restart the motion, but only when the speed actually changes.
	 */
	public TaskMotionStateChange(byte iMotionSpeed)
	{ this(iMotionSpeed,true); }

	public TaskMotionStateChange(byte iMotionSpeed, boolean bUpdateMotion)
	{ this(iMotionSpeed,bUpdateMotion,false); }

	public TaskMotionStateChange(byte iMotionSpeed, boolean bUpdateMotion, boolean bForceUpdate)
	{
		m_iMotionSpeed = iMotionSpeed;
		m_bUpdateMotion = bUpdateMotion;
		m_bForceUpdate = bForceUpdate;
	}

	public void Perform()
	{
		super.Perform();

		m_iOldMotionSpeed = m_cAI.GetMesh().m_Motion.GetSpeed();
		m_cAI.GetMesh().m_Motion.SetSpeed(m_iMotionSpeed);
		// Example: old speed 3, new speed 3, not forced: no restart, so the old-motion speed is
		// set to 3 and the task ends at once.
		if( m_bUpdateMotion && (m_bForceUpdate || (m_iOldMotionSpeed != m_iMotionSpeed)))
		{
			// The value UpdateMotion returns becomes the task's duration.
			m_cAI.StartTaskTime(m_cAI.GetMesh().UpdateMotion());
		}
		else
		{
			m_cAI.GetMesh().m_OldMotion.SetSpeed(m_iMotionSpeed); // keep old-motion speed in sync
			m_cAI.Notify(100);
		}
	}

	public void Cancel(boolean bQuick){
		super.Cancel(bQuick);
	}

	public void ServeNotice(int nNotice)
	{
		super.ServeNotice(nNotice);

		switch(nNotice)
		{
		case 105:
			m_cAI.Notify(100);
			break;
		}
	}

	public String toString()
	{
		String sSpeedName;
		// Only speeds 0 to 11 are looked up in the name table; anything else prints as an
		// incorrect value.
		if(	(m_iMotionSpeed < 0) ||
				(m_iMotionSpeed >= 12) )
			sSpeedName = new StringBuffer("incorrect value: ").append(m_iMotionSpeed).toString();
		else
			sSpeedName = MotionState.aSpeedNames[m_iMotionSpeed];

		return new StringBuffer("TaskMotionStateChange(")
				.append(sSpeedName)
				.append(m_bUpdateMotion?")":", NoUpdateMotion)")
			.toString();
	}

	// STATE GUARD METHODS
	public void	SGLoadChunk(FileChunk	cParentFC)
	{
		FileChunk.Log	("[TaskMotionStateChange.SGLoadChunk]\n");

		FileChunk cFC	= GameObject.LoadChunk(cParentFC);
			if	(cFC.GetID() ==	0x5E9)
			{			super.SGLoadChunk	(cFC);
					// The byte speeds are stored as ints and narrowed back on load, in the same
					// order SGSaveChunk writes them.
					m_iMotionSpeed			= (byte)cFC.LoadInt	();
					m_iOldMotionSpeed		= (byte)cFC.LoadInt	();
					m_bUpdateMotion		= cFC.LoadBool			();
					m_bForceUpdate			= cFC.LoadBool			();
			}
		cFC.delete();
	}


	public void	SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log	("[TaskMotionStateChange.SGSaveChunk]\n");

		FileChunk	cFC	= GameObject.NewChunk(0x5E9,cFCParent);
					super.SGSaveChunk	(cFC);
					cFC.SaveInt			(m_iMotionSpeed		);
					cFC.SaveInt			(m_iOldMotionSpeed	);
					cFC.SaveBool		(m_bUpdateMotion	);
					cFC.SaveBool		(m_bForceUpdate	);
		cFC.delete();
	}


	public void	SGUpdate()
	{
		FileChunk.Log	("[TaskMotionStateChange.SGUpdate]\n");
		super.	SGUpdate();
	}

}
