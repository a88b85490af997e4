/**
 * Simulates a hinged door whose ODE hinge motor is driven by a state machine kept in
 * m_iCurrentState. Open, Close and BreakOff pick a direction and motor speed and restart the
 * physics. OnODEPreStep then reads the hinge angle on every step, slows the motor as the door
 * nears its target and calls EndOpening or EndClosing to park the body. Closing is deferred:
 * StartMotorClose only raises m_bDoorWantToClose, and the next pre-step chooses the closing
 * direction from the angle's sign. The lock flag decides whether wake-up is enabled, auto-close
 * polls once a second until nobody is near, and the save methods store the state fields in a fixed
 * order under chunk id 1163.
 */
public class DoorRequiredUse extends LawmanASP implements iact_OpenClose, iact_LockUnlock{
	/**
	 * Each field with a matching name plus Info string holds semicolon-separated key:value
	 * entries, where the d: entry is a readable description of that field.
	 */
	public static String DoorRequiredUseInfo = 
"f:NO_REPLICATE;";

	/**
	 * Read through IsLocked; while true, Open only plays the locked sound, and StartMotorOpen
	 * leaves wake-up disabled.
	 */
	public boolean bLocked = false; //zmienna w efekcie mowi czy drzwi sa zablokowane
	static String bLockedInfo = "f:EDIT;e:CHECKBOX;c:DOOR;d:True if door is locked;";

	//kierunek otwierania drzwi
	public EOpenDirection eOpenDirection = new EOpenDirection(EOpenDirection.AUTO);
	static String eOpenDirectionInfo = "f:EDIT;e:COMBO;c:DOOR;d:Open direction;";

	
	//czy przy automatycznym zamykaniu ma zwaracac uwage na postaci wzgledem drzwi oraz jesli tak to czy gracz i czy AI czy tez tylko gracz
	public boolean bCheckOnlyPlayerWhenAutoClosing = false;
	static String bCheckOnlyPlayerWhenAutoClosingInfo = "f:EDIT;e:CHECKBOX;c:DOOR;d:Checking player only or player and AI when auto closing;";
	
	//jaki promien powiniem byc obslugiwany dla wykrycia postaci, by mozna bylo zamknac drzwi
	public float fAutoCloseCheckingRadius  = 200;	
	static String fAutoCloseCheckingRadiusInfo = "f:EDIT;e:EDIT;c:DOOR;d:Radius in which player/AI can't stand if door should auto-close;";
	
	//ile sekund ma odczekac, by probowac drzwi zamknac (jesli -1 to nie zamyka sie - trzeba to ustawic w edytorze)
	public float fTimeToAutoClose = 5;	
	static String fTimeToAutoCloseInfo = "f:EDIT;e:EDIT;c:DOOR;d:-1 - disable auto close;";
	
	//czy drzwi da sie wyrwac, gdy ktos uzyje sily
	public boolean bCanBeOpenWithBigForce = false;	
	static String bCanBeOpenWithBigForceInfo = "f:EDIT;e:CHECKBOX;c:DOOR;d:True if door can be broken off;";
	
	//jaka predkosc kątow obrotu ustawic, by drzwi szybciej szly
	public float fOpeningSpeed = 2;	
	static String fOpeningSpeedInfo = "f:EDIT;e:EDIT;c:DOOR;";

	//które dzwięki przypisac do akcji: zamkniety, otwieranie, zamykanie, wywazanie
	public String sDoorLockedSound = "TrainDoorClosedInside";
	public static String sDoorLockedSoundInfo = "f:EDIT;c:DOOR;d:Sound file played when locked door is used;";

	public String sDoorOpeningSound = "TrainDoorOpenInside";
	public static String sDoorOpeningSoundInfo = "f:EDIT;c:DOOR;d:Sound file played when opening door;";
	
	public String sDoorClosingSound = "TrainDoorCloseInside";
	public static String sDoorClosingSoundInfo = "f:EDIT;c:DOOR;d:Sound file played when closing door;";
	
	public String sDoorBreakingOffSound = "door_kick";
	public static String sDoorBreakingOffSoundInfo = "f:EDIT;c:DOOR;d:Sound file played when breaking off door;";
	
	public float fNoiseRange = 2000;
	static String fNoiseRangeInfo = "f:EDIT;e:EDIT;c:DOOR;d:Make noise range;";
	
			
	/**
	 * Holds one of the state constants declared below; OnCreate starts it at _CLOSED.
	 */
	private int 	m_iCurrentState = 0;
	          
