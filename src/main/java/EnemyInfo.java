/*! Class that keeps all needed info about single enemy. */
class EnemyInfo implements Comparable, ISaveGame
	{
	/**
	 * Enemy this record describes; stays null after the no-argument constructor until SGLoadChunk
	 * restores it from a save.
	 */
	LawmanActor m_Reference = null;

	/**
	 * Priority used by compareTo: a higher value sorts earlier.
	 */
	float		m_fPriority = 1.f;

	/**
	 * Time stamps start at -100 and the recognition times at -1, so a fresh record holds these
	 * values until something updates them.
	 */
	float		m_fLastInSightRangeTime = -100.f;
	float		m_fLastAngleCos = 0.f;
	boolean		m_bInFront = false;
	float		m_fLastInConeTime = -100.f;
	float		m_fLastInConeCheckTime = -100.f;

	float		m_fLastTraceVisibilityTime = -100.f;
	boolean		m_bTraceVisible = false;//should always be valid for not dead enemy in sight range
	float		m_fLastTraceTimeCheck = 0.f;

	float		m_fLastReallyVisibleTime = -100.f;

	/**
	 * Final, so SGLoadChunk fills this vector in place through LoadVector instead of replacing it.
	 */
	final Vector m_vLastKnownPos = new Vector();
	float		m_fLastKnownPosTime = -100.f;

	float		m_fDamageFromThis = 0.f;
	float		m_fLastDamageFromThisTime = -100.f;

	boolean		m_bRecognized = false;
	boolean		m_bEditorEnemy = false;

	float		m_fRecognitionStartTime = -1;
	float		m_fRecognitionStopTime = -1;

	EnemyInfo()
		{
		}

	EnemyInfo(LawmanActor ai)
		{
		m_Reference = ai;
		}

	/**
	 * Writes one name:value pair per line for logging.
	 */
	public String toString()
		{
		String s = "";
		s = s + "m_Reference:" + m_Reference + "\n";
		s = s + "m_fPriority:" + m_fPriority + "\n";
		s = s + "m_fLastInSightRangeTime:" + m_fLastInSightRangeTime + "\n";
		s = s + "m_fLastAngleCos:" + m_fLastAngleCos + "\n";
		s = s + "m_fLastInConeTime:" + m_fLastInConeTime + "\n";
		s = s + "m_fLastInConeCheckTime:" + m_fLastInConeCheckTime + "\n";
		s = s + "m_fLastTraceVisibilityTime:" + m_fLastTraceVisibilityTime + "\n";
		s = s + "m_bTraceVisible:" + m_bTraceVisible + "\n";
		s = s + "m_fLastTraceTimeCheck:" + m_fLastTraceTimeCheck + "\n";
		s = s + "m_fLastReallyVisibleTime:" + m_fLastReallyVisibleTime + "\n";
		s = s + "m_vLastKnownPos:" + m_vLastKnownPos + "\n";
		s = s + "m_fLastKnownPosTime:" + m_fLastKnownPosTime + "\n";
		s = s + "m_fDamageFromThis:" + m_fDamageFromThis + "\n";
		s = s + "m_fLastDamageFromThisTime:" + m_fLastDamageFromThisTime + "\n";

		return s;
		}

	/**
	 * Reverses the natural order so that an ascending sort puts the highest priority first: with
	 * this at 0.5 and the other at 2.0 it returns 1, so this record goes after the other. The cast
	 * throws ClassCastException for any other type. With NaN both tests are false, so the result
	 * is -1.
	 */
	public int compareTo(Object o)
		{
		float fObjPriority = ((EnemyInfo)o).m_fPriority;
		return m_fPriority < fObjPriority ? 1 : (m_fPriority == fObjPriority ? 0 : -1);
		}

	/* Functions implementation for ISaveGame */
	public void SGLoadChunk(FileChunk cParentFC)
		{
		FileChunk.Log( "[EnemyInfo.SGLoadChunk]\n" );

		// Fields are restored only if the child chunk has ID 1451, the ID SGSaveChunk writes;
		// otherwise they keep their current values. The reads must follow the exact type and order
		// of the writes in SGSaveChunk.
		FileChunk cFC = GameObject.LoadChunk( cParentFC );

		if ( cFC.GetID() == 1451 )
			{
			m_Reference = (LawmanActor)cFC.LoadObjectRef();
			m_fPriority = cFC.LoadFloat();
			m_fLastInSightRangeTime = cFC.LoadFloat();
			m_fLastAngleCos = cFC.LoadFloat();
			m_bInFront = cFC.LoadBool();
			m_fLastInConeTime = cFC.LoadFloat();
			m_fLastInConeCheckTime = cFC.LoadFloat();
			m_fLastTraceVisibilityTime = cFC.LoadFloat();
			m_bTraceVisible = cFC.LoadBool();
			m_fLastTraceTimeCheck = cFC.LoadFloat();
			m_fLastReallyVisibleTime = cFC.LoadFloat();

			cFC.LoadVector(m_vLastKnownPos);
			m_fLastKnownPosTime = cFC.LoadFloat();
			m_fDamageFromThis = cFC.LoadFloat();
			m_fLastDamageFromThisTime = cFC.LoadFloat();
			m_bRecognized = cFC.LoadBool();
			m_bEditorEnemy = cFC.LoadBool();
			m_fRecognitionStartTime = cFC.LoadFloat();
			m_fRecognitionStopTime = cFC.LoadFloat();
			}

		// The chunk is deleted whether or not its ID matched.
		cFC.delete();
		}

	public void SGSaveChunk(FileChunk cFCParent)
		{
		FileChunk.Log( "[EnemyInfo.SGSaveChunk]\n" );

		// Any field added here must also be read at the same position in SGLoadChunk.
		FileChunk cFC = GameObject.NewChunk( 1451, cFCParent );

		cFC.SaveObjectRef(m_Reference);
		cFC.SaveFloat(m_fPriority);
		cFC.SaveFloat(m_fLastInSightRangeTime);
		cFC.SaveFloat(m_fLastAngleCos);
		cFC.SaveBool(m_bInFront);
		cFC.SaveFloat(m_fLastInConeTime);
		cFC.SaveFloat(m_fLastInConeCheckTime);
		cFC.SaveFloat(m_fLastTraceVisibilityTime);
		cFC.SaveBool(m_bTraceVisible);
		cFC.SaveFloat(m_fLastTraceTimeCheck);
		cFC.SaveFloat(m_fLastReallyVisibleTime);

		cFC.SaveVector(m_vLastKnownPos);
		cFC.SaveFloat(m_fLastKnownPosTime);
		cFC.SaveFloat(m_fDamageFromThis);
		cFC.SaveFloat(m_fLastDamageFromThisTime);
		cFC.SaveBool(m_bRecognized);
		cFC.SaveBool(m_bEditorEnemy);
		cFC.SaveFloat(m_fRecognitionStartTime);
		cFC.SaveFloat(m_fRecognitionStopTime);

		cFC.delete();
		}

	/**
	 * Only logs; no state is rebuilt after loading.
	 */
	public void SGUpdate()
		{
		FileChunk.Log( "[EnemyInfo.SGUpdate]\n" );
		}
	/* Functions implementation for ISaveGame end */
	};
