public class ArmedPlayerBeing extends InventoryBeing
{
    AnimationNode m_cBodyAnimNode = null;

	/**
	 * Per-hand flags that pick which animation source drives that hand.
	 */
	static class HandStateForAnimation
	{
		int		m_iState;
		boolean	m_bMove;
		boolean	m_bEmpty;
		boolean	m_bAnim;
	}

    AnimationNode[]   m_acHandAnimNodes       = new AnimationNode[2];
    AnimationNode[]   m_acWeaponAnimNodes     = new AnimationNode[2];

    protected int               m_iLastMainHand         = -1;

    protected boolean           m_bRefreshHandAnimation = false;

	protected void UpdateHandAnimationNodes( float fDT )
	{
		if ( !m_bAnimateBeing )
		{
			return;
		}

		float fAnimationDT = GetAnimationDT( fDT );

		final AnimationNodeDefinition cAnimToPlay = s_cAnimNodeDef;

		final int iMainHand  = GetMainHandForAnimation();
		final int iOtherHand = GetOtherHand( iMainHand );

		final HandStateForAnimation cMainHand  = GetHandStateForAnimation( iMainHand  );
		final HandStateForAnimation cOtherHand = GetHandStateForAnimation( iOtherHand );

		int iAnimToPlayIDForWeapon = -1;

		final Weapon ActualWeapon = GetActualWeapon( iMainHand );

        // A hand that is not moving plays its own state machine clip at the being's frame step; a
        // moving hand is driven by the root node's clip, time and frame step.
        if ( !cMainHand.m_bMove )
        {
            final PlayerStateMashine cMashine = GetHandStateMashine(iMainHand);
			cAnimToPlay.m_iAnimID0	= cMashine.m_iAnimID0;

            iAnimToPlayIDForWeapon  = GetAnimationWholeIDForHand( ActualWeapon, iMainHand );

            cAnimToPlay.m_fTime0	   = cMashine.GetRealTime0();
			cAnimToPlay.m_fMorphTime   = cMashine.m_fMorphTime;
			cAnimToPlay.m_fDuration	   = cMashine.m_fDuration;
			cAnimToPlay.m_bLooped	   = cMashine.m_bLooped;
			cAnimToPlay.m_cParent	   = null;
			cAnimToPlay.m_bSyncWithPrev = false;

	    	m_cBodyAnimNode.NextFrame( fAnimationDT );

			m_acHandAnimNodes[ iMainHand ].NextFrame( fAnimationDT );

			m_acWeaponAnimNodes[ iMainHand ].NextFrame( fAnimationDT );
        }
        else
        {
	        final AnimationState cRootAnim = m_cRootAnimNode.GetAnimation();

		    cAnimToPlay.m_iAnimID0  = GetMoveAnimationWholeIDForHand( this, iMainHand, true );

            iAnimToPlayIDForWeapon = GetMoveAnimationWholeIDForHand( ActualWeapon, iMainHand, true );

		    cAnimToPlay.m_fTime0		= m_cRootAnimNode.GetRealTime0(cRootAnim);
			cAnimToPlay.m_fMorphTime	= PlayerState._DEFAULT_MORPH_TIME;
			cAnimToPlay.m_fDuration	    = 0.0f;
			cAnimToPlay.m_bLooped		= cRootAnim.m_bLooped;
			cAnimToPlay.m_cParent		= m_cRootAnimNode;
			cAnimToPlay.m_bSyncWithPrev = false;

			m_cBodyAnimNode.NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
			m_acHandAnimNodes[  iMainHand ].NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
			m_acWeaponAnimNodes[  iMainHand ].NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
		}

		// The original morph time is kept because the body may get a raised value while the hand
		// node below must use the unmodified one.
		final float  fTmpMorphTime = cAnimToPlay.m_fMorphTime;

        // When the main hand changes, the morph time is raised to at least the default so the swap
        // blends instead of snapping.
        if ( ( m_iLastMainHand != iMainHand ) && ( cAnimToPlay.m_fMorphTime < PlayerState._DEFAULT_MORPH_TIME ) )
        {
            cAnimToPlay.m_fMorphTime = PlayerState._DEFAULT_MORPH_TIME;
        }

        final int iWeaponElement =  ( ActualWeapon != null )?
										ActualWeapon.GetWeaponAnimElement() : 1;

		// With no weapon the body uses element slot 1.
		m_cBodyAnimNode.SetElement( m_aiElementIDs[ iWeaponElement ] );

		// The body node is set first because it becomes the parent of the main hand node, which in
		// turn parents the weapon node; the shared definition is rewritten between calls, so this
		// order matters.
		SetAnimation( m_cBodyAnimNode, cAnimToPlay, m_bRefreshHandAnimation );

		cAnimToPlay.m_cParent		= m_cBodyAnimNode;
		
		cAnimToPlay.m_fMorphTime	= fTmpMorphTime;

		SetAnimation( m_acHandAnimNodes[ iMainHand ], cAnimToPlay, m_bRefreshHandAnimation );

		cAnimToPlay.m_cParent		= m_acHandAnimNodes[ iMainHand ];
		
		cAnimToPlay.m_iAnimID0	  	= iAnimToPlayIDForWeapon;
		// Weapon nodes follow their hand exactly, so blending is turned off for them.
		cAnimToPlay.m_fMorphTime  	= 0.0f; // no morph for weapons

		// A weapon mesh is shown only when the weapon is the active one for that hand and animates
		// in hands; otherwise the node's mesh is cleared.
		if( ( ActualWeapon != null ) &&
			( ActualWeapon == GetActiveWeapon( iMainHand  ) ) &&
			ActualWeapon.IsAnimatedInHands() )
		{
			final int iWeaponElementID = ActualWeapon.GetElementID( iMainHand );

			m_acWeaponAnimNodes[ iMainHand ].SetMesh( ActualWeapon, iWeaponElementID );

			SetAnimation( m_acWeaponAnimNodes[ iMainHand ], cAnimToPlay, m_bRefreshHandAnimation );
		}
		else
		{
			m_acWeaponAnimNodes[ iMainHand ].SetMesh( null, -1 );
		}

		int iOtherAnimToPlayIDForWeapon = -1;

		final Weapon cOtherWeapon = GetActualWeapon( iOtherHand );

		// An other hand without its own animation copies the main hand's clip with the low 16 bits
		// of the ID cleared, and takes that hand's parent and frame step so both stay in step.
		if( !cOtherHand.m_bAnim )
		{
			final AnimationNode  cMainHandAnimNode = m_acHandAnimNodes[ iMainHand ];
			final AnimationState cMainHandAnim     = cMainHandAnimNode.GetAnimation();

			cAnimToPlay.m_iAnimID0	   = cMainHandAnim.m_iAnimID & ~0xFFFF;
			iOtherAnimToPlayIDForWeapon= -1;
			cAnimToPlay.m_fTime0	   = cMainHandAnimNode.GetRealTime0( cMainHandAnim );
			cAnimToPlay.m_fMorphTime   = cMainHandAnim.m_fMorphTime;
			// The duration is frames divided by frame rate; a zero rate gives 0 instead of
			// dividing by zero.
			cAnimToPlay.m_fDuration	   = ( cMainHandAnim.m_fFramesPerSec != 0.0f )? cMainHandAnim.m_fFramesCount / cMainHandAnim.m_fFramesPerSec : 0.0f;
			cAnimToPlay.m_bLooped	   = cMainHandAnim.m_bLooped;
			cAnimToPlay.m_cParent	   = cMainHandAnimNode.GetParent();
			cAnimToPlay.m_bSyncWithPrev = false;

			m_acHandAnimNodes[ iOtherHand ].NextFrame( cMainHandAnimNode.GetCurrentDeltaTime() );
			m_acWeaponAnimNodes[ iOtherHand ].NextFrame( cMainHandAnimNode.GetCurrentDeltaTime() );
		}
		else if( !cOtherHand.m_bMove )
		{
			final PlayerStateMashine cMashine = GetHandStateMashine(iOtherHand);
			cAnimToPlay.m_iAnimID0	= cMashine.m_iAnimID0;
		    iOtherAnimToPlayIDForWeapon  = GetAnimationWholeIDForHand( cOtherWeapon, iOtherHand );
		    cAnimToPlay.m_fTime0	   = cMashine.GetRealTime0();
			cAnimToPlay.m_fMorphTime   = cMashine.m_fMorphTime;
			cAnimToPlay.m_fDuration	   = cMashine.m_fDuration;
			cAnimToPlay.m_bLooped	   = cMashine.m_bLooped;
			cAnimToPlay.m_cParent	   = null;
			cAnimToPlay.m_bSyncWithPrev = false;

			m_acHandAnimNodes[ iOtherHand ].NextFrame( fAnimationDT );

			m_acWeaponAnimNodes[ iOtherHand ].NextFrame( fAnimationDT );
		}
		else
		{
			final AnimationState cRootAnim = m_cRootAnimNode.GetAnimation();

            cAnimToPlay.m_iAnimID0 = GetMoveAnimationWholeIDForHand( this, iOtherHand, true );

            iOtherAnimToPlayIDForWeapon= GetMoveAnimationWholeIDForHand( cOtherWeapon, iOtherHand, true );

			cAnimToPlay.m_fTime0		= m_cRootAnimNode.GetRealTime0(cRootAnim);
			cAnimToPlay.m_fMorphTime	= PlayerState._DEFAULT_MORPH_TIME;
			cAnimToPlay.m_fDuration	    = 0.0f;
			cAnimToPlay.m_bLooped		= cRootAnim.m_bLooped;
			cAnimToPlay.m_cParent		= m_cRootAnimNode;
			cAnimToPlay.m_bSyncWithPrev = false;

			m_acHandAnimNodes[  iOtherHand ].NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
			m_acWeaponAnimNodes[  iOtherHand ].NextFrame( m_cRootAnimNode.GetCurrentDeltaTime() );
		}

		SetAnimation( m_acHandAnimNodes[ iOtherHand ], cAnimToPlay, m_bRefreshHandAnimation );

		cAnimToPlay.m_cParent		= m_acHandAnimNodes[ iOtherHand ];

		cAnimToPlay.m_iAnimID0	  	= iOtherAnimToPlayIDForWeapon;
		cAnimToPlay.m_fMorphTime  	= 0.0f; // no morph for weapons

		if( ( cOtherWeapon != null ) &&
			( cOtherWeapon == GetActiveWeapon( iOtherHand  ) ) &&
			cOtherWeapon.IsAnimatedInHands() )
		{
			final int iWeaponElementID = cOtherWeapon.GetElementID( iOtherHand );

			m_acWeaponAnimNodes[ iOtherHand ].SetMesh( cOtherWeapon, iWeaponElementID );

			SetAnimation( m_acWeaponAnimNodes[ iOtherHand ], cAnimToPlay, m_bRefreshHandAnimation );
		}
		else
		{
			m_acWeaponAnimNodes[ iOtherHand ].SetMesh( null, -1 );
		}

        m_cBodyAnimNode.PlayAnimation();

		m_acHandAnimNodes[ 0 ].PlayAnimation();
		m_acHandAnimNodes[ 1 ].PlayAnimation();

		m_acWeaponAnimNodes[ 0 ].PlayAnimation();
		m_acWeaponAnimNodes[ 1 ].PlayAnimation();

		// Remembered so the next frame can tell that the main hand changed.
		m_iLastMainHand = iMainHand;

        // A forced refresh applies to a single update only.
        m_bRefreshHandAnimation = false;
	}

