// Part of a plain stand-in for the game engine, not the engine: the physics' walk and bodies, a plain
// step each frame (Step: then the children follow their parents (Space.Follow), then the running
// objects' OnODEPostUpdate) and no more: no gravity, forces, joints or collision response.
// The walk: a being with the walker's physics (SetPhysicsType 3) keeps the local speed it wishes
// (x to its left, y up, z forward) and faces the forward direction it wishes; each frame it goes by
// that speed along its own directions, stopped short (by its radius) of the first colliding object
// that a trace from its middle meets (World's traces through the objects' boxes).
// The bodies: a vehicle's physics (SetPhysicsType 6) makes its hull and four wheels; the hull is the
// object itself (its position and directions), each wheel keeps its own, starting as the hull; each
// body keeps its linear speed and goes by it each frame. Other physics types make no body and no walker.
package engine;

import java.util.ArrayList;
import java.util.List;

public class Bodies
{
	static final int WALKER = 3, VEHICLE = 6, WHEELS = 4;

	static class Walk
	{
		float[] m_aSpeed = new float[3];	// the local speed it wishes
		float m_fMass;
	}

	static class Body
	{
		Space.Place m_cPlace;			// its position and directions
		float[] m_aVel = new float[3];	// its linear speed
	}

	// The bodies made, body id n at n - 1 (0 is no body)
	static final List<Body> sm_lBodies = new ArrayList<>();

	// An id that names no body made (0, a body the scripts would make themselves) keeps nothing
	static Body Of(int nBody)
	{
		if (nBody > 0 && nBody <= sm_lBodies.size())
			return sm_lBodies.get(nBody - 1);
		Body cNone = new Body();
		cNone.m_cPlace = new Space.Place();
		return cNone;
	}

	// The object's bodies and the bodies connected to one: all of the object's
	static List<Body> Connected(Object cThis)
	{
		List<Body> lBodies = new ArrayList<>();
		for (int nBody : Space.Of(cThis).m_aBodies)
			lBodies.add(Of(nBody));
		return lBodies;
	}

	// --- each frame: the walkers walk, the bodies go by their speed ---

	static void Step(float fStep)
	{
		for (Object cObject : Objects.Live())
		{
			Space.Place cPlace = Space.sm_mPlaces.get(cObject);
			if (cPlace == null || !Objects.IsRunning(cObject))
				continue;
			if (cPlace.m_cWalk != null)
				Walk(cObject, cPlace, fStep);
			for (int nBody : cPlace.m_aBodies)
			{
				Body cBody = Of(nBody);
				for (int i = 0; i < 3; i++)
					cBody.m_cPlace.m_aPos[i] += cBody.m_aVel[i] * fStep;
			}
		}
		for (Object cObject : Objects.Live())
			Space.Follow(cObject);
		Host.Each("OnODEPostUpdate", new Class<?>[0]);
	}

	static void Walk(Object cThis, Space.Place cPlace, float fStep)
	{
		float[][] aFrame = Space.Frame(cThis);
		float[] aMove = new float[3], aSpeed = cPlace.m_cWalk.m_aSpeed;
		for (int i = 0; i < 3; i++)
			aMove[i] = (aFrame[0][i] * aSpeed[0] + aFrame[1][i] * aSpeed[1] + aFrame[2][i] * aSpeed[2]) * fStep;
		float fLength = (float)Math.sqrt(aMove[0] * aMove[0] + aMove[1] * aMove[1] + aMove[2] * aMove[2]);
		if (fLength == 0.0f)
			return;
		// the trace reaches the walker's radius past the step
		float fRadius = (cPlace.m_aMax[0] - cPlace.m_aMin[0]) / 2, fReach = (fLength + fRadius) / fLength;
		float[] aFrom = new float[3];
		for (int i = 0; i < 3; i++)
			aFrom[i] = cPlace.m_aPos[i] + (cPlace.m_aMin[i] + cPlace.m_aMax[i]) / 2;
		Object cColl = World.Trace(cThis, Space.NewVector(aFrom[0], aFrom[1], aFrom[2]),
			Space.NewVector(aFrom[0] + aMove[0] * fReach, aFrom[1] + aMove[1] * fReach, aFrom[2] + aMove[2] * fReach), cThis, 1);
		float fGo = cColl == null ? 1.0f : Math.max(0.0f, Natives.toFloat(Natives.GetField(cColl, "fDistance")) - fRadius) / fLength;
		for (int i = 0; i < 3; i++)
			cPlace.m_aPos[i] += aMove[i] * Math.min(fGo, 1.0f);
	}

	// --- natives ---

