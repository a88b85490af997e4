/**
 * Makes LawmanASP objects inside a box around this object inert by setting physics type 0,
 * deactivating them and hiding them. Start and ToggleStartStop both run Anihilate, and Stop does
 * nothing. Anihilate takes the box's world bounds from its eight corners and queries objects
 * within them. It then filters each object with IsInside in local space and skips members of
 * aExclude. The static Vector buffers are scratch space shared by all instances, so their contents
 * last only until the next call.
 */
public class ObjectsAnihilator extends EditorRenderableObject implements iact_StartStop
{
	ObjectsAnihilator()
	{
		EditorMeshName = "SensorBox.3da";	
		m_vBoxOriginLocal.Zero();
		// The span is a half size, since IsInside compares the absolute offset against it, so the
		// box is 100 units across on each axis.
		m_vBoxSpan.Set(50f, 50f, 50f);
	}
	
	public void OnCreate()
	{
		super.OnCreate();
		ClearFlag(1090548009);
		SetFlag(1048576);
	}

	public void Start()
	{
		Anihilate();
	}

	public void Stop()
	{
	}
	
	public void ToggleStartStop()
	{
		Start();
	}
	
	public MeshObject[] aExclude = null;
		static String aExcludeInfo = 
			"f:EDIT;e:EXPANDABLE|CONTEXT;c:ObjectsAnihilator;d:Objects to exclude from anihilation;";

	protected final Vector m_vBoxOriginLocal = new Vector();
	protected final Vector m_vBoxSpan = new Vector();

	private final static Vector sm_vIPI_Pos = new Vector();
	/**
	 * The test is inclusive: a local offset of (50, -20, 0) is inside, while (50.1, 0, 0) is not.
	 */
	public boolean IsInside(ControlObject obj)
	{
		obj.GetPosition(sm_vIPI_Pos);
		PointWorldToLocal(sm_vIPI_Pos, sm_vIPI_Pos);

		sm_vIPI_Pos.Sub(m_vBoxOriginLocal);

		if(Math.abs(sm_vIPI_Pos.fX) <= m_vBoxSpan.fX && Math.abs(sm_vIPI_Pos.fY) <= m_vBoxSpan.fY && Math.abs(sm_vIPI_Pos.fZ) <= m_vBoxSpan.fZ)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private final static Vector sm_vCWE_Vert = new Vector(); 
	private final static Vector sm_vCWE_Min = new Vector(); 
	private final static Vector sm_vCWE_Max = new Vector(); 
	void CalculateWorldExtents(Vector vMinExt, Vector vMaxExt)
	{
		sm_vCWE_Min.Set(m_vBoxSpan);
		sm_vCWE_Min.Mul(-1f);
		sm_vCWE_Max.Set(m_vBoxSpan);
		
		Vector vert = sm_vCWE_Vert;
		for(int i = 0; i < 8; i ++)
		{
			// Bits 0, 1 and 2 of i pick min or max for X, Y and Z, so i = 5 gives the corner
			// (maxX, minY, maxZ). The first corner seeds both extents.
			vert.Set((i & 1) == 0 ? sm_vCWE_Min.fX : sm_vCWE_Max.fX,
							(i & 2) == 0 ? sm_vCWE_Min.fY : sm_vCWE_Max.fY,
							(i & 4) == 0 ? sm_vCWE_Min.fZ : sm_vCWE_Max.fZ);
			PointLocalToWorld(vert , vert);
			if(i == 0)
			{
				vMinExt.Set(vert);
				vMaxExt.Set(vert);
			}
			else
			{
				if(vert.fX < vMinExt.fX)
					vMinExt.fX = vert.fX;
				if(vert.fY < vMinExt.fY)
					vMinExt.fY = vert.fY;
				if(vert.fZ < vMinExt.fZ)
					vMinExt.fZ = vert.fZ;
				if(vert.fX > vMaxExt.fX)
					vMaxExt.fX = vert.fX;
				if(vert.fY > vMaxExt.fY)
					vMaxExt.fY = vert.fY;
				if(vert.fZ > vMaxExt.fZ)
					vMaxExt.fZ = vert.fZ;
			}	
		}
	}

	//used buffers
	private final static Vector sm_vMinExtWorld = new Vector();
	private final static Vector sm_vMaxExtWorld = new Vector();
	void Anihilate()
	{
		CalculateWorldExtents(sm_vMinExtWorld, sm_vMaxExtWorld);
		final Vector vMin = sm_vMinExtWorld;
		final Vector vMax = sm_vMaxExtWorld;
		// The bounds query is coarse, since a rotated box's bounds enclose more than the box
		// itself; IsInside removes the extra hits.
		final ControlObject aObjs[] = GetObjectsInExtentsFromClass(vMin, vMax, LawmanASP.class.getName());
		
		if(aObjs != null)
			for(int i = 0; i < aObjs.length; i ++)
			{
				if(aObjs[i] != null && IsInside(aObjs[i]))
				{
					boolean bExclude = false;
					if(aExclude != null)
					{
						// Exclusion compares references and stops at the first match.
						for(int j = 0 ; (bExclude == false) && (j < aExclude.length); j ++)
							if((aExclude[j] == aObjs[i]))
								bExclude = true;
					}

					if(bExclude == false)
					{
						AnihilateObject((MeshObject)aObjs[i]);
					}
				}	
			}
	}
	
	boolean AnihilateObject(MeshObject obj)
	{
		//special case: if it is an inventory object held by an owner, skip it
		if((obj instanceof InvObject) && ((InvObject)obj).cOwner != null)
			return false;
			
			// This checks and resets the physics type of obj.
			if(obj.GetWorkingPhysicsType() != 0)
				obj.SetPhysicsType(0);

			obj.DeactivateOnModuleAlways();
			obj.EnableRendering(false);
			
			return true;
	}


	
	private final static Vector sm_vrScale = new Vector();
	MeshObject MeshVis = null;
	/**
	 * A true call creates the helper mesh only when none exists, copying orientation, position and
	 * scale at that moment. A false call deletes it, so a later true call builds it afresh.
	 */
	void visMesh(boolean bVis)
	{
		if(MeshVis == null && bVis)
		{
			MeshVis = (MeshObject)CreateObjectNoInit(MeshObject.class.getName());
			MeshVis.SetMeshName(EditorMeshName);
			MeshVis.InitObject();
			MeshVis.ActivateOnModule();
			MeshVis.EnableRendering(true); //set visibility
			MeshVis.ClearFlag(1);		
			MeshVis.FromUpForwardPos(GetUpVectorVolatile(), GetForwardVectorVolatile(), GetPositionVectorVolatile());
			GetScale(sm_vrScale);
			MeshVis.SetScale(sm_vrScale);
		}
		else if(bVis == false && MeshVis != null)
		{
			MeshVis.DeactivateOnModuleAlways();
			MeshVis.delete();
			MeshVis = null;
		}
	}
	
}
