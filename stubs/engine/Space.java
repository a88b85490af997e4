// Part of a plain stand-in for the game engine, not the engine: positions and directions.
// Each object keeps a position, a forward and an up direction (left = up x forward), a scale, its
// extents about its position (SetExtents, a walker's radii; none until given) and its flags; one
// attached to an element of a mesh (AttachChild) keeps its directions as turned by the mesh's; one
// attached as a child to a control object (AttachAsChildTo) keeps its place in its parent's frame
// (SetPosition, SetDir and GetLocalPosition are that place), its place in the world following the
// parent's when it is set and after each frame's step (Follow);
// there is no scene, no collision and no physics. A sprite keeps its size, its place on the screen
// (set there, or relative to the sprite it hangs from), whether it is shown and the sprite it hangs
// from, and measures a text in a plain fixed-width measure.
package engine;

import java.lang.reflect.Constructor;
import java.util.IdentityHashMap;
import java.util.Map;

public class Space
{
	static class Place
	{
		float[] m_aPos = { 0, 0, 0 };
		float[] m_aForward = { 0, 0, 1 };
		float[] m_aUp = { 0, 1, 0 };
		float[] m_aScale = { 1, 1, 1 };
		float[] m_aMin = { 0, 0, 0 }, m_aMax = { 0, 0, 0 };	// extents about the position
		int m_nFlags = 1;				// flags (World): it collides
		float[] m_aSize = { 0, 0, 0 };	// a sprite: its size on the screen
		boolean m_bHidden = true;	// a sprite: hidden until shown (Show), and by Hide
		Object m_cParent;		// a sprite: the sprite it was added to as a child
		Object m_cHolder;		// attached to an element of a mesh (a weapon in a hand): the mesh, whose turns it follows
		Object m_cAttached;		// attached as a child to a control object (AttachAsChildTo): that parent
		Place m_cLocal;			// attached as a child: its position and directions in the parent's frame
		Bodies.Walk m_cWalk;	// a walker's speed and mass (Bodies); null if it is none
		int[] m_aBodies = {};	// its physics' bodies (Bodies)
	}

	static final Map<Object, Place> sm_mPlaces = new IdentityHashMap<>();

	static Place Of(Object cObject)
	{
		return sm_mPlaces.computeIfAbsent(cObject, c -> new Place());
	}

	static void Reset()
	{
		sm_mPlaces.clear();
		Bodies.sm_lBodies.clear();
	}

	// --- the script's Vector (fields fX, fY, fZ) ---

	static float X(Object v)	{ return Natives.toFloat(Natives.GetField(v, "fX")); }
	static float Y(Object v)	{ return Natives.toFloat(Natives.GetField(v, "fY")); }
	static float Z(Object v)	{ return Natives.toFloat(Natives.GetField(v, "fZ")); }

	static float[] Get(Object v)
	{
		return new float[] { X(v), Y(v), Z(v) };
	}

	static void Set(Object v, float fX, float fY, float fZ)
	{
		if (v == null)
			return;
		Natives.SetField(v, "fX", fX);
		Natives.SetField(v, "fY", fY);
		Natives.SetField(v, "fZ", fZ);
	}

	static void Set(Object v, float[] a)
	{
		Set(v, a[0], a[1], a[2]);
	}