	void InGameMovieStart()
	{
		super.InGameMovieStart();

        m_Module.BreakBulletTime();
	}

	void InGameMovieEnd()
	{
		super.InGameMovieEnd();
	}

	void OnStartMovie()
	{
		super.OnStartMovie();
	}

	void OnEndMovie()
	{
		super.OnEndMovie();
	}

	public void SetFlag( int iFlag )
	{
		super.SetFlag( iFlag );
	}

    protected void InitKick()
    {
        m_aiLegElements    = new int[ 2 ];
        m_aiLegElements[0] = GetElementID("Bip01 R Foot");
        m_aiLegElements[1] = GetElementID("Bip01 L Foot");
    }

	public String GetAttackKickParamsClass()
	{
		if( IsRidingHorse() )
			return(null);

		return(super.GetAttackKickParamsClass());
	}

    /**
     * While hanging on the whip, a jump releases it and pushes the player along the current local
     * move direction, lifted by 0.5 before the second normalize, at 250 units. With no local
     * movement the whip is still released but no push is given.
     */
    public void PerformJump()
    {
        if( IsHangingOnWhip() && WhipUnclutch() )
        {
            SetDesiredWeaponMoveState( GetWhipHand() );

            final Vector vJumpDir = vTemp;
			
            vJumpDir.Set( m_fSideLocalSpeed, 0.0f, m_fFwdLocalSpeed );

            if( vJumpDir.IsZero() )
                return;
			
            vJumpDir.Normalize();
			
            vJumpDir.fY = 0.5f;
			
            BeingTools.InvTransformNormal( vJumpDir, vJumpDir,
										   GetLeftVectorVolatile(),
                                           GetUpVectorVolatile(),
                                           GetForwardVectorVolatile()
										 );
			
            vJumpDir.Normalize();
			
            vJumpDir.Mul( 250.0f );

            ODEWalk_AddAdditionalLinVel( vJumpDir );
        }
        else if ( IsOnShelf() )
        {
            // On a shelf, jumping moves to the final shelf phase instead of jumping.
            SetLastShelfPhase();
        }
        else
            super.PerformJump();
    }

