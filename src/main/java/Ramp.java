/**
 * Mesh object with collision type 1 and collision flags 1073741824, shown or hidden by bVisible,
 * which bVisibleInfo exposes as an editor checkbox.
 */
public class Ramp extends MeshObject
{
    public boolean bVisible = true;
    static String bVisibleInfo  = "f:EDIT;e:CHECKBOX;c:Ramp;";

	void OnCreate()
	{
        super.OnCreate();
        
        SetCollType(1);
        SetCollFlags(1073741824);
		EnableRendering( bVisible );
	}
}
