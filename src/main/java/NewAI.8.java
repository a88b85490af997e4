class NewAI extends PawnArmed implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder,
	iact_ChangeWaypoint, ipar_WeaponParams,  ipar_MotionSpeed, ipar_HitReaction, ipar_Sneaking, iact_PlatformMountedObject, IVehiclePassenger, ipar_Forced_MoveSpeed {
	
	public float fDefaultAIHealth = 210; /* wartosc wykorzystywana w momencie, gdy wejscie nie ma ustawionego zycia w skrypcie */
	
	public boolean bHitReactionAllowed = false;

	/* screaming */	
	public float m_fMinScreamRange = 700.0f;
	public float m_fMinScreamRangeSneak = 950.0f;
	public float m_fScreamVolume = 1.0f;
	
	public String sSoundsPath = null;
	
	private int m_nLastScreamType = -1; 
	private float m_fNextScreamTime = 0.f;
	float [] m_aNextScreamTypeTime = new float [17];
	
	static SoundsGroup[] m_aSoundsGroups = null;
	float [] m_aAIForcedScreamRange = new float[17]; 

	AIController m_Controller = null;
	
	public Waypoint cWaypoint = null; /* aktywny waypoint */

	public Waypoint cFirstWaypoint = null;

	protected Waypoint m_NewWaypoint = null; 
	protected boolean m_bWaypointChanged = false;

	
	/* motion */
	public float [][] m_aMotionVelocity =
		{
			{0, 	  70.f,   70.f,   100.f,  165.f,   500.f,  200.f},
			{0, 	  70.f,   70.f,   100.f,  165.f,   500.f,  200.f},
			{0, 	  70.f,   70.f,   100.f,  165.f,   500.f,  200.f}
		};

	public float fMakeNoiseMult = 1.0f;

	WaypointSystem m_WpSystem = null;

	/* metody do wizualizacji grafu waypointów */
	
	boolean m_bWPVis = false;
	LaserPointer m_ToCurrWPLine = null;

	public void VisualizeWaypointSystem(boolean bVisualize)
	{
		// Without a waypoint system nothing changes, including the visualization flag.
		if(m_WpSystem == null)
			return;

		m_bWPVis = bVisualize;
		if(bVisualize) 
		{
			WaypointSystem.VisualizeWaypointSystem(this);
			
			// The line to the current waypoint is created once and reused on later calls.
			if(m_ToCurrWPLine == null)
				m_ToCurrWPLine = Tools.CreateLaserPointer(GetModule(), 0, 1.0f, 100,  true);
		}
		else
		{
			WaypointSystem.DevisualizeWaypointSystem (this); 
			if(m_ToCurrWPLine != null)
			{
				m_ToCurrWPLine.delete();
				m_ToCurrWPLine = null;
			}
		}
	}
	
	
	public void InitParamsFromMesh()
	{
		// -1 marks health not set in the script, so the default is used.
		if(fHealth == -1.0f) fHealth = fDefaultAIHealth;
	}

	public void InitSounds()
	{

		// A sounds path set beforehand is kept; only a missing one is picked at random.
		if(sSoundsPath == null)
			sSoundsPath = GetRandomSoundsDirectory();

		for(int i=0; i<m_aAIForcedScreamRange.length; i++)
			m_aAIForcedScreamRange[i] = -1;
	}

	public static void InitAIScreams(String sLevelName)
	{
		if(m_aSoundsGroups==null)
		{
			m_aSoundsGroups = new SoundsGroup[17];
			for(int i=0; i<m_aSoundsGroups.length; i++) {
				// Slot 5 is left null on purpose: the string overloads of Scream pass type 5, and
				// a null group there makes Scream fall back to the given wave name instead of a
				// scripted sound.
				if(i!=5)
					m_aSoundsGroups[i] = new SoundsGroup();
			}	
		}
		else return;
			
		// Runs only on the first call after a clear; later calls return early above, so the script
		// is parsed once per load.
		ParseSoundsScriptFile("AIScreams.scr", sLevelName);
	}
	
	public static void ClearAIScreams()
	{
		if(m_aSoundsGroups == null)
			return;

		for(int i=0; i<m_aSoundsGroups.length; i++)
		{
			if(m_aSoundsGroups[i] != null)
				m_aSoundsGroups[i].Clear();
		}
		
		// Setting the array to null lets the next InitAIScreams rebuild and reparse the groups.
		m_aSoundsGroups = null;
	}


	static void ParseSoundsScriptFile(String sScriptName, String sLevelName)
	{
		String sLevelNameLower = sLevelName.toLowerCase();
		String sKeyStringLower;

		ParseKeyword Root=GameObject.ParseFile(sScriptName);
		if (Root!=null)
		{
			ParseKeyword Key=Root;
			while(Key!=null)
			{
				if(Key.Equals("CommonSounds"))
				{
					ParseKeyword SubKey=Key.GetChild();
					while(SubKey != null)
					{
						LoadSoundsForKey(SubKey);
						SubKey = SubKey.GetNext();
					}					
				}
				else if(Key.Equals("SoundsForLevel"))
				{
					sKeyStringLower = Key.GetSParam(0).toLowerCase();
					// The level section applies when its name is a substring of the level name,
					// both lowercased, so one section can match several levels.
					if(  sLevelNameLower.indexOf(sKeyStringLower) != -1 )
					{
						ParseKeyword SubKey=Key.GetChild();
						while(SubKey != null)
						{
							LoadSoundsForKey(SubKey);
							SubKey = SubKey.GetNext();
						}	
					}
					
				}
				
				Key=Key.GetNext();
			}
			Root.delete();
		}
		else
			{GameObject.CrashLogInfo("No file "+sScriptName+"!\n");}
		
	}


	static void LoadSoundsForKey(ParseKeyword Key)
	{
		// Each key fills a fixed slot of the 17-entry group array; slot 0 is created but never
		// loaded here, and keys not listed are ignored.
		if(Key.Equals("pain_enemy"))			{m_aSoundsGroups[ 1 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 1 ].AddSounds(Key);}
		else if(Key.Equals("death"))									{m_aSoundsGroups[ 2 ].Init(				Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 2 ].AddSounds(Key);}
		else if(Key.Equals("enemy_spotted"))					{m_aSoundsGroups[ 3 ].Init(			Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 3 ].AddSounds(Key);}
		else if(Key.Equals("info"))												{m_aSoundsGroups[ 4 ].Init(					Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 4 ].AddSounds(Key);}
		else if(Key.Equals("confused_bible"))				{m_aSoundsGroups[ 6 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 6 ].AddSounds(Key);}
		else if(Key.Equals("terrified_bible"))			{m_aSoundsGroups[ 7 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 7 ].AddSounds(Key);}
		else if(Key.Equals("inc_lo_noise"))							{m_aSoundsGroups[ 8 ].Init(	Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 8 ].AddSounds(Key);}
		else if(Key.Equals("inc_lo_vision"))					{m_aSoundsGroups[ 9 ].Init(Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 9 ].AddSounds(Key);}
		else if(Key.Equals("inc_med"))							{m_aSoundsGroups[ 10 ].Init(	Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 10 ].AddSounds(Key);}
		else if(Key.Equals("dec_hi"))								{m_aSoundsGroups[ 11 ].Init(			Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 11 ].AddSounds(Key);}
		else if(Key.Equals("dec_hi_enemy"))					{m_aSoundsGroups[ 13 ].Init(Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 13 ].AddSounds(Key);}
		else if(Key.Equals("dec_med"))							{m_aSoundsGroups[ 12 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );
																	m_aSoundsGroups[ 12 ].AddSounds(Key);}
		else if(Key.Equals("dec_med_enemy"))				{m_aSoundsGroups[ 14 ].Init(Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 14 ].AddSounds(Key);}
		else if(Key.Equals("burning"))									{m_aSoundsGroups[ 15 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 15 ].AddSounds(Key);}
		else if(Key.Equals("walking"))									{m_aSoundsGroups[ 16 ].Init(		Key.GetFParam(0),Key.GetFParam(1),	Key.GetFParam(2) );		
																	m_aSoundsGroups[ 16 ].AddSounds(Key);}
		
	}


	public float Scream(int iScreamType)
	{
		float fRange = m_fMinScreamRange;
		switch(iScreamType)
		{
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				// These types use the longer sneak range as the minimum hearing distance of the
				// played sound.
				fRange = m_fMinScreamRangeSneak;
			break;
		}
		return Scream(iScreamType, false, null, fRange, m_fScreamVolume);
	}


	public float Scream(String sScreamWav)
	{
		return Scream(5, true, sScreamWav, m_fMinScreamRange, m_fScreamVolume);
	}

	public float Scream(String sScreamWav, float fMin, float fVol)
	{
		return Scream(5, true, sScreamWav, fMin, fVol);
	}

	int m_nScreamSoundID = 0;
	int m_nScreamSoundType = -1;

	/**
	 * Returns the duration of the played wave, or 0 when nothing was played.
	 */
	public float Scream(int iScreamType, boolean bForceScream, String sForcedWave, float fMin, float fVol)
	{
		/* when screaming is disabled (or the AI is neutral), only some scream types are still played */
		if( !bScreamEnabled || ( !bScreamEnabledWhenNeutral && GetConflictSide()==EnumConflictSide._NEUTRAL) )
			if(	iScreamType != 2 && 
				iScreamType != 1 && 
				iScreamType != 0 &&
				iScreamType != 5 )
			{
				return 0.f;
			}
			
			// The dead may still play type 2, and nothing else.
			if(IsDead() && iScreamType != 2)
				return 0.f;

			/* checking if enough time passed from the last scream */
			
			if(!m_Controller.CanScreamAgain(iScreamType))
			{
				return 0.f;
			}
			
			float fScreamNoiseRange = 0.f, fWaveDuration = 0;
			String fileName = sForcedWave, filePath = fileName;
			float fRandomDelay = 0.f;

			/* checking if sound with such a scream type has been defined - if so then play it */
			if(m_aSoundsGroups!=null && m_aSoundsGroups[iScreamType]!=null)
			{
				fileName = m_aSoundsGroups[iScreamType].GetSoundName(sSoundsPath);		

				// -1 in the forced range array means no override, so the group's scripted noise
				// range is used; InitSounds resets every entry to -1.
				if(m_aAIForcedScreamRange[iScreamType]==-1.0f)
					fScreamNoiseRange = m_aSoundsGroups[iScreamType].fNoiseRange;
				else
					fScreamNoiseRange = m_aAIForcedScreamRange[iScreamType];

				fRandomDelay = m_aSoundsGroups[iScreamType].GetRandomDelay();
				filePath = fileName;
			}

			float time = GetTime();
			// A scream plays only when a file is known and, unless forced, both the global
			// cooldown and this type's cooldown have run out; a forced scream skips both timers.
			boolean bCanPlayScream = (filePath!=null) && (bForceScream || (time>=m_fNextScreamTime) && (time>=m_aNextScreamTypeTime[iScreamType]));

			// A playing speech is cut only when a new scream will start, and never when the
			// current sound is scream type 2.
			if(IsPlayingSpeech() && m_nScreamSoundType!=2 && bCanPlayScream)
			{
				StopSpeech();
				m_nScreamSoundType = -1;
			}

			if(bCanPlayScream)
			{
				m_nLastScreamType = iScreamType;

				// Only a positive range makes noise and reports to the team scream manager; a zero
				// range plays silently for the AI.
				if(fScreamNoiseRange > 0)
				{
					MakeNoise(fScreamNoiseRange * GetMakeNoiseMult(), 4);
					AIController.m_TeamScreamManager.NewScream(iScreamType, GetTime());
				}

				fWaveDuration = GetWaveDuration(filePath);

				m_fNextScreamTime = time + fWaveDuration;
				// The per-type cooldown starts after the wave ends, e.g. time 10, duration 2 and
				// delay 3 give a global next time of 12 and a type next time of 15.
				m_aNextScreamTypeTime[iScreamType] = m_fNextScreamTime + fRandomDelay;

				PlaySpeech(filePath, "", "Bip01 head", fMin, fVol, 0.f);
				m_nScreamSoundType = iScreamType;

				Speak(filePath);
			}

			return fWaveDuration;
	}

	public float GetNextScreamTime(int iScreamType)
	{
		// Returns -1 for a type with no sound group, otherwise the later of the type cooldown and
		// the global cooldown.
		if(m_aSoundsGroups==null || m_aSoundsGroups[iScreamType] == null)
			return -1;
		else
			return Math.max(m_aNextScreamTypeTime[iScreamType], m_fNextScreamTime);
	}

	public void SetNextScreamTime(float fTime)
	{
      // Can only push the next scream time later, never earlier.
      m_fNextScreamTime = Math.max(fTime, m_fNextScreamTime);
	}
	
	public int GetLastScreamType()
	{
		return m_nLastScreamType;
	}

	float GetMakeNoiseMult()
	{
		return fMakeNoiseMult;
	}

	// iact_ChangeWaypoint, zmiana aktyvnego waypointa
	public void ChangeWaypoint(Waypoint cNewWaypoint, boolean bStopCurrActivity)
	{
		// Blocked when the new waypoint's motion is getting into the object this AI already sits
		// in.
		if(!CanChangeWaypoint(cNewWaypoint)) return;
		
		cFirstWaypoint = cNewWaypoint; 

		// wychodze z fightnode
		FightNode node  = m_Controller.GetFightData().GetCurrentFightNode();
		if(node != null)
		{
			if(node.GetOccupant() == this)
				node.Occupy(null);
			if(node.GetReserving() == this)
				node.Reserve(null);
			
			m_Controller.GetFightData().SetCurrentFightNode(null);
		}

		if(cWaypoint != null)
		{
			if(bStopCurrActivity)
			{
				SetWaypoint(null);
				m_bWaypointChanged = false;
		
				// The index steps back after removal so the task that shifts into slot i is not
				// skipped.
				for (int i=0; i<m_Controller.m_TaskList.GetTasksNum(); i++)
				{
					// usuwam skonczone aktywnosci
					if (m_Controller.m_TaskList.GetTask(i) instanceof TaskEditorActivityEnd)
						m_Controller.m_TaskList.RemoveTask(i--);
				}
		
				// When no further waypoint activity can be served, event 17 is requested instead.
				if (!m_Controller.ServeNextWaypointActivity())
					m_Controller.RequestEvent(17, true);
			}
			else
			{
				// Without stopping, the new waypoint is only queued; GetNextWaypoint switches to
				// it when the current one is left.
				m_NewWaypoint = cNewWaypoint;
				m_bWaypointChanged = true;
			}
		}
		else
		{
			m_bWaypointChanged = false;
			m_Controller.ServeNextWaypointActivity();
		}
	}
	
	//zwraca false, gdy nalezy zablokowac dzialanie change waypoint
	boolean CanChangeWaypoint(Waypoint cNewWaypoint)
	{
		if(cNewWaypoint != null && cNewWaypoint.cMotion instanceof mt_GetIn && GetSeat() != null)
		{
			mt_GetIn motion = (mt_GetIn)cNewWaypoint.cMotion;
			if(motion.cObjectToGetIn == GetSeat().m_ObjectToOccupy)
				return false;
		}
		
		return true;
	}
	
    // ipar_PathFinder, pobranie aktywnego waypointa
	public Waypoint GetWaypoint()
    {
		return cWaypoint;
	}
    // ipar_PathFinder, ustawienie aktywnego waypointa
	public void SetWaypoint(Waypoint waypoint)
    {
		cWaypoint = waypoint;
	}
	
	// ipar_PathFinder, pobranie nastepnego waypointa
    public Waypoint GetNextWaypoint()
	{
		Waypoint cRet = null;
		// A queued waypoint takes priority over the current one's successor and is consumed once.
		if(m_bWaypointChanged)
		{
			SetWaypoint(m_NewWaypoint);
			m_bWaypointChanged = false;
			
			cRet = cWaypoint;
		}
		else
		{
			// Here cWaypoint must not be null.
			cRet = cWaypoint.cNext ;	
		}
				
		return cRet;
	}

	// ipar_PathFinder
	public void TriggerObjectNotification(TriggerObject trigger, ExecutionInfo currentExecutionInfo)
	{
		m_Controller.TriggerObjectNotification(trigger,currentExecutionInfo);
	}

	// ipar_WeaponParams
	public void SetWeaponParams(ParamWeaponParams params) 
	{   
		if(ActiveWeapon[0] != null) 
		{
			ActiveWeapon[0].SetWeaponParams(params);
			if(m_Controller != null)
				m_Controller.ActiveWeaponChanged();
		}
	}
	
	String DescribeMotionState(AIMotionState cMotion)
	{
		String moveDir = "";
		// Stop is shown only when there is no movement on both axes; the turn direction is
		// appended separately.
		if(cMotion.iMoveZ == 0 && cMotion.iMoveX == 0)
			moveDir +=" <stop>";
		else
			moveDir +=" move: ";
			if(cMotion.iMoveZ == 1) moveDir +="Fwd";
			else if(cMotion.iMoveZ == -1) moveDir +="Bk";
			if(cMotion.iMoveX == 1) moveDir +="L";
			else if(cMotion.iMoveX == -1) moveDir +="R";
		
		if(cMotion.iTurn == -1) moveDir += " trnR";
		else if(cMotion.iTurn == 1) moveDir += " trnL";
		
		return (MotionState.aSpeedNames[cMotion.GetSpeed()]) + moveDir +", fire = " + cMotion.bFiring + ", aim = " + cMotion.bAiming;
	}

	// ipar_MotionSpeed start
	public void SetMotionSpeedValue(int iMotionSpeed, float fNewSpeedValue)
	{
		// Only alarm levels 0 and 1 are changed here, while the table has three rows.
		for(int i=0; i<2; i++)
			SetMotionSpeedValue(i, iMotionSpeed, fNewSpeedValue);
			
		// The dangerous velocity threshold only grows, keeping the highest speed ever set.
		if(m_fDangerousLinVelThreshold < fNewSpeedValue)
			m_fDangerousLinVelThreshold = fNewSpeedValue;
	}

	public void SetMotionSpeedValue(int iAlarmLevel, int iMotionSpeed, float fNewSpeedValue)
	{
		// Out-of-range levels or speed indices are ignored silently.
		if(iAlarmLevel<0 || iAlarmLevel >= m_aMotionVelocity.length)
			return;

		if(iMotionSpeed<0 || iMotionSpeed >= m_aMotionVelocity[iAlarmLevel].length)
			return;

		m_aMotionVelocity[iAlarmLevel][iMotionSpeed] = fNewSpeedValue;
		
		if(m_fDangerousLinVelThreshold < fNewSpeedValue)
			m_fDangerousLinVelThreshold = fNewSpeedValue;
	}

	public void MultiplyMotionSpeedValue(int iMotionSpeed, float fSpeedValueMultiplier)
	{
		for(int i=0; i<2; i++)
			MultiplyMotionSpeedValue(i, iMotionSpeed, fSpeedValueMultiplier);
			
		// A multiplier of 1 or less leaves the threshold unchanged, so slowing down never lowers
		// it.
		if(fSpeedValueMultiplier > 1.0f)
			m_fDangerousLinVelThreshold *= fSpeedValueMultiplier;
	}

	public void MultiplyMotionSpeedValue(int iAlarmLevel, int iMotionSpeed, float fSpeedValueMulitplier)
	{
		if(iAlarmLevel<0 || iAlarmLevel >= m_aMotionVelocity.length)
			return;

		if(iMotionSpeed<0 || iMotionSpeed >= m_aMotionVelocity[iAlarmLevel].length)
			return;
		
		m_aMotionVelocity[iAlarmLevel][iMotionSpeed] *= fSpeedValueMulitplier;
		
		if(fSpeedValueMulitplier > 1.0f)
			m_fDangerousLinVelThreshold *= fSpeedValueMulitplier;
	}

	// ipar_MotionSpeed stop


	private static float _SAFE_DIST_TO_FIRE = 250.f;
	private static float _SAFE_DIST_TO_FIRE_POS = 70.f;
	private static float _TIME_BTW_FIRE_CHECK = 1.f; // time between checking if actor is near fire
	float m_fLastStandInFireTimeCheck = -1.f;
	boolean m_bStandingInFire = false;
	boolean m_bCannotLeaveNodeInFire = false;

	public void CheckStandingInFire()
	{
		float fTime = GetTime();
		// Checks run at most once per _TIME_BTW_FIRE_CHECK seconds; between checks the last result
		// stands.
		if(AIController.TimePassed(m_fLastStandInFireTimeCheck, _TIME_BTW_FIRE_CHECK, fTime))
		{
			m_fLastStandInFireTimeCheck = fTime;

			ControlObject [] objs = GetObjectsInRadiusFromClass(_SAFE_DIST_TO_FIRE, "FireEmitterCore");
			if(objs.length > 0)
			{
				for(int i=0; i<objs.length; i++)
				{
					ControlObject emiterParent = objs[i].GetParent();
					// Fire emitters attached to this AI, or to an oil spill that belongs to this
					// AI, do not count as standing in fire.
					if(emiterParent != this)
					{
						if(emiterParent instanceof OilSpill && emiterParent.GetParent() == this)
							continue;
						
						m_bStandingInFire = true;
						return;
					}
				}
			}

			// Reached only when no counting emitter was found within _SAFE_DIST_TO_FIRE.
			m_bStandingInFire = false;
		}
	}


	public boolean IsPosInFire(Vector vPos)
	{
		return IsPosInFire(vPos, _SAFE_DIST_TO_FIRE_POS);
	}

	public boolean IsPosInFire(Vector vPos, float fRadius)
	{
		// The search radius adds the margin to the given radius, e.g. 30 plus 70 searches 100
		// units; only burning emitters count.
		ControlObject [] objs = GetObjectsInRadiusFromClass(vPos, fRadius + _SAFE_DIST_TO_FIRE_POS, "FireEmitterCore");
		if(objs.length > 0)
		{
			FireEmitterCore emitter;
			for(int i=0; i<objs.length; i++)
			{
				emitter = (FireEmitterCore)objs[i];
				if(emitter.IsBurning()) return true;
			}
			return false;
		}

		return false;
	}

	/**
	 * Every AI counts as exactly one object, and as one dead object once bDead is set.
	 */
	public int GetObjsCount() { return 1; }
	public int GetDeadObjsCount() { if(bDead)return 1; return 0; }


	public void EnableHitReaction(boolean bHitReactionAllowed)
	{
		this.bHitReactionAllowed = bHitReactionAllowed;
	}

	public void MovieDie()
	{
		// Damage of twice the health plus one is always more than the remaining health.
		TakeDamage(fHealth*2.f + 1.f,1.0f,null,null,null,-1,0);
	}
	
//***************************************************************************************************
// TAKTYKA
	public boolean bUseParamsModifiers = true;
	/**
	 * Editor descriptor string for bUseParamsModifiers.
	 */
	static String bUseParamsModifiersInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:NewAI;d:when true, ai uses params modifiers (for example: difficulty level);";
		
	public float mod_fAccuracyMult = 1.f;
	public float mod_fFiringTimeMult = 1.f;
	public float mod_fFireDelayMult = 1.f;
	public float mod_fMinHitRatioMult = 1.f;
	public float mod_fMaxHitRatioMult = 1.f;

	// healtex
	public int mod_nSingleHealtexProbability = 0;
	public int mod_nMaxHealtexesNumber = 0;

	// Amunicja
	public float mod_fMinSpareAmmoClips = 3.0f;
	public float mod_fMaxSpareAmmoClips = 4.5f;
	public int mod_nSpareAmmoProbability = 60;

	// Granaty
	public int mod_nSingleGrenadeProbability = 0;
	public int mod_nMaxGrenadesNumber = 0;
}
