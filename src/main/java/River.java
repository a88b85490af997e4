/**
 * Mesh object that applies the same flag and collision setup on game creation and on editor
 * creation.
 */
public class River extends MeshObject
{

	River()
	{
	}

	public void OnCreate()
	{
		super.OnCreate();
		SetRiverFlags();
	}

	public void OnCreateEditor()
	{
		super.OnCreateEditor();
		SetRiverFlags();
	}
	
	void SetRiverFlags()
	{
		SetFlag( 1048617 );
		SetTraceCollType( 5 );
		SetCollFlags( 1 );
		SetCollFlags( 268435456 );
	}
}