	/**
	 * RestartPhysics applies this force while the door moves in a non-idle state.
	 */
	public final float	m_fOpeningMotorForce = 1000.0f;
	/**
	 * Used when the door is parked, together with a zero motor velocity, to hold the leaf still.
	 */
	public final float	m_fStandingMotorForce = 100000.0f;
	
	/**
	 * Set by BreakOff; EndOpening then drops the door into _IDLE instead of _OPENED.
	 */
	public boolean m_bBreakOff = false;
	
	
	
	/**
	 * Opening states record the rotation direction. The closing direction is chosen from the hinge
	 * angle, and _IDLE is the free-swinging state with zero motor force.
	 */
	static final int _OPENING_CLOCKWISE = 1, _OPENING_COUNTER_CLOCKWISE=2, _OPENED=3, _CLOSING_CLOCKWISE=4,_CLOSING_COUNTER_CLOCKWISE=5, _CLOSED=6,
		_IDLE=7//nie wskakuje nigdy poza IDLE gdy sa wybite!!!
		;

	//zmienna do prawdziwego samplowania predkosci scinajacej drzwi
	float 
		m_fLastHingeSpeed = 0
		;

	//te zmienne sa do zamykania drzwi w kolejce
	boolean 
		m_bDoorWantToClose = false,
		m_bLockAfterClose = false
		;
	
	/**
	 * Both joint limits are zero, so the door starts held shut on a left hinge by the standing
	 * motor force.
	 */
	DoorRequiredUse()
	{
		m_fJointLowLimit = 0;
		m_fJointHighLimit = 0;
		m_fJointMotorVelocity = 0;
		m_fJointMotorForce = m_fStandingMotorForce;

		m_eJointType = new EASPJointType(EASPJointType.HINGE);
		m_eJointPos = new EASPJointPos(EASPJointPos.LEFT);
		m_bEnableOnStart = false;
		m_sPhysicsScript = "Data/Physics/Single/Door.scr";

		m_fJointSpringyness = 100;
		
		m_fAutoSizeHalo = -10;
		
		bActiveTrigger = true;
		
		if(fTimeToAutoClose <= 0)
			fTimeToAutoClose = -1;
	}
	
	@Override
	public void SetupPhysics()
	{
		super.SetupPhysics();
	}

	@Override
	public void OnCreate()
	{
		// The state is set before super.OnCreate so the base setup already sees a closed door.
		m_iCurrentState = _CLOSED;
		super.OnCreate();
		//aby nie udeptac i nie skasowac poprawnej startowej inf. o zamknieciu drzwi, najpierw ja przekontrujemy, by sie zamknely ladnie
		bLocked = !bLocked;
		if(bLocked == false)
			Lock();
		else
			Unlock();
		
		// Wake-up is switched off here whatever the lock result, so the door stays asleep until
		// something opens it.
		m_bWakeUpEnabled = false;
		ODE_EnableWakeUp(m_bWakeUpEnabled);
	}
	
	@Override
	void ManagePushing() {} 

	/**
	 * Widens the limits to plus and minus 90 degrees and pushes the current motor velocity and
	 * force to the joint. Callers must set m_fJointMotorVelocity and m_iCurrentState first,
	 * because both are read here.
	 */
	void RestartPhysics()
	{
		SetPhysicsType(0);

		m_fJointLowLimit = -90.0f;
		m_fJointHighLimit = 90.0f;
		ODESingle_SetJointLowLimit(m_fJointLowLimit);
		ODESingle_SetJointHighLimit(m_fJointHighLimit);
		// An idle, broken-off door gets no motor force, so it swings freely between the limits.
		if(m_iCurrentState == _IDLE)
			m_fJointMotorForce = 0;
		else
			m_fJointMotorForce = m_fOpeningMotorForce;
		ODESingle_SetJointMotorVelocity(m_fJointMotorVelocity);
		ODESingle_SetJointMotorForce(m_fJointMotorForce);

		SetPhysicsType(4, m_sPhysicsScript, true);
	}

	/**
	 * Earliest time the idle limit-scrape sound may play again; -1 lets the first one play at
	 * once.
	 */
	private float m_fNextLimitSoundTime = -1;

