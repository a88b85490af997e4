// Part of a plain stand-in for the game engine, not the engine: what a being sees of the world (its bones' directions, the lights around a place) on the positions and directions that Space keeps; no rendering or animation.
// There is no skeleton: every element and bone sits at its object's position, turned as it is; a bone runs along
// the object's up direction, its perpendicular the object's forward (the way the being looks). The level has one plain light, a
// white sun straight above, as the one static light of its lightmaps; no ambient or dynamic light.
package engine;

public class Sight
{
	static final int SLT_DIR = 3;
	static final float SUN_RANGE = 3000.0f;	// the reach of the scripts' sun traces

	// (an object attached to a mesh has no place of its own here: its elements' is not known)
	public static boolean MeshObject_GetElementPos(Object cThis, int nElement, Object vPos)				{ return nElement >= 0 && Space.Of(cThis).m_cHolder == null && Space.GetPosition(cThis, vPos); }
	public static boolean MeshObject_GetElementForwardVector(Object cThis, int nElement, Object vVec)	{ return nElement >= 0 && Space.GetForwardVector(cThis, vVec); }
	public static boolean MeshObject_GetElementUpVector(Object cThis, int nElement, Object vVec)		{ return nElement >= 0 && Space.GetUpVector(cThis, vVec); }
	public static boolean MeshObject_GetElementLeftVector(Object cThis, int nElement, Object vVec)		{ return nElement >= 0 && Space.GetLeftVector(cThis, vVec); }
	public static boolean MeshObject_GetBoneJointPos(Object cThis, byte eBone, Object vResult)	{ return Space.GetPosition(cThis, vResult); }
	public static boolean MeshObject_GetBoneDirVector(Object cThis, byte eBone, Object vResult)	{ return Space.GetUpVector(cThis, vResult); }
	public static boolean MeshObject_GetBonePerpVector(Object cThis, byte eBone, Object vResult)	{ return Space.GetForwardVector(cThis, vResult); }

	// No ambient light, no dynamic light (GetLightsInRadius finds none)
	public static void GetAmbientInRadius(Object cThis, Object vCenter, Object vAmbient, float fRadius)	{ Space.Set(vAmbient, 0.0f, 0.0f, 0.0f); }

	// The sun of the level, as the one static light of its lightmaps (a light of the scene, not an
	// object of the level)
	public static Object Module_GetLightmapsStaticLights(Object cThis, Object vPos)
	{
		Object cSun = World.New("StaticLight");
		Natives.SetField(cSun, "m_Type", SLT_DIR);
		Natives.SetField(cSun, "m_Range", SUN_RANGE);
		Natives.SetField(cSun, "m_ColorR", 1.0f);
		Natives.SetField(cSun, "m_ColorG", 1.0f);
		Natives.SetField(cSun, "m_ColorB", 1.0f);
		Natives.SetField(cSun, "m_ONOFF", true);
		Natives.SetField(cSun, "m_Position", Space.NewVector(0.0f, SUN_RANGE, 0.0f));
		Natives.SetField(cSun, "m_Rotation", Space.NewVector(0.0f, -1.0f, 0.0f));
		return new Object[] { cSun };
	}
}
