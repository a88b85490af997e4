//-----------------------------------------------------------------------------
// FPPCamera class
//-----------------------------------------------------------------------------
public class FPPCamera extends BeingCamera
{
// Attributes
	protected   HUDManager	m_HUDManager		= null;
	protected   MeshObject	m_ScopeObject		= null;
	protected   MeshObject	m_HelmetObject		= null;
	protected   MeshObject[] m_aEffectObjects	= null;

	/**
	 * Each index pairs with the same index in m_aEffectMeshFileNames and m_aEffectObjects, so both
	 * damage meshes show whenever fPlayerDamage is above zero.
	 */
	protected	String[]	m_aEffectVariables	= new String[] { "fPlayerUnderwater", "fPlayerDamage", "fPlayerDamage", "fPlayerBurning" };
	protected	String[]	m_aEffectMeshFileNames	= new String[] { "underwater.msh", "hitborder.msh", "hitblur.msh", "burning.msh" };
	/**
	 * Offset of the effect meshes in view space: x to the right, y up, z forward, so the default
	 * puts them 10 units in front of the eye.
	 */
	protected final	Vector		m_vEffectPosition	= new Vector(0.0f, 0.0f, 10.0f);

	protected	float		m_fScopeFOV			= 80.0f;
	protected	float		m_fScopeForward		= 10.0f;
	protected	float		m_fScopeScale		= 1.05f;

// Operations
	// Construction
	public	FPPCamera()
	{
		// The field of view depends on the game mode, 90 in a network game and 80 otherwise.
		if (IsNetGame())
		{
			// network game default
			fDefaultFOV = 90.0f;
		}
		else
		{
			// single-player default
			fDefaultFOV = 80.0f;
		}
	}

	// Functions
	public void				OnCreate()
	{
		super.OnCreate();

		Init();
	}

	// Functions
	public void				Init()
	{
		// create scope object and effects displayed in player's view
		CreateScopeObject();
		CreateEffectObjects();

		// register this camera as the movie reference camera
		SetCameraInMovie();

		// create HUD manager that is drawn in player's view
		m_HUDManager = (HUDManager)GetModule().CreateObject("HUDManager");

		// hide HUDs
		m_HUDManager.Hide();
	}

	/**
	 * Registers this camera as the reference camera for movies.
	 */
	public void				SetCameraInMovie()
	{
		MovieSetRefCamera(this);
	}

	/**
	 * Clears the movie reference camera, so the reference is no longer set after Destroy.
	 */
	public void				ClearCameraInMovie()
	{
		MovieSetRefCamera(null);
	}

	// Called before the object is removed from memory
	public void				OnDestroy()
	{
		Destroy();

		super.OnDestroy();
	}

	/**
	 * Meshes are removed before the movie reference and the HUD manager, and each destroy step
	 * checks for null, so calling Destroy twice does nothing more.
	 */
	public void				Destroy()
	{
		DestroyScopeObject();

		DestroyHelmetObject();

		DestroyEffectObjects();

		ClearCameraInMovie();

		// destroy HUD manager from memory
		DestroyHUDManager();
	}

	/**
	 * The previous being is read before super.SetBeing replaces it, so SetBeingHUD can tell
	 * whether the being actually changed.
	 */
	public void				SetBeing(Being pNewBeing)
	{
		Being	cPrevBeing = GetBeing();

		super.SetBeing(pNewBeing);

		// set HUDs displayed for current (if pNewBeing = null then no HUD is displayed)
		SetBeingHUD(pNewBeing, cPrevBeing);

		// create helmet object
		if (GetBeing() instanceof PlayerBeing)
		{
			PlayerBeing cPlayer = (PlayerBeing)GetBeing();
			CreateHelmetObject(cPlayer.GetHelmetMeshFileName());
		}
		else
			DestroyHelmetObject();
	}