	public boolean CanExecuteHorseAction( int iHorseAction )
	{
		return super.CanExecuteHorseAction( iHorseAction );
	}

    void MountHorse( Horse cHorse )
    {
        // The whip is released before mounting so the weapon move state is set for the whip hand.
        if ( HasWhipInHands() && GetWeaponWhip().Unclutch() )
        {
            SetDesiredWeaponMoveState( GetWhipHand() );
        }

        super.MountHorse( cHorse );
    }

    // **************************************************************************************
    // Shelf part
    // **************************************************************************************

    protected int                               m_iShelfPhase = -1;
    protected final Vector                             m_vShelfPosition = new Vector( 0.0f, 0.0f, 0.0f );
    protected final Vector                             m_vShelfNormal   = new Vector( 1.0f, 0.0f, 0.0f );

    protected static final int                        s_iShelfObjectsTotalCount    = 5;
    protected static float                           s_fShelfObjectsMaxSpeed      = 250.0f;
    protected static float                           s_fShelfObjectsMinDot        = 0.95f;
    protected int                               m_iShelfObjectsCount         = 0;
    protected final ControlObject[]                    m_acShelfObjects             = new ControlObject[ s_iShelfObjectsTotalCount ];
    protected final Vector[]                           m_avShelfObjectsPosition     = new Vector[ s_iShelfObjectsTotalCount ];
    protected final Vector[]                           m_avShelfObjectsNormal       = new Vector[ s_iShelfObjectsTotalCount ];

