/**
 * Holds one AI controller's combat state between updates: its current and last fight node, a short
 * history of shoot positions, cover, movement and melee bookkeeping, and cooldown timestamps for
 * dynamite throws and lamp searches. The static helpers take the controller and reach its instance
 * through AIController.GetFightData(). CheckIfIsBehindCover stamps m_fLastBehindCoverTime when a
 * short trace towards the enemy hits something, and IsBehindCover accepts that stamp for five
 * seconds. Load and Save stream the persisted fields in one fixed order, so the two must change
 * together.
 */
public class FightData
{

	//========================================================================================================
	// CONSTANTS
	//========================================================================================================
	
	static float _MIN_DIST_FROM_ENEMY				= 800.0f;
	static float _MAX_DIST_FROM_ENEMY				= 2300.0f;

	/**
	 * Start value for the time fields below, lying before any real game time.
	 */
	static float _INIT_TIME							= -1.0f;

	/**
	 * Shoot positions are indices 0 to 7; -1 marks an empty slot in the shoot position history.
	 */
	static int _NO_SHOOT_POS							= -1;
	static int _SHOOT_POS_1							= 0;
	static int _SHOOT_POS_2							= 1;
	static int _SHOOT_POS_3							= 2;
	static int _SHOOT_POS_4							= 3;
	static int _SHOOT_POS_5							= 4;
	static int _SHOOT_POS_6							= 5;
	static int _SHOOT_POS_7							= 6;
	static int _SHOOT_POS_8							= 7;
	/**
	 * Count of shoot positions, used as the array size of m_aShotDisturbingObjects and as the
	 * exclusive upper bound in GetAnimForShootPos.
	 */
	static int _SHOOT_POS 							= 8;
	
	static float _TIME_TO_STAND_IN_NODE_IF_INVALID = 3.0f;
	
	//========================================================================================================
	// FIELDS
	//========================================================================================================
	
	FightNode m_CurrFightNode 					= null;
	Vector    m_vLastInNodePos					= null;
	boolean   m_bJustLeftNode					= false;

	FightNode m_LastFightNode 					= null;		// fight node we last stood in
	/**
	 * One slot per shoot position; Load reads a saved count and fills that many slots starting at
	 * index 0.
	 */
	LawmanASP m_aShotDisturbingObjects[]      = new LawmanASP[_SHOOT_POS];
			


	float     m_fLastNodeReachTime 				= _INIT_TIME;
	float     m_fNodeLeaveTime     				= _INIT_TIME;
	
	/**
	 * Three most recent shoot positions, newest at index 0, maintained by SetLastShootPos; Load
	 * replaces the whole array with the saved one.
	 */
	int       m_aLastShootPos[]              = { _NO_SHOOT_POS, _NO_SHOOT_POS, _NO_SHOOT_POS };

	boolean   m_bLeaningInNode 					= false;
	
	boolean   m_bCanMoveToNextNode 			   = true;
	boolean   m_bCanJump 						   = true;

	static float _MAX_SIDE_POS_DIST                 = 150.0f;
	static float _SIDE_POS_DIST                     = 100.0f;

	/**
	 * Stored inverted: SetHasClearShot(true) clears it, and NoClearShot reads it.
	 */
	boolean   m_bNoClearShot                      = false;
	Vector    m_vSideDestPos                      = null;
	
	int       m_iLastSide                         = -1;
	
	float     m_fLastFightnodeValidity            = _INIT_TIME;
	
	boolean 	 m_bLastMoveSuccessful            = true;
	
	static float _MIN_MOVE_DIST                     = 5.0f;
	
	static float _MAX_NOT_MOVING_TIME               = 0.75f;
	
	float        m_fLastMovingCheckTime             = -1.0f;
	/**
	 * Declared final, so Load fills these vectors in place instead of assigning new ones.
	 */
	final Vector m_vLastMovingPos                   = new Vector();

	float        m_fLastTaskMovingCheckTime         = -1.0f;
	final Vector m_vLastTaskMovingPos               = new Vector();

	float m_fNextDynamiteThrow                      = -1.0f;
	float m_fLastThrowDynamiteCheck                 = -1.0f;
	/**
	 * Two-second spacing constant kept with the dynamite check time above.
	 */
	static float _MIN_TIME_BTW_THROW_DYNAMITE_CHECK = 2.0f;
	boolean m_bLastDynamiteThrowPossible            = false;