	@Override
	public void OnODEPreStep(float fStepSize)
	{
		float fAngleRatio;
		int 
			iJoint2,
			iBody
			;
		float fAngle;
		float fTime;
		
		float fJointRange;
		float fNearOpenedRatio;
		float fNearClosedRatio;
		
		
		// This branch serves a close request from StartMotorClose. The flag is cleared first, so
		// if the joint count is not two the request is dropped rather than retried.
		if(m_bDoorWantToClose)
		{
			m_bDoorWantToClose = false;
			
			if(ODE_GetJointNum() != 2) return;
			iJoint2 = ODE_GetJoint(1);

			if(iJoint2 != 0)
			{
				// The hinge angle comes in radians and is converted to degrees. A positive angle
				// means the leaf is on the high-limit side, so it closes with a negative velocity,
				// and a negative angle closes with a positive one.
				fAngle = ODE_JointGetHingeAngle(iJoint2) * 57.29578f;//nie radian a degree (rad to deg bedzie!!! 57.29577951f)
				if(fAngle > 0)
				{
					m_iCurrentState = _CLOSING_COUNTER_CLOCKWISE;
					m_fJointMotorVelocity = -fOpeningSpeed;
				}
				else
				{
					m_iCurrentState = _CLOSING_CLOCKWISE;
					m_fJointMotorVelocity = fOpeningSpeed;
				}
				RestartPhysics();
				// Lock ran while this close was pending, so wake-up is disabled now that the close
				// motion has been set up.
				if(m_bLockAfterClose)
				{
					m_bWakeUpEnabled = false;
					ODE_EnableWakeUp(m_bWakeUpEnabled);
				}
				m_bLockAfterClose = false;
			}
			return;
		}


		if(ODE_GetJointNum() != 2) return;
		iJoint2 = ODE_GetJoint(1);

		if(iJoint2 != 0)
		{
			fAngle = ODE_JointGetHingeAngle(iJoint2) * 57.29578f;//nie radian a degree (rad to deg bedzie!!! 57.29577951f)
			// With a high limit of 90 the range is 90, the slow zone starts 36 degrees before the
			// limit and the stop tolerance is 0.9. At 72 degrees the ratio is (72-54)/36=0.5,
			// which becomes 0.49 and then 0.51, so a velocity of 2 is scaled down to 1.02.
			if(m_iCurrentState == _OPENING_COUNTER_CLOCKWISE)
			{
				fJointRange = m_fJointHighLimit - 0;
				fNearOpenedRatio = 0.40f;
				fNearClosedRatio = 0.01f;
				fNearOpenedRatio = fNearOpenedRatio * fJointRange;
				fAngleRatio = fNearClosedRatio * fJointRange;

				if(fAngle >= m_fJointHighLimit - fAngleRatio)//jesli jestesmy "prawie" na ktacie otwortzenia (prawie to mniejsze 1% ktu)...
				{
					EndOpening();//...to wylacz rotation motora
				}
				else
					if(fAngle >= m_fJointHighLimit - fNearOpenedRatio)//...ale jak jestesmy za "otwarte" drzwi...	
					{
						fAngleRatio = (fAngle - (m_fJointHighLimit - fNearOpenedRatio)) / fNearOpenedRatio;
						if(fAngleRatio < 0) fAngleRatio = 0;
						if(fAngleRatio > 1) fAngleRatio = 1;
						// Scaling by 0.98 keeps the multiplier above zero, so the motor still
						// pushes a little even at the end of the slow zone.
						fAngleRatio *= 0.98f;//<- bo przy 1 cial juz nie ruszy, mimo iz bedzie ruszac (w kierunku ekstremum) w jednym rozjawie
						fAngleRatio = 1.0f - fAngleRatio;

						fTime = m_fJointMotorVelocity * fAngleRatio;

						// The scaled speed goes to the hinge through parameter 2 and is also kept
						// in m_fLastHingeSpeed for SGUpdate.
						ODE_JointSetHingeParam(iJoint2, 2, fTime);
						

						m_fLastHingeSpeed = fTime;
					}
					
			}
			else
				if(m_iCurrentState == _OPENING_CLOCKWISE)
				{			
					// This mirrors the counter-clockwise case toward the low limit of -90. The
					// door stops at -89.1 or below, and at -72 the ratio is (-54+72)/36=0.5, so a
					// velocity of -2 becomes -1.02.
					fJointRange = 0 - m_fJointLowLimit;
					fNearOpenedRatio = 0.40f;
					fNearClosedRatio = 0.01f;
					fNearOpenedRatio = fNearOpenedRatio * fJointRange;
					fAngleRatio = fNearClosedRatio * fJointRange;

					if(fAngle <= m_fJointLowLimit + fAngleRatio)//jesli jestesmy "prawie" na ktacie otwortzenia (prawie to mniejsze 1% ktu)...
					{
						EndOpening();//...to wylacz rotation motora
					}
					else
						if(fAngle <= m_fJointLowLimit + fNearOpenedRatio)//...ale jak jestesmy za "otwarte" drzwi...
						{
							fAngleRatio = (m_fJointLowLimit + fNearOpenedRatio - fAngle) / fNearOpenedRatio;
							fAngleRatio *= 0.98f;//<- bo przy 1 cial juz nie ruszy, mimo iz bedzie ruszac (w kierunku ekstremum) w jednym rozjawie
							fAngleRatio = 1.0f - fAngleRatio;

							fTime = m_fJointMotorVelocity * fAngleRatio;

							ODE_JointSetHingeParam(iJoint2, 2, fTime);

							m_fLastHingeSpeed = fTime;
						}
						
				}
				else
					if(m_iCurrentState == _CLOSING_CLOCKWISE)
					{
						// The leaf moves up from negative angles and stops at 0 or above. Inside
						// the last 36 degrees it slows, for example at -18 the ratio is
						// (-18+36)/36=0.5, so the speed is multiplied by 0.51.
						fJointRange = 0 - m_fJointLowLimit;//zbliaznie sie od dolnego limitu do gornego
						fNearOpenedRatio = 0.40f;
						fNearClosedRatio = 0.01f;
						fNearOpenedRatio = fNearOpenedRatio * fJointRange;
						fAngleRatio = fNearClosedRatio * fJointRange;
						
						if(fAngle >= 0)//jesli drzwi doszly do zamkniecia...
						{
							EndClosing();//...to wylacz rotation motora
						}
						else
							if(fAngle > -fNearOpenedRatio)//...a jak jestesmy blisko zamkniecia...
							{
								fAngleRatio = (fAngle + fNearOpenedRatio)/ fNearOpenedRatio;
								fAngleRatio *= 0.98f;//<- bo przy 1 cial juz nie ruszy, mimo iz bedzie ruszac (w kierunku ekstremum) w jednym rozjawie
								fAngleRatio = 1.0f - fAngleRatio;

								fTime = m_fJointMotorVelocity * fAngleRatio;

								ODE_JointSetHingeParam(iJoint2, 2, fTime);

								m_fLastHingeSpeed = fTime;
							}
							
					}
					else
						if(m_iCurrentState == _CLOSING_COUNTER_CLOCKWISE)
						{
							// The leaf moves down from positive angles and stops at 0 or below,
							// with the same 36 degree slow zone, for example 18 degrees gives a
							// multiplier of 0.51.
							fJointRange = m_fJointHighLimit - 0;//opdalanie sie od gornego limitu do dolnego
							fNearOpenedRatio = 0.40f;
							fNearClosedRatio = 0.01f;
							fNearOpenedRatio = fNearOpenedRatio * fJointRange;
							fAngleRatio = fNearClosedRatio * fJointRange;
							if(fAngle <= 0)//jesli drzwi doszly do zamkniecia...
							{
								EndClosing();//...to wylacz rotation motora
							}
							else
								if(fAngle < fNearOpenedRatio)//...a jak jestesmy blisko zamkniecia...
								{
									fAngleRatio = (fNearOpenedRatio - fAngle)/ fNearOpenedRatio;
									fAngleRatio *= 0.98f;//<- bo przy 1 cial juz nie ruszy, mimo iz bedzie ruszac (w kierunku ekstremum) w jednym rozjawie
									fAngleRatio = 1.0f - fAngleRatio;

									fTime = m_fJointMotorVelocity * fAngleRatio;

									ODE_JointSetHingeParam(iJoint2, 2, fTime);

									m_fLastHingeSpeed = fTime;
								}
								
						}
						else
							if(m_iCurrentState == _IDLE)
							{
								// In the idle state the motor does nothing. A fast hit at either
								// limit plays the breaking-off sound, at most once per second.
								iBody = ODE_GetBody(0);
								if(iBody != 0)
								{
									fTime = ODE_BodyGetLinearVel(iBody);
									if(fTime > 100.0f)//jesli troche szubnelo
										if(fAngle >= m_fJointHighLimit || fAngle <= m_fJointLowLimit)//i jestesmy przy limitach zbliznia
										{
											fTime = ODE_GetCurrentTime();
											if(m_fNextLimitSoundTime < fTime)//to co chwile szurnij
											{
												PlayBreakingOffSound();
												m_fNextLimitSoundTime = fTime + 1.0f;
											}
										}
								}
							}
		}
	}

