//////////////////////////////////////////////////////////////////////////////////////////
//
// CLASS HideoutDummy
//
//////////////////////////////////////////////////////////////////////////////////////////
/**
 *	HideoutDummy is used to mark a Hideout; it is not rendered.
 *
 */
public class HideoutDummy extends MeshObject
{
	/*===========================================================================================
		Initial Configuaration
	===========================================================================================*/
	void OnCreate()
	{
		super.OnCreate();
		
		// Clears and sets flag masks on the base setup; the object is kept but never drawn.
		ClearFlag( 1426092329 );	
		SetFlag( 1048582 );
		EnableRendering( false );
	}
}
