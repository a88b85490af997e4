/**
 * An editor-placed point that holds AI fight settings: behaviors, neighbouring points, an optional
 * hideout mesh, a fire permission, an area radius, and min/max time pairs. Each public field is
 * paired with a static String named after it plus "Info", holding "key:value;" entries that
 * describe how the field is edited. The constructor sets the editor mesh and gives each new point
 * its own one-element behavior array. OnCreate clears a flag after base creation. The editor
 * add/delete handlers are empty, and the two matrix/data conversions do nothing.
 * DefineVisualisation draws debug arrows along aNeighbours, and outside the editor it also draws a
 * debug line.
 */
public class FightPoint extends EditorRenderableObject
{
	public fp_Behavior[] aBehaviors = null;
	static String aBehaviorsInfo = "f:EDIT;e:EXPANDABLE;c:FIGHTPOINT;d:Fight point behaviors;";
	public FightPoint[] aNeighbours = null;
	static String aNeighboursInfo = "f:EDIT;e:EXPANDABLE|CONTEXT;c:FIGHTPOINT;d:Direct neighbours of this point;";
	public MeshObject cHideout = null;
	static String cHideoutInfo = "f:EDIT;e:BROWSE_OBJECT|CONTEXT;c:FIGHTPOINT;d:Hideout for this fightpoint;";
	public boolean bCanFire = true;
	static String bCanFireInfo = "f:EDIT;e:CHECKBOX;c:FIGHTPOINT;d:Can AI fire from this fightpoint;";
	public float fRadius = (float)70.0;
	static String fRadiusInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTPOINT;d:Size of fightpoint area;";
	public float fOverallTimeMin = (float)0.5;
	static String fOverallTimeMinInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTPOINT;d:Minimal time to stay in fightpoint;m:0;s:1;";
	public float fOverallTimeMax = (float)2.0;
	static String fOverallTimeMaxInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTPOINT;d:Maximal time to stay in fightpoint;x:1000;s:1;";
	public float fHideTimeMin = (float)0.1;
	static String fHideTimeMinInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTPOINT;s:1;";
	public float fHideTimeMax = (float)0.25;
	static String fHideTimeMaxInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTPOINT;m:0;x:1000;s:1;";
	public float fShootTimeMin = (float)1.0;
	static String fShootTimeMinInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTPOINT;m:0;";
	public float fShootTimeMax = (float)5.0;
	static String fShootTimeMaxInfo = "f:EDIT;e:EDIT|SPINNER;c:FIGHTPOINT;x:1000;";
	public boolean bCanFireWhileMovingTo = false;
	static String bCanFireWhileMovingToInfo = "f:EDIT;e:CHECKBOX;c:FIGHTPOINT;d:Can AI fire while moving to this fightpoint;";
	FightPoint()
	{
		super();
		iRenderType = 0;
		EditorMeshName = "data\\interface\\fightpoint.3da";
		// A new array is built per instance, so editing one point's behaviors never touches
		// another's; the default holds one fp_LeanUp.
		aBehaviors = new fp_Behavior[]{new fp_LeanUp()};
	}
	// Function controlling some loading, after all objects are loaded.
	public void OnCreate()
	{
		super.OnCreate();
		// This runs after super.OnCreate, so the flag ends up cleared even if base creation set
		// it.
		ClearFlag(1048576);
	}
	public void OnEditorObjectAdd(ControlObject[] aSelectedObject)
	{
	}
	public void OnEditorObjectDel()
	{
	}
	// If during pause, or editor change something in GameObject, this function converts data to render mode
	public boolean UpdateDataByMatrix()
	{
		// Always reports false; this point keeps no data that is derived from its matrix.
		return false;
	}
	// If during pause, or editor change something in GameObject, this function converts data from render mode
	public boolean UpdateMatrixByData()
	{
		return false;
	}
	public static void DefineVisualisation(boolean bInEditor)
	{
		// The field is named by string, so renaming aNeighbours without updating this literal
		// breaks the arrow display.
		DefineDebugArrowArray("aNeighbours", Vector.GiveTemp(1,1,0),true);
		// The line is defined only outside the editor; in the editor only the neighbour arrows are
		// set up.
		if (!bInEditor)
			DefineDebugLine(Vector.GiveTemp(0,50,0), Vector.GiveTemp2(1f,0.5f,0));
	}

};
