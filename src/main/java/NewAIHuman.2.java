public class NewAIHuman extends NewAI implements ipar_SightRange, ipar_HearingRange{
	protected int m_nRightHandID = -1;							// right hand (to know where to start firing!!!)
	public float  fMaxFireDeviation = 0.1f;						// set large enough to make effect
	
	// position of muzzle flash when firing, in local space 
	protected Vector m_aBarrelLocalPos[][] = null;				// first parameter is isAiming, second is speed type or anim id for gun
	protected Vector m_aTopmostLocalPos[][] = null;
	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	private static final Vector sm_vrElemPos = new Vector();
	
	private final Vector m_vHeadTrackLookDir = new Vector();
	private static final Vector sm_vrPos;
	
	// calculate barrel and topmost points for every speed and aiming mode
	void StartGym() {
		// Cheat with weapons
		Weapon cWeapon = ActiveWeapon[0];
		// The AI weapon and a weapon-in-hand state are forced temporarily so the animations below
		// are set up as if armed; both are restored at the end.
		ActiveWeapon[0] = cAIWeapon;
		boolean bWeaponInHand = m_aWeaponInHand[0];
		m_aWeaponInHand[0] = true;
		
		// allocate barrel arrays
		if (m_aBarrelLocalPos == null) {
			m_aBarrelLocalPos = new Vector[2][];
			m_aBarrelLocalPos[0] = new Vector[12];
			m_aBarrelLocalPos[1] = new Vector[12];
		}
		
		// allocate topmost point array
		if (m_aTopmostLocalPos == null) {
			m_aTopmostLocalPos = new Vector[2][];
			m_aTopmostLocalPos[0] = new Vector[12];
			m_aTopmostLocalPos[1] = new Vector[12];
		}
		
		// remember old mode
		byte nOldSpeed = m_Motion.GetSpeed();
		boolean bOldAiming = m_Motion.bAiming;

		// find out head element ID
		int nTopmostID = GetElementID("Head");
		
		// read each position for that gun...
		for (byte iSpeed=0; iSpeed<=11; iSpeed++) {
			// setup movement
			m_Motion.SetSpeed(iSpeed);
			
			for (int nAiming=0; nAiming<=1; nAiming++) {
				m_Motion.bAiming = (nAiming!=0);
				// setup animations according to current motion state
				m_Anims.SetupAnimations(m_Motion);

				// find barrel
				if (m_nRightHandID == -1) {
					// Without a right hand, the barrel is put 100 units above the origin in local
					// space.
					if (m_aBarrelLocalPos[nAiming][iSpeed] == null) {
						m_aBarrelLocalPos[nAiming][iSpeed] = new Vector(0, 100, 0);
					} else {
						m_aBarrelLocalPos[nAiming][iSpeed].Set(0, 100, 0);	// if AIhuman has no weapon, put it roughly at the height of his head
					}
				} else {
					if (m_aBarrelLocalPos[nAiming][iSpeed] == null) {
						m_aBarrelLocalPos[nAiming][iSpeed] = new Vector();
					}
					GetElementPos(m_nRightHandID, sm_vrElemPos);
					PointWorldToLocal(sm_vrElemPos, m_aBarrelLocalPos[nAiming][iSpeed]);		
				}

				// find top
				GetElementExtentsInWorld(sm_vrMin, sm_vrMax, nTopmostID);				
				if (m_aTopmostLocalPos[nAiming][iSpeed] == null) {
					m_aTopmostLocalPos[nAiming][iSpeed] = new Vector(sm_vrMax);
				} else {
					m_aTopmostLocalPos[nAiming][iSpeed].Set(sm_vrMax);
				}
				// The midpoint of the head extents is taken, then raised by 30% of the head
				// height. Example: Y from 150 to 170 gives 160 + 6 = 166.
				m_aTopmostLocalPos[nAiming][iSpeed].Add(sm_vrMin);
				m_aTopmostLocalPos[nAiming][iSpeed].Mul(0.5f);
				// Add a little bit of what's above head
				m_aTopmostLocalPos[nAiming][iSpeed].fY += (sm_vrMax.fY - sm_vrMin.fY) * 0.3f;
				// Both head extents are in world space, so the point is converted to local space
				// only after the arithmetic.
				PointWorldToLocal(m_aTopmostLocalPos[nAiming][iSpeed]);
			}
		}
		
		// Restore original conditions
		m_Motion.SetSpeed(nOldSpeed);
		m_Motion.bAiming = bOldAiming;
		ActiveWeapon[0] = cWeapon;
		m_aWeaponInHand[0] = bWeaponInHand;
	}
	public boolean GetBarrelPos(byte iSpeed, boolean bAiming, Vector vResult) {
		if (vResult == null) return false;
		// Index 1 is for aiming and 0 is not; iSpeed must be 0..11 and StartGym must have run
		// first.
		return PointLocalToWorld(m_aBarrelLocalPos[(bAiming?1:0)][iSpeed], vResult);
	}
	
	
	// stores the hand position at the last frame of the given aim animation, in local space
	void FindGunLocalPosForAnim(int iAnim) {
		// check if correct animation is used
		if (iAnim < AIAnimationsHuman.A_AIM1 || iAnim > AIAnimationsHuman.A_AIM8) return;		
		// check if there is animation (some anims could not be present)
		int iEngineAnimID = m_Anims.m_aAnims[iAnim];
		if (iEngineAnimID != -1) {
			// Get last frame
			float fFrame = GetLastFrame(iEngineAnimID);
			// set last frame
			SetFrame(iEngineAnimID, fFrame, GetElementID(""));
			
			// find out hand position
			GetElementPos(m_nRightHandID, sm_vrElemPos);
			// and calculate it in local space
			if (PointWorldToLocal(sm_vrElemPos, sm_vrPos)) {
				// The slot is indexed by offset from A_AIM1, giving 0..7. Set() requires a vector
				// already allocated there, and a failed conversion nulls the slot, which later
				// disables that anim.
				m_aGunLocalPos[GetCurrentWeaponType()][iAnim - AIAnimationsHuman.A_AIM1].Set(sm_vrPos);
			} else {
				m_aGunLocalPos[GetCurrentWeaponType()][iAnim - AIAnimationsHuman.A_AIM1] = null;
			}
		}
	}
	
	
	// Functions calling CNewAI::GetBarrel* functions using appropriate barrel point array
	
	public float GetBarrelHeightOverGround(byte iSpeed, boolean bAiming) {
		// Y is measured in local space, so it gives the height above the character origin.
		return m_aBarrelLocalPos[(bAiming?1:0)][iSpeed].fY;
	}
	
	public boolean GetTopmostPoint(byte iSpeed, boolean bAiming, Vector vResult) {
		if (vResult == null) return false;
		return PointLocalToWorld(m_aTopmostLocalPos[(bAiming?1:0)][iSpeed], vResult);
	}
	
	static int _UNKNOWN_WEAPON = -1;
	static int _WEAPON_PISTOL = 0;
	static int _WEAPON_RIFLE = 1;
	static int _WEAPON_BOW = 2;
	
	public int GetCurrentWeaponType() {
		if (cAIWeapon == null) return _UNKNOWN_WEAPON;
		if (cAIWeapon.m_nInvIndex==0) return _WEAPON_PISTOL;
		if (cAIWeapon.m_nInvIndex==1) return _WEAPON_RIFLE;
		// Weapon type is decided by inventory index only, so index 0 is pistol and 1 is rifle;
		// _WEAPON_BOW is never returned here.
		return _UNKNOWN_WEAPON;
	}
	
	protected Vector m_aGunLocalPos[][] = null;
	protected Vector m_aAnimTraceLocalPos[][] = null;
	protected int m_aShotReturnAnim[] = {-1,-1,-1,-1,
					AIAnimationsHuman.A_AIM5_RETURN,
					AIAnimationsHuman.A_AIM6_RETURN,
					AIAnimationsHuman.A_AIM7_RETURN,
					AIAnimationsHuman.A_AIM8_RETURN};
	boolean m_bCanShootForAnim[] = null;
	
	private final Vector m_vLastCheckedAIPos = new Vector();
	private final Vector m_vLastTargetPos = new Vector();
	static float _TIME_BTW_SHOT_POSS_CHECK_TIME = 1.0f;				// how long before i should recheck if chars was moved	
	private float m_fLastAnimPossCheckTime = -1.0f;					// when last valid check was done
	static float _MAX_POS_DIFF_2 = 100.0f;								// squared max difference in char's position betw. updates
	
	static float _TRACE_LENGTH = 500.0f;								// trace length for shooting obstacle check
	static float _TRACE_BACK = -50.0f;									// and move back for this long when tracing
	
	private static final Vector vTempShootCheck = new Vector();
	private static final Vector sm_vCSUADir = new Vector();
	private static final Vector sm_vrEnd = new Vector();
	private static final Vector sm_vrWorldPos = new Vector();
	/// Checks if i can shot to given target using given anim
	/// @return bool is I can shoot
	boolean CanShootUsingAnim(int iAnim, Vector vTarget, Vector vAIDir) {
		// again array out of bounds
		if (iAnim < AIAnimationsHuman.A_AIM1 || iAnim > AIAnimationsHuman.A_AIM8) return false;
		
		// unknown weapon has no positions
		if (GetCurrentWeaponType() == -1) return false;
		
		// if there is no positioned calculated don't waste time
		if (m_aGunLocalPos[GetCurrentWeaponType()][iAnim - AIAnimationsHuman.A_AIM1] == null) return false;
		
		if (m_Controller.GetFightData().GetCurrentFightNode() != null) {
			FightNode node = m_Controller.GetFightData().GetCurrentFightNode();
			// While a fight node is active, only AIM1 and AIM3 are allowed unless this AI occupies
			// or reserves the node.
			if ((iAnim != AIAnimationsHuman.A_AIM1) && (iAnim != AIAnimationsHuman.A_AIM3) && (node.GetOccupant() != this) && (node.GetReserving() != this)) return false;
			// AIM5 and AIM6 need the node to have hideouts.
			if (((node.aHideouts == null) || (node.aHideouts.length == 0)) && ((iAnim == AIAnimationsHuman.A_AIM5) || (iAnim == AIAnimationsHuman.A_AIM6))) return false;
		}
		
		
		float fTime = GetTime();
		// o.k let's see if we must check all the shit again
		// if i or the target moved or too much time passed i should recheck shots
		if (GetPositionVectorVolatile().Distance2(m_vLastCheckedAIPos) > _MAX_POS_DIFF_2 || 				// if distance from last check is bigger then max participator can move before he is rechecked
			vTarget.Distance2(m_vLastTargetPos) > _MAX_POS_DIFF_2 ||	// enemy moving also
			fTime - m_fLastAnimPossCheckTime > _TIME_BTW_SHOT_POSS_CHECK_TIME) { 	// was spend too long since last check
			
			// if i am here let's check everything again
			m_fLastAnimPossCheckTime = fTime;
			GetPosition(m_vLastCheckedAIPos);
			m_vLastTargetPos.Set(vTarget);
			
			// quantity is same so i can use same index (like this i don't check for unused weapons)
			for (int i=0; i<m_aGunLocalPos[GetCurrentWeaponType()].length; i++) {
				if (m_aGunLocalPos[GetCurrentWeaponType()][i] == null) {
					m_bCanShootForAnim[i] = false;
					continue;
				}
				
				///////////// CHECK TARGET FIRST /////////////
				
				// find barrel in world space
				PointLocalToWorld(m_aGunLocalPos[GetCurrentWeaponType()][i], vTempShootCheck);
				 
				///////////// CHECK IF WEAPON BARREL GET THRU OBSTACLE //////////////
				sm_vrEnd.Set(vAIDir);
				// The trace start is pulled 50 units back along the AI direction (the factor is
				// negative), so a barrel already touching a wall still registers the hit.
				sm_vrEnd.Mul(_TRACE_BACK);
				
				// move the other way for shoot positions 7 and 8
				if (iAnim == FightData.GetAnimForShootPos(FightData._SHOOT_POS_7) ||
					iAnim == FightData.GetAnimForShootPos(FightData._SHOOT_POS_8)) {
					
					// For shoot positions 7 and 8 the offset is flipped, which moves the start 50
					// units forward along the AI direction.
					sm_vrEnd.Negate();
				}
				
				vTempShootCheck.Add(sm_vrEnd);
				sm_vrEnd.Set(vTarget);
			
				// now trace to target
				Collision coll = ((AIControllerHuman)m_Controller).ShortTraceForCollision(vTempShootCheck, sm_vrEnd, 
										_TRACE_LENGTH, this); 
				
				if (coll == null) {
					// if i did not hit anything these is normal that i can shot there
					m_bCanShootForAnim[i] = true;
					
				} else {
					// player, hats, dynamite and objects carried by player don't block the shot
					if (coll.Obstacle == LawmanGame.GetActiveGameModule().GetMainPlayer() ||
						coll.Obstacle instanceof Hat ||
						coll.Obstacle instanceof BulletDynamiteStick ||
						IsObjectCarriedByPlayer(coll.Obstacle)) {
						
						m_bCanShootForAnim[i] = true;
						// A non-blocking hit clears any remembered disturbing object for this
						// slot.
						GetController().GetFightData().m_aShotDisturbingObjects[i] = null;
						
					} else {
						// way to enemy is blocked, remember the obstacle if it is an asp
						m_bCanShootForAnim[i] = false;
						if (coll.Obstacle instanceof LawmanASP) {
							GetController().GetFightData().m_aShotDisturbingObjects[i] = (LawmanASP) coll.Obstacle;
						} else {
							GetController().GetFightData().m_aShotDisturbingObjects[i] = null;
						}
					}
				}
			
				///////////// CHECK IF I AM NOT HITTING STATIC OBJECTS /////////////
				if (m_aAnimTraceLocalPos[GetCurrentWeaponType()][i] != null && m_bCanShootForAnim[i]) {
					PointLocalToWorld(m_aAnimTraceLocalPos[GetCurrentWeaponType()][i], sm_vrEnd);
					GetPosition(vTempShootCheck);
					// Tracing runs horizontally from the body at the trace point's height, so only
					// obstacles between body and gun at that level count.
					vTempShootCheck.fY = sm_vrEnd.fY;
					
					coll = TraceTerrain(vTempShootCheck, sm_vrEnd);
					if (coll == null) {
						coll = TraceObjectsExclude(vTempShootCheck, sm_vrEnd, this);
					}
					
					// so if i hit anything let me know there is no way i can do this animation
					if (coll != null) {
						m_bCanShootForAnim[i] = false;
						// Skipping here keeps the disturbing object recorded by the target trace
						// for this slot.
						continue;
					}
				}
			}				
		}
		
		// This returns the cached result even when the recheck was skipped, so it may be up to one
		// second stale.
		return m_bCanShootForAnim[iAnim - AIAnimationsHuman.A_AIM1];
	}	
	
	static boolean IsObjectCarriedByPlayer(ControlObject obj) {
		if (obj instanceof LawmanASP) {
			if (((LawmanASP)obj).m_cWhoCarryMe == LawmanGame.GetActiveGameModule().GetMainPlayer()) return true;
			return false;
		} else {
			return false;
		}
	}
	
	int GetReturnAnimForShootPos(int iShootPos) {
		if (iShootPos < FightData._SHOOT_POS_1 ||
			iShootPos >= FightData._SHOOT_POS) return -1;
		
		// The shoot position is used directly as an index, so positions 1 to 4 have no return anim
		// and give -1.
		return m_aShotReturnAnim[iShootPos];
	}
	
	public void SetCanShootForShootPos(int iShootPos, boolean bCanShoot) {
		if (iShootPos < FightData._SHOOT_POS_1 ||
			iShootPos >= FightData._SHOOT_POS) return ;
		
		// The flag is forced without tracing, so it stays in effect until the next recheck window
		// overwrites it.
		m_bCanShootForAnim[iShootPos] = bCanShoot;
		// when set this way we are forcing it and clear out all who is disturbing
		GetController().GetFightData().m_aShotDisturbingObjects[iShootPos] = null;
	}
	
	public void ResetCanShoot() {
		for (int i=0; i<m_bCanShootForAnim.length; i++) m_bCanShootForAnim[i] = false;
	}
	
	void PlaceWeapons() {
		// place model(s) - live weapon(s)
		super.PlaceWeapons();
		
		// if right hand is not found or there is no active weapon then no point to make something crazy about al this shit
		if (m_nRightHandID == -1) return;
		if (ActiveWeapon[0] == null) return;
				
		// should weapon be in holder or in hand?
		if (m_Controller.GetAlarmLevel() == 0 && ((LawmanModuleSingle)GetModule()).IsDuel() == false)
			PlaceWeaponInHolder(ActiveWeapon[0]);
		else 	
			PlaceWeaponInHand(ActiveWeapon[0]);
	}
	
	public boolean GetLookFromPoint(Vector vResult) {
		if (vResult == null) return false;
		return GetBoneJointPos((byte)5, vResult);	// where my eyes are? = head tracking
	}
	
	public boolean GetLookDir(Vector vResult) {
		if (vResult == null) return false;
		// if there is no head tracking look dir
		if (m_vHeadTrackLookDir.Len2() == 0.0f) {
			return GetBonePerpVector((byte)5, vResult);	// where I am looking? = head tracking
		} else {
			// overwrite result with head tracking direction
			return vResult.SetIfNotNull(m_vHeadTrackLookDir);
		}
	}
	
		
	//############################################
	//#### AI SHOOTING FUNCTIONS FOR CUTSCENES
	//###########################################
		
			
	public void MovieWeaponInHand() {
		PlaceWeaponInHand(ActiveWeapon[0]);
	}
	
	public void MovieWeaponInHolder() {
		PlaceWeaponInHolder(ActiveWeapon[0]);
	}
	
	boolean m_bShootingDuringMovie = false;
	
	public void MovieShoot() {
		if (ActiveWeapon[0] == null) {
			LogR("[NewAIHuman.MovieShoot]@"+GetName()+": ActiveWeapon == null!!!");
			return;
		}
		
		// single fire mode
		if (((ActiveWeapon[0].GetAIParams().m_iFireModes) & 1) != 0) {
			
			// make sure there is at least one bullet to fire
			if (ActiveWeapon[0].GetTotalAmmoCount() < 1) {
				ActiveWeapon[0].SetAmmoCount(0, 1);
			}
		
			m_Controller.InstantFireOneBullet(true, false);
			m_bShootingDuringMovie = true;
		} else {
			LogR("[NewAIHuman.MovieShoot]@"+GetName()+": Weapon doesn't have single fire mode!!!");
		}
	}
	
	void MessageWeapon(Weapon weapon, int nState) {
		// do all default things
		super.MessageWeapon(weapon, nState);

		// firing is done, movie shooting is over
		if ((nState & 1)!=0) {
			m_bShootingDuringMovie = false;
		}
	}
	
	// if i have set good place for barrel let me oirigin my bullet there
	public boolean GetFireOriginForWeapon(Weapon curWeapon, Vector vResult) {
		if (vResult == null) return false;
		if (m_nRightHandID == -1) return super.GetFireOriginForWeapon(curWeapon, vResult);
		// Bullets start at the right hand element, not at the barrel table.
		return GetElementPos(m_nRightHandID, vResult);
	}		
		
	private final Vector m_vLastFireDir = new Vector();
	private static final Vector sm_GFDFW_vTmp1 = new Vector();
	private static final Vector sm_vrDir = new Vector();
	private static final Vector sm_vrFireOriginForWeapon = new Vector();
	public boolean GetFireDirForWeapon(Weapon weapon, Vector vResult) {
		return GetFireDirForWeapon(weapon, vResult, true);	
	}

	public boolean GetFireDirForWeapon(Weapon weapon, Vector vResult, boolean bAddDeviation) {
		if (vResult== null) return false;
		
		m_Controller.GetActiveEnemy();
		
		// in shooting movie don't loose time with calculation, shoot where the weapon points
		if (m_bShootingDuringMovie) {	
			// During a movie shot the direction is not normalized and no deviation is added.
			ActiveWeapon[0].GetForwardVector(sm_vrDir);
		} else {
		
			// forced forward fire
			if (((AIControllerHuman)m_Controller).m_bForceForwardFire) {
				
				// everybody looks strait
				ActiveWeapon[0].GetForwardVector(sm_vrDir);
				// Apply deviation
				ApplyFireDeviationForWeapon(sm_vrDir, ActiveWeapon[0]);
				// Forced forward fire always applies deviation, ignoring bAddDeviation, and leaves
				// m_vLastFireDir unchanged.
				return vResult.SetIfNotNull(sm_vrDir);
				
			} else if (((AIControllerHuman)m_Controller).CalcActiveTargetPos(sm_GFDFW_vTmp1)) {
								
				sm_vrDir.Set(sm_GFDFW_vTmp1);
								
					// where does bullet go from	
					GetFireOriginForWeapon(ActiveWeapon[0], sm_vrFireOriginForWeapon);
					sm_vrDir.Sub(sm_vrFireOriginForWeapon);
					if (bAddDeviation) {
						ApplyFireDeviationForWeapon(sm_vrDir, ActiveWeapon[0]);
					}
					// Normalization happens after deviation, so the offset size is relative to the
					// unnormalized distance to the target.
					sm_vrDir.Normalize();
					m_vLastFireDir.Set(sm_vrDir);								
				
			} else {
			
				// if there is no one to aim at i should shot where weapon is pointing
				weapon.GetForwardVector(sm_vrDir);
			}
		}
		
		return vResult.SetIfNotNull(sm_vrDir);
	}	
	
	private static final Vector sm_vFireDev = new Vector();
	float m_fLastDeviationCalcTime = -1.0f;
	void ApplyFireDeviationForWeapon(Vector vDir, Weapon weapon) {
		// don't modify shooting dir when super shooting is on
		if (m_bSuperShootingMode == true || weapon == null) return;
		
		// apply deviation only if it was not applied at same time before...			
		float fTime = GetTime();
		// Several deviation calls in one frame reuse the same offset, so every bullet fired in
		// that frame deviates identically and the random values are drawn only once per frame.
		if (fTime == m_fLastDeviationCalcTime) {
			vDir.Add(sm_vFireDev);
			return ;
		}
		m_fLastDeviationCalcTime = fTime;
	
		if (m_bUseHitRatio) {
			// make horiz. vector to dir. 
			sm_vFireDev.CalcCross(vDir, Vector.Up);
			// rotate it
			RotateVector(sm_vFireDev, m_fFiringDevLineAngle, vDir, sm_vFireDev);
			// and multiply it as most we want
			sm_vFireDev.Mul(fMaxFireDeviation * m_fFiringDeviation);
			vDir.Add(sm_vFireDev);
		} else {
			float fLen = vDir.Len();
			
			if (fLen > 0.001f) {
					
				float fAddDev = GetAimPointFromTargetDist();
					
				// Scripted misses apply only beyond a length of 500 units (squared 250000) and
				// only while shots remain in the miss series.
				if (m_bModifyAIM && fAddDev != 0.0f && vDir.Len2() > _MIN_DIST_TO_ENEMY2) {
					// calc by AIM
					// I will modify vector!
								
					// I want to have good proportion betw. y and x right ???
					if (m_bUseHorizDev) {
						// first I will make a horiz vector to main direction
						sm_vFireDev.Set(vDir.fZ, vDir.fY - 50, -vDir.fX);
						sm_vFireDev.Normalize();
						sm_vFireDev.Mul(fAddDev * m_fMissDir);	
					} else {
						// check for target position
						if (((AIControllerHuman)m_Controller).GetActiveTargetBasePos(sm_vFireDev)) {
							// The Y offset subtracts the target-position buffer filled by the
							// caller GetFireDirForWeapon, so this branch depends on that call
							// order within the same frame.
							sm_vFireDev.fY -= sm_GFDFW_vTmp1.fY + 10.0f;
							// The X and Z offsets fall between -100 and 100.
							sm_vFireDev.fX = 100.0f - RandomFloat(200);
							sm_vFireDev.fZ = 100.0f - RandomFloat(200);
						} else  {
							sm_vFireDev.Set(100.0f - RandomFloat(200), 100.0f - RandomFloat(200), 100.0f - RandomFloat(200));
						}
					}
					
					// done with deviation
					vDir.Add(sm_vFireDev);
															
				} else {
					// calc by random
					vDir.Mul(1.0f/fLen);
					float fAdd = 0.999f;
					// Near-vertical directions make the cross product with Up degenerate, so a
					// fixed X axis is used instead.
					if (Math.abs(vDir.fY) < fAdd) sm_vFireDev.CalcCross(vDir, Vector.Up);
					else sm_vFireDev.Set(1.0f, 0, 0);
										
					// rotate it in some direction
					RotateVector(sm_vFireDev, RandomFloat(360.0f), vDir, sm_vFireDev);
					// and multiply it as much as we want
					sm_vFireDev.Mul(RandomFloat(weapon.GetAIParams().m_fFiringDeviation));
					
					vDir.Add(sm_vFireDev);
				}
			}
		}
	}
	
	//////////////////////// NEW MISS SERIES /////////////////////////
	
	int m_iCurrentShot = 0;
	int m_iAllShotsNum = 0;
	
	boolean m_bModifyAIM = false;
	float m_fMissDir = -1.0f;
	boolean m_bUseHorizDev = true;			// should dev. be horizontal or vertical
	
	static float _MIN_DIST_TO_ENEMY2 = 250000.0f;

	void PrepareAIMToFire(int iShots) {
		m_iCurrentShot = 0;
		m_iAllShotsNum = iShots;
		// Each series picks a random miss side and a random horizontal or vertical mode.
		if (Game.RandomInt(2) == 0) m_fMissDir = -1.0f;
		else m_fMissDir = 1.0f;
		if (Game.RandomInt(2) == 0) m_bUseHorizDev = true;
		else m_bUseHorizDev = false;
		m_bModifyAIM = true;
	}
	
	void EndAIMAfterFire() {
		m_bModifyAIM = false;
	}
	
	void ShotDone() {
		m_iCurrentShot++;	// i fired a shot
	}
	
	// Vjerojatni broj za promasit na koeficijent broja metaka
	int GetNumOfFirstMissedShots() {
		// The result is truncated toward zero. Example: 5 shots times 0.5 times 1.0 gives 2.
		return (int)(m_iAllShotsNum * fFirstMissedCoeff * mod_fFNSeriesMissingBulletsRate);
	}
	
	static float _ONE_SHOT_DEV_HORIZ = 60.0f;
	static float _ONE_SHOT_DEV_VERT = 40.0f;
	
	float GetAimPointFromTargetDist() {
		// normaly this work if you don't make crazy or stupid params
		if (m_iCurrentShot >= GetNumOfFirstMissedShots()) 	// if i done all shots i need to fire i don't need to think about it more
			return 0.0f;
		
		if (GetNumOfFirstMissedShots() == 0) return 0.0f;
		
		float fDist = (float)GetNumOfFirstMissedShots();
		if (m_bUseHorizDev) fDist *= _ONE_SHOT_DEV_HORIZ;
		else fDist *= _ONE_SHOT_DEV_VERT;
				
		// remove this many cm per shot
		fDist -= m_iCurrentShot * fDist / GetNumOfFirstMissedShots();
		
		// we are done
		return fDist;
	}
}
