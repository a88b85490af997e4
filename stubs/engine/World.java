// Part of a plain stand-in for the game engine, not the engine: the world queries of a running level (traces, directions, damage) on the positions, directions and radii that Space keeps; no physics, rendering or animation.
// An object's flags start as 1 (it collides) and change by SetFlag / ClearFlag / SetFlags; a trace
// finds the nearest colliding object (flag 1 set, as the weapons clear it to pass the shooter) of those flags whose box (Space's extents about its position) the line
// from the start to the end enters, and answers it as a Collision of the scripts; a trace that hits sets its end to the hit point.
package engine;

import java.lang.reflect.Constructor;

public class World
{
	// --- game actions and directions ---

	public static void GameObject_CallOnInputGameController(Object cThis, int nAction, float fValue, Object cParam)
	{
		Natives.CallByName(cThis, "OnInputGameController", new Class<?>[] { int.class, float.class, Object.class }, nAction, fValue, cParam);
	}

	// vVector turned by fAngle degrees about vAxis (counter-clockwise seen from the axis' tip)
	public static boolean GameObject_RotateVector(Object cThis, Object vVector, float fAngle, Object vAxis, Object vResult)
	{
		float[] v = Space.Get(vVector), k = Space.Normal(Space.Get(vAxis)), c = Space.Cross(k, v);
		double fRad = Math.toRadians(fAngle);
		float fCos = (float)Math.cos(fRad), fSin = (float)Math.sin(fRad);
		float fDot = (k[0] * v[0] + k[1] * v[1] + k[2] * v[2]) * (1.0f - fCos);
		Space.Set(vResult, v[0] * fCos + c[0] * fSin + k[0] * fDot, v[1] * fCos + c[1] * fSin + k[1] * fDot, v[2] * fCos + c[2] * fSin + k[2] * fDot);
		return vResult != null;
	}

	// --- flags ---

	static int Flags(Object cThis)										{ return Space.Of(cThis).m_nFlags; }
	public static void ControlObject_SetFlags(Object cThis, int nFlags)	{ Space.Of(cThis).m_nFlags = nFlags; }
	public static void ControlObject_SetFlag(Object cThis, int nFlag)	{ Space.Of(cThis).m_nFlags |= nFlag; }
	public static void ControlObject_ClearFlag(Object cThis, int nFlag)	{ Space.Of(cThis).m_nFlags &= ~nFlag; }
	public static int ControlObject_GetFlags(Object cThis)				{ return Flags(cThis); }
	public static boolean ControlObject_IsSetFlag(Object cThis, int nFlag)	{ return (Flags(cThis) & nFlag) != 0; }

	// --- traces ---