	//----------------------------------------------------------
	// Cooldowns
	//----------------------------------------------------------
	
	float m_fNextLampSearchCheck                           = -1;
	static float _MIN_TIME_BTW_LAMP_SEARCH_CHECK           = 3.0f;
	
	//----------------------------------------------------------
	// Cover
	//----------------------------------------------------------
	
	float m_fLastBehindCoverTime                        = -1.0f;
	/**
	 * Static scratch vectors shared by every FightData; each call to CheckIfIsBehindCover
	 * overwrites them, so their contents mean nothing outside that call.
	 */
	static Vector sm_TraceStart                         = new Vector();
	static Vector sm_TraceEnd                           = new Vector();
	/**
	 * The cover trace starts 100 units above the AI's position and reaches 300 units towards the
	 * enemy.
	 */
	static float _Y_TRANSLATION                         = 100.0f;
	static float _TRACE_LEN                             = 300.0f;
	/**
	 * IsBehindCover keeps answering true for this many seconds after the last cover stamp.
	 */
	static float _MAX_TIME_WITHOUT_COVER                = 5.0f;
	/**
	 * One-element exclusion list for AITrace, refilled with the AI's own mesh before each cover
	 * trace.
	 */
	static ControlObject m_aExcludeList[]                  = new ControlObject[1];
	
	//----------------------------------------------------------
	// Melee
	//----------------------------------------------------------
	Vector    m_aLastMeleeDest[]                      = new Vector[2];
	int       m_iMeleeDestPutNdx                      = 0;
	boolean   m_bCheckMeleeMove                       = false;
	Vector    m_vLastMeleeAIPos                       = new Vector();
	float     m_fNextTimeMoveCheckMelee               = -1;
	Vector    m_vDestMeleePos                         = new Vector();
	boolean   bInitialAttack                          = true;
	
	
	boolean   m_bCheckedForAlternativeFN              = false;
	boolean	 m_bAlternativeFNFound					= false;

	//========================================================================================================
	// METHODS
	//========================================================================================================

	void SetCheckedForAlternativeFN(boolean bChecked) { m_bCheckedForAlternativeFN = bChecked; }
	boolean GetCheckedForAlternativeFN() { return m_bCheckedForAlternativeFN; }
	
	void SetFoundAlternativeFN(boolean bFound) { m_bAlternativeFNFound = bFound; }
	boolean GetFoundAlternativeFN() { return m_bAlternativeFNFound; }
	
	//--------------------------------------------------------------------
	public FightNode GetCurrentFightNode() { return m_CurrFightNode; }
	public void SetCurrentFightNode( FightNode cNewFightNode ) { m_CurrFightNode = cNewFightNode; }

	//--------------------------------------------------------------------
	
	void SetHasClearShot( boolean bClear ) { m_bNoClearShot = !bClear; }

	//--------------------------------------------------------------------
	
	static boolean NoClearShot( AIController aiController )
	{
		// A blocked shot is reported either from this AI's own flag or from the controller's
		// obstacle-in-fire-direction flag.
		if( aiController.GetFightData().m_bNoClearShot || aiController.m_bNearObstacleAtFireDir )
			return true;

		return false;
	}

	//--------------------------------------------------------------------

	static int GetAnimForShootPos( int iShootPos )
	{
		// Shoot position 3 maps to A_AIM1 + 3; -1 or 8 fall outside 0..7 and map to A_AIM1.
		if( iShootPos >= 0 && iShootPos < _SHOOT_POS )
			return AIAnimationsHuman.A_AIM1 + iShootPos;
		else
			return AIAnimationsHuman.A_AIM1;
	}
		
	//--------------------------------------------------------------------

	static int GetShootPosForAnim( int iAnim )
	{
		// Inverse of GetAnimForShootPos for aim animations: A_AIM1 + 5 gives shoot position 5.
		if( iAnim >= AIAnimationsHuman.A_AIM1 && iAnim <= AIAnimationsHuman.A_AIM8 )
			return iAnim - AIAnimationsHuman.A_AIM1;
		else
			return AIAnimationsHuman.A_AIM1;
	}

	//--------------------------------------------------------------------
	
	// IMPORTANT: this is true as long as the order of aim anim IDs and shoot anim IDs remain synchronized!!!
	// do not use any code that depends on different anim IDs
	static int GetFireAnimAppropriateForAimAnim(int nAimAnimID)
	{
		// Adds the fixed distance between the two animation ranges, so A_AIM1 + 2 becomes
		// A_WEAPON_FIRE1 + 2.
		return nAimAnimID + (AIAnimationsHuman.A_WEAPON_FIRE1 - AIAnimationsHuman.A_AIM1);
	}
	
