/**
 * Trigger that runs the aOnCollision action chain when a physics collision reaches it. Runs are
 * spaced at least fNextCallDelay seconds apart and limited to nCallTimes runs, where any negative
 * count means no limit. By default only PlayerBeing colliders count. The remaining count and the
 * next allowed time are saved as chunk 114, so limits and spacing survive a reload.
 */
public class CollisionReceiver extends TriggerObject
{
	public Action[]			aOnCollision	= null;
	static String			aOnCollisionInfo		= "f:EDIT;e:EXPANDABLE;c:CollisionReceiver;d:Actions called on collision;";

	public int				nCallTimes		= -1;
	static String			nCallTimesInfo		= "f:EDIT;e:EDIT;c:CollisionReceiver;d:How many times aOnCollision actions should be called (-1 - intinite);";

	public float			fNextCallDelay	= 0.2f;
	static String			fNextCallDelayInfo	= "f:EDIT;e:EDIT;c:CollisionReceiver;d:Min delay btw aOnCollision chain calls;";

	public boolean			bReactOnPlayerOnly = true;
	static String			bReactOnPlayerOnlyInfo = "f:EDIT;e:CHECKBOX;c:CollisionReceiver;d:true means that collisions with other than player objects are ignored;";

	public boolean			bVisible	= true;
	static String			bVisibleInfo = "f:EDIT;c:DamageReceiver;d:When false receiver has rendering disabled;";

	/**
	 * The value -1 means the chain has never run, so the first qualifying collision fires at once.
	 */
	float					m_fNextCallTime = -1.0f;

	public void OnCreate()
	{
		super.OnCreate();

		SetFlag(1052969);

		ClearFlag(6);

		SetTraceCollType(5);
		SetCollType(1);

		EnableRendering(bVisible);

		if (bVisible)
		{
			SetFlag(1073750016);
		} else
		{
			ClearFlag(1073750016);
		}
	}

	void OnODECollision( Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
	{
		// A count of zero or a null chain turns off any further runs.
		if (nCallTimes != 0 && aOnCollision != null)
		{
			float time = GetTime();
			// Example: with a delay of 0.2 and a run at time 10.0, the next time is 10.2; a hit at
			// exactly 10.2 is ignored because the test is strict, while one at 10.21 fires.
			if ((time > m_fNextCallTime) || (m_fNextCallTime == -1.0f))
			{
				if(!bReactOnPlayerOnly || GetJavaObject(iCollObject) instanceof PlayerBeing)
				{
					InvokeActionChain(aOnCollision);

					// The next time is set only after the chain has run, so ignored non-player
					// collisions do not restart the delay.
					m_fNextCallTime = time + fNextCallDelay;

					// a negative count means unlimited calls
					if (nCallTimes > 0)
					{
						--nCallTimes;
					}
				}
			}
		}
	}

	public void SGLoadChunk( FileChunk cParentFC)
	{
		FileChunk.Log("[CollisionReceiver.SGLoadChunk]\n");

		FileChunk	cFC = LoadChunk(cParentFC);
		if(cFC.GetID() == 114)
		{
			// call parent's SGLoad
			super.SGLoadChunk(cFC);

			// load my data
			nCallTimes = cFC.LoadInt();
			// Loads in the same order as SGSaveChunk saves: count, then time.
			m_fNextCallTime = cFC.LoadFloat();
		}
		cFC.delete();
	}

	public void SGSaveChunk( FileChunk cFCParent)
	{
		FileChunk.Log("[CollisionReceiver.SGSaveChunk]\n");

		FileChunk	cFC = NewChunk(114, cFCParent);

		// call parent's SGSave
		super.SGSaveChunk(cFC);

		// save my data
		cFC.SaveInt(nCallTimes);
		cFC.SaveFloat(m_fNextCallTime);

		cFC.delete();
	}
}
