//модуль 3д-сцены для меню: свой вид, камера, освещение и модель.
public class MenuScene3DModule extends Module
{
	/**
	 * Handle of the view added by CreateView. The value -1 means no view is registered, and
	 * OnDestroy and ReinitView check for it before removing the view.
	 */
	int m_nView = -1;
	Camera m_cCamera = null;

	/**
	 * Guards Activate and Deactivate, so repeated calls neither reach the base class again nor
	 * register or unregister the key request twice.
	 */
	boolean m_bActive = false;
	
	/**
	 * Holds four lights created in OnCreate. Index 0 uses the env-probe object type and the rest
	 * use the plain light type. OnDestroy deletes every entry.
	 */
	LightMenuScene3D m_cLight []= null;
	ModelMenuScene3D m_cModel = null;

	public void OnCreate() 
	{
		super.OnCreate();
		SetName ( "MenuScene3DModule" );

		InitGrid (2000, 2000, -1000, 1000, -1000, 1000, -1000, 1000);
		TimerStart();
		TimerSetLimitDelta ( true );

		CreateView();
		CreateCamera();

		SetSceneRenderScript ( "clear_z.ppfx" );

		//освещение
		m_cLight = new LightMenuScene3D [4];

		m_cLight [0] = (LightMenuScene3D) CreateObject ( "LightMenuScene3DEnvProbe" );
		m_cLight [0].SetPosition(0, 10, 10);

		m_cLight [1] = (LightMenuScene3D) CreateObject ( "LightMenuScene3D" );
		m_cLight [1].SetPosition(0, 60, 120);

		m_cLight [2] = (LightMenuScene3D) CreateObject ( "LightMenuScene3D" );
		m_cLight [2].SetPosition(75, 200, 120);

		m_cLight [3] = (LightMenuScene3D) CreateObject ( "LightMenuScene3D" );
		m_cLight [3].SetPosition(-75, 250, 120);

		//включаем динамический свет для всех источников
		if ( m_cLight != null )
			for ( int i = 0; i < m_cLight.length; ++i  )
			{
				m_cLight [i].EnableDynLight ( true );
			}



		m_cModel = (ModelMenuScene3D) CreateObject ( "ModelMenuScene3D" );
	}

	public void OnDestroy() 
	{
		// Uses the same teardown order as ReinitView: deactivate, remove, then reset the handle so
		// later code sees that no view exists.
		if ( m_nView != -1 )
		{
			DeactivateView ( m_nView );
			RemoveView ( m_nView );
			m_nView = -1;
		}

		m_cCamera.delete(); m_cCamera = null;	

		if ( m_cModel != null )
		{
			m_cModel.delete(); m_cModel = null;
		}
		
		if ( m_cLight != null )
		{
			// Each light is deleted and its slot cleared, but the array itself is kept.
			for ( int i = 0; i < m_cLight.length; ++i  )
			{
				m_cLight [i].delete();
				m_cLight [i] = null;
			}
		}
		
	}

	public void Activate() 
	{
		if ( m_bActive == true ) return;

		super.Activate();

		m_bActive = true;

		RegisterKeyRequest();

		// Every real activation rebuilds the view, removing the previous one before adding a fresh
		// one.
		ReinitView();
	}

	public void Deactivate() 
	{
		if ( m_bActive == false ) return;

		super.Deactivate();

		m_bActive = false;

		// Releases the key request taken in Activate, keeping the two calls paired.
		UnregisterKeyRequest();
	}

	public boolean IsActive() { return m_bActive; }


	public void SetModel(String sMeshName, String sSkinName)
	{
		// Does nothing until OnCreate has created the model.
		if ( m_cModel != null )
			m_cModel.SetModel(sMeshName, sSkinName);
	}

	void CreateView() 
	{
		// Adds a view named Model3D bound to the current m_cCamera. The four float arguments place
		// it on screen.
		m_nView = AddView("Model3D", m_cCamera, 0.365f, 0.175f, 0.635f, 0.635f );

		ActivateView(m_nView);
		ForceClearViewIndependent(m_nView , false, true);
	}

	void CreateCamera() 
	{
		m_cCamera = (Camera)CreateObject("Camera");
		m_cCamera.SetClipNear(10.0f);
		m_cCamera.SetClipFar(20000);
		// The FOV is 25 plus the aspect correction, so a 4:3 screen gets exactly 25.
		m_cCamera.SetFOV( 25 + GetAspectRatioFOVDelta() );

		// Sets an initial placement looking down -Z from z=1500. UpdateCamera right after replaces
		// it with the fX/fY/fZ position and the fdX/fdY/fdZ direction.
		m_cCamera.FromForwardUpPos(new Vector(0.0f, 0.0f, -1.0f), new Vector(0.0f, 1.0f, 0.0f), new Vector(0, 0, 1500));

		UpdateCamera();
	}

	//поправка FOV под соотношение сторон экрана (относительно 4:3)
	private float GetAspectRatioFOVDelta() 
	{
		float fWidth = GetScreenWidth();
		float fHeight = GetScreenHeight();
		// Example: at 1920x1080 the ratio is about 1.778, the difference from 4:3 is about 0.444,
		// and the result is about 6.67, giving a FOV near 31.7. Screens narrower than 4:3 get a
		// negative delta.
		float fRatio = fWidth / fHeight;
		float fRatioDiff = fRatio - _ASPECT_RATIO;

		return fRatioDiff * _ASPECT_RATIO_DIFF_FOV_MUL;	
	}
	static final float _ASPECT_RATIO_DIFF_FOV_MUL = 15.000001f;