	//--------------------------------------------------------------------

	void SetLastShootPos( int iShootPos )
	{
		// shift the history back by one, newest entry goes to index 0
		for( int iPut = m_aLastShootPos.length - 2; iPut >= 0; iPut-- )
			m_aLastShootPos[iPut + 1] = m_aLastShootPos[iPut];

		// The loop runs from the end so each entry is copied before being overwritten: history {4,
		// 1, -1} becomes {4, 4, 1}, and this line makes it {6, 4, 1} for shoot position 6,
		// dropping the oldest entry.
		m_aLastShootPos[0] = iShootPos;
	}
	
	//--------------------------------------------------------------------

	static void CheckIfIsBehindCover( AIController aiController, FightNode cFightNode, LawmanActor cActiveEnemy )
	{
		// While leaning, no new stamp is written, so the cover state only ages and IsBehindCover
		// runs out after five seconds.
		if( aiController.GetFightData().m_bLeaningInNode )
			return;
		
		if( cFightNode == null )
			return;
		
		if( cActiveEnemy == null )
			return;
		
		float fTime = aiController.GetTime();
		
		// Only fight nodes with a hideout are traced; at other nodes the cover stamp is left
		// unchanged.
		if( cFightNode.HasHideout() )
		{
			// short trace towards the enemy to check for cover
			aiController.GetMesh().GetPosition( sm_TraceStart );
			cActiveEnemy.GetPosition( sm_TraceEnd );
			// Direction to the enemy is scaled to the trace length before the start is lifted, so
			// both ends end up raised equally: AI at (0,0,0) and enemy at (1000,0,0) give a trace
			// from (0,100,0) to (300,100,0).
			sm_TraceEnd.Sub( sm_TraceStart );
			sm_TraceEnd.Normalize();
			sm_TraceEnd.Mul( _TRACE_LEN );
			sm_TraceStart.fY += _Y_TRANSLATION;
			sm_TraceEnd.Add( sm_TraceStart );
	
			// The AI's own mesh is passed as the exclusion list for this trace.
			m_aExcludeList[0] = aiController.GetMesh();
			
			// if the trace hits something then there is cover
			Collision pColl;
			// Any collision counts as cover and refreshes the stamp to the current time.
			if( (pColl = aiController.GetMesh().AITrace( sm_TraceStart, sm_TraceEnd, NewAI._AITRACE_IGNORE_GLASS, m_aExcludeList )) != null )
				aiController.GetFightData().m_fLastBehindCoverTime = fTime;
		}
	}

	//--------------------------------------------------------------------

	static boolean IsBehindCover( AIController aiController )
	{
		float fTime = aiController.GetTime();
		
		// With a stamp at 10.0, a time of 14.9 still gives true and 15.1 gives false.
		if( (fTime - aiController.GetFightData().m_fLastBehindCoverTime) > _MAX_TIME_WITHOUT_COVER )
			return false;
		
		return true;
	}
	
	//--------------------------------------------------------------------
	
	static void SetBehindCover( AIController aiController )
	{
		// Marks cover at the current time without tracing, restarting the five-second window.
		aiController.GetFightData().m_fLastBehindCoverTime = aiController.GetTime();
	}

	//--------------------------------------------------------------------
	
