/**
 * Camera that switches between named states. Directional is the default, Targetting faces a mesh
 * or one of its elements, Satellite moves along a set direction, and Rotating orbits the target.
 * The target and element ID are instance fields read by the states. The scratch vectors are static
 * and shared by every instance.
 */
public class CameraTracking extends CameraExtended
{
	MeshObject cTarget		= null;
	int nElementID		= -1;
	Vector vDirection		= null;
	Module cModule		= null;


void OnCreate()
{
	cModule	= GetModule();
    SetState("Directional");
}


 void ChangeTarget(MeshObject target)
{
	ChangeTarget(target, null);
}
 /**
  * A non-null target switches to Targetting, and an element name is resolved to an ID. An ID of -1
  * means the mesh position is used. A null target returns to Directional.
  */
 void ChangeTarget(MeshObject target, String element)
{
	cTarget	= target;
	nElementID	= -1;
	if(cTarget != null)
	{
		if(element != null)nElementID = cTarget.GetElementID(element);
		SetState("Targetting");
	}
	else
	{
		SetState("Directional");
	}
}

/**
 * These scratch vectors are shared, so their contents hold only within a single call.
 */
private static final Vector sm_vrPos = new Vector();
private static final Vector sm_vrElemPos = new Vector();
private static final Vector sm_vrDir = new Vector();
     /**
      * Shifts the position by move while keeping the current forward vector.
      */
     void Move(Vector move)
{
	GetPosition(sm_vrPos);
	sm_vrPos.Add(move);
	FromForwardUpPos(GetForwardVectorVolatile(), Vector.Up, sm_vrPos);
}








public class Targetting extends State
{
	void OnPostUpdate()
	{
		if(cTarget != null)
		{
			GetPosition(sm_vrDir);
			if(nElementID == -1)
			{
				sm_vrDir.Sub(cTarget.GetPositionVectorVolatile());
			}
			else
			{
				cTarget.GetElementPos(nElementID, sm_vrElemPos);
				sm_vrDir.Sub(sm_vrElemPos);
			}
			FromForwardUpPos(sm_vrDir, Vector.Up, GetPositionVolatile());
		}
	}
}
private static final Vector sm_vrMoveDir = new Vector();











public class Satellite extends State
{
	void OnPostUpdate()
	{
		GetPosition(sm_vrPos);
		sm_vrMoveDir.Set(vDirection);
		sm_vrMoveDir.Normalize();
		// Each post-update moves the camera 100 units along vDirection, whatever its length.
		sm_vrMoveDir.Mul(100.0f);
		sm_vrPos.Add(sm_vrMoveDir);
		FromForwardUpPos(Vector.GiveTemp(0.1f, 1.0f, 0.1f), Vector.Up, sm_vrPos);
	}
}


public class Directional extends State
{
	public void OnEnter()
	{		
	}
}





private static final Vector sm_vrCameraPos = new Vector();
// Orbits the camera around the target, keeping its height relative to the terrain.
public class Rotating extends State
{
	float fAngle;
	float fRotationSpeed;
	float fRadius;
	float fHeight;
	float fLastTime;


	final Vector vTargetPos = new Vector();
	final Vector vCameraDir = new Vector();
	final Vector vPrevCamPos = new Vector();

	/**
	 * cTarget must be set here, because the mesh size is read. A size of 100 gives radius 300 and
	 * height 75, overriding the defaults assigned above.
	 */
	public void OnEnter()
	{
		fAngle = 0.0f;
		fRotationSpeed = 0.5f;
		fRadius = 400.0f;
		fHeight = 175.0f;
		float fTargetSize = cTarget.GetMeshSize();
		fRadius = fTargetSize + 200.0f;
		fHeight = fTargetSize * 0.75f;
		fLastTime = GetTime();
	}

	void OnPostUpdate()
	{
		if(cTarget != null)
		{
			if(nElementID == -1)
			{
				cTarget.GetPosition(vTargetPos);
			}
			else
			{
				cTarget.GetElementPos(nElementID, vTargetPos);
			}
		}
		vCameraDir.fX = (float)Math.sin(fAngle)*fRadius;
		vCameraDir.fZ = (float)Math.cos(fAngle)*fRadius;
		float fTargetTerrainY = TerrainHeight(vTargetPos.fX,vTargetPos.fZ);
		if (vTargetPos.fY < fTargetTerrainY) {
			vCameraDir.fY = fHeight;
		} else {
			// When the target is above ground, the camera height follows the terrain under the
			// camera, measured relative to the terrain under the target.
			vCameraDir.fY = TerrainHeight(vCameraDir.fX+vTargetPos.fX,vCameraDir.fZ+vTargetPos.fZ) - fTargetTerrainY + fHeight;
		}
		CameraTracking.sm_vrCameraPos.Set(vTargetPos);
		CameraTracking.sm_vrCameraPos.Add(vCameraDir);
		TraceForCollision(vTargetPos, CameraTracking.sm_vrCameraPos, cTarget);
		CameraTracking.sm_vrMoveDir.Set(vCameraDir);
		CameraTracking.sm_vrMoveDir.Normalize();
		CameraTracking.sm_vrMoveDir.Mul(10.0f);
		// After collision tracing, the camera is pulled 10 units back toward the target.
		CameraTracking.sm_vrCameraPos.Sub(CameraTracking.sm_vrMoveDir);
		
		FromForwardUpPos(vCameraDir, Vector.Up, CameraTracking.sm_vrCameraPos);
		float fTime = CameraTracking.GetAbsoluteTime();
		// The angle advances by 0.5 radians per second of elapsed time.
		fAngle += (fTime-fLastTime)*fRotationSpeed;
		fLastTime = fTime;
	}



}
}