	/**
	 * Does nothing unless exactly one body exists. Both velocities are zeroed so the leaf does not
	 * drift after physics is disabled.
	 */
	void EndOpening()
	{
		if(ODE_GetBodyNum() != 1) return;
		int
			iBody = ODE_GetBody(0)
			;

		if(iBody != 0)
		{
			ODE_BodySetLinearVel(iBody, Vector.Zero);
			ODE_BodySetAngularVel(iBody, Vector.Zero);
		}
		// A normal open parks the door in _OPENED with zero velocity and standing force, and the
		// limits stay at the wide values set by RestartPhysics.
		if(!m_bBreakOff)
		{
			//przechodze do nieruchomego
			m_bWakeUpEnabled = false;
			ODE_EnableWakeUp(m_bWakeUpEnabled);
			m_iCurrentState = _OPENED;
			                 
			ODE_EnablePhysics(false);

			m_fJointMotorVelocity = 0;
			m_fJointMotorForce = m_fStandingMotorForce;
			ODESingle_SetJointMotorVelocity(m_fJointMotorVelocity);
			ODESingle_SetJointMotorForce(m_fJointMotorForce);

			m_fLastHingeSpeed = m_fJointMotorVelocity;
		}
		else
		{
			//przechodze do stanu swobodnego (_IDLE)
			m_iCurrentState = _IDLE;
			// The state must be _IDLE before RestartPhysics runs so that it applies zero motor
			// force.
			RestartPhysics();
			ODE_EnablePhysics(false);
		}		
	}

	