	protected float                       			m_fPrevClimbingSpeed         = -1.0f;
    protected static float                          s_fShelfClimbingSpeed        = 1000.0f;
	protected static float                          s_fShelfStaySpeed     		 = 100.0f;

    /**
     * Shift per shelf phase, indexed by phase 0 to 3; Y is height along world up and Z is the
     * offset along the shelf normal.
     */
    protected final Vector[]                        s_avShelfShift =
    {
        // iShelfPhase = 0
        new Vector( 0.0f, -203.0f, 55.0f ),

        // iShelfPhase = 1
        new Vector( 0.0f, -154.0f, 55.0f ),

        // iShelfPhase = 2
        new Vector( 0.0f, 0.f, 55.0f ),

        // iShelfPhase = 3
        new Vector( 0.0f,  0.0f,  -13.5f ),
    };

    public static final int _HEAD_VERT_MIN = 0;
    public static final int _HEAD_VERT_MAX = _HEAD_VERT_MIN + 1;
    public static final int _HEAD_HORZ_MIN = _HEAD_VERT_MAX + 1;
    public static final int _HEAD_HORZ_MAX = _HEAD_HORZ_MIN + 1;

    /**
     * Head rotation limits per shelf phase, ordered by the _HEAD_ index constants above: vertical
     * min, vertical max, horizontal min, horizontal max.
     */
    protected static float[][]                        s_afShelfHeadRot =
    {
        new float[  ] { 15.0f,    90.0f,    -60.0f,     60.0f },      // iShelfPhase = 0
        new float[  ] { -30.0f,    90.0f,    -60.0f,     60.0f },     // iShelfPhase = 1
        new float[  ] { -90.0f,    -30.0f,    -60.0f,     60.0f },    // iShelfPhase = 2
        new float[  ] { -90.0f,    90.0f,  s_fMinHorzLookDirFreedom,  s_fMaxHorzLookDirFreedom },    // iShelfPhase = 3
    };

    protected static float[]                          s_afDefaultHeadRot = new float[] { -90.0f,  90.0f,  s_fMinHorzLookDirFreedom, s_fMaxHorzLookDirFreedom };

    protected float                         m_fLastShelfTime = 0.0f;

    protected static float                            s_fLockEnterShelfDuration = 0.5f;
    protected static float                            s_fShelfRayDistance = 10.0f;
    protected static float                            s_fShelfMaxYUpDistance = s_fShelfRayDistance * 2.0f;

    protected static Vector                            s_vShelfGeomSize = new Vector( 40.0f, 170.0f, 30.0f );
    protected static Vector                            s_vShelfGeomPosition = new Vector( 0.0f, 115.0f, 45.0f );

