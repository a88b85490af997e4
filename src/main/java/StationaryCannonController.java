/**
 * Binds a usable actor to a StationaryCannon, looked up by m_sGunName at creation, and tracks
 * which Pawn currently controls it. The controller is active only while it has a cannon and no
 * owner. Releasing control gives key and mouse input back to the owner, and this happens on death
 * or when the cannon is destroyed. Saving and loading write the owner and cannon references inside
 * chunk 1139.
 */
public class StationaryCannonController extends LawmanActor
{
	StationaryCannon m_Cannon = null;
	Pawn m_Owner = null;
	public String m_sGunName = "";
	static String m_sGunNameInfo = "f:EDIT;e:EDIT;c:StationaryCannonController;";
	
	public void OnCreate()
	{
		super.OnCreate();
		
		bSG = true;
		
		// An empty name logs an error and leaves m_Cannon null, so IsActive returns false.
		if (m_sGunName.length() == 0)
		{
			CrashLogError("[StationaryCannonController.OnCreaate] StationaryCannonController nie posiada odpowiedniej nazwy StationaryCannon!");
			return;
		}
		
		GameObject obj = GetObjectByName(m_sGunName);
		if (obj == null)
		{
			CrashLogError("[StationaryCannonController.OnCreaate] Nie istnieje StationaryCannon o nazwie:"+m_sGunName+"!");
			return;
		}
		
		// If the object is not a StationaryCannon, the cast throws before the assignment, so
		// m_Cannon stays null.
		try
		{
			m_Cannon = (StationaryCannon)obj;
			m_Cannon.m_Controller = this;
		}
		catch (ClassCastException e)
		{
			CrashLogError("[StationaryCannonController.OnCreaate] Nie istnieje StationaryCannon o nazwie:"+m_sGunName+"!");
			return;
		}
	}
	
	public boolean IsActive(Actor cActivator)
	{
		return ((m_Cannon != null) && (m_Owner == null));
	}


	String GetTip()
	{
		return "Stationary gun [Use]";
	}
	
	int GetIconUse()
	{
		return EIconUse._DEFAULT;
	}
	
	int GetActionToExecute(Actor cExecutor)
	{
		return 0;
	}
	
	/**
	 * A test-only call reports true even when no cannon is bound.
	 */
	boolean InvokeDefaultAction(Actor cExecutor, boolean bTestOnly)
	{
		if (bTestOnly == true)
			return true;
		if (m_Cannon == null)
			return false;
		return true;
	}
	
	void StopControllingByPlayer()
	{
		if (m_Owner == null)
			return;
			
		// The cannon is released first, then this controller's key request is dropped, the owner's
		// key, mouse-axis and mouse-button requests are restored, and the owner is cleared last.
		m_Cannon.StopControllingCannonByPlayer();
		UnregisterKeyRequest();
		m_Owner.RegisterKeyRequest();
		m_Owner.RegisterMouseAxisRequest();
		m_Owner.RegisterMouseButtonRequest();
		m_Owner = null;
	}
	
	public void Die()
	{
		StopControllingByPlayer();

		super.Die();
	}

	
	void CannonDestroyed()
	{
		StopControllingByPlayer();
		// Cleared only after the release, because StopControllingByPlayer uses m_Cannon.
		m_Cannon = null;
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[StationaryCannonController.SGLoadChunk]\n");
		
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		// A chunk with another ID is skipped and only deleted. Reads must follow the save order:
		// base data, then owner, then cannon.
		if (cFC.GetID() == 1139)
		{
			super.SGLoadChunk(cFC);
			m_Owner = (Pawn) GameObject.cSG.LoadObjectRef(cFC);
			m_Cannon = (StationaryCannon) cFC.LoadObjectRef();
		}
		cFC.delete();
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[StationaryCannonController.SGSaveChunk]\n");
		
		FileChunk cFC = NewChunk(1139, cFCParent);
		super.SGSaveChunk(cFC);
		GameObject.cSG.SaveObjectRef(cFC, m_Owner);
		cFC.SaveObjectRef(m_Cannon);
		cFC.delete();
	}
}
