/**
 * Sets up an animal's AI controller: it creates hearing, pain and sight senses, with sight tuned
 * from the animal's own ranges, and installs a fixed set of scenario generators. The alarm level
 * drives the animal's aggressive flag, and touching any LawmanActor registers it as a recognized
 * enemy. Vehicle, cannon, hideout and head-tracking hooks do nothing or report false or null. Save
 * games nest the base controller's state and m_fLastRandomFPLeaveTime in one chunk.
 */
public class AIControllerAnimal extends AIController
{
	/**
	 * Persisted through the save chunk, unlike m_bRandomRunBtwFPs, which is not written.
	 */
	float			m_fLastRandomFPLeaveTime = -1.f;
	boolean			m_bRandomRunBtwFPs = false;

	public void InitController(NewAI ai)
	{
		super.InitController(ai);

		m_HearingSense = (HearingSense) CreateObject("HearingSense");
		m_HearingSense.Init(this);

		m_PainSense = (PainSense) CreateObject("PainSense");
		m_PainSense.Init(this);

		m_ObjectsSense = (ObjectsSense) CreateObjectNoInit("ObjectsSense");
		// The sight and recognition ranges are copied from the animal before InitObject runs;
		// these casts require ai to be a NewAIAnimal.
		m_ObjectsSense._AI_SIGHT_RANGE = ((NewAIAnimal)ai).fSightRange;
		m_ObjectsSense._AI_RECOGNIZE_RANGE = ((NewAIAnimal)ai).fMinRecognitionRange;
		m_ObjectsSense._AI_MAX_RECOGNIZE_RANGE = ((NewAIAnimal)ai).fMaxRecognitionRange;
		m_ObjectsSense._AI_SIGHT_ANGLE = ((NewAIAnimal)ai).fSightAngle;
		m_ObjectsSense.InitObject();
		m_ObjectsSense.Init(this);
	}

	public void AddGenerators()
	{
		super.AddGenerators();
		Generator debugFilter = new ScenariosFilterAnimal( this );
		// This instance only shares its m_GenScenarios with the debug filter; the array below
		// builds its own ScenariosFilterAnimal.
		m_DebugScenariosFilter.Set( debugFilter.m_GenScenarios );

		// Assigning a new array replaces whatever super.AddGenerators stored here.
		m_aGenerators = new Generator[]
		{
			new CanAttack_Animal(this),
			new PerformEditorActivity(this),
			new ScenariosFilterAnimal( this ),
			new SilenceBroken_Animal(this)
		};
	}

	public boolean ShouldPerformActivityPriorToEditorActivity()
	{
		return false;
	}

	void SetAlarmLevel(int iAlarmLevel)
	{
		super.SetAlarmLevel(iAlarmLevel);
		// aggressive only at the highest alarm level
		((NewAIAnimal)m_MeshAI).bAggressive = (m_iCurrAlarmLevel == 2);
	}

	public void CollisionMsg(ControlObject obstacle, Vector point, Vector normal)
	{
		super.CollisionMsg(obstacle, point, normal);
		if(obstacle instanceof LawmanActor)
		{
			EnemyInfo info = AddEnemy((LawmanActor)obstacle);
			if(info != null)
			{
				RecognizeEnemy(info);
			}
		}
	}
	
	void RedistributeObjects( ControlObject[] aObjs )
	{
		// One timestamp serves every object added in this pass; the controller's own mesh is
		// skipped, and so is anything that is neither a NewAI nor a PlayerBeing.
		float fTime = GetTime();
		for( int i = 0; i < aObjs.length; i++ )
			if( aObjs[ i ] != m_MeshAI )
				if( ( aObjs[ i ] instanceof NewAI ) || ( aObjs[ i ] instanceof PlayerBeing ) )
					AddToProperList( (LawmanActor)aObjs[ i ], fTime );
	}
//////////////////////////////////////////////////////////////////////////////////////////
//                                    G   E   T   I   N                                 //
//////////////////////////////////////////////////////////////////////////////////////////
	void SetObjectToGetIn(ISeatVehicle cObjectToGetIn, EnumGetInType cGetInAs) {}

	/**
	 * The get-in and driving hooks are disabled: no seat or vehicle is returned, and the callbacks
	 * do nothing.
	 */
	SeatInfo GetSeat() { return null; }

	public void GotIn() {}

	public void GotOut() {}

	boolean InsideVehicle() { return false; }
//////////////////////////////////////////////////////////////////////////////////////////
//                                    D   R   I   V   I   N   G                         //
//////////////////////////////////////////////////////////////////////////////////////////
	void SetObjectToDrive(IDrivenVehicle cObjectToDrive) {}

	IDrivenVehicle GetDrivenVehicle() { return null; }

	void Drive() {}

	public void Checkpoint() {}

	public void MovingEnd() {}
//////////////////////////////////////////////////////////////////////////////////////////
//                                    M   O   R   T   A   R                             //
//////////////////////////////////////////////////////////////////////////////////////////
	boolean InsideCannon() { return false; }

	void SetInCannon(boolean b) {}
//////////////////////////////////////////////////////////////////////////////////////////
//                              H   I   D   E   O   U   T   S                           //
//////////////////////////////////////////////////////////////////////////////////////////
	public boolean CanAttackFromCurrentHideout() { return false; }

	/**
	 * Every hideout query reports false or null.
	 */
	public LawmanActor HideoutsNear() { return null; }

	public boolean GetDestHideoutPos( Vector vResult ) { return false; }

	public boolean IsHidingBehindHideout() { return false; }

	public boolean IsBehindHideout() { return false; }

	public boolean CanHitActiveEnemyFromHideout() { return false; }

	public void HeadTrackPlayer()
	{
	}

	protected void HeadTrackSuspiciousObject( LawmanActor actor ) {
	}

	protected void HeadTrackSuspiciousPoint( Vector vTarget ) {
	}

	protected void HeadClearSuspiciousObject()
	{
	}

	public void HeadStopTracking()
	{
	}

	protected boolean IsHeadTracking() { return false; }

	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[AIControllerAnimal.SGLoadChunk]\n" );

		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		// Only chunk ID 0x6b4, the one SGSaveChunk writes, is read: base state first and then the
		// float, matching the save order. Any other ID loads nothing.
		switch( cFC.GetID() ) {
			case 0x6b4:
				super.SGLoadChunk( cFC );
				m_fLastRandomFPLeaveTime = cFC.LoadFloat();
				break;
		}
		cFC.delete();
	}
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[AIControllerAnimal.SGSaveChunk]\n" );

		// The base controller's data goes inside this chunk ahead of the float.
		FileChunk cFC = NewChunk( 0x6b4, cFCParent );
		super.SGSaveChunk( cFC );
		cFC.SaveFloat( m_fLastRandomFPLeaveTime );
		cFC.delete();
	}

	public void SGUpdate()
	{
		FileChunk.Log( "[AIControllerAnimal.SGUpdate]\n" );
		super.SGUpdate();
	}
} // end of AIControllerAnimal class