	void Load( FileChunk cFC )
	{
		// Reads fields in exactly the order Save writes them; any mismatch shifts every later
		// value.
		m_CurrFightNode = (FightNode)cFC.LoadObjectRef();
		m_vLastInNodePos = cFC.LoadVector();
		m_bJustLeftNode = cFC.LoadBool();
		m_LastFightNode = (FightNode) cFC.LoadObjectRef();
		m_fLastNodeReachTime = cFC.LoadFloat();
		m_fNodeLeaveTime = cFC.LoadFloat();
		m_bLeaningInNode = cFC.LoadBool();
		
		m_bCanMoveToNextNode = cFC.LoadBool();
		m_bCanJump = cFC.LoadBool();
		m_bNoClearShot = cFC.LoadBool();
		
		// The array is replaced by the saved one, so its length is whatever was saved.
		m_aLastShootPos = cFC.LoadIntArray();

		// The saved count comes first, followed by that many object references.
		for( int iObject = cFC.LoadInt(), i = 0; i < iObject; i++ )
			m_aShotDisturbingObjects[i] = (LawmanASP)cFC.LoadObjectRef();
		
		m_vSideDestPos = cFC.LoadVector();
		m_iLastSide = cFC.LoadInt();
		m_fLastFightnodeValidity = cFC.LoadFloat();
		m_bLastMoveSuccessful = cFC.LoadBool();
		
		m_fLastMovingCheckTime = cFC.LoadFloat();
		// Final vectors are passed as targets instead of being reassigned.
		cFC.LoadVector( m_vLastMovingPos );
		m_fLastTaskMovingCheckTime = cFC.LoadFloat();
		cFC.LoadVector( m_vLastTaskMovingPos );
		
		m_fNextDynamiteThrow = cFC.LoadFloat();
		m_fLastThrowDynamiteCheck = cFC.LoadFloat();
		m_bLastDynamiteThrowPossible = cFC.LoadBool();
		
		m_fNextLampSearchCheck = cFC.LoadFloat();
		
		m_fLastBehindCoverTime = cFC.LoadFloat();
		
		// The melee destination array is replaced whole, as the shoot history is.
		m_aLastMeleeDest = cFC.LoadVectorArray();
		m_iMeleeDestPutNdx = cFC.LoadInt();
		m_bCheckMeleeMove = cFC.LoadBool();
		m_vLastMeleeAIPos = cFC.LoadVector();
		m_fNextTimeMoveCheckMelee = cFC.LoadFloat();
		m_vDestMeleePos = cFC.LoadVector();
		bInitialAttack = cFC.LoadBool();
		
		// These two flags are read in the same order Save writes them: found first, then checked.
		m_bAlternativeFNFound = cFC.LoadBool();
		m_bCheckedForAlternativeFN = cFC.LoadBool();	
	}
	

	void Save( FileChunk cFC )
	{
		// Each field written here has a matching read at the same position in Load; a new field
		// needs both.
		cFC.SaveObjectRef( m_CurrFightNode );
		cFC.SaveVector( m_vLastInNodePos );
		cFC.SaveBool( m_bJustLeftNode );
		cFC.SaveObjectRef( m_LastFightNode );
		cFC.SaveFloat( m_fLastNodeReachTime );
		cFC.SaveFloat( m_fNodeLeaveTime );
		cFC.SaveBool( m_bLeaningInNode );
		
		cFC.SaveBool( m_bCanMoveToNextNode );
		cFC.SaveBool( m_bCanJump );
		cFC.SaveBool( m_bNoClearShot );

		cFC.SaveIntArray( m_aLastShootPos );
		// The length is written before the references so Load knows how many to read back.
		cFC.SaveInt( m_aShotDisturbingObjects.length );
		
		for( int i = 0; i < m_aShotDisturbingObjects.length; i++ )
			cFC.SaveObjectRef( m_aShotDisturbingObjects[i] );

		cFC.SaveVector( m_vSideDestPos );
		cFC.SaveInt( m_iLastSide );

		cFC.SaveFloat( m_fLastFightnodeValidity );
		cFC.SaveBool( m_bLastMoveSuccessful );

		cFC.SaveFloat( m_fLastMovingCheckTime );
		cFC.SaveVector( m_vLastMovingPos );
		cFC.SaveFloat( m_fLastTaskMovingCheckTime );
		cFC.SaveVector( m_vLastTaskMovingPos );

		cFC.SaveFloat( m_fNextDynamiteThrow );
		cFC.SaveFloat( m_fLastThrowDynamiteCheck );
		cFC.SaveBool( m_bLastDynamiteThrowPossible );
		
		cFC.SaveFloat( m_fNextLampSearchCheck );
		cFC.SaveFloat( m_fLastBehindCoverTime );
		cFC.SaveVectorArray(m_aLastMeleeDest);
		cFC.SaveInt(m_iMeleeDestPutNdx);
		cFC.SaveBool(m_bCheckMeleeMove);
		
		cFC.SaveVector(m_vLastMeleeAIPos);
		cFC.SaveFloat(m_fNextTimeMoveCheckMelee);
		cFC.SaveVector(m_vDestMeleePos);
		cFC.SaveBool( bInitialAttack );
		
		cFC.SaveBool( m_bAlternativeFNFound );
		cFC.SaveBool( m_bCheckedForAlternativeFN );
		
	}
}
