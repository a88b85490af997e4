/**
 * Editable game object that names a control object and an element of it to look at; a null object
 * means free look.
 */
abstract class            LookAtTargetObject                extends GameObject
{
    public ControlObject  cObject                           = null;
    static   String       cObjectInfo                       = "f:EDIT;e:BROWSE_OBJECT;d:Object to look at (null - free look);";
    
    public String         sObjectElement                    = "Head";
    static   String       sObjectElementInfo                = "f:EDIT;d:Objects element to look at;";
}