	/**
	 * A null being resets and hides the HUD. A new being re-initialises and shows it, and setting
	 * the same being again leaves the HUD as it is.
	 */
	protected void			SetBeingHUD(Being pNewBeing, Being cPrevBeing)
	{
		if (pNewBeing == null)
		{
			// no being to display HUDs for
			if (m_HUDManager != null)
			{
				m_HUDManager.InitInGame(null, null, null);
				m_HUDManager.Hide();
			}

			return;
		}

		// The HUD manager is created lazily here in case Init did not run or DestroyHUDManager
		// already removed it.
		if (m_HUDManager == null)
			m_HUDManager = (HUDManager)pNewBeing.m_Module.CreateObject("HUDManager");

		// initialize HUD for assigned being
		if (pNewBeing != cPrevBeing)
		{
			m_HUDManager.InitInGame(pNewBeing, pNewBeing.m_Module.cGameInitInfo, this);
			m_HUDManager.Show();
		}
	}

// Updates
	private static final Vector sm_vrOPBUPos = new Vector();
	private static final Vector sm_vrOPBUDir = new Vector();
	private static final Vector sm_vrOPBUUp = new Vector();

	/**
	 * The eye direction is negated before building the basis, and the scope, helmet and effect
	 * updates read this camera's vectors, so they must run after FromForwardUpPos to follow the
	 * current frame.
	 */
	public void				OnPostBeingsUpdate()
	{
		if (GetBeing() == null)
			return;

		// update current look at target
		if (GetBeing() instanceof PlayerBeing)
			((PlayerBeing)GetBeing()).UpdateLookAtTarget();

		// set the position, up, and forward using the eye position and camera vectors of the being
		GetBeingEyePos(sm_vrOPBUPos);
		GetBeingEyeDir(sm_vrOPBUDir);
		GetBeingEyeUp(sm_vrOPBUUp);
		// The eye direction is negated here because the forward vector of this camera points the
		// opposite way from the being's eye direction.
		sm_vrOPBUDir.Negate();
		FromForwardUpPos(sm_vrOPBUDir, sm_vrOPBUUp, sm_vrOPBUPos);

		// update HUDs
		if (m_HUDManager != null)
			m_HUDManager.OnPostBeingsUpdate();

		// update scope's, helmet's and effect objects' positions displayed in player's view
		UpdateScopeObject();
		UpdateHelmetObject();
		UpdateEffectObjects();

		super.OnPostBeingsUpdate();
	}

	void					OnShowInGameBreakMenu()
	{
		super.OnShowInGameBreakMenu();

		if (m_HUDManager != null)
			m_HUDManager.OnShowInGameBreakMenu();
	}

	void					OnHideInGameBreakMenu()
	{
		super.OnHideInGameBreakMenu();

		if (m_HUDManager != null)
			m_HUDManager.OnHideInGameBreakMenu();
	}

	public void				OnSGUpdate()
	{
		super.OnSGUpdate();

		// update being's HUD
		if (m_HUDManager != null)
			m_HUDManager.OnSGUpdate();
	}

	public void				OnActivate()
	{
		super.OnActivate();

		RestoreHUDOnActivate();

		UpdateScopeObject();
		ShowHelmetObject();
		UpdateHelmetObject();

		UpdateEffectObjects();
	}

	public void				OnDeactivate()
	{
		super.OnDeactivate();

		HideHUDOnDeactivate();

		HideScopeObject();
		HideHelmetObject();

		HideEffectObjects();
	}

	void					DestroyHUDManager()
	{
		if (m_HUDManager != null)
		{
			m_HUDManager.delete();
			m_HUDManager = null;
		}
	}

	// add text on fixed console on the upper part of the screen
	public void AddHUDConsoleText(String sText)
	{
		if (m_HUDManager != null)
			m_HUDManager.AddConsText(sText);
	}

	// add displaying of a direction from which player was damaged
	public void AddHUDIndicatedDamage(float fDamageAngle)
	{
		if (m_HUDManager != null)
			m_HUDManager.IndicatedDamage(fDamageAngle);
	}

