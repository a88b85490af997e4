/**
 * Holds the setup for one dialog character: the game actor whose lips move, texture, mesh,
 * animation and skin names, and fixed back, camera and light positions that every instance shares.
 * It declares no methods.
 */
public abstract class DialogCharacter extends GameObject
{
	// public vars
	public String sName = null;
	public AnimActor cActor = null;
	static String cActorInfo = "f:EDIT;e:BROWSE_OBJECT;d:Actor from game who will be moving lips;";

	int nTexture = 0;
	String sTextureName = null;

	boolean bSimpleText = false;

	String sTHMeshName = null;
	String sTHAnimSeqFile = null;
	String sTHHeadAnimName = "";
	String sTHSkin = null;
	String sBackMeshName = null;
	final static Vector s_vBackPos = new Vector( 0, 175, 70 );

	float fCameraFOV = 20;
	final static Vector s_vCamPos = new Vector( 0, 90, 280 );
	final static Vector s_vCamLookAt = new Vector( 0, 0, 0 );
	final static Vector s_vLightPos = new Vector( 150, 380, 290 );
}
