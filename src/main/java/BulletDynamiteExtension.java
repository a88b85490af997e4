/**
 * An unrendered mesh that attaches to a BulletDynamiteStick and passes Explode on to it. It is
 * active on the module only while it is attached to a stick and bullet time is off. The static
 * bullet-time flag is shared by every instance. Each instance saves that flag, and loading any
 * instance overwrites it.
 */
public class BulletDynamiteExtension extends MeshObject
{
	BulletDynamiteStick			m_cDynamiteStick = null;
    
    final Vector				m_vScale = new Vector(1.0f, 1.0f, 1.0f);
	
	
	BulletDynamiteExtension()
	{
		m_sMeshName = "Data/Player/Equipment/Dynamite/Dynamite.msh";
		
		bSG = true;
	}
	
	public void OnCreate()
	{
		super.OnCreate();
		
		SetEllipsoidNoExtents(1.0f, 1.0f, 0);
		
		float fScale = 2.0f;
		// With fScale 2 the scale becomes (4, 2, 4), which is applied when the object attaches to
		// a stick.
		m_vScale.Set(fScale * 2.0f, fScale, fScale * 2.0f);
		
		SetCollType(1);
		SetTraceCollType(1);
		SetFlag(1);
		
		EnableRendering(false);
	}
	
	public void  OnDestroy()
	{
		super.OnDestroy();
		
		// Runs after the parent's OnDestroy; it detaches from the stick and deactivates.
		SetDynamiteStick(null);
	}
	
	void SetDynamiteStick(BulletDynamiteStick cDynamiteStick)
	{
		// Passing the current stick again returns at once, so nothing is detached or re-attached.
		if (m_cDynamiteStick == cDynamiteStick)
		{
			return;
		}
		
		if (m_cDynamiteStick != null)
		{
			// Detaches from the old stick before switching, keeping the world position.
			DetachFromParentAndKeepWorldPos();
		}
		
		m_cDynamiteStick = cDynamiteStick;
		
		if (m_cDynamiteStick != null)
        {
            AttachAsChildToAndKeepWorldPos(m_cDynamiteStick);
		
			// Position, direction and scale are reset after attaching, so they apply under the new
			// stick.
			SetPosition(Vector.Zero);
			SetDir(Vector.GiveTemp(0.0f, 0.0f, 1.0f));
			SetScale(m_vScale);
		}
		
		CheckIfCanBeActivated();
	}
	
	public void Explode()
	{
		// Deactivates before passing Explode on to the stick.
		DeactivateOnModule();
		
		if (m_cDynamiteStick != null)
		{
			m_cDynamiteStick.Explode();
		}
    }
	
	static boolean  sm_bBulletTime = false;

	public void CheckIfCanBeActivated()
	{
		CheckIfCanBeActivated(sm_bBulletTime);
    }

	// active only while attached to a stick and not in bullet time
	public void CheckIfCanBeActivated(boolean bBulletTime)
	{
		if (m_cDynamiteStick != null && !bBulletTime)
		{
			ActivateOnModule();
		}
		else
		{
			DeactivateOnModule();
		}
		
		// Stores the flag so that the no-argument overload reuses it on later calls.
		sm_bBulletTime = bBulletTime;
	}
	
	static final int BULLET_DYNAMITE_EXTENSION_CHUNK_ID     = 0x00000677;
	
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[BulletDynamiteExtension.SGSaveChunk]\n");
		FileChunk cFC = GameObject.NewChunk(BULLET_DYNAMITE_EXTENSION_CHUNK_ID,cFCParent);
		
		super.SGSaveChunk(cFC);
		
		cFC.SaveObjectRef(m_cDynamiteStick);
		
		cFC.SaveVector(m_vScale);

		cFC.SaveBool(sm_bBulletTime);
		
		cFC.delete();
	}
	
	
	
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[BulletDynamiteExtension.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParentFC);
		
		// -------------- check
		if (cFC.GetID() != BULLET_DYNAMITE_EXTENSION_CHUNK_ID)
		{
			cFC.delete();
			return;
		}
		super.SGLoadChunk(cFC);
		
		// Restores the stick reference directly without SetDynamiteStick, so loading does no
		// attaching and no activation.
		m_cDynamiteStick = (BulletDynamiteStick)cFC.LoadObjectRef();
		
		cFC.LoadVector(m_vScale);
		
		sm_bBulletTime = cFC.LoadBool();
		
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		super.SGUpdate();
	}
}
