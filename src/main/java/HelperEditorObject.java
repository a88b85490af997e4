/**
 * Clears one engine flag on creation, without calling the superclass OnCreate.
 */
public class HelperEditorObject extends MeshObject
{
	void OnCreate()
	{
		ClearFlag( 65536 );
	}
}