	// add displaying of a direction to draw player's attention to
	public void AddHUDIndicatedDirection(float fAngle)
	{
		if (m_HUDManager != null)
			m_HUDManager.IndicatedDirection(fAngle);
	}

	boolean m_bShowOnRestore = true;
	/**
	 * The HUD visibility is saved before hiding, so activation restores only a HUD that was
	 * visible when the camera was deactivated.
	 */
	void HideHUDOnDeactivate()
	{
		m_bShowOnRestore = IsHUDVisible();
		HideHUD();
	}

	void RestoreHUDOnActivate()
	{
		if (m_bShowOnRestore)
			ShowHUD();
	}

	public void ShowHUD()
	{
		if (m_HUDManager != null)
			m_HUDManager.Show();
	}

	public void HideHUD()
	{
		if (m_HUDManager != null)
			m_HUDManager.Hide();
	}

 	boolean IsHUDVisible()
	{
		if (m_HUDManager != null)
			return m_HUDManager.IsVisible();
		return false;
	}

	/**
	 * Any previous helmet is always removed first. A null or empty name leaves the camera without
	 * a helmet.
	 */
	protected void			CreateHelmetObject(String sHelmetMeshFileName)
	{
		DestroyHelmetObject();

		if (sHelmetMeshFileName == null)
			return;

		if (sHelmetMeshFileName.length() == 0)
			return;

		CrashLogInfo("Create Helmet obj\n");
		m_HelmetObject = (MeshObject)CreateObject("MeshObject");
		if (m_HelmetObject != null)
		{
			// set helmet object name
			m_HelmetObject.SetName("Helmet");

			m_HelmetObject.LoadMesh(sHelmetMeshFileName);
			m_HelmetObject.ClearFlag(1);
			m_HelmetObject.ClearFlag(8);
			m_HelmetObject.ClearFlag(1073741824);
			m_HelmetObject.ClearFlag(32);
		}

		// helmet object is visible only when assigned as active camera to module
		if (IsActiveOnModule())
			ShowHelmetObject();
		else
			HideHelmetObject();
	}

	protected void			DestroyHelmetObject()
	{
		if (m_HelmetObject != null)
		{
			CrashLogInfo("Destroy Helmet obj\n");
			m_HelmetObject.delete();
			m_HelmetObject = null;
		}
	}

	public MeshObject	GetHelmetObject()
	{
		return m_HelmetObject;
	}

	private static final Vector sm_vrHelmetPosition = new Vector();
	private static final Vector sm_vrHelmetScale =  new Vector();
	/**
	 * This does nothing until the player reports both a helmet position and a scale. The position
	 * is an offset in view space: x toward the right, y up, z forward.
	 */
	protected void			UpdateHelmetObject()
	{
		if (!(GetBeing() instanceof PlayerBeing))
			return;

		if (m_HelmetObject == null)
			return;

		PlayerBeing cPlayer = (PlayerBeing)GetBeing();

		// get helmet object position
		if (!cPlayer.GetHelmetPosition(sm_vrHelmetPosition))
			return;

		// get helmet object scale
		if (!cPlayer.GetHelmetScale(sm_vrHelmetScale))
			return;

		// set position determined by position vector and position relative to view's basis
		GetPosition(ms_vEyePos);
		GetForwardVector(ms_vEyeDir);
		GetUpVector(ms_vEyeUp);
		GetLeftVector(ms_vEyeLeft);
		// The forward and left vectors are negated to give the view direction and the right-hand
		// axis that the offsets are measured along.
		ms_vEyeDir.Negate();
		ms_vEyeLeft.Negate();
		ms_vEyePos.Add(ms_vEyeDir.MulStatic(sm_vrHelmetPosition.fZ));
		ms_vEyePos.Add(ms_vEyeUp.MulStatic(sm_vrHelmetPosition.fY));
		ms_vEyePos.Add(ms_vEyeLeft.MulStatic(sm_vrHelmetPosition.fX));

		// set helmet object position and rotation
		m_HelmetObject.FromUpForwardPos(ms_vEyeUp, ms_vEyeDir, ms_vEyePos);

		// set helmet object scale
		m_HelmetObject.SetScale(sm_vrHelmetScale.fX, sm_vrHelmetScale.fY, sm_vrHelmetScale.fZ);
	}

