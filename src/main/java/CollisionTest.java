/**
 * Lets the player move and turn this actor's first physics body from the keyboard while a test
 * mode is on. OnInputKey turns numpad and navigation keys into per-step shift and rotation
 * amounts, which are the speed times the step size while a key is held and 0 once it is released.
 * OnODEPreStep adds those amounts to body 0's position and basis vectors, then freezes the
 * simulation, and OnODEPostUpdate unfreezes it and draws the axes of geom 0. Numpad Enter calls
 * ToggleTesting, which switches the mode only when the mesh centre lies within 200 units of a
 * point placed 300 units from the camera. Holding Right Control scales all movement by 0.1.
 */
public class CollisionTest extends ActorSinglePhysics
{
	/**
	 * Offset added to the body's position on each pre-step; each component is set by one pair of
	 * keys and cleared when that key is released.
	 */
	final	Vector				m_vShift		= new Vector(0,0,0);
	/**
	 * Per-step rotation amount around the Left, Up and Forward axes, kept in the X, Y and Z
	 * components.
	 */
	final	Vector				m_vRotate		= new Vector(0,0,0);

	/**
	 * Multiplied by the step size when a key is pressed: at a step of 0.01 a held key moves the
	 * body 1.5 units per step, or 0.15 in fine mode.
	 */
	float				m_fLinearVel	= 150f;
	float				m_fAngularVel	= 100f;

	boolean				m_bTesting		= false;
	boolean				m_bMoveFine		= false;

	/**
	 * Scratch basis vectors that are read from the body and rotated again on every pre-step.
	 */
	final	Vector				m_vrLeft		= new Vector(0,0,0);
	final	Vector				m_vrUp			= new Vector(0,0,0);
	final	Vector				m_vrForward		= new Vector(0,0,0);

	CollisionTest()
	{
	}

	public void OnCreate()
	{
		super.OnCreate();
		RegisterKeyRequest();
	}

    /**
     * Static scratch vector, so every instance of this class shares it.
     */
    private static final Vector sm_vrPos = new Vector();
    public void OnODEPreStep(float fStepSize)
    {
	if(m_bTesting)
	{
		float fSpeedMul = m_bMoveFine ? 0.1f : 1f;
	
		// A handle of 0 means the actor has no body, and the position and rotation are then left
		// alone.
		int iBody = ODE_GetBody(0);

		if(iBody!=0)
		{
			// shift
			if(!m_vShift.IsZero())
			{
				ODE_BodyGetPosition( iBody, sm_vrPos );
				sm_vrPos.Add( m_vShift.MulStatic(fSpeedMul) );
				ODE_BodySetPosition( iBody, sm_vrPos );
			}

			// rotate
			ODE_BodyGetLeftVector(iBody,m_vrLeft);
			ODE_BodyGetUpVector(iBody,m_vrUp);
			ODE_BodyGetForwardVector(iBody,m_vrForward);


			// All three basis vectors are turned by the same angle around the same axis so they
			// stay perpendicular; X, then Y, then Z is applied in that order, and the combined
			// result depends on that order.
			if( m_vRotate.fX!=0 )
			{
				RotateVector( m_vrLeft,  m_vRotate.fX*fSpeedMul, Vector.Left, m_vrLeft );
				RotateVector( m_vrUp,  m_vRotate.fX*fSpeedMul, Vector.Left, m_vrUp );
				RotateVector( m_vrForward,  m_vRotate.fX*fSpeedMul, Vector.Left, m_vrForward );
			}

			if( m_vRotate.fY!=0 )	
			{
				RotateVector( m_vrLeft,  m_vRotate.fY*fSpeedMul, Vector.Up, m_vrLeft );
				RotateVector( m_vrUp,  m_vRotate.fY*fSpeedMul, Vector.Up, m_vrUp );
				RotateVector( m_vrForward,  m_vRotate.fY*fSpeedMul, Vector.Up, m_vrForward );
			}

			if( m_vRotate.fZ!=0 )
			{
				RotateVector( m_vrLeft,  m_vRotate.fZ*fSpeedMul, Vector.Forward, m_vrLeft );
				RotateVector( m_vrUp,  m_vRotate.fZ*fSpeedMul, Vector.Forward, m_vrUp );
				RotateVector( m_vrForward,  m_vRotate.fZ*fSpeedMul, Vector.Forward, m_vrForward );
			}

			// The rotation is written back only when a rotation key is held, so an unchanged body
			// is not reset to values rounded by the float maths.
			if( !m_vRotate.IsZero() )
			{
				// Rows are left, up, forward, matching the getters above.
				float[] afRotation33 = { m_vrLeft.fX, m_vrLeft.fY, m_vrLeft.fZ,  m_vrUp.fX, m_vrUp.fY, m_vrUp.fZ,  m_vrForward.fX, m_vrForward.fY, m_vrForward.fZ };
				ODE_BodySetRotation( iBody, afRotation33 );
			}
		}

		// Runs in test mode even when there is no body, but OnODEPostUpdate only unfreezes when
		// body 0 exists.
		ODE_Freeze(true);
	}
	}

