/**
 * Attaches a child MeshObject to a parent, either keeping the child's world position or using
 * named elements. In the element mode, optional element names are turned into IDs on both objects.
 * The child's pivot is moved to its element before the attach, and the parent's element, when
 * found, becomes the attachment point.
 */
public class InstantAttachTo extends InstantAction
{
    public MeshObject cParentObject = null; /*BROWSE_OBJECT*/
    static String     cParentObjectInfo = "f:EDIT;e:BROWSE_OBJECT;";
    public MeshObject cChildObject  = null; /*BROWSE_OBJECT*/
    static String     cChildObjectInfo = "f:EDIT;e:BROWSE_OBJECT;";
    public String     sParentsElement = null;
    static String     sParentsElementInfo = "f:EDIT;e:EDIT;";
    public String     sChildsElement = null;
    static String     sChildsElementInfo = "f:EDIT;e:EDIT;";
    public boolean    bKeepWorldPos = false;
    static String     bKeepWorldPosInfo = "f:EDIT;e:CHECKBOX;";


    //-----------------------------------------------------------------------------
    public void Invoke()
    {
        if( cParentObject == null || cChildObject == null )
            return;

        // With bKeepWorldPos set, both element names are ignored.
        if( bKeepWorldPos )
        {
            cParentObject.AttachChildAndKeepWorldPos( cChildObject );
        }
        else
        {
            // An ID of -1 stands for "no element"; when a name is null it stays -1, and the code
            // below then falls back to the plain whole-object attach.
            int nParentDummy = -1;
            int nChildDummy  = -1;

            //Szukamy "sParentsElement" obiektu-rodzica
            if( sParentsElement != null )
            {
                nParentDummy = cParentObject.GetElementID( sParentsElement );
                if( nParentDummy < 0 )
                    GameObject.CrashLogError( "[InstantAttachTo.Invoke] Can't find element '"+sParentsElement+"' in object '"+cParentObject.GetName()+"'!");
            }

            //Szukamy "sChildsElement" obiektu-dziecka
            if( sChildsElement != null )
            {
                nChildDummy = cChildObject.GetElementID( sChildsElement );
                if( nChildDummy < 0 )
                    GameObject.CrashLogError( "[InstantAttachTo.Invoke] Can't find element '"+sChildsElement+"' in object '"+cChildObject.GetName()+"'!");
            }

            // The pivot is moved before AttachChild, so the attach is made about the child's
            // element rather than its own origin.
            if( nChildDummy != -1 )
                 cChildObject.SetPivotPointFromElement( nChildDummy );

            // Without a parent element ID the child is attached to the parent object as a whole.
            if( nParentDummy != -1 )
                 cParentObject.AttachChild( cChildObject, nParentDummy );
            else
                cParentObject.AttachChild( cChildObject );
        }

    }
}
