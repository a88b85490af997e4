/**
 * Shows an icon pointing toward where damage came from, relative to the being's facing angle.
 * Activate stores the damage angle, marks the indicator active and starts a timed cycle.
 * StartIndicating shows the icon at full alpha, StartFading fades it out after _INDICATE_TIME, and
 * Deactivate hides everything _FADE_TIME later. Each step cancels the pending scheduled calls, so
 * Reactivate restarts the timing. Update places the positioner on a circle around the screen
 * centre and rotates the icon by the same relative angle.
 */
public class DamageIndicator extends GameObject
{
	static final float _INDICATE_TIME = 0.4f;
	static final float _FADE_TIME = 1.0f;
	/**
	 * Degree window used by IsNear: a stored 30 and a new 38 differ by 8, so they count as near.
	 */
	static final float _ANGLE_PRECISION_ = 10.0f;
	/**
	 * Circle radius as a fraction of screen height, so a 720-pixel-high screen gives a radius of
	 * 180.
	 */
	static final float _RADIUS_COEFF = 0.25f;

	private boolean		m_bActive = false;

	public boolean IsActive()
	{
		return m_bActive;
	}

	private float m_fStartTime = 0.0f;

	public float GetStartTime()
	{
		return m_fStartTime;
	}

	private float m_fDamageAngle = 0.0f;

	public float GetDamageAngle()
	{
		return m_fDamageAngle;
	}

	private UIWindow	m_cPositioner = null;
	private UIWindow	m_cIcon = null;
	private float		m_fCenterX = 0;
	private float		m_fCenterY = 0;
	private float		m_fRadius = 0;
	
	boolean				m_bKeepOnTop = false;

	public void Init(UIWindow cWindow)
	{
		m_cPositioner = cWindow;
		m_cIcon = cWindow.GetElem("ID_INDICATOR_ICON");

		m_fCenterX = GetScreenWidth() / 2;
		m_fCenterY = GetScreenHeight() / 2;
		m_fRadius = _RADIUS_COEFF * GetScreenHeight();

		if( m_cIcon != null )
			m_cIcon.ActivateOnModule();
	}

	public void Activate(float fDamageAngle, float fBeingAngle)
	{
		m_fDamageAngle = NormalizeAngle(fDamageAngle);
		m_bActive = true;
		StartIndicating();
		Update(fBeingAngle);
	}

	public void Reactivate(float fBeingAngle)
	{
		StartIndicating();
		Update(fBeingAngle);
	}

	public boolean IsNear(float fAngle)
	{
		if( Math.abs(m_fDamageAngle - NormalizeAngle(fAngle)) < _ANGLE_PRECISION_ )
			return true;
		return false;
	}

	public void Update(float fBeingAngle)
	{
		float fAngle = m_fDamageAngle - fBeingAngle;

		SetDamageAngle(fAngle);
		
		if(m_bKeepOnTop)
		{
			if( m_cPositioner != null )
				m_cPositioner.MoveTop();
			if( m_cIcon != null )
				m_cIcon.MoveTop();
		}
	}

	void StartIndicating()
	{
		DisableCallMethod("StartFading");
		DisableCallMethod("Deactivate");

		m_fStartTime = GetTime();

		if( m_cPositioner != null )
			m_cPositioner.Show();

		if( m_cIcon != null )
		{
			// Duration 0 snaps the icon to full alpha before it is shown.
			m_cIcon.SetEffectDestAlpha(1.0f, 0.0f);
			m_cIcon.Show();
		}

		CallMethodIn("StartFading", _INDICATE_TIME);
	}

	void StartFading()
	{
		DisableCallMethod("StartFading");
		DisableCallMethod("Deactivate");

		if( m_cIcon != null )
		{
			m_cIcon.SetEffectDestAlpha(1.0f, 0.0f);
			m_cIcon.SetEffectDestAlpha(0.0f, _FADE_TIME);
		}

		CallMethodIn("Deactivate", _FADE_TIME);
	}

	void Deactivate()
	{
		DisableCallMethod("StartFading");
		DisableCallMethod("Deactivate");

		if( m_cIcon != null )
			m_cIcon.Hide();

		if( m_cPositioner != null )
			m_cPositioner.Hide();

		m_bActive = false;
	}

	void SetDamageAngle(float fAngle)
	{
		float fAngleRad = fAngle * ((float)Math.PI / 180);

		float fX = m_fCenterX + m_fRadius * (float)Math.sin(fAngleRad);
		// Angle 0 gives (cx, cy - r) and 90 gives (cx + r, cy), so the angle is measured clockwise
		// from straight up in screen terms.
		float fY = m_fCenterY - m_fRadius * (float)Math.cos(fAngleRad);

		SetIndicatorPosition(Vector.GiveTemp(fX, fY, 0));
		SetIndicatorRotation(fAngle);
	}

	private void SetIndicatorPosition(final Vector vPos)
	{
		if( m_cPositioner != null )
			m_cPositioner.SetPos(vPos);
	}

	private void SetIndicatorRotation(float fAngle)
	{
		if( m_cIcon != null )
			m_cIcon.SetRotation(fAngle);
	}

	private float NormalizeAngle(float fAngle)
	{
		// A single wrap each way, so inputs from -540 to 540 end up between -180 and 180.
		if(fAngle > 180)
			fAngle -= 360;
		if(fAngle < -180)
			fAngle += 360;
		return fAngle;
	}
}