	static Object NewVector(float fX, float fY, float fZ)
	{
		try
		{
			Constructor<?> cCtor = Natives.ScriptClass(null, "Vector").getDeclaredConstructor(float.class, float.class, float.class);
			cCtor.setAccessible(true);
			return cCtor.newInstance(fX, fY, fZ);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static float[] Normal(float[] a)
	{
		float fLen = (float)Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
		return fLen > 0 ? new float[] { a[0] / fLen, a[1] / fLen, a[2] / fLen } : a;
	}

	static float[] Cross(float[] a, float[] b)
	{
		return new float[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}

	// The object's left, up and forward directions in the world: its own, turned as its holder is turned
	static float[][] Frame(Object cThis)
	{
		Place cPlace = Of(cThis);
		float[][] aOwn = { Normal(Cross(cPlace.m_aUp, cPlace.m_aForward)), cPlace.m_aUp, cPlace.m_aForward };
		if (cPlace.m_cHolder == null)
			return aOwn;
		float[][] aHolder = Frame(cPlace.m_cHolder);
		for (int i = 0; i < 3; i++)
		{
			float[] a = aOwn[i];
			aOwn[i] = new float[3];
			for (int n = 0; n < 3; n++)
				aOwn[i][n] = a[0] * aHolder[0][n] + a[1] * aHolder[1][n] + a[2] * aHolder[2][n];
		}
		return aOwn;
	}

	// The place that SetPosition and SetDir set: the one in the parent's frame for a child, else the world's
	static Place Local(Object cThis)
	{
		Place cPlace = Of(cThis);
		return cPlace.m_cAttached != null ? cPlace.m_cLocal : cPlace;
	}

	// A child's place in the world made again from its parent's (the parent's first) and its own in the parent's frame
	static void Follow(Object cThis)
	{
		Place cPlace = sm_mPlaces.get(cThis);
		if (cPlace == null || cPlace.m_cAttached == null)
			return;
		Follow(cPlace.m_cAttached);
		cPlace.m_aPos = Move(cPlace.m_cAttached, cPlace.m_cLocal.m_aPos, true, true);
		cPlace.m_aForward = Move(cPlace.m_cAttached, cPlace.m_cLocal.m_aForward, false, true);
		cPlace.m_aUp = Move(cPlace.m_cAttached, cPlace.m_cLocal.m_aUp, false, true);
	}

	// The point of a Vector, or of an object
	static float[] PointOf(Object cWhat)
	{
		return Natives.ScriptClass(null, "Vector").isInstance(cWhat) ? Get(cWhat) : Of(cWhat).m_aPos;
	}

	// --- natives ---

	public static void SetPosition(Object cThis, Object vPos)						{ Local(cThis).m_aPos = Get(vPos); Follow(cThis); }
	public static void SetPosition(Object cThis, float fX, float fY, float fZ)		{ Local(cThis).m_aPos = new float[] { fX, fY, fZ }; Follow(cThis); }
	public static void SetPositionWorld(Object cThis, Object vPos)					{ SetPositionWorld(cThis, X(vPos), Y(vPos), Z(vPos)); }

	public static void SetPositionWorld(Object cThis, float fX, float fY, float fZ)
	{
		Object cParent = Of(cThis).m_cAttached;
		float[] aPos = { fX, fY, fZ };
		Local(cThis).m_aPos = cParent != null ? Move(cParent, aPos, true, false) : aPos;
		Follow(cThis);
	}

	public static boolean GetPosition(Object cThis, Object vPos)					{ Set(vPos, Of(cThis).m_aPos); return true; }
	public static boolean GetLocalPosition(Object cThis, Object vPos)				{ Set(vPos, Local(cThis).m_aPos); return true; }
	public static boolean GetForwardVector(Object cThis, Object v)					{ Set(v, Frame(cThis)[2]); return true; }
	public static boolean GetUpVector(Object cThis, Object v)						{ Set(v, Frame(cThis)[1]); return true; }
	public static boolean GetLeftVector(Object cThis, Object v)						{ Set(v, Frame(cThis)[0]); return true; }

	public static void MeshObject_AttachChild(Object cThis, Object cChild, int nElement)	{ if (cChild != null) Of(cChild).m_cHolder = cThis; }
	public static Object ControlObject_GetParent(Object cThis)								{ Place cPlace = Of(cThis); return cPlace.m_cAttached != null ? cPlace.m_cAttached : cPlace.m_cHolder; }

	// Detached, its place in its parent's frame becomes its place in the world
	public static void ControlObject_DetachFromParent(Object cThis)
	{
		Place cPlace = Of(cThis), cLocal = Local(cThis);
		cPlace.m_aPos = cLocal.m_aPos;
		cPlace.m_aForward = cLocal.m_aForward;
		cPlace.m_aUp = cLocal.m_aUp;
		cPlace.m_cHolder = cPlace.m_cAttached = null;
	}

	public static void ControlObject_DetachFromParentAndKeepWorldPos(Object cThis)
	{
		float[][] aFrame = Frame(cThis);
		Place cPlace = Of(cThis);
		cPlace.m_aUp = aFrame[1];
		cPlace.m_aForward = aFrame[2];
		cPlace.m_cHolder = cPlace.m_cAttached = null;
	}

	// Attached, its place in the world (bKeepWorld) or the place it had becomes its place in the parent's frame
	static void Attach(Object cThis, Object cParent, boolean bKeepWorld)
	{
		if (bKeepWorld)
			ControlObject_DetachFromParentAndKeepWorldPos(cThis);
		else
			ControlObject_DetachFromParent(cThis);
		Place cPlace = Of(cThis), cLocal = new Place();
		cLocal.m_aPos = bKeepWorld ? Move(cParent, cPlace.m_aPos, true, false) : cPlace.m_aPos;
		cLocal.m_aForward = bKeepWorld ? Move(cParent, cPlace.m_aForward, false, false) : cPlace.m_aForward;
		cLocal.m_aUp = bKeepWorld ? Move(cParent, cPlace.m_aUp, false, false) : cPlace.m_aUp;
		cPlace.m_cLocal = cLocal;
		cPlace.m_cAttached = cParent;
		Follow(cThis);
	}

	public static void ControlObject_AttachAsChildTo(Object cThis, Object cParent)					{ if (cParent != null) Attach(cThis, cParent, false); }
	public static void ControlObject_AttachAsChildToAndKeepWorldPos(Object cThis, Object cParent)	{ if (cParent != null) Attach(cThis, cParent, true); }

	public static void SetDir(Object cThis, Object vDir)
	{
		Place cPlace = Local(cThis);
		cPlace.m_aForward = Normal(Get(vDir));
		float[] aLeft = Cross(cPlace.m_aUp, cPlace.m_aForward);
		if (aLeft[0] != 0 || aLeft[1] != 0 || aLeft[2] != 0)
			cPlace.m_aUp = Normal(Cross(cPlace.m_aForward, aLeft));
		Follow(cThis);
	}

	// Local coordinates: x along the left, y the up, z the forward direction, from the object's position
	// (a point) or from none (a vector); a mesh's elements are at its place. The one-vector forms turn v itself.
	static float[] Move(Object cThis, float[] a, boolean bPoint, boolean bToWorld)
	{
		float[][] aFrame = Frame(cThis);
		float[] aPos = bPoint ? Of(cThis).m_aPos : new float[3], aOut = new float[3];
		for (int i = 0; i < 3; i++)
		{
			if (bToWorld)
				aOut[i] = aPos[i] + a[0] * aFrame[0][i] + a[1] * aFrame[1][i] + a[2] * aFrame[2][i];
			else
				aOut[i] = (a[0] - aPos[0]) * aFrame[i][0] + (a[1] - aPos[1]) * aFrame[i][1] + (a[2] - aPos[2]) * aFrame[i][2];
		}
		return aOut;
	}

	static boolean Transform(Object cThis, Object v, Object vResult, boolean bPoint, boolean bToWorld)
	{
		Set(vResult == null ? v : vResult, Move(cThis, Get(v), bPoint, bToWorld));
		return true;
	}

	public static boolean PointLocalToWorld(Object cThis, Object v, Object vResult)		{ return Transform(cThis, v, vResult, true, true); }
	public static boolean PointLocalToWorld(Object cThis, Object v)						{ return Transform(cThis, v, null, true, true); }
	public static boolean PointWorldToLocal(Object cThis, Object v, Object vResult)		{ return Transform(cThis, v, vResult, true, false); }
	public static boolean PointWorldToLocal(Object cThis, Object v)						{ return Transform(cThis, v, null, true, false); }
	public static boolean VectorLocalToWorld(Object cThis, Object v, Object vResult)	{ return Transform(cThis, v, vResult, false, true); }
	public static boolean VectorLocalToWorld(Object cThis, Object v)					{ return Transform(cThis, v, null, false, true); }
	public static boolean VectorWorldToLocal(Object cThis, Object v, Object vResult)	{ return Transform(cThis, v, vResult, false, false); }
	public static boolean VectorWorldToLocal(Object cThis, Object v)					{ return Transform(cThis, v, null, false, false); }
	public static boolean MeshObject_PointLocalToWorld(Object cThis, int nElement, Object v, Object vResult)	{ return Transform(cThis, v, vResult, true, true); }
	public static boolean MeshObject_PointWorldToLocal(Object cThis, int nElement, Object v, Object vResult)	{ return Transform(cThis, v, vResult, true, false); }
	public static boolean MeshObject_VectorLocalToWorld(Object cThis, int nElement, Object v, Object vResult)	{ return Transform(cThis, v, vResult, false, true); }
	public static boolean MeshObject_VectorWorldToLocal(Object cThis, int nElement, Object v, Object vResult)	{ return Transform(cThis, v, vResult, false, false); }

	public static void SetScale(Object cThis, Object vScale)		{ Of(cThis).m_aScale = Get(vScale); }
	public static boolean GetScale(Object cThis, Object vScale)		{ Set(vScale, Of(cThis).m_aScale); return true; }

	public static void FromUpForwardPos(Object cThis, Object vUp, Object vForward, Object vPos)
	{
		Place cPlace = Of(cThis);
		cPlace.m_aUp = Normal(Get(vUp));
		cPlace.m_aForward = Normal(Get(vForward));
		cPlace.m_aPos = Get(vPos);
	}

	public static void Camera_FromForwardUpPos(Object cThis, Object vForward, Object vUp, Object vPos)	{ FromUpForwardPos(cThis, vUp, vForward, vPos); }

	public static float GetDistance2To(Object cThis, Object cTo)
	{
		float[] a = Of(cThis).m_aPos;
		float[] b = PointOf(cTo);
		return (a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]);
	}

	// --- sprites: their size, shown or hidden, and the sprite they hang from (actually visible: it
	// and all above it shown) ---

	public static void Sprite_SetSize(Object cThis, Object vSize)		{ Of(cThis).m_aSize = Get(vSize); }
	public static boolean Sprite_GetSize(Object cThis, Object vSize)	{ Set(vSize, Of(cThis).m_aSize); return true; }
	public static void Sprite_SetPos(Object cThis, Object vPos)			{ Of(cThis).m_aPos = Get(vPos); }	// and its position on the screen
	// or set relative to the sprite it hangs from
	public static void Sprite_SetRelativePos(Object cThis, Object vPos)
	{
		float[] aPos = Get(vPos), aFrom = Of(cThis).m_cParent != null ? Of(Of(cThis).m_cParent).m_aPos : new float[3];
		Of(cThis).m_aPos = new float[] { aFrom[0] + aPos[0], aFrom[1] + aPos[1], aPos[2] };
	}
	public static boolean Sprite_GetPos(Object cThis, Object vPos)		{ Set(vPos, Of(cThis).m_aPos); return true; }
	public static void Sprite_Show(Object cThis)						{ Of(cThis).m_bHidden = false; }
	public static void Sprite_Hide(Object cThis)						{ Of(cThis).m_bHidden = true; }
	public static boolean Sprite_IsVisible(Object cThis)				{ return !Of(cThis).m_bHidden; }
	public static void Sprite_AddChild(Object cThis, Object cChild)		{ if (cChild != null) Of(cChild).m_cParent = cThis; }
	public static void Sprite_DetachFromParent(Object cThis)			{ Of(cThis).m_cParent = null; }

	public static boolean Sprite_IsActuallyVisible(Object cThis)
	{
		for (Object c = cThis; c != null; c = Of(c).m_cParent)
		{
			if (Of(c).m_bHidden)
				return false;
		}
		return true;
	}

	// A sprite's text as lines: broken at its line breaks only (there are no font metrics)
	public static String[] Sprite_GetTextLines(Object cThis, String sText)	{ return sText == null ? new String[0] : sText.split("\n"); }
	// A text's extent in a plain fixed-width measure (no font is read): 8 pixels a character, 16 a line
	public static boolean Sprite_GetTextExtent(Object cThis, String sText, Object vExtent)	{ Set(vExtent, sText == null ? 0 : 8 * sText.length(), 16, 0); return true; }

	public static void MeshObject_SetExtents(Object cThis, Object vMin, Object vMax)	{ Of(cThis).m_aMin = Get(vMin); Of(cThis).m_aMax = Get(vMax); }
	public static void MeshObject_GetMeshExtentsLocal(Object cThis, Object vMin, Object vMax)	{ Set(vMin, Of(cThis).m_aMin); Set(vMax, Of(cThis).m_aMax); }

	public static void MeshObject_GetMeshExtentsInWorld(Object cThis, Object vMin, Object vMax)
	{
		Place cPlace = Of(cThis);
		Set(vMin, cPlace.m_aPos[0] + cPlace.m_aMin[0], cPlace.m_aPos[1] + cPlace.m_aMin[1], cPlace.m_aPos[2] + cPlace.m_aMin[2]);
		Set(vMax, cPlace.m_aPos[0] + cPlace.m_aMax[0], cPlace.m_aPos[1] + cPlace.m_aMax[1], cPlace.m_aPos[2] + cPlace.m_aMax[2]);
	}

	// a walker: its radius across, and half its height standing on its position
	public static void ODEWalk_SetRadiusXZ(Object cThis, float fRadius)
	{
		Place cPlace = Of(cThis);
		cPlace.m_aMin[0] = cPlace.m_aMin[2] = -fRadius;
		cPlace.m_aMax[0] = cPlace.m_aMax[2] = fRadius;
	}

	public static void ODEWalk_SetRadiusY(Object cThis, float fRadius)	{ Of(cThis).m_aMin[1] = 0; Of(cThis).m_aMax[1] = 2 * fRadius; }
	public static float ODEWalk_GetRadiusXZ(Object cThis)				{ return Of(cThis).m_aMax[0]; }
	public static float ODEWalk_GetRadiusY(Object cThis)				{ return Of(cThis).m_aMax[1] / 2; }

	public static float GetDistanceTo(Object cThis, Object cTo)	{ return (float)Math.sqrt(GetDistance2To(cThis, cTo)); }

	// The objects of the class or of its subclasses whose position lies within the box vMin..vMax
	public static Object GameObject_GetObjectsInExtentsFromClass(Object cThis, Object vMin, Object vMax, String sClass)
	{
		java.util.List<Object> lFound = new java.util.ArrayList<>();
		float[] aMin = Get(vMin), aMax = Get(vMax);
		for (Object cObject : Objects.OfClass(Natives.ScriptClass(Objects.Near(cThis), sClass), false, null))
		{
			float[] a = Of(cObject).m_aPos;
			if (a[0] >= aMin[0] && a[0] <= aMax[0] && a[1] >= aMin[1] && a[1] <= aMax[1] && a[2] >= aMin[2] && a[2] <= aMax[2])
				lFound.add(cObject);
		}
		return lFound;
	}

	// The objects of the class or of its subclasses whose position lies within fRadius of vCenter
	public static Object GameObject_GetObjectsInRadiusFromClass(Object cThis, Object vCenter, float fRadius, String sClass)
	{
		java.util.List<Object> lFound = new java.util.ArrayList<>();
		float[] b = Get(vCenter);
		for (Object cObject : Objects.OfClass(Natives.ScriptClass(Objects.Near(cThis), sClass), false, null))
		{
			float[] a = Of(cObject).m_aPos;
			if ((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]) <= fRadius * fRadius)
				lFound.add(cObject);
		}
		return lFound;
	}
}
