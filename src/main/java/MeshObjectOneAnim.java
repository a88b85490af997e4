/**
 * Plays one animation named by sAnim from creation and sets the object's flags to match. With no
 * name set it sets flags 0x4 and 0x2 and clears 0x00100000; with a name it does the reverse and
 * starts that animation.
 */
public class MeshObjectOneAnim extends MeshObject
{

	public String	sAnim		= null;

	static String	sAnimInfo	= "f:EDIT;e:EDIT;c:ANIM;";

	public void OnCreate()
	{
		if ( sAnim == null )
		{
			SetFlag(0x00000004);
			SetFlag(0x00000002);
			ClearFlag(0x00100000);
		}
		else
		{
			ClearFlag(0x00000004);
			ClearFlag(0x00000002);
			SetFlag(0x00100000);
			int nAnimID = GetAnimID("", sAnim);
			PlayAnim(nAnimID, -1);
		}
	}

}