	public static void SetPhysicsType(Object cThis, int nType, String sScript, boolean bHideOnly)
	{
		Space.Place cPlace = Space.Of(cThis);
		cPlace.m_cWalk = nType != WALKER ? null : cPlace.m_cWalk != null ? cPlace.m_cWalk : new Walk();
		if (nType != VEHICLE)
			cPlace.m_aBodies = new int[0];
		else if (cPlace.m_aBodies.length == 0)
		{
			cPlace.m_aBodies = new int[1 + WHEELS];
			for (int n = 0; n < cPlace.m_aBodies.length; n++)
			{
				Body cBody = new Body();
				cBody.m_cPlace = cPlace;
				if (n > 0)
				{
					cBody.m_cPlace = new Space.Place();
					cBody.m_cPlace.m_aPos = cPlace.m_aPos.clone();
					cBody.m_cPlace.m_aForward = cPlace.m_aForward.clone();
					cBody.m_cPlace.m_aUp = cPlace.m_aUp.clone();
				}
				sm_lBodies.add(cBody);
				cPlace.m_aBodies[n] = sm_lBodies.size();
			}
		}
	}

	// A being with no walker's physics has no walk: what it is given is lost, what it is asked is zero
	static Walk WalkOf(Object cThis)
	{
		Walk cWalk = Space.Of(cThis).m_cWalk;
		return cWalk != null ? cWalk : new Walk();
	}

	public static void ODEWalk_SetWantedLocalSpeed(Object cThis, Object vSpeed)			{ WalkOf(cThis).m_aSpeed = Space.Get(vSpeed); }
	public static void ODEWalk_GetWantedLocalSpeed(Object cThis, Object vSpeed)			{ Space.Set(vSpeed, WalkOf(cThis).m_aSpeed); }
	public static void ODEWalk_SetMass(Object cThis, float fMass)						{ WalkOf(cThis).m_fMass = fMass; }
	public static float ODEWalk_GetMass(Object cThis)									{ return WalkOf(cThis).m_fMass; }
	public static void ODEWalk_SetWantedForwardVector(Object cThis, Object vForward)	{ if (Space.Of(cThis).m_cWalk != null) Space.SetDir(cThis, vForward); }

	public static int ODE_GetBodyNum(Object cThis)			{ return Space.Of(cThis).m_aBodies.length; }
	public static int ODE_GetBody(Object cThis, int nIndex)	{ int[] a = Space.Of(cThis).m_aBodies; return nIndex >= 0 && nIndex < a.length ? a[nIndex] : 0; }

	public static void ODE_BodyGetPosition(Object cThis, int nBody, Object vPos)	{ Space.Set(vPos, Of(nBody).m_cPlace.m_aPos); }
	public static void ODE_BodySetPosition(Object cThis, int nBody, Object vPos)	{ Of(nBody).m_cPlace.m_aPos = Space.Get(vPos); }

	// The body put at vPos, the bodies connected to it moved with it
	public static void ODE_BodySetPositionAllConnected(Object cThis, int nBody, Object vPos)
	{
		float[] aTo = Space.Get(vPos), aFrom = Of(nBody).m_cPlace.m_aPos.clone();
		for (Body cBody : Connected(cThis))
		{
			for (int i = 0; i < 3; i++)
				cBody.m_cPlace.m_aPos[i] += aTo[i] - aFrom[i];
		}
	}

	// A rotation: the rows are the left, up and forward directions
	public static void ODE_BodySetRotation(Object cThis, int nBody, float[] aRot)
	{
		Of(nBody).m_cPlace.m_aUp = new float[] { aRot[3], aRot[4], aRot[5] };
		Of(nBody).m_cPlace.m_aForward = new float[] { aRot[6], aRot[7], aRot[8] };
	}

	public static void ODE_BodySetRotationAllConnected(Object cThis, int nBody, float[] aRot)
	{
		for (int nConnected : Space.Of(cThis).m_aBodies)
			ODE_BodySetRotation(cThis, nConnected, aRot);
	}

	public static void ODE_BodyGetLeftVector(Object cThis, int nBody, Object v)		{ Space.Set(v, Space.Normal(Space.Cross(Of(nBody).m_cPlace.m_aUp, Of(nBody).m_cPlace.m_aForward))); }
	public static void ODE_BodyGetUpVector(Object cThis, int nBody, Object v)		{ Space.Set(v, Of(nBody).m_cPlace.m_aUp); }
	public static void ODE_BodyGetForwardVector(Object cThis, int nBody, Object v)	{ Space.Set(v, Of(nBody).m_cPlace.m_aForward); }

	public static void ODE_BodySetLinearVel(Object cThis, int nBody, Object vVel)	{ Of(nBody).m_aVel = Space.Get(vVel); }
	public static void ODE_BodyGetLinearVel(Object cThis, int nBody, Object vVel)	{ Space.Set(vVel, Of(nBody).m_aVel); }

	public static float ODE_BodyGetLinearVel(Object cThis, int nBody)
	{
		float[] a = Of(nBody).m_aVel;
		return (float)Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
	}

	public static void ODE_BodySetLinearVelAllConnected(Object cThis, int nBody, Object vVel)
	{
		for (Body cBody : Connected(cThis))
			cBody.m_aVel = Space.Get(vVel);
	}

	// The point the vehicle's wheels stand on: the bottom of its box below its position
	public static void ODEVehicle_GetBottomOfWheels(Object cThis, Object vPos)
	{
		Space.Place cPlace = Space.Of(cThis);
		Space.Set(vPos, cPlace.m_aPos[0], cPlace.m_aPos[1] + cPlace.m_aMin[1], cPlace.m_aPos[2]);
	}
}
