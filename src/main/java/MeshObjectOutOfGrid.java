/**
 * Registers the mesh outside the grid and, when fVisRange is nonzero, applies a visibility range
 * that uses fVisBlendStart; a zero range leaves visibility unchanged.
 */
public class MeshObjectOutOfGrid extends MeshObject
{

	public float	fVisBlendStart	   = 0f;

	static String	fVisBlendStartInfo = "f:EDIT;e:EDIT;";

	public float	fVisRange		   = 0f;

	static String	fVisRangeInfo	   = "f:EDIT;e:EDIT;";

	public void OnCreate()
	{
		super.OnCreate();
		OutOfGridObject();
		if ( fVisRange != 0 )
			SetMeshVisibilityRange(fVisBlendStart, fVisRange);
	}

}