	//поправка позиции камеры по X под соотношение сторон экрана (относительно 4:3)
	private float GetAspectRatioPosXDelta() 
	{
		float fWidth = GetScreenWidth();
		float fHeight = GetScreenHeight();
		float fRatio = fWidth / fHeight;
		float fRatioDiff = fRatio - _ASPECT_RATIO;

		// Example: at 1920x1080, 0.444 times -40 is about -17.8, so the camera moves from x=-55 to
		// about -72.8. A 4:3 screen gets no shift.
		return fRatioDiff * _ASPECT_RATIO_DIFF_POSX_MUL;
	}
	static final float _ASPECT_RATIO_DIFF_POSX_MUL = -40;

	static final float _ASPECT_RATIO = 4.0f / 3;

	void SetFOV()
	{
		// Reapplies the CreateCamera FOV formula against the current screen size.
		m_cCamera.SetFOV( 25 + GetAspectRatioFOVDelta() );
	}

	void ReinitView()
	{
		if ( m_nView != -1 )
		{
			DeactivateView ( m_nView );
			RemoveView ( m_nView );
			m_nView = -1;
		}

		CreateView();
	}

	//позиция камеры (x, y, z) и направление взгляда (dx, dy, dz) в мировых координатах
	float fX = -55;
	float fY = 255;
	float fZ = 610;
	float fdX = 0;
	float fdY = 0.25f;
	float fdZ = 1;

	void OnFrame()
	{
		// Placement is recomputed every frame, so changes to fX through fdZ or to the screen size
		// show on the next frame.
		UpdateCamera();
	}

	void UpdateCamera() 
	{
		//приводим направление к вектору, нормализуем,
		//переносим камеру на нужную позицию.
		final Vector vForward = Vector.GiveTemp(fdX, fdY, fdZ);
		// Example: (0, 0.25, 1) normalizes to about (0, 0.243, 0.970), a slight upward tilt while
		// looking along +Z.
		vForward.Normalize();
		m_cCamera.FromForwardUpPos(vForward	/**forward*/,
				Vector.GiveTemp2(0.0f, 1.0f, 0.0f) /**up*/,
				Vector.GiveTemp3(fX + GetAspectRatioPosXDelta(), fY, fZ));
	}

	/**
	 * Scratch vectors that receive world axes converted into the model's local space during
	 * rotation editing. Being static, they are shared by all instances.
	 */
	private static final Vector sm_vrUp = new Vector ();
	private static final Vector sm_vrForward = new Vector ();

	//перемещение и вращение модели с клавиатуры
	int nMove = -1;
	static final int _POS = 0;
	static final int _ROT = 1;

	/**
	 * Angles currently applied to the model around its forward and up axes, kept so the old
	 * rotation can be undone before the new one is applied.
	 */
	float m_fRotationF = 0;
	float m_fRotationUp = 0;

	void OnInputKey(int nKeyCode,
			boolean bKeyState,
			char nKeyAscii)
	{
		// Only key releases are handled; the 1 key toggles position mode and the 2 key toggles rotation
		// mode, and selecting the active mode again turns editing off.
		if (!bKeyState)
		{
			switch (nKeyCode)
			{
			case EKey._1: 
				{
					if (nMove != _POS)
						nMove = _POS;
					else
						nMove = -1;
				}
				break;

			case EKey._2:
				{
					if (nMove != _ROT)
						nMove = _ROT;
					else
						nMove = -1;
				}
				break;
			}

			// Runs on the same release as the mode toggle, so the key that just selected a mode is
			// also passed to the move helpers.
			switch (nMove)
			{
			case _ROT:
				{
					// The angles travel through a Vector so the point-moving helper can edit them.
					// As read back below, x carries the forward angle and y the up angle.
					Vector vRot = new Vector (m_fRotationF, m_fRotationUp, 0);
					Tools.MovePointByKeys(vRot, nKeyCode, 0.00f);

					//снимаем старый поворот
					m_cModel.VectorWorldToLocal(Vector.Forward, sm_vrForward);
					m_cModel.VectorWorldToLocal(Vector.Up, sm_vrUp);

					// The undo goes forward then up, and the reapply goes up then forward. The
					// reversed order makes the undo mirror the earlier apply.
					m_cModel.RotateLocal(sm_vrForward, - m_fRotationF);
					m_cModel.RotateLocal(sm_vrUp, - m_fRotationUp);

					m_fRotationF = vRot.fX;
					m_fRotationUp = vRot.fY;

					//применяем новый поворот
					m_cModel.VectorWorldToLocal(Vector.Up, sm_vrUp);
					m_cModel.VectorWorldToLocal(Vector.Forward, sm_vrForward);

					m_cModel.RotateLocal(sm_vrUp, m_fRotationUp);
					m_cModel.RotateLocal(sm_vrForward, m_fRotationF);

					Tools.ShowInfoTop("rot f: " + vRot.fX + " rot up: " + vRot.fY, this);
				}
				break;

			case _POS:
				{
					// Position mode moves the model object directly, with no stored offset to
					// undo.
					Tools.MoveObjectByKeys(m_cModel, nKeyCode, 0.00f);
					Tools.ShowInfoTop(m_cModel.GetPositionVectorVolatile().toString(), this);
				}
				break;
			}
		}
	}
}
