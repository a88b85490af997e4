/*
 * Owns a list of four BeingCamera objects built in OnCreate and tracks which one, if any, is shown
 * for which being. SetCamera switches the view: it deactivates the current camera, which brings up
 * the module's spectator view. It then binds the chosen camera to a PlayerBeing, activates it and
 * makes it the fullscreen view. HUD and break-menu calls reach a camera only while a valid index
 * is current. Save games store the index and the being, and loading replays them through
 * SetCamera, so OnCreate must have filled the list first.
 */
import java.util.ArrayList;

class CamerasManager extends GameObject
{
	/**
	 * Positions in this list are the camera numbers used by SetCamera and GetCamera; the order of
	 * the adds in OnCreate fixes them.
	 */
	protected ArrayList	m_Cameras = new ArrayList();
	/**
	 * GetCurrentCamera treats any value outside 0 to size minus one as no camera.
	 */
	protected int		m_iCurrentCamera = ECamera._NO_CAMERA;
	protected Being		m_cCurrentBeing = null;

	CamerasManager()
	{
		bSG = true;
	}

	public void OnCreate()
	{
		super.OnCreate();

		CrashLogInfo("[CamerasManager.OnCreate()]\n");

		LawmanModule cModule = (LawmanModule)GetModule();

		BeingCamera cCamera;

		cCamera = (BeingCamera)CreateObject("FPPCamera");
		// Every camera starts deactivated; only SetCamera activates one, and only one at a time.
		cCamera.DeactivateOnModule();
		m_Cameras.add(cCamera);
		// Only the two first-person cameras get the module's default far clip distance.
		cCamera.SetClipFar(cModule.fDefaultClipFar);

		cCamera = (BeingCamera)CreateObject("TPPCamera");
		cCamera.DeactivateOnModule();
		m_Cameras.add(cCamera);

		cCamera = (BeingCamera)CreateObject("TPPDeadCamera");
		cCamera.DeactivateOnModule();
		m_Cameras.add(cCamera);

		cCamera = (BeingCamera)CreateObject("FPPCameraViewNetPlayer");
		cCamera.DeactivateOnModule();
		m_Cameras.add(cCamera);
		cCamera.SetClipFar(cModule.fDefaultClipFar);
	}

	public void BeingRemoved( Being being)
	{
		LawmanModule cModule = (LawmanModule)GetModule();
		// The camera is detached only when the removed being is the one being viewed; otherwise it
		// keeps its being.
		if (GetCurrentBeing() == being)
		{
			DeactivateCurrentCamera();
		}
	}

	void DeactivateCurrentCamera()
	{
		LawmanModule cModule = (LawmanModule)GetModule();
		// With no camera current this does nothing, so repeated calls are harmless and the
		// spectator view is only switched on when a camera was really active.
		if (m_iCurrentCamera != ECamera._NO_CAMERA)
		{
			BeingCamera	cCamera = (BeingCamera)m_Cameras.get(m_iCurrentCamera);

			cCamera.SetBeing(null);
			cCamera.DeactivateOnModule();

			m_iCurrentCamera = ECamera._NO_CAMERA;
			m_cCurrentBeing = null;

			cModule.ActivateSpectatorView();
		}
	}

	public void AddHUDConsoleText( String sText)
	{
		BeingCamera	cCamera = GetCurrentCamera();

		if (cCamera != null)
		{
			cCamera.AddHUDConsoleText(sText);
		}
	}

	public void AddHUDIndicatedDamage( float fDamageAngle)
	{
		BeingCamera	cCamera = GetCurrentCamera();

		if (cCamera != null)
		{
			cCamera.AddHUDIndicatedDamage(fDamageAngle);
		}
	}

	public void AddHUDIndicatedDirection( float fAngle)
	{
		BeingCamera	cCamera = GetCurrentCamera();

		if (cCamera != null)
		{
			cCamera.AddHUDIndicatedDirection(fAngle);
		}
	}

	public void ShowHUD()
	{
		BeingCamera	cCamera = GetCurrentCamera();
		if (cCamera != null)
		{
			cCamera.ShowHUD();
		}
	}

	public void	HideHUD()
	{
		BeingCamera	cCamera = GetCurrentCamera();
		if (cCamera != null)
		{
			cCamera.HideHUD();
		}
	}

	int GetCurrentCameraNum()
	{
		return m_iCurrentCamera;
	}

	Being GetCurrentBeing()
	{
		return m_cCurrentBeing;
	}

	BeingCamera GetCurrentCamera()
	{
		// Any index outside the list, including every index after RemoveAll has emptied it, yields
		// null, so callers only need a null check.
		if ((m_iCurrentCamera >= 0) && (m_iCurrentCamera < m_Cameras.size()))
		{
			BeingCamera	cCamera = (BeingCamera)m_Cameras.get(m_iCurrentCamera);
			return cCamera;
		} else
		{
			return null;
		}
	}