	/**
	 * Does nothing unless exactly one body exists. Parks the door in _CLOSED and collapses both
	 * limits to zero, so the standing force holds it shut.
	 */
	void EndClosing()
	{
		if(ODE_GetBodyNum() != 1) return;
		int
			iBody = ODE_GetBody(0)
			;

		if(iBody != 0)
		{
			ODE_BodySetLinearVel(iBody, Vector.Zero);
			ODE_BodySetAngularVel(iBody, Vector.Zero);
		}
		//przechodze do nieruchomego
		m_bWakeUpEnabled = false;
		ODE_EnableWakeUp(m_bWakeUpEnabled);
		m_iCurrentState = _CLOSED;
		                 
		ODE_EnablePhysics(false);

		m_fJointLowLimit = 0;
		m_fJointHighLimit = 0;
		ODESingle_SetJointLowLimit(m_fJointLowLimit);
		ODESingle_SetJointHighLimit(m_fJointHighLimit);

		m_fJointMotorVelocity = 0;
		m_fJointMotorForce = m_fStandingMotorForce;
		ODESingle_SetJointMotorVelocity(m_fJointMotorVelocity);
		ODESingle_SetJointMotorForce(m_fJointMotorForce);

		m_fLastHingeSpeed = m_fJointMotorVelocity;
	}
	
	/**
	 * The first RestartPhysics uses the previous velocity. Once the state and sign are set, the
	 * second one applies the new velocity and the opening force. Counter-clockwise gets a positive
	 * velocity toward +90, and anything else gets a negative one toward -90.
	 */
	void StartMotorOpen( int iOpenDir, float fSpeed)
	{
		if(!IsLocked())
		{
			m_bWakeUpEnabled = true;
			ODE_EnableWakeUp(m_bWakeUpEnabled);
		}
		
		RestartPhysics();

		if(iOpenDir == EOpenDirection.COUNTER_CLOCKWISE)
		{
			m_iCurrentState = _OPENING_COUNTER_CLOCKWISE;
			m_fJointMotorVelocity = fSpeed;
		}
		else
		{
			m_iCurrentState = _OPENING_CLOCKWISE;
			m_fJointMotorVelocity = -fSpeed;
		}

		RestartPhysics();
	}
	
	/**
	 * The direction and state are not set here. OnODEPreStep picks them from the hinge angle on
	 * the next step, after this restart.
	 */
	void StartMotorClose()
	{
		if(!IsLocked())
		{
			m_bWakeUpEnabled = true;
			ODE_EnableWakeUp(m_bWakeUpEnabled);
		}
		
		RestartPhysics();
		m_bDoorWantToClose = true;//uaktywnicie tego ustawi drzwi w dobry dla zimkniecia stan
	}
	
	/**
	 * The direction comes from the executor's position relative to the door, unless a fixed
	 * direction is configured.
	 */
	void BreakOff(ControlObject cExecutor)
	{
		if(m_eJointType.GetValue() == EASPJointType.NONE) return;
		BreakOff( GetOpenDir(cExecutor));
	}

	void BreakOff(int iOpenDir)
	{
		if(m_eJointType.GetValue() == EASPJointType.NONE) return;
		// A locked door only wakes when it is breakable. StartMotorOpen does not disable wake-up
		// when locked, so the wake-up set here remains.
		if (IsLocked() == false || bCanBeOpenWithBigForce) {
			m_bWakeUpEnabled = true;
			ODE_EnableWakeUp(m_bWakeUpEnabled);
		}
	
		// The motor speed is four times the normal one, so the default of 2 becomes 8.
		StartMotorOpen(iOpenDir, fOpeningSpeed * 4.0f);
		
		MakeNoise(fNoiseRange, 8);
		
		m_bBreakOff = true;
		// Marks the door as broken off and no longer a trigger; once EndOpening moves it to _IDLE,
		// IsActive returns false.
		bActiveTrigger = false;
		
		//dzwiek wywazania z lekkim opoznieniem
		CallMethodIn("PlayBreakingOffSound", 0.15f);
	}
	