    protected static float                            s_fMinFlyDurationToEnterShelf = 0.25f;

    /**
     * Must run before the shelf table is cleared or used, since those calls dereference these
     * vectors.
     */
    protected final void InitShelf()
    {
        for ( int i = 0; i < s_iShelfObjectsTotalCount; i++ )
        {
            m_avShelfObjectsPosition[i]= new Vector();
            m_avShelfObjectsNormal[i]= new Vector();
        }
    }

    protected boolean AddShelfObject( ControlObject cShelfObject )
    {
        // Beings and AI cannot serve as a shelf surface; touching one wipes every tracked object,
        // not just this one, and the touch is refused.
        if ( ( ( cShelfObject instanceof HumanBeing ) ) ||
             ( ( cShelfObject instanceof NewAI ) ) )
        {
            ClearShelfObjects( );
            return false;
        }

        // Re-adding an object that is already tracked counts as success without taking a slot.
        for ( int i = 0; i < m_iShelfObjectsCount; i++ )
        {
            if ( m_acShelfObjects[i] == cShelfObject )
            {
                return true;
            }
        }

        // Overflow also clears the whole table instead of keeping the first five.
        if ( m_iShelfObjectsCount >= s_iShelfObjectsTotalCount )
        {
            ClearShelfObjects( );
            return false;
        }

        m_acShelfObjects[m_iShelfObjectsCount] = cShelfObject;
        m_iShelfObjectsCount++;

        return true;
    }

    protected void ComputeShelfObjectsPositionAndNormal()
    {
        for ( int i = 0; i < m_iShelfObjectsCount; i++ )
        {
            // A null entry means world geometry, so its position and normal are stored in world
            // space and read back unchanged in UpdateShelfObjects.
            if ( m_acShelfObjects[i] == null )
            {
                m_avShelfObjectsPosition[i].Set( m_vShelfPosition );
                m_avShelfObjectsNormal[i].Set( m_vShelfNormal );
            }
            else
            {
                m_acShelfObjects[i].PointWorldToLocal( m_vShelfPosition, m_avShelfObjectsPosition[i] );
                m_acShelfObjects[i].VectorWorldToLocal( m_vShelfNormal, m_avShelfObjectsNormal[i] );
            }
        }
    }

    private static final Vector		sm_vrSOPosition = new Vector();
    private static final Vector		sm_vrSONormal = new Vector();
    private static final Vector		sm_vrSOAvgPosition = new Vector();
    private static final Vector		sm_vrSOAvgNormal = new Vector();

    protected boolean UpdateShelfObjects( float fDT )
    {
        if ( fDT == 0.0f )
            return true;

        // A full table is rejected here even though AddShelfObject accepts up to five entries, so
        // only one to four tracked objects can keep the player on a shelf.
        if ( ( m_iShelfObjectsCount <= 0 ) || ( m_iShelfObjectsCount >= s_iShelfObjectsTotalCount ) )
            return false;

        sm_vrSOAvgPosition.Zero( );
        sm_vrSOAvgNormal.Zero( );

        for ( int i = 0; i < m_iShelfObjectsCount; i++ )
        {
            if ( m_acShelfObjects[i] == null )
            {
                sm_vrSOPosition.Set( m_avShelfObjectsPosition[i] );
                sm_vrSONormal.Set( m_avShelfObjectsNormal[i] );
            }
            else
            {
                m_acShelfObjects[i].PointLocalToWorld( m_avShelfObjectsPosition[i], sm_vrSOPosition );
                m_acShelfObjects[i].VectorLocalToWorld( m_avShelfObjectsNormal[i], sm_vrSONormal );
            }

            if ( sm_vrSONormal.IsZero( ) )
                return false;

            sm_vrSONormal.Normalize( );

            if ( m_vShelfNormal.Dot( sm_vrSONormal ) < s_fShelfObjectsMinDot )
                return false;

            // Distance per second: moving 5 units in a 0.02 s frame is 250, the limit, so anything
            // faster drops the shelf.
            if ( m_vShelfPosition.Distance( sm_vrSOPosition ) / fDT > s_fShelfObjectsMaxSpeed )
                return false;

            sm_vrSOAvgPosition.Add( sm_vrSOPosition );
            sm_vrSOAvgNormal.Add( sm_vrSONormal );
        }

        sm_vrSOAvgPosition.Mul( 1.0f / m_iShelfObjectsCount );
        sm_vrSOAvgNormal.Mul( 1.0f / m_iShelfObjectsCount );

        if ( sm_vrSOAvgNormal.IsZero( ) )
            return false;

        sm_vrSOAvgNormal.Normalize( );

        if ( m_vShelfNormal.Dot( sm_vrSOAvgNormal ) < s_fShelfObjectsMinDot )
            return false;

        if ( m_vShelfPosition.Distance( sm_vrSOAvgPosition ) / fDT > s_fShelfObjectsMaxSpeed )
            return false;

        // The averaged normal is flattened to the horizontal plane after the checks, so the stored
        // shelf normal always faces sideways; this is also why it is renormalized a second time.
        sm_vrSOAvgNormal.fY = 0.0f;
        sm_vrSOAvgNormal.Normalize( );

        m_vShelfPosition.Set( sm_vrSOAvgPosition );
        m_vShelfNormal.Set( sm_vrSOAvgNormal );

        return true;
    }