	protected boolean		ShowHelmetObject()
	{
		if (m_HelmetObject != null)
		{
			m_HelmetObject.EnableRendering(true);
			m_HelmetObject.ActivateOnModule();
			return true;
		}
		return false;
	}

	protected void			HideHelmetObject()
	{
		if (m_HelmetObject != null)
		{
			m_HelmetObject.EnableRendering(false);
			m_HelmetObject.DeactivateOnModuleAlways();
		}
	}

	protected boolean		ShowScopeObject()
	{
		if (m_ScopeObject != null)
		{
			m_ScopeObject.EnableRendering(true);
			m_ScopeObject.ActivateOnModule();
			return true;
		}
		return false;
	}

	protected void			HideScopeObject()
	{
		if (m_ScopeObject != null)
		{
			m_ScopeObject.EnableRendering(false);
			m_ScopeObject.DeactivateOnModuleAlways();
		}
	}

	/**
	 * The scope mesh is always created hidden. UpdateScopeObject shows it only while the being
	 * reports its scope as visible.
	 */
	protected void			CreateScopeObject()
	{
		DestroyScopeObject();

		CrashLogInfo("Create Scope obj\n");
		m_ScopeObject = (MeshObject)CreateObject("MeshObject");
		if (m_ScopeObject != null)
		{
			// set scope object name
			m_ScopeObject.SetName("Scope");

			m_ScopeObject.LoadMesh("Data/Player/Equipment/Scope/Scope.msh");
			m_ScopeObject.ClearFlag(1);
			m_ScopeObject.ClearFlag(8);
			m_ScopeObject.ClearFlag(1073741824);
			m_ScopeObject.ClearFlag(32);
		}

		// scope object stays hidden until the being's scope becomes visible
		HideScopeObject();
	}

	protected void			DestroyScopeObject()
	{
		if (m_ScopeObject != null)
		{
			CrashLogInfo("Destroy Scope obj\n");
			m_ScopeObject.delete();
			m_ScopeObject = null;
		}
	}

	public MeshObject	GetScopeObject()
	{
		return m_ScopeObject;
	}

	protected void			UpdateScopeObject()
	{
		boolean bScopeVisible = false;
		if (GetBeing() != null)
			bScopeVisible = GetBeing().IsScopeVisible();

		if (bScopeVisible)
		{
			if (ShowScopeObject())
			{
				GetPosition(ms_vEyePos);
				GetForwardVector(ms_vEyeDir);
				ms_vEyeDir.Negate();
				// ms_vEyeUp is borrowed here to hold the forward offset, m_fScopeForward times the
				// view direction, and is then reloaded with the real up vector.
				ms_vEyeUp.Set(ms_vEyeDir);
				ms_vEyeUp.Mul(m_fScopeForward);
				ms_vEyePos.Add(ms_vEyeUp);
				GetUpVector(ms_vEyeUp);
				m_ScopeObject.FromUpForwardPos(ms_vEyeUp, ms_vEyeDir, ms_vEyePos);
				m_ScopeObject.SetScale(m_fScopeScale, m_fScopeScale, m_fScopeScale);
			}
		}
		else
		{
			HideScopeObject();
		}
	}