	public void OnODEPostUpdate()
	{
		super.OnODEPostUpdate();

	if(m_bTesting)
	{

		int iBody;

		iBody = ODE_GetBody(0);
		if(iBody!=0)ODE_Freeze(false);

		int iGeom = ODE_GetGeom(0);
		if(iGeom!=0)ODE_RenderGeomAxes(iGeom, 20);
	}
	}

	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii )
    {
		// The step size is read at the moment of the key press, so the stored amounts are per-step
		// distances and angles.
		final float fStepSize = ODE_GetStepSize();
		boolean bShiftL = false;
		boolean bShiftR = false;
		boolean bControlL = false;
		boolean bControlR = false;
	
		if(nKeyCode==EKey._LSHIFT) bShiftL = bKeyState;
		if(nKeyCode==EKey._RSHIFT) bShiftR = bKeyState;
		if(nKeyCode==EKey._LCONTROL) bControlL = bKeyState;
		if(nKeyCode==EKey._RCONTROL) bControlR = bKeyState;
        
		// Fine mode follows Right Control whether or not testing is on.
		if(nKeyCode==EKey._RCONTROL ) m_bMoveFine = bKeyState;

		// Releasing either key of a pair zeroes that axis, even while the opposite key is still
		// held.
		if(m_bTesting)
		{

			// shift
			if(nKeyCode==EKey._NUMPAD5)  // back
			{ if(bKeyState) m_vShift.fZ = -m_fLinearVel*fStepSize; else m_vShift.fZ = 0; }
			else
			if(nKeyCode==EKey._NUMPAD8)  // forward
			{ if(bKeyState) m_vShift.fZ = m_fLinearVel*fStepSize; else m_vShift.fZ = 0; }
			else

			if(nKeyCode==EKey._NUMPAD4)  // left
			{ if(bKeyState) m_vShift.fX = m_fLinearVel*fStepSize; else m_vShift.fX = 0; }
			else
			if(nKeyCode==EKey._NUMPAD6)  // right
			{ if(bKeyState) m_vShift.fX = -m_fLinearVel*fStepSize; else m_vShift.fX = 0; }
			else

			if(nKeyCode==EKey._NUMPAD0)  // down
			{ if(bKeyState) m_vShift.fY = -m_fLinearVel*fStepSize; else m_vShift.fY = 0; }
			else
			if(nKeyCode==EKey._NUMPAD2)  // up
			{ if(bKeyState) m_vShift.fY = m_fLinearVel*fStepSize; else m_vShift.fY = 0; }
			else
			if(nKeyCode==EKey._NUMPAD5)  // up
			{ if(bKeyState) m_vShift.fY = m_fLinearVel*fStepSize; else m_vShift.fY = 0; }


			// rot
			if(nKeyCode==EKey._DELETE)  // rotate x+
			{ if(bKeyState) m_vRotate.fX = -m_fAngularVel*fStepSize; else m_vRotate.fX = 0; }
			else
			if(nKeyCode==EKey._INSERT)  // rotate x-
			{ if(bKeyState) m_vRotate.fX = m_fAngularVel*fStepSize; else m_vRotate.fX = 0; }
			else

			if(nKeyCode==EKey._HOME)  // rotate y+
			{ if(bKeyState) m_vRotate.fY = -m_fAngularVel*fStepSize; else m_vRotate.fY = 0; }
			else
			if(nKeyCode==EKey._END)  // rotate y-
			{ if(bKeyState) m_vRotate.fY = m_fAngularVel*fStepSize; else m_vRotate.fY = 0; }
			else

			if(nKeyCode==EKey._PRIOR)  // rotate z+
			{ if(bKeyState) m_vRotate.fZ = -m_fAngularVel*fStepSize; else m_vRotate.fZ = 0; }
			else
			if(nKeyCode==EKey._NEXT)  // rotate z-
			{ if(bKeyState) m_vRotate.fZ = m_fAngularVel*fStepSize; else m_vRotate.fZ = 0; }
		}

		// Toggles only on the key press, so the key release does not toggle back.
		if(nKeyCode==EKey._NUMPADENTER && bKeyState)
			ToggleTesting();
}

	private static final Vector sm_vrCenter = new Vector();
	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	private static final Vector sm_vrInFrontOfCameraPos = new Vector();
	void ToggleTesting()
	{
		// do not allow to activate the testing, if the object is too far from the point in front of the camera
		GetCenterOfExtents(sm_vrCenter);
		GetInFrontOfCameraPos(sm_vrInFrontOfCameraPos);
		float fDistance = sm_vrInFrontOfCameraPos.Distance( sm_vrCenter );
		// The test mode is refused when the distance is over 200, for example a centre 250 units
		// from that point.
		if(fDistance>200) return;



		m_bTesting = !m_bTesting;

		if(m_bTesting)
		{
            SetPhysicsType(4, m_sPhysicsScript, true);

			// Auto-disable is configured before the awakener is turned off, so the body is not put
			// to sleep while it is being moved by hand.
			ODE_SetAutoDisableVels( 0, 0, -1 );
			ODE_SetAwakener( false );
		}
		else
		{
			// Leaving test mode passes through physics type 0 before type 4 is applied again with
			// the same script, then the awakener and physics are switched back on.
			SetPhysicsType(0);
            SetPhysicsType(4, m_sPhysicsScript, true);

			ODE_SetAwakener( true );
			ODE_EnablePhysics( true );
		}
	}



	/**
	 * Returns false only when vResult is null; with no active camera it returns true and leaves
	 * vResult unchanged. Otherwise the result is the camera position minus 300 times its forward
	 * vector.
	 */
	boolean GetInFrontOfCameraPos(Vector vResult)
	{
		if(vResult==null) return false;
		Camera cCam = GetModule().GetActiveCamera();
		if(cCam!=null)
		{
			cCam.GetPosition(vResult);
			vResult.Sub( cCam.GetForwardVectorVolatile().MulStatic(300) );
		}
		return true;
	}



	/**
	 * Midpoint of the world-space mesh bounds: min (0,0,0) and max (10,20,4) give (5,10,2).
	 */
	void GetCenterOfExtents(Vector vResult)
	{
		GetMeshExtentsInWorld(sm_vrMin, sm_vrMax);
		vResult.Set( sm_vrMin.AddStatic(sm_vrMax).MulStatic(0.5f) );
	}
}
