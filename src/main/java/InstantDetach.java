/**
 * Detaches cChildToDetach from its parent, keeping its world position by default; setting
 * bKeepWorldPos to false uses the plain detach, and a null child does nothing.
 */
public class InstantDetach extends InstantAction
{
    public MeshObject cChildToDetach = null; /*BROWSE_OBJECT*/
    static String     cChildToDetachInfo = "f:EDIT;e:BROWSE_OBJECT;";
    public boolean    bKeepWorldPos = true;
    static String     bKeepWorldPosInfo = "f:EDIT;e:CHECKBOX;";


    //-----------------------------------------------------------------------------
    public void Invoke()
    {  
        if( cChildToDetach == null )
	        return;
        if( bKeepWorldPos )
            cChildToDetach.DetachFromParentAndKeepWorldPos();
        else
            cChildToDetach.DetachFromParent();
    }
}