	protected void			CreateEffectObjects()
	{
		DestroyEffectObjects();

		if (m_aEffectMeshFileNames == null)
			return;

		if (m_aEffectMeshFileNames.length == 0)
			return;

		CrashLogInfo("Create Effect objs\n");
		m_aEffectObjects = new MeshObject[m_aEffectMeshFileNames.length];
		for (int i=0; i<m_aEffectMeshFileNames.length; i++)
		{
			m_aEffectObjects[i] = (MeshObject)CreateObject("MeshObject");
			if (m_aEffectObjects[i] != null)
			{
				// "Effect" followed by the index, zero-padded to two digits
				String sEffectName = "Effect";
				// Pads the index to two digits, so index 3 gives "Effect03" and index 12 gives
				// "Effect12".
				if (i < 10)
					sEffectName += "0";
				sEffectName += i;
				// set effect object name
				m_aEffectObjects[i].SetName(sEffectName);

				m_aEffectObjects[i].LoadMesh(m_aEffectMeshFileNames[i]);
				m_aEffectObjects[i].ClearFlag(1);
				m_aEffectObjects[i].ClearFlag(8);
				m_aEffectObjects[i].ClearFlag(1073741824);
				m_aEffectObjects[i].ClearFlag(32);
			}
		}

		UpdateEffectObjects();
	}

	protected void			DestroyEffectObjects()
	{
		if (m_aEffectObjects != null)
		{
			CrashLogInfo("Destroy Helmet obj\n");
			for (int i=0; i<m_aEffectObjects.length; i++)
			{
				// This assumes every slot is non-null. A failed CreateObject in
				// CreateEffectObjects would leave a null slot here.
				m_aEffectObjects[i].delete();
				m_aEffectObjects[i] = null;
			}
			m_aEffectObjects = null;
		}
	}

	public MeshObject[] GetEffectObjects()
	{
		return m_aEffectObjects;
	}

	public MeshObject	GetEffectObject(int iEffect)
	{
		if (m_aEffectObjects == null)
			return null;

		if (iEffect < 0 || iEffect >= m_aEffectObjects.length)
			return null;

		return m_aEffectObjects[iEffect];
	}

	/**
	 * The loop runs over m_aEffectVariables, so its length must not exceed the number of effect
	 * objects. Any value above zero shows that effect.
	 */
	protected void			UpdateEffectObjects()
	{
		// no effects
		if (m_aEffectObjects == null)
			return;

		// set position determined by position vector and position relative to view's basis
		GetPosition(ms_vEyePos);
		GetForwardVector(ms_vEyeDir);
		GetUpVector(ms_vEyeUp);
		GetLeftVector(ms_vEyeLeft);
		ms_vEyeDir.Negate();
		ms_vEyeLeft.Negate();
		ms_vEyePos.Add(ms_vEyeDir.MulStatic(m_vEffectPosition.fZ));
		ms_vEyePos.Add(ms_vEyeUp.MulStatic(m_vEffectPosition.fY));
		ms_vEyePos.Add(ms_vEyeLeft.MulStatic(m_vEffectPosition.fX));


		// set effect object position and rotation
		for (int i=0; i<m_aEffectVariables.length; i++)
		{
			 float fValue = Renderer.GetVarFloat(m_aEffectVariables[i]);
			 if (fValue > 0)
			 {
		 		if (ShowEffectObject(i))
		 			m_aEffectObjects[i].FromUpForwardPos(ms_vEyeUp, ms_vEyeDir, ms_vEyePos);
		 	}
		 	else
		 		HideEffectObject(i);
		}
	}

	protected boolean		ShowEffectObject(int iEffect)
	{
		MeshObject cEffect = GetEffectObject(iEffect);
		if (cEffect != null)
		{
			cEffect.EnableRendering(true);
			cEffect.ActivateOnModule();
			return true;
		}
		return false;
	}

	protected void			HideEffectObject(int iEffect)
	{
		MeshObject cEffect = GetEffectObject(iEffect);
		if (cEffect != null)
		{
			cEffect.EnableRendering(false);
			cEffect.DeactivateOnModuleAlways();
		}
	}

	protected void			HideEffectObjects()
	{
		if (m_aEffectObjects == null)
			return;

		for (int i=0; i<m_aEffectObjects.length; i++)
			HideEffectObject(i);
	}
}