	void PlayBreakingOffSound()
	{
		// The sound's minimum distance is set to 400 on the handle returned by PlaySound3D.
		int iSound = PlaySound3D(sDoorBreakingOffSound);
		SetSoundMin(iSound, 400.0f);
	}

	// ************************************** iact_Interactive ************************************************************************	

	int GetActionToExecute(Actor cExecutor)
	{ 
		// The returned ids match the InvokeAction cases. An idle door is neither closable nor
		// openable, so it gets 32 (break off).
		if(IsJointBroken()) 
			return -2;
		
		if(CanClose()) 
			return 13;
		
		if(CanOpen())
			return 12;
		else
			return 32;
	}

	public boolean IsActive(Actor cActivator)
	{
		// Broken-off doors and doors that lost their hinge joint stop offering interaction before
		// the base check runs.
		if (m_iCurrentState == _IDLE) return false;

		if (IsJointBroken()) return false;
		
		return super.IsActive(cActivator);
	}

	boolean InvokeAction(Actor cExecutor, int nAction, boolean bTestOnly)
	{
		// For the three door actions, a test call answers true without acting. Other ids go to the
		// base class.
		switch(nAction)
		{
		case 12:			
			if(bTestOnly) return true;
			InvokeOpen(cExecutor);
			break;

		case 13:			
			if(bTestOnly) return true;
			InvokeClose(cExecutor);
			break;

		case 32:			
			if(bTestOnly) return true;
			InvokeBreakOff(cExecutor);
			break;
		default:
			return super.InvokeAction(cExecutor, nAction, bTestOnly);
		}
		return true;
	}

	void InvokeOpen(Actor cExecutor)
	{
		// Each Invoke method re-checks its condition, because the state may have changed since the
		// action was offered.
		if(CanOpen()) Open(GetOpenDir(cExecutor));
	}

	void InvokeClose(Actor cExecutor)
	{
		if(CanClose()) Close(GetOpenDir(cExecutor));
	}
	
	void InvokeBreakOff(Actor cExecutor)
	{
		if(CanBreakOff(cExecutor)) BreakOff(cExecutor);
	}


		/**
		 * Returns the close tip only while the door is closable. Every other state, including
		 * idle, shows the open tip.
		 */
		String GetTip()
	{
		if (CanClose())
			return "&DOOR_CLOSE&";
		else
			return "&DOOR_OPEN&";
	}

	int GetIconUse()
	{
		if (CanClose())
			return EIconUse._CLOSE;
		else
			return EIconUse._OPEN;
	}


	/**
	 * True while opening as well as when opened, so a door that is still swinging open can be sent
	 * closed.
	 */
	boolean CanClose()
	{
		if(		(m_iCurrentState == _OPENING_CLOCKWISE) ||
				(m_iCurrentState == _OPENING_COUNTER_CLOCKWISE) ||
				(m_iCurrentState == _OPENED) 	)
			return true;
		else
			return false;
	}
	
	/**
	 * True while closing as well as when closed, so a closing door can be reopened.
	 */
	boolean CanOpen()
	{
		if(		(m_iCurrentState == _CLOSING_CLOCKWISE) ||
				(m_iCurrentState == _CLOSING_COUNTER_CLOCKWISE) ||
				(m_iCurrentState == _CLOSED) 	)
			return true;
		else
			return false;
	}
	
	boolean CanBreakOff(Actor cExecutor)
	{
		// Only a player whose properties allow it can break a breakable door; every other actor
		// gets false.
		if(	bCanBeOpenWithBigForce && (cExecutor instanceof PlayerBeing) && 
			((PlayerBeing)cExecutor).m_Properties.CanBreakOffDoor()		)
			return true;
		else
			return false;
	}
	
	/**
	 * When someone is in range or the door is not closable, the check is repeated every second for
	 * as long as fTimeToAutoClose is zero or more.
	 */
	void TryToAutoClose()
	{
		if(CanAutoClose())
		{
			Close(GetOpenDir(null));//niech sie zamyka w ktora mu pasuje strone
		}
		else
		{
			if(fTimeToAutoClose >= 0) 
				CallMethodIn("TryToAutoClose", 1.0f);
		}
	}
	
