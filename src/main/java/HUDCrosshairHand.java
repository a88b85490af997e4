class HUDCrosshairHand extends HUDCrosshair 
{
	// Variables
	protected int m_iHand = 0;
	
	// Methods
	HUDCrosshairHand(int iHand)
	{
		m_iHand = iHand;
	}
	
	public boolean HasGunsInHands()
	{
		return m_Being.HasGunsInHands(m_iHand);
	}

	Weapon GetActualWeapon(int iHand)
	{
		Weapon cActualWeapon = null;
		if (m_Being instanceof ArmedPlayerBeing)
		{
			ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)m_Being;
			// While the cannon is in use, hand 0 reports the cannon instead of the hand weapon, so
			// whip icons and visible accuracy follow the cannon.
			if (cPlayer.IsUsingCannon() && iHand == 0)
			{	// Show cannon weapon in hand 0
				
				cActualWeapon = (CannonController)cPlayer.m_cCannon.GetCannon();
				
			} else
			{	
				// Only return the Weapon if the state machine is in a state other than nothing
				int iActualState = cPlayer.GetHandStateMashineState(iHand);
				// A hand state of 0 yields null, so whip icons stay hidden and visible accuracy
				// falls back to the raw current value.
				if (iActualState != 0)
				{	// Use the weapon in hand
					cActualWeapon = cPlayer.GetActualWeapon(iHand);
				} 
			}
		} else
		{
			// Beings that are not ArmedPlayerBeing skip both the cannon and the hand state check.
			cActualWeapon = m_Being.GetActualWeapon(iHand);
		}
		
		return cActualWeapon;
	}	
	
	
	// Returns if the whip should be used shown at the center of the crosshair
	public boolean CanShowUseWhipLeftIcon()
	{
		Weapon cActualWeapon = GetActualWeapon(m_iHand);
		if (	
				(cActualWeapon instanceof WeaponWhip) && 
				(m_Being.IsTargetInRange(m_iHand)) && 
				(m_Being.CanFireAtTarget(m_iHand))
			) 
		{
			return true;
		}
		
		return false;
	}
	
	// Returns if the whip should be used shown at the center of the crosshair
	public boolean CanShowUseWhipRightIcon()
	{
		Weapon cActualWeapon = GetActualWeapon(m_iHand);
		if (	
				(cActualWeapon instanceof WeaponWhip) && 
				(m_Being.IsTargetClutchable(m_iHand)) && 
				(m_Being.CanFireAtTarget(m_iHand))
			) 
		{
			return true;
		}
		
		return false;
	}
	

	public boolean CanShowCrosshair()
	{
		return m_Being.CanShowCrosshair(m_iHand);
	}
	
	public boolean CanShowDontShot()
	{
		return m_Being.CanShowDontShot(m_iHand);
	}
	
	public boolean AimingAtValidTarget()
	{
		return m_Being.AimingAtValidTarget(m_iHand);
	}
	
	public boolean CanFireAtTarget()
	{
		return m_Being.CanFireAtTarget(m_iHand);
	}
	
	public float GetVisibleAccuracy(int iHand)
	{
		float fAccuracy = m_Being.GetCurrentAccuracy(iHand);
		Weapon cActualWeapon = GetActualWeapon(iHand);
		
		if ((cActualWeapon != null) && (m_Being instanceof ArmedPlayerBeing))
		{
			ArmedPlayerBeing cPlayer = (ArmedPlayerBeing)m_Being;
			// Shifts current accuracy by the weapon's visible-minus-real offset, e.g. 0.4 + 0.7 -
			// 0.5 = 0.6.
			return fAccuracy + cPlayer.GetWeaponVisibleAccuracy(cActualWeapon) - cPlayer.GetWeaponAccuracy(cActualWeapon);
		}

		return fAccuracy;
	}
	
	public float GetCurrentAccuracy(int iHand)
	{
		return m_Being.GetCurrentAccuracy(iHand);
	}
	
	/**
	 * Default is _ACC_VISIBLE; the two MAX modes take the larger value of both hands.
	 */
	protected int m_iAccuracyMode = 1;
	public static final int	_ACC_CURRENT		= 0; // For current hand only
	public static final int _ACC_VISIBLE		= 1; // For current hand only
	public static final int _ACC_MAX_CURRENT	= 2; // For current hand and his other hand
	public static final int _ACC_MAX_VISIBLE	= 3; // For current hand and his other hand
	
	public float GetAccuracy()
	{
		// Hands are only 0 and 1, so the other hand is always the opposite index.
		int iOtherHand = (m_iHand == 0 ? 1 : 0);
		
		switch(m_iAccuracyMode)
		{
		case(_ACC_CURRENT):			return GetCurrentAccuracy(m_iHand);
		case(_ACC_VISIBLE):			return GetVisibleAccuracy(m_iHand);
		case(_ACC_MAX_CURRENT):		return Math.max(GetCurrentAccuracy(m_iHand), GetCurrentAccuracy(iOtherHand));
		case(_ACC_MAX_VISIBLE):		return Math.max(GetVisibleAccuracy(m_iHand), GetVisibleAccuracy(iOtherHand));
		}
		
		// An unknown mode gives 0.
		return 0;
	}
	
	/**
	 * Shared scratch vector reused for the look point and its screen projection, so calls must not
	 * overlap.
	 */
	private static final Vector sm_vrAimAt = new Vector();
	public void UpdateCenterPoint()
	{
		ArmedPlayerBeing ArmedPlayer = (m_Being instanceof ArmedPlayerBeing) ? (ArmedPlayerBeing)m_Being : null;
		if (ArmedPlayer == null)
		{
			// With no player, the crosshair falls back to the screen centre.
			SetCenterPoint(GetScreenWidth() / 2, GetScreenHeight() / 2);
			return;
		}
		
		// Get look at point from being
		ArmedPlayer.GetBeingLookAtPointForHand(m_iHand, sm_vrAimAt);
		PointToScreen(m_cHUDManager.m_Camera, sm_vrAimAt, sm_vrAimAt);
		SetCenterPoint(Math.round(sm_vrAimAt.fX), Math.round(sm_vrAimAt.fY));
	}
}
