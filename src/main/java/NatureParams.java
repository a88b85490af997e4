/**
 * Abstract set of editable nature-effect settings on a game object: five on/off flags, all
 * defaulting to off, plus a butterfly cap of 4 and a grass-density ceiling of 0.4 for ground dust.
 * The Forrest, Night and Normal subclasses change only these defaults in their constructors.
 */
public abstract class NatureParams extends GameObject
{
	public boolean bButterfliesAllowed=false;
	static String bButterfliesAllowedInfo=
		"f:EDIT;";
	public boolean bTreeBirdsAllowed=false;
	static String bTreeBirdsAllowedInfo=
		"f:EDIT;";
	public boolean bFallingLeavesFXAllowed=false;
	static String bFallingLeavesFXAllowedInfo=
		"f:EDIT;";
	public boolean bGrassPollenFXAllowed=false;
	static String bGrassPollenFXAllowedInfo=
		"f:EDIT;";
	public boolean bGroundDustFXAllowed=false;
	static String bGroundDustFXAllowedInfo=
		"f:EDIT;";
	public int nNumActiveButterflies=4;
	static String nNumActiveButterfliesInfo=
		"f:EDIT;"+
		"e:EDIT|ADVANCED;"+
		"d:Maximum number of butterflies active on module;";
	public float fMaxGrassDensityForGroundDust=0.4f;
	static String fMaxGrassDensityForGroundDustInfo=
		"f:EDIT;"+
		"e:EDIT|ADVANCED;"+
		"d:Maximum grass density (0-1) for spawning ground dust;";
}