	boolean CanAutoClose()
	{
		ControlObject[] obj = null;
		// Either only players or all pawns inside fAutoCloseCheckingRadius block the auto-close.
		if(bCheckOnlyPlayerWhenAutoClosing)
			obj = GetObjectsInRadiusFromClass(fAutoCloseCheckingRadius, PlayerBeing.class.getName());
		else
			obj = GetObjectsInRadiusFromClass(fAutoCloseCheckingRadius, Pawn.class.getName());

		if(obj.length == 0)// jesli nie ma nikogo w poblizu...
			if(CanClose())// ...i drzwi da sie zamknac  (czyli sa otwarte)
				return true;//...to zamknij...
		return false;
	}

	/**
	 * Chooses the clockwise direction from the hinge position: the negated forward vector for
	 * LEFT, forward for RIGHT, left for FRONT, and the negated left vector for any other value.
	 * Returns false only for a null target.
	 */
	boolean GetClockwiseDoorDir(Vector vResult)
	{
		if(vResult == null) return false;
		
		if(m_eJointPos.GetValue() == EASPJointPos.LEFT)
		{
			GetForwardVector(vResult);
			vResult.Negate();
		}	
		else
			if(m_eJointPos.GetValue() == EASPJointPos.RIGHT)
			{
				GetForwardVector(vResult);
			}
			else
				if(m_eJointPos.GetValue() == EASPJointPos.FRONT)
				{
					GetLeftVector(vResult);
				}
				else
				{
					GetLeftVector(vResult);
					vResult.Negate();
				}
		return true;
	}
	/**
	 * Shared scratch vector that GetOpenDir fills before each read; it is reused across calls and
	 * instances.
	 */
	private static final Vector sm_vrClockwiseDir = new Vector();
	
	int GetOpenDir(ControlObject cExecutor)
	{
		// A configured direction is returned unchanged. AUTO resolves from the executor, or to
		// CLOCKWISE when there is none.
		if(eOpenDirection.GetValue() != EOpenDirection.AUTO)
			return eOpenDirection.GetValue();
		else
		{
			if(cExecutor != null)
			{
				GetClockwiseDoorDir(sm_vrClockwiseDir);
				// Door position minus executor position, dotted with the clockwise direction. A
				// negative value means the executor stands on the clockwise side, so the door
				// swings counter-clockwise, away from them.
				if (GetPositionVectorVolatile().SubStatic(cExecutor.GetPositionVectorVolatile()).Dot(sm_vrClockwiseDir) < 0.0f)
					return EOpenDirection.COUNTER_CLOCKWISE;
			}
			return EOpenDirection.CLOCKWISE;
		}
	}

	boolean GetOpenVector(ControlObject cExecutor, Vector vResult )
	{
		if(vResult == null) return false;
		
		GetClockwiseDoorDir(vResult);
		// The result is the clockwise direction, negated when the door would open
		// counter-clockwise.
		if (GetOpenDir(cExecutor) == EOpenDirection.COUNTER_CLOCKWISE)
			return vResult.SetIfNotNull(vResult.NegateStatic());
		
		return true;
	}

	public void Open(int iOpenDirection)
	{
		if(IsJointBroken()) return;
		
		// LEAVE and AUTO resolve with no executor, so they open clockwise unless a fixed direction
		// is set.
		if(iOpenDirection == EOpenDirection.LEAVE || iOpenDirection == EOpenDirection.AUTO)
			iOpenDirection = GetOpenDir(null);
		if(IsLocked())
		{
			PlaySound3D(sDoorLockedSound);
		} 
		else
		{
			PlaySound3D(sDoorOpeningSound);
	
			StartMotorOpen(iOpenDirection, fOpeningSpeed);

			MakeNoise(fNoiseRange, 8);
			
			//wylacz poprzednie auto-zamykanie przed ponownym zaplanowaniem
			DisableCallMethod("TryToAutoClose");
			if(fTimeToAutoClose >= 0) 
				CallMethodIn("TryToAutoClose", fTimeToAutoClose);
		}
	}
	
	public void Close(int iOpenDirection)
	{
		// The closing direction is picked in OnODEPreStep from the hinge angle's sign.
		if(!CanClose()) return;
		if(IsJointBroken()) return;

		if(iOpenDirection == EOpenDirection.LEAVE || iOpenDirection == EOpenDirection.AUTO)
			iOpenDirection = GetOpenDir(null);
		PlaySound3D(sDoorClosingSound);

		// Cancels the pending auto-close so TryToAutoClose does not fire again on a door that is
		// already closing.
		DisableCallMethod("TryToAutoClose");
		StartMotorClose();
		MakeNoise(fNoiseRange, 8);
	}

	@Override
	void PlayScratchingJointSounds(){};