	// The nearest object of the flags (but cExclude) whose box the line passes, as a Collision, or null;
	// flags 0 take the objects that block traces (flag 8, which the AI's traces clear to pass one);
	// a trace that hits ends at the hit: vEnd is set to the hit point
	static Object Trace(Object cThis, Object vStart, Object vEnd, Object cExclude, int nFlags)
	{
		nFlags = nFlags != 0 ? nFlags : 8;
		float[] a = Space.Get(vStart), d = Space.Get(vEnd);
		for (int i = 0; i < 3; i++)
			d[i] -= a[i];
		Object cNearest = null;
		float fNearest = 2.0f;
		int nNormal = 0;
		for (Object cObject : Objects.Live())
		{
			Space.Place cPlace = Space.sm_mPlaces.get(cObject);
			if (cObject == cExclude || cPlace == null || (Flags(cObject) & 1) == 0 || (Flags(cObject) & nFlags) == 0 || !Objects.IsRunning(cObject))
				continue;
			// the line's part inside each slab of the box
			float fIn = 0.0f, fOut = 1.0f;
			int nAxis = -1;
			for (int i = 0; i < 3 && fIn <= fOut; i++)
			{
				float fMin = cPlace.m_aPos[i] + cPlace.m_aMin[i], fMax = cPlace.m_aPos[i] + cPlace.m_aMax[i];
				if (fMin >= fMax)
					fIn = 2.0f;
				else if (d[i] == 0.0f)
				{
					if (a[i] < fMin || a[i] > fMax)
						fIn = 2.0f;
				}
				else
				{
					float f1 = (fMin - a[i]) / d[i], f2 = (fMax - a[i]) / d[i];
					if (Math.min(f1, f2) > fIn)
					{
						fIn = Math.min(f1, f2);
						nAxis = i;
					}
					fOut = Math.min(fOut, Math.max(f1, f2));
				}
			}
			// a line starting inside the box meets none of its faces from outside: no hit
			if (fIn <= fOut && nAxis >= 0 && fIn < fNearest)
			{
				cNearest = cObject;
				fNearest = fIn;
				nNormal = nAxis;
			}
		}
		if (cNearest == null)
			return null;
		Space.Set(vEnd, a[0] + d[0] * fNearest, a[1] + d[1] * fNearest, a[2] + d[2] * fNearest);
		Object cColl = New("Collision");
		float[] aNormal = new float[3];
		if (nNormal >= 0)
			aNormal[nNormal] = d[nNormal] > 0 ? -1.0f : 1.0f;
		Natives.SetField(cColl, "vNormal", Space.NewVector(aNormal[0], aNormal[1], aNormal[2]));
		Natives.SetField(cColl, "fDistance", fNearest * (float)Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]));
		Natives.SetField(cColl, "Obstacle", cNearest);
		Natives.SetField(cColl, "ObstaclePtr", Objects.IDOf(cNearest));
		Natives.SetField(cColl, "ObstacleElement", -1);
		Natives.SetField(cColl, "nMaterial", -1);
		return cColl;
	}

	// A script object made as plain data (its constructor only, not an engine object): a Collision, a light, a chunk handle
	static Object New(String sClass)
	{
		try
		{
			Constructor<?> cCtor = Natives.ScriptClass(null, sClass).getDeclaredConstructor();
			cCtor.setAccessible(true);
			return cCtor.newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// The trace's answer copied into the caller's Collision
	static boolean Fill(Object cColl, Object cFound)
	{
		if (cFound == null)
			return false;
		for (String sField : new String[] { "vNormal", "fDistance", "Obstacle", "ObstaclePtr", "ObstacleElement", "nMaterial", "nMaterialFlags" })
			Natives.SetField(cColl, sField, Natives.GetField(cFound, sField));
		return true;
	}

	// Whether the line from v1 to v2 reaches the object: the first colliding object it enters (but this) is that one, or none
	// (a check: v2 stays as it is, the trace ends on a copy)
	public static boolean ControlObject_CheckTraceAbsolute(Object cThis, Object cObject, Object v1, Object v2)
	{
		Object cColl = Trace(cThis, v1, Space.NewVector(Space.X(v2), Space.Y(v2), Space.Z(v2)), cThis, 1);
		return cColl == null || Natives.GetField(cColl, "Obstacle") == cObject;
	}

	public static Object GameObject_TraceObjects(Object cThis, Object vStart, Object vEnd)							{ return Trace(cThis, vStart, vEnd, null, 1); }
	public static Object GameObject_TraceObjectsExclude(Object cThis, Object vStart, Object vEnd, Object cExclude)	{ return Trace(cThis, vStart, vEnd, cExclude, 1); }
	public static boolean GameObject_TraceObjectsWithFaceFlags(Object cThis, Object cColl, Object vStart, Object vEnd, int nFlags, int nFaceFlags)	{ return Fill(cColl, Trace(cThis, vStart, vEnd, null, nFlags)); }
	public static boolean GameObject_TraceObjectsWithFaceFlags(Object cThis, Object cColl, Object vStart, Object vEnd, Object cExclude, int nFlags, int nFaceFlags)	{ return Fill(cColl, Trace(cThis, vStart, vEnd, cExclude, nFlags)); }

	// --- damage: reaches the object's own damage code as the engine's hit does ---

	// (a hit given with no place or direction: at the object's place, of no direction)
	public static void ControlObject_TakeDamage(Object cThis, float fDamage, float fImpulse, Object cWho, Object vStart, Object vDir, int nElement, int nType)
	{
		Class<?> cGameObject = Natives.ScriptClass(null, "GameObject"), cVector = Natives.ScriptClass(null, "Vector");
		float[] aPos = Space.Of(cThis).m_aPos;
		vStart = vStart != null ? vStart : Space.NewVector(aPos[0], aPos[1], aPos[2]);
		vDir = vDir != null ? vDir : Space.NewVector(0, 0, 0);
		Natives.CallByName(cThis, "OnTakeDamage", new Class<?>[] { float.class, float.class, cGameObject, cVector, cVector, int.class, int.class },
			fDamage, fImpulse, cWho, vStart, vDir, nElement, nType);
	}
}
