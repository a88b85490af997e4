/**
 * Base for an effect that follows an owner and appears or disappears by a rule each subclass
 * supplies. Update limits the visibility check and the FX refresh to once per interval each,
 * unless forced, and keeps the instance placed above the owner. Show and Hide keep the subclass
 * instance counter paired.
 */
public abstract class FXPlayer extends GameObject
{

	float _TIME_BTW_UPDATE_VISIBILITY = 1.0f;
	float _TIME_BTW_UPDATE_FX         = 1.0f;

	float _PLAYER_HEIGHT = 170.0f;
	float _FX_HEIGHT_OVER_PLAYER = 0.0f;

	String m_sFXName               = null;

	Being  m_cOwner                = null;

	int    m_nFXID                 = 0;


	abstract int GetFXDef();

	abstract void IncFXInstances();

	abstract void DecFXInstances();


	public void OnCreate()
	{
	}


	public void OnDestroy()
	{
		DestroyFX();

		Acquire(null);
	}


	public void Acquire(Being cOwner)
	{
		m_cOwner = cOwner;
	}


	private boolean m_bVisible = false;

	protected boolean IsVisible()
	{
		return m_bVisible;
	}

	public void Show()
	{
		if(m_nFXID == 0)
		{
			int nFXDef = GetFXDef();

			if(nFXDef == 0)
			{
				return;
			}

			m_nFXID = FXCreateStandard
				(
					nFXDef,
					null,
					null,
					null,
					-1
				);

			m_bVisible = true;

			IncFXInstances();
			
			// Sets the last update one interval back so the next Update refreshes at once; at time
			// 5 the gap is 6, which is above 1.
			m_fLastFXUpdate = -_TIME_BTW_UPDATE_FX;
		}
	}

	public void Hide()
	{
		if(m_nFXID != 0)
		{
			FXDelete(m_nFXID);

			m_nFXID = 0;
			m_bVisible = false;

			DecFXInstances();
		}
	}

	void DestroyFX()
	{
		if(m_nFXID != 0)
		{
			Hide();
		}
	}


	float m_fLastVisibilityUpdate = 0.0f;
	float m_fLastFXUpdate         = 0.0f;

	public void Update(boolean bForce)
	{
		float fTime = ODE_GetCurrentTime();

		if((fTime - m_fLastVisibilityUpdate > _TIME_BTW_UPDATE_VISIBILITY) || bForce)
		{
			UpdateVisibility();

			m_fLastVisibilityUpdate = fTime;
		}

		if(IsVisible())
		{
			if((fTime - m_fLastFXUpdate > _TIME_BTW_UPDATE_FX) || bForce)
			{
				UpdateFX();

				m_fLastFXUpdate = fTime;
			}

			UpdatePos();
		}
	}

	abstract boolean ShouldBeVisible();

	public void UpdateVisibility()
	{
		boolean bVisible = ShouldBeVisible();

		if(IsVisible() != bVisible)
		{
			if(bVisible)
			{
				Show();
			}
			else
			{
				Hide();
			}
		}
		// While the effect should be visible, the instance is deleted and recreated on every call.
		if(bVisible)
		{
			Hide();
			Show();
		}
	}

	abstract void UpdateFX();

	static final Vector sm_vPos = new Vector();
	static final Vector sm_vUp = new Vector();

	void UpdatePos()
	{
		if((m_nFXID != 0) && (m_cOwner != null))
		{
			m_cOwner.GetPosition(sm_vPos);
			m_cOwner.GetUpVector(sm_vUp);

			// The position is the owner position plus its up vector scaled by 170, then plus world
			// up scaled by _FX_HEIGHT_OVER_PLAYER. The static vectors are scratch space shared by
			// all instances.
			sm_vUp.Mul(_PLAYER_HEIGHT);
			sm_vPos.Add(sm_vUp);

			sm_vUp.Set(Vector.Up);
			sm_vUp.Mul(_FX_HEIGHT_OVER_PLAYER);
			sm_vPos.Add(sm_vUp);

			FXSetStartXForm
			(
					m_nFXID,
					sm_vPos,
					null,
					null
			);
		}
	}
}