	/**
	 * A body with no joints counts as broken. When no body exists the method returns false.
	 */
	boolean IsJointBroken()
	{
		int 
			iCount,
			iBody = ODE_GetBody(0)
			;
		if(iBody == 0) return false;

		iCount = ODE_BodyGetNumJoints(iBody);
		if(iCount == 0) return true;
		return false;
	}

	// ********* iact_OpenClose *******************************************	

	public boolean IsOpened()
	{
		// Uses the same state set as CanClose, so a door that is still opening already counts as
		// opened.
		if(		(m_iCurrentState == _OPENING_CLOCKWISE) ||
				(m_iCurrentState == _OPENING_COUNTER_CLOCKWISE) ||
				(m_iCurrentState == _OPENED) 	)
			return true;
		else
			return false;
	}
	public void ToggleOpenClose(int iOpenDirection)
	{
		if(		(m_iCurrentState == _OPENING_CLOCKWISE) ||
				(m_iCurrentState == _OPENING_COUNTER_CLOCKWISE) ||
				(m_iCurrentState == _OPENED) 	)
			Close(iOpenDirection);
		else
			Open(iOpenDirection);
	}


	// ********* iact_LockUnlock *******************************************	
	public boolean IsLocked()
	{
		return bLocked;
	}
	public void Lock()
	{
		if(IsLocked()) return;
		bLocked = true;
		// While a close request waits for the next pre-step, disabling wake-up is postponed and
		// done there after the close motion has started.
		if(m_bDoorWantToClose)
			m_bLockAfterClose = true;
		else
		{
			m_bWakeUpEnabled = false;
			ODE_EnableWakeUp(m_bWakeUpEnabled);
		}
	}
	public void ToggleLockUnlock()
	{
		if(IsLocked())
			Unlock();
		else
			Lock();
	}
	public void Unlock()
	{
		if(!IsLocked()) return;
		
		//kasujemy zaplanowana blokade po zamknieciu
		m_bLockAfterClose = false;
		bLocked = false;
	}
	
	public void SetOpenDirection(int iOpenDirection)
	{
		eOpenDirection = new EOpenDirection(iOpenDirection);//bez check'ea...
	}
	

	// ******************* na wypadek uderzenia ********************************************************************

	void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags)
	{
		super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);
		// After the base collision handling, the noise this door can make is capped at
		// fNoiseRange.
		if(m_fMaxNoiseToMake > fNoiseRange)
			m_fMaxNoiseToMake = fNoiseRange;
	}
	
	// ********* savegame *******************************************	
	
	public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[DoorRequiredUse.SGLoadChunk]\n");

        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        // The id must match the one used in SGSaveChunk, and fields are read in the order they
        // were saved. A chunk with another id loads nothing, not even the base class data.
        if (cFC.GetID() == 1163)
        {
            super.SGLoadChunk(cFC);

            bLocked = cFC.LoadBool();
            m_iCurrentState = cFC.LoadInt();
            m_fJointMotorVelocity = cFC.LoadFloat();
            m_fJointMotorForce = cFC.LoadFloat();
            m_fLastHingeSpeed = cFC.LoadFloat();
            m_bDoorWantToClose = cFC.LoadBool();
            m_bLockAfterClose = cFC.LoadBool();
            m_bBreakOff = cFC.LoadBool();
        }
        cFC.delete();

 }

	public void SGSaveChunk(FileChunk cFCParent){
        FileChunk.Log("[DoorRequiredUse.SGSaveChunk]\n");
        // The write order below must stay in step with the reads in SGLoadChunk.
        FileChunk cFC = NewChunk(1163, cFCParent);

        super.SGSaveChunk(cFC);

        cFC.SaveBool(bLocked);
        cFC.SaveInt(m_iCurrentState);
        cFC.SaveFloat(m_fJointMotorVelocity);
        cFC.SaveFloat(m_fJointMotorForce);
        cFC.SaveFloat(m_fLastHingeSpeed);
        cFC.SaveBool(m_bDoorWantToClose);
        cFC.SaveBool(m_bLockAfterClose);
        cFC.SaveBool(m_bBreakOff);
        cFC.delete();

}

	public void SGUpdate() {
        FileChunk.Log("[DoorRequiredUse.SGUpdate]\n");
        super.SGUpdate();
        // The last sampled hinge speed is applied first. If physics is running, RestartPhysics
        // then applies the loaded m_fJointMotorVelocity instead.
        ODESingle_SetJointMotorVelocity(m_fLastHingeSpeed);
        ODESingle_SetJointMotorForce(m_fJointMotorForce);
        if (ODE_IsPhysicsEnabled())
            RestartPhysics();
        
 }
}