    protected void ClearShelfObjects( )
    {
        for ( int i = 0; i < s_iShelfObjectsTotalCount; i++ )
        {
            m_acShelfObjects[i] = null;
            m_avShelfObjectsPosition[i].Zero( );
            m_avShelfObjectsNormal[i].Zero( );
        }

        m_iShelfObjectsCount = 0;
    }

    protected final void UpdateShelf( float fDT )
    {
        if ( m_iShelfPhase < 0 )
               return;

        m_fLastShelfTime = GetTime();

        // Both checks run even if the first already left the shelf, so LeaveShelf can be called
        // twice in one frame.
        if( !UpdateShelfObjects( fDT ) )
            LeaveShelf( );

        if ( !ODEWalk_IsOnShelf() )
            LeaveShelf( );
        else if ( m_iShelfPhase == 3 )
        {
            int iCurrentSpeedState = m_cMoveStateMashine.GetCurrentStateID( );
            int iDestinySpeedState = EBeingSpeedStates.GetShelfLoopState( m_iShelfPhase );
            if ( iCurrentSpeedState == iDestinySpeedState )
                LeaveShelf( );
        }
    }

    protected void EnterShelf( int iShelfPhase )
    {

        final Vector vPosition = s_vTmpPos;
        final Vector vForward  = s_vTmpForward;
        final Vector vUp       = s_vTmpUp;

        vPosition.Set( m_vShelfPosition );
        vForward.Set( m_vShelfNormal );
        vUp.Set( Vector.Up );

        // The phase shift is applied as Z along the shelf normal and Y along world up; X is
        // ignored. For phase 0 the target is 55 units out along the normal and 203 units down from
        // the shelf point.
        vForward.Mul( s_avShelfShift[iShelfPhase].fZ );
        vUp.Mul( s_avShelfShift[iShelfPhase].fY );

        vPosition.Add( vForward );
        vPosition.Add( vUp );

		float fTimeToEnter = m_cMoveStateMashine.m_fDuration;

		// The climb speed in force before the first shelf call is saved once, only while the
		// stored value is negative, so later phases do not overwrite it.
		if ( m_fPrevClimbingSpeed < 0.0f )
		{
			m_fPrevClimbingSpeed = ODEWalk_GetMaxClimbSpeed();
		}

		float fShelfClimbingSpeed = s_fShelfClimbingSpeed;

		if ( fTimeToEnter > 0.0f )
		{
			final Vector  vBodyPosition = GetPositionVectorVolatile();

			// Twice the average speed needed to cover the gap in the state duration, never less
			// than the base climbing speed: 300 units in 0.5 s gives 1200.
			fShelfClimbingSpeed = BeingTools.GetVectorDistance( vPosition, vBodyPosition ) / fTimeToEnter * 2.0f;
			fShelfClimbingSpeed = Math.max( fShelfClimbingSpeed, s_fShelfClimbingSpeed );
		}

		ODEWalk_SetMaxClimbSpeed( fShelfClimbingSpeed );

        ODEWalk_EnterShelf( vPosition, m_vShelfNormal, fTimeToEnter );

        SetSynchroBeingWihtLookDir( false );
    }

	/**
	 * Keeps the saved climb speed only if none is already stored, then switches to the slower
	 * speed used while staying on the shelf.
	 */
	protected void StayOnShelf( )
	{
        if ( m_fPrevClimbingSpeed < 0.0f )
			m_fPrevClimbingSpeed = ODEWalk_GetMaxClimbSpeed();

		ODEWalk_SetMaxClimbSpeed( s_fShelfStaySpeed );
	}
}
