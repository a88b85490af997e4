class NewAI extends PawnArmed
					implements IFreezable, IObjCount, iact_Appear, iact_Freeze, ipar_PathFinder,
					iact_ChangeWaypoint, ipar_WeaponParams, ipar_MotionSpeed, ipar_HitReaction, ipar_Sneaking,
					iact_PlatformMountedObject, IVehiclePassenger, ipar_Forced_MoveSpeed
{
	Horse	cHorse					= null;

	boolean bDebugLog				= false;
	boolean bLogEditorScenarios		= true;

	boolean bCanMelee				= true;
	float	m_fDefaultMeleeAttackRange	= 100;

	boolean m_bDisableMorphTimeChange		= false;

	public boolean	m_bHitReactionDisabled	= false;

	AIController m_Controller		= null;

	public Waypoint cWaypoint		= null;
	public Waypoint cFirstWaypoint	= null;	// запоминание первой точки

	// добавлено для управления сменой пути
	protected Waypoint m_NewWaypoint = null;

	public Weapon		cAIWeapon		= new WeaponPistolSchofield();

	AIMotionState	m_Motion			= new AIMotionState();
	AIMotionState	m_OldMotion			= new AIMotionState();

	AIMotionState	m_ActualMotion		= new AIMotionState();

	AIAnimations m_Anims				= null;

	boolean	m_bShowStateIndicator 		= false;			// Флажок индикации состояния

	protected boolean m_bIsFrozen		= false;

	protected boolean m_bIsActive 		= true;				// Активен по умолчанию

	public void 	SGUpdate() 
	{
		FileChunk.Log("[NewAI.SGUpdate]\n");
			
    	super.SGUpdate();

    	if (m_Controller != null)
    		m_Controller.SGUpdate();
    	else
    		CrashLogError("[NewAI.SGUpdate] AIController was not created!");

    	// Tracking is skipped while the actor is dead, frozen or inactive. The rest of the update
    	// always runs.
    	if (!IsDead() && !m_bIsFrozen && m_bIsActive)
			UpdateAllTrackings();

		SetupODECollisions();

		DisjoinLeg();

		if (m_Motion != null)
			m_Motion.SGUpdate();

		if (m_OldMotion != null)
			m_OldMotion.SGUpdate();

		if (m_ActualMotion != null)
			m_ActualMotion.SGUpdate();

		// Each waypoint is given a default move motion if it has none.
		if (cWaypoint != null && cWaypoint.cMotion == null)
			cWaypoint.cMotion = new mt_Move();
			
		if (cFirstWaypoint != null && cFirstWaypoint.cMotion == null)
			cFirstWaypoint.cMotion = new mt_Move();
			
		if (m_NewWaypoint != null && m_NewWaypoint.cMotion == null)
			m_NewWaypoint.cMotion = new mt_Move();
			
		if (m_bShowStateIndicator)
			UpdateStateIndicator();
			
		if (cHorse != null)
			ApplyMountedAIParams();
	}

	/**
	 * после загрузки из чекпоинта
	 */

	public void 	Checkpoint()
	{
		// Assumes the controller exists. Unlike SGUpdate, there is no null check here.
		m_Controller.Checkpoint();
	}

	/**
	 * после прибытия в конечную точку пути
	 */
	public void 	MovingEnd()
	{
		m_Controller.MovingEnd();
	}

	public String AnimPrefixFromWeaponType()
	{
		if ( cAIWeapon != null )
		{
			switch( cAIWeapon.GetWeaponType() )
			{
				case 2		:
					return "P_";

				case 3		:
					return "R_";

				default 						:
					return "P_";
			}
		}

		return "P_";
	}

	public void TestF()
	{
		// Assumes the controller has a current fight point. A null result would fail on the next
		// line.
		FightPoint	fightpoint	= m_Controller.GetCurrentFightPoint();
		this.FromUpForwardPos( fightpoint.GetUpVectorVolatile(), fightpoint.GetForwardVectorVolatile(), fightpoint.GetPositionVectorVolatile() );
	}

	void	PlaceWeaponInHolder(Weapon cWeapon)
	{
	}

	void	PlaceWeaponInHand(Weapon cWeapon)
	{
    }

	int GetAlarmLevel()
	{
		if ( m_Controller != null )
			return m_Controller.GetAlarmLevel();

		return 0;
	}

	boolean IsWeaponInHandAndReadyToUse(int iHand)
	{
		// Ready only when a weapon is assigned to that hand and is also flagged as held in it.
		if ( ActiveWeapon[iHand] != null && m_aWeaponInHand[iHand] )
			return true;

		return false;
	}

	/**
	*	включить дебаг
	*/
	void	Debug()
	{
		bDebugLog			= true;
		bLogEditorScenarios	= true;

		SetIndicatorsOnTop(true);
		ShowStateIndicator(true);
		ShowFOVIndicator(true);
	}

	void	DebugStop()
	{
		bDebugLog			= false;
		bLogEditorScenarios	= false;
		
		ShowStateIndicator(false);
		ShowFOVIndicator(false);
	}

	/**
	 * Возвращает дистанцию атаки в ближнем бою
	 */
	public float GetMeleeAttackRange()
	{
		// The range of the weapon in hand 0 takes priority over the default of 100.
		if ( IsWeaponInHandAndReadyToUse(0) )
			return ActiveWeapon[0].GetAIParams().m_fMeleeAttackRange;

		return m_fDefaultMeleeAttackRange;
	}

	/**
	 * Возвращает true, если персонаж может атаковать в ближнем бою
	 */
	public boolean CanMelee()
	{
		return bCanMelee;
	}

	/**
	 *	Вызывает одноименную ф-ю m_Anims, подставляя GetMeshName()
	 */
	float GetAnimMoveSpeedForMyMesh( String sAnimSeqId )
	{
		return m_Anims.GetAnimMoveSpeed(GetMeshName(), sAnimSeqId);
	}

	/**
	 *	Дистанция анимации: скорость движения для своего меша, умноженная на длину анимации
	 */
	float GetAnimMoveDistForMyMesh( String sAnimSeqId )
	{
		float fSpeed	= GetAnimMoveSpeedForMyMesh(sAnimSeqId);
		// Distance is speed multiplied by length. For example, a speed of 200 with a 1.5 s
		// animation gives 300.
		float fDist		= fSpeed * GetAnimLength(sAnimSeqId);

		return fDist;
	}

	void 	ReparseAnimParamsScript()
	{
		m_Anims.ReparseAnimParamsScript();
	}

	private float	m_fOldDangerousLinVelThreshold		= -1;

	/**
	 *	Переопределяем ф-ю, вызываемую при посадке в транспорт:
	 *	увеличиваем лимит скорости.
	 */
	void	GetInVehicle(IGetInOutVehicle cVehicle)
	{
		super.GetInVehicle(cVehicle);

		// The old limit is saved so GetOutVehicle can restore it. It starts at -1, so getting out
		// without first getting in writes -1.
		m_fOldDangerousLinVelThreshold		= m_fDangerousLinVelThreshold;
		// Raised so that vehicle speeds are not treated as dangerous velocities while riding.
		m_fDangerousLinVelThreshold			= 9000;
	}	

	/**
	 *	Переопределяем ф-ю, вызываемую при выходе из транспорта:
	 *	восстанавливаем прежний лимит скорости.
	 */
	void	GetOutVehicle(IGetInOutVehicle cVehicle)
	{
		super.GetOutVehicle(cVehicle);

		m_fDangerousLinVelThreshold		= m_fOldDangerousLinVelThreshold;
	}

	// //////////////////////////////// 	//
	// --= Методы для переопределения =-- //
	// //////////////////////////////// 	//

	/**
	 *	Можно или нет проиграть диалог
	 */
	public boolean	CanPlayDialog()
	{
		return !IsFrozen();
	}


	// ///////////////////////////////// 	//
	// --= Методы для работы с ФП =-- 	//
	// ///////////////////////////////// 	//

	boolean bForceFPLeave				= false;
	boolean bShallowFPSearch			= false;
	boolean bManualChangeOnly			= false;	// запрещает автоматическую смену fp (за исключением событий)
	float	fMaxFPSeekDist				= 1500;
	float	fMinFPSeekDist				= 500;

	void	ForceChangeFightpoint()
	{
		bForceFPLeave	= true;
		// The flag makes the next fight point event leave the current point even if it would
		// otherwise stay.
		m_Controller.RequestEvent( 1, true );
	}

	FightPoint FindFarthestFightpoint(FightPoint CurrentFightpoint, float fMaximumDist)
	{
		if ( CurrentFightpoint == null )
			return null;

        LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if ( cEnemy == null )
			return CurrentFightpoint;

        float fCurrFPDist	= cEnemy.GetDistanceTo(CurrentFightpoint);
        float fMaxDist		= fCurrFPDist;
		float fDist			= fCurrFPDist;

        boolean bStop	= false;
        FightPoint cNewFightpoint	= null;

        if ( CurrentFightpoint.aNeighbours != null && CurrentFightpoint.aNeighbours.length > 0 )
        {
        	for ( int i = 0; i < CurrentFightpoint.aNeighbours.length; i++ )
	        {
        		fDist	= cEnemy.GetDistanceTo(CurrentFightpoint.aNeighbours[i]);

        		// Keeps the neighbour farthest from the enemy that is still within fMaximumDist.
        		// It must also be strictly farther than the current point. If no neighbour
        		// qualifies, the current point is returned.
        		if ( fDist > fMaxDist && fDist <= fMaximumDist )
        		{
        			cNewFightpoint	= CurrentFightpoint.aNeighbours[i];
        			fMaxDist		= fDist;
        		}
	        }
        }

        if ( cNewFightpoint != null )
        	return cNewFightpoint;

		return CurrentFightpoint;
	}

	/**
	 * This shared static scratch vector is reused by both angle searches and by every instance.
	 * The searches are not reentrant.
	 */
	private static final Vector	sm_vrEnemyDir	= new Vector();
	FightPoint FindHighestAngleFightpoint(FightPoint CurrentFightpoint)
	{
		if ( CurrentFightpoint == null )
			return null;

        LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if ( cEnemy == null )
			return CurrentFightpoint;

		// Изначально считаем косинус угла равным 1 (угол 0 градусов)
		float fCurrFPAngleCos	= 1.0f;

		// Следим за лучшим углом
        float fBestAngleCos	= fCurrFPAngleCos;

        // А тут полученное значение на данном шаге
        float fAngleCos		= fCurrFPAngleCos;

        // Остальное нам для цикла
        boolean bStop	= false;
        FightPoint cNewFightpoint	= null;

        if ( CurrentFightpoint.aNeighbours != null && CurrentFightpoint.aNeighbours.length > 0 )
        {
        	// направление от себя на врага
        	cEnemy.GetPosition(sm_vrEnemyDir);

        	// Both directions are taken from this actor's position, not from the current fight
        	// point. The angle is measured at the actor, between the enemy and each neighbour.
        	sm_vrEnemyDir.Sub(GetPositionVectorVolatile());

        	sm_vrEnemyDir.Normalize();

        	for ( int i = 0; i < CurrentFightpoint.aNeighbours.length; i++ )
	        {
        		sm_vrFPDir.Set(CurrentFightpoint.aNeighbours[i].GetPositionVectorVolatile());
        		sm_vrFPDir.Sub(GetPositionVectorVolatile());
        		sm_vrFPDir.Normalize();

        		fAngleCos	= sm_vrEnemyDir.Dot(sm_vrFPDir);

        		// Чем меньше косинус, тем больше угол
        		if ( fAngleCos < fBestAngleCos )
        		{
        			cNewFightpoint	= CurrentFightpoint.aNeighbours[i];
        			// Запоминаем лучшее значение
        			fBestAngleCos = fAngleCos;
        		}
	        }
        }

        if ( cNewFightpoint != null )
        	return cNewFightpoint;

		return CurrentFightpoint;
	}

	private static final Vector	sm_vrFPDir	= new Vector();
	FightPoint FindLowestAngleFightpoint(FightPoint CurrentFightpoint)
	{
		if ( CurrentFightpoint == null )
			return null;

        LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if ( cEnemy == null )
			return CurrentFightpoint;

		// Изначально считаем косинус угла равным 1 (угол 0 градусов)
		float fCurrFPAngleCos	= 1.0f;

		// Следим за лучшим углом
        float fBestAngleCos	= fCurrFPAngleCos;

        // А тут полученное значение на данном шаге
        float fAngleCos		= fCurrFPAngleCos;

        // Остальное нам для цикла
        boolean bStop	= false;
        FightPoint cNewFightpoint	= null;

        if ( CurrentFightpoint.aNeighbours != null && CurrentFightpoint.aNeighbours.length > 0 )
        {
        	// направление от себя на врага
        	cEnemy.GetPosition(sm_vrEnemyDir);

        	sm_vrEnemyDir.Sub(GetPositionVectorVolatile());

        	sm_vrEnemyDir.Normalize();

        	for ( int i = 0; i < CurrentFightpoint.aNeighbours.length; i++ )
	        {
        		sm_vrFPDir.Set(CurrentFightpoint.aNeighbours[i].GetPositionVectorVolatile());
        		sm_vrFPDir.Sub(GetPositionVectorVolatile());
        		sm_vrFPDir.Normalize();

        		fAngleCos	= sm_vrEnemyDir.Dot(sm_vrFPDir);

        		// Чем больше косинус, тем меньше угол
        		if ( fAngleCos > fBestAngleCos )
        		{
        			cNewFightpoint	= CurrentFightpoint.aNeighbours[i];
        			// Запоминаем лучшее значение
        			fBestAngleCos = fAngleCos;
        		}
	        }
        }

        if ( cNewFightpoint != null )
        	return cNewFightpoint;

		return CurrentFightpoint;
	}

	FightPoint FindClosestFightpoint(FightPoint CurrentFightpoint, float fMinimumDist)
	{
		if ( CurrentFightpoint == null )
			return null;

        LawmanActor cEnemy = m_Controller.GetActiveEnemy();

		if ( cEnemy == null )
			return CurrentFightpoint;

        float fCurrFPDist	= cEnemy.GetDistanceTo(CurrentFightpoint);
        float fMinDist		= fCurrFPDist;
        float fDist			= fCurrFPDist;

        boolean bStop	= false;
        FightPoint cNewFightpoint	= null;

        if ( CurrentFightpoint.aNeighbours != null && CurrentFightpoint.aNeighbours.length > 0 )
        {
        	for ( int i = 0; i < CurrentFightpoint.aNeighbours.length; i++ )
	        {
        		fDist	= cEnemy.GetDistanceTo(CurrentFightpoint.aNeighbours[i]);

        		// Mirror of the farthest search: it picks the neighbour closest to the enemy that
        		// is not nearer than fMinimumDist and is strictly closer than the current point.
        		if ( fDist < fMinDist && fDist >= fMinimumDist )
        		{
        			cNewFightpoint	= CurrentFightpoint.aNeighbours[i];
        			fMinDist		= fDist;
        		}
	        }
        }

        if ( cNewFightpoint != null )
        	return cNewFightpoint;

		return CurrentFightpoint;
	}

	public void		SetAnimMorphTime(String elemName, float fTime, boolean bPropagate)
	{
		// While the flag is set, all three overloads ignore morph time changes.
		if ( m_bDisableMorphTimeChange )
			return;

		super.SetAnimMorphTime(elemName,fTime,bPropagate);
	}

	public void		SetAnimMorphTime(int nElemID, float fTime, boolean bPropagate)
	{
		if ( m_bDisableMorphTimeChange )
			return;

		super.SetAnimMorphTime(nElemID,fTime,bPropagate);
	}

	public void		SetAnimMorphTime(float fTime)
	{
		if ( m_bDisableMorphTimeChange )
			return;

		super.SetAnimMorphTime(fTime);
	}

	// ###################################################
	// ################## BUSHES SHAKING #################
	// ###################################################

	MeshObject	m_cLaskShakenBush					= null;			// последний тряхнутый куст
	float		m_fBushShakePower					= 0;
	float		m_fBushShakeDecrease				= 0;
	static float		m_fBushShakeUpdate					= .1f;

	void 	StartShakingBush(MeshObject cBush, String sShakeSoundName)
	{
		// Only one bush shakes at a time. Starting a new one zeroes the previous bush first.
		if ( m_cLaskShakenBush != null )
			StopShakingBush(m_cLaskShakenBush);

		m_cLaskShakenBush					= cBush;

		if (cBush != null)
		{

			float	fTime				= 1;

			if (sShakeSoundName != null)
			{
				fTime				= GetWaveDuration(sShakeSoundName);

				if ( fTime <= 0 )
					fTime	= 1.0f;

				PlaySound3D(sShakeSoundName);
			}

			m_fBushShakePower				= 1.0f;
			// The decrement per tick is chosen so the power falls from 1 to 0 over the sound's
			// duration. For example, a 2 s sound with a 0.1 s tick gives a decrement of 0.05 per
			// tick. Without a sound, or with a non-positive duration, it lasts 1 s.
			m_fBushShakeDecrease				= m_fBushShakePower * m_fBushShakeUpdate / fTime;

			cBush.SetMeshAttribute4f(2, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower);
		}

		// The periodic call is registered even when cBush is null; in that case
		// DecreaseShakingBush does nothing.
		CallMethodEvery("CallDecreaseShakingBush", m_fBushShakeUpdate);
	}

	void CallDecreaseShakingBush()
	{
		DecreaseShakingBush(m_cLaskShakenBush);
	}

	void DecreaseShakingBush(MeshObject cBush)
	{
		if (cBush != null)
		{
			m_fBushShakePower				= m_fBushShakePower - m_fBushShakeDecrease;
			// Clamped so the attribute never goes negative while the timer keeps firing.
			if( m_fBushShakePower < 0.0f ) m_fBushShakePower	= 0.0f;
			cBush.SetMeshAttribute4f(2, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower);
		}
	}

	void StopShakingBush(MeshObject cBush)
	{
		if (cBush != null)
		{
			m_fBushShakePower				= 0.0f;
			cBush.SetMeshAttribute4f(2, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower, m_fBushShakePower);
		}
	}

	// ###################################################
	// ################## END BUSHES SHAKING #################
	// ###################################################

	static int GetHorseSpeedFromMotionSpeed(int iMotionSpeed)
	{
		// Not the exact inverse of GetMotionSpeedFromHorseSpeed. Motion speeds 0..6 also map onto
		// horse speeds, with 4 and 6 sharing speed 3. Unlisted values give 1.
		switch (iMotionSpeed)
		{
			case 0:
				return 1;
			case 3:
				return	2;
			case 4:
			case 6:
				return 3;
			case 5:
				return 4;

			case 7:
				return 1;
			case 8:
				return 2;
			case 9:
				return 3;
			case 10:
				return 4;
			case 11:
				return 5;
		}

		return 1;
	}

	static int GetMotionSpeedFromHorseSpeed(int iHorseSpeed)
	{
		switch (iHorseSpeed)
		{
			case 1:
				return	7;
			case 2:
				return	8;
			case 3:
				return	9;
			case 4:
				return	10;
			case 5:
				return	11;
		}

		return	7;
	}

	/**
	 * Поворот перса на лошади

		Угол от 0 до 180 переводится в кадры 60 - 0,
		угол от 0 до -180 - в кадры 60 - 120 (_FRONT_FRAME + ...).

		За один вызов кадр смещается не больше, чем на m_iMaxFramesDiff;
		при переходе через край (разница 119 кадров) кадр не меняется.
	 */
	int		m_iLastTwistFrame			= -1;
	static int		_FRONT_FRAME				= 60;
	int		m_iMaxFramesDiff			= 5;
	boolean m_bTwistBodyOnHorseDisabled	= false;

	void	TwistBodyOnHorse(float fAngle)
	{
		if (m_bTwistBodyOnHorseDisabled)
			return;

		int		nFrame		= 0;

		// Maps the angle to a twist frame. 0..180 goes to frames 60..0 ((180-a)/3, e.g. a=90 gives
		// 30), and 0..-180 goes to 60..120 (e.g. a=-90 gives 30+60=90). An angle outside
		// [-180,180] yields -1, and then nothing plays.
		if (fAngle >= 0  && fAngle <= 180)
			nFrame		= (int)((180 - fAngle) / 3);
		else if (fAngle < 0 && fAngle >= -180)
			nFrame	= (int)(- fAngle / 3) + _FRONT_FRAME;
		else
			nFrame			= -1;

		if (nFrame >= 0)
		{
			// On the first call there is no previous frame, so the step starts from the target
			// itself and the difference is zero.
			if (m_iLastTwistFrame == -1)
				m_iLastTwistFrame		= nFrame;

			int		 iFramesDiff			= (nFrame - m_iLastTwistFrame);
			int		 iFramesDiffAbs		= Math.abs(iFramesDiff);

			if (iFramesDiffAbs > m_iMaxFramesDiff)
			{
				// A difference of exactly 119 means the angle jumped across the ±180 seam, e.g.
				// frame 0 to frame 119. Stepping toward it would sweep the body through the whole
				// front, so the frame is held instead.
				if (iFramesDiffAbs == 119)
					nFrame				= m_iLastTwistFrame;
				else
					nFrame				= m_iLastTwistFrame + MathUtils.sign(iFramesDiff) * m_iMaxFramesDiff;
			}

			// The animation plays from the previous frame to the new one. The start must therefore
			// be read before m_iLastTwistFrame is overwritten.
			int		 iStartFrame		= m_iLastTwistFrame;
			m_iLastTwistFrame	= nFrame;

			int iAnimID = m_Anims.m_aAnims[AIAnimationsHuman.A_BODY_TWIST_ON_HORSE];
			PlayAnim(iAnimID, 1, false, iStartFrame, nFrame);
		}
	}

	protected void	TwistBodyOnHorse(int nFrame)
	{
		// Frame 0 is skipped here, and so is the -1 that m_iLastTwistFrame holds before any twist.
		// Calling this from OnHorseChangeSpeed before a twist therefore plays nothing.
		if (nFrame > 0)
		{
			int iAnimID = m_Anims.m_aAnims[AIAnimationsHuman.A_BODY_TWIST_ON_HORSE];
			PlayAnim(iAnimID, 1, false, nFrame, nFrame);
		}
	}

	// пока лошадь встаёт на дыбы, реакция на попадания и поворот корпуса отключены
	protected void OnHorseRear()
	{
		// Both flags are cleared again in HorseRearEnd, which is scheduled after the rear
		// animation's length. The controller stays frozen for the same span.
		m_bHitReactionDisabled			= true;
		m_bTwistBodyOnHorseDisabled		= true;

		m_Controller.Freeze();
		PlayAIAnim(AIAnimationsHuman.A_HORSE_REAR);

		float fLen = m_Anims.GetLength(AIAnimationsHuman.A_HORSE_REAR);
		CallMethodIn("HorseRearEnd", fLen);
	}

	protected void HorseRearEnd()
	{
		m_bHitReactionDisabled			= false;
		m_bTwistBodyOnHorseDisabled		= false;

		m_Controller.Unfreeze();
	}

	protected void	OnHorseChangeSpeed(int iNewSpeed)
	{
		// Horse speeds 1..5 map to motion speeds 7..11. Any other value falls back to 7.
		byte iNewMotionSpeed			= (byte)(GetMotionSpeedFromHorseSpeed(iNewSpeed));

		if( iNewMotionSpeed != m_Motion.GetSpeed() )
		{
			m_Motion.SetSpeed(iNewMotionSpeed);
			UpdateMotion();

			// Re-applies the last twist frame after the speed change updates motion, so the body
			// keeps its pose.
			TwistBodyOnHorse(m_iLastTwistFrame);
		}
	}

	public void HeadTrackPlayerStart() {}
	public void HeadTrackPlayerStop() {}
	public void HeadTrackStart(Vector vPoint) {}
	public void HeadTrackStart(LawmanActor actor) {}
	public void HeadTrackStop() {}

	public boolean IsHeadTracking()
	{
		return false;
	}

	public boolean IsHeadTrackingActor()
	{
		return false;
	}

	void ClearTrackingActor()
	{
	}

	public void FinishReload() {}

   	public boolean IsActive(Actor cActivator)
    {
    	return bActiveTrigger;
   	}

	String	GetTip()	{return " ";}
	int		GetIconUse(){return EIconUse._DEFAULT;}

	/**
	*	при попадании брошенным предметом в того, кому игрок не должен вредить,
	*	показывается подсказка
	*/
	void 	OnODECollision( Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags )
	{
		super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID, iMyGeom, iSurfaceId, iSurfaceFlags);

		// GetJavaObject may return something other than a control object. The instanceof check
		// below then filters out anything that is not a thrown ASP.
		ControlObject		cCollObject		= (ControlObject) GetJavaObject(iCollObject);
		LawmanModuleSingle	cModule			= (LawmanModuleSingle)GetModule();

		if ( cCollObject instanceof LawmanASP )
		{
			LawmanASP	cWeapon		= (LawmanASP)cCollObject;

			if ( cWeapon.m_bThrown	)
			{
				if ( ShouldNotBeHarmedByPlayer() )
				{
					cModule.CallMethodIn("TryToShowNeutralHarmedHint", 0.0f);
				}
			}
		}
	}

	/**
	*	FOR NEUTRALS!!
	*	returns `true` if this actor should not be harmed by player:
	*	`nActiveTargetForPlayer` 2 forces `true`, 1 forces `false`,
	*	otherwise `true` when the conflict side is neutral or pro-player
	*/
	boolean ShouldNotBeHarmedByPlayer()
	{
		int 	side				= GetConflictSide();

		// The explicit override is checked before the conflict side: 2 forces protection and 1
		// forces the actor to be a valid target.
		if ( nActiveTargetForPlayer == 2 )
			return true;

		if ( nActiveTargetForPlayer == 1 )
			return false;

		if (side == EnumConflictSide._NEUTRAL || side == EnumConflictSide._PRO_PLAYER)
			return true;

		return false;
	}
}