	void RemoveAll()
	{
		// The view goes back to the spectator before the cameras are deleted, so no deleted camera
		// stays current.
		DeactivateCurrentCamera();

		while (m_Cameras.size() > 0)
		{
			// Removing from the front until the list is empty calls delete once on each camera.
			BeingCamera	cObject = (BeingCamera)m_Cameras.remove(0);
			cObject.delete();
			cObject = null;
		}
	}

	void SetCamera( int iCameraType, Being being)
	{
		// A null being or a non-player being returns here silently, without the error log below.
		if (!(being instanceof PlayerBeing))
		{
			return;
		}

		// An out-of-range type only logs; the current camera and being are left as they were.
		if ((iCameraType < 0) || (iCameraType >= m_Cameras.size()) || (being == null))
		{
			CrashLogError("Unknown camera type !!!\n");
		} else
		{
			// Deactivating switches the spectator view on; it is switched off again just before
			// the new camera activates.
			DeactivateCurrentCamera();

			LawmanModule cModule = (LawmanModule)GetModule();

			BeingCamera	cCamera = (BeingCamera)m_Cameras.get(iCameraType);

			m_iCurrentCamera = iCameraType;
			m_cCurrentBeing = being;
			cModule.DeactivateSpectatorView();
			cCamera.SetBeing(being);
			cCamera.ActivateOnModule();
			cModule.SetViewFullscreen(cCamera);
		}
	}

	/**
	 * Reselects a camera for the being already shown; with no current being the call is ignored.
	 */
	void SetCamera( int iCameraType)
	{
		SetCamera(iCameraType, m_cCurrentBeing);
	}

	void SetNextCamera()
	{
		// With four cameras, going forward from camera 3 gives 4, which wraps to 0.
		int iNextCamera = m_iCurrentCamera + 1;
		if (iNextCamera >= m_Cameras.size())
		{
			iNextCamera = 0;
		}
		SetCamera(iNextCamera, m_cCurrentBeing);
	}

	void OnDestroy()
	{
		RemoveAll();
	}

	int GetCamerasCount()
	{
		return m_Cameras.size();
	}

	BeingCamera GetCamera( int iCamera)
	{
		if (iCamera >= 0 && iCamera < m_Cameras.size())
		{
			BeingCamera cCam = (BeingCamera)m_Cameras.get(iCamera);
			return cCam;
		}
		else
			return null;
	}

	public void	OnPostBeingsUpdate()
	{
		BeingCamera cCurCamera = GetCurrentCamera();

		// Skipped while the current camera's bActive flag is false.
		if (cCurCamera != null && cCurCamera.bActive)
		{
			cCurCamera.OnPostBeingsUpdate();
		}
	}

	public void	OnShowInGameBreakMenu()
	{
		BeingCamera cCamera = GetCurrentCamera();

		if(cCamera != null)
		{
			cCamera.OnShowInGameBreakMenu();
		}
	}
	public void	OnHideInGameBreakMenu()
	{
		BeingCamera cCamera = GetCurrentCamera();

		if(cCamera != null)
		{
			cCamera.OnHideInGameBreakMenu();
		}
	}

	public void SGSaveChunk( FileChunk cFCParent)
	{
		FileChunk.Log("[CamerasManager.SGSaveChunk]\n");

		// The ID 1702 must match the check in SGLoadChunk; the parent's data is written inside
		// this chunk before the two fields.
		FileChunk	cFC = NewChunk(1702, cFCParent);

		super.SGSaveChunk(cFC);


		// m_iCurrentCamera
		cFC.SaveInt(m_iCurrentCamera);

		// m_cCurrentBeing
		cFC.SaveObjectRef(m_cCurrentBeing);

		cFC.delete();
	}

	public void SGLoadChunk( FileChunk cParentFC)
	{
		FileChunk.Log("[CamerasManager.SGLoadChunk]\n");

		FileChunk	cFC = LoadChunk(cParentFC);
		// A chunk with another ID is skipped, so the camera state stays unchanged; the chunk is
		// deleted in either case.
		if (cFC.GetID() == 1702)
		{
			super.SGLoadChunk(cFC);

			// The read order, index then being, must match the save order.
			int iLoadedCamera = cFC.LoadInt();
			Being cLoadedBeing = (Being)cFC.LoadObjectRef();

			// A saved null or non-player being makes SetCamera return without activating anything.
			SetCamera(iLoadedCamera, cLoadedBeing);
		}
		cFC.delete();
	}

	public void	SGUpdate()
	{
		FileChunk.Log("[CamerasManager.SGUpdate]\n");

		super.SGUpdate();

		OnSGUpdate();
	}

	public void	OnSGUpdate()
	{
		BeingCamera cBCam;

		// Every camera gets the update, not only the current one.
		for (int i = 0; i < m_Cameras.size(); i++)
		{
			cBCam = (BeingCamera)m_Cameras.get(i);
			if (cBCam != null)
			{
				cBCam.OnSGUpdate();
			}
		}
	}
}
