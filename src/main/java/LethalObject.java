//##############################################################################
//Class: LethalObject	
//Ex:This type of object can do some damage to an actor while 
//in contact with him. Like cactus, electric fence or bullet.
//##############################################################################
public class LethalObject extends MeshObject implements iact_EnableDisable
{
    //ºººººººººººººººººººººººººººººººººººººººººººººººººº
    //FIELDS
    public boolean              bHide                   = false;
    /**
     * Each ...Info string belongs to the field whose name it extends and lists colon-tagged
     * entries separated by semicolons.
     */
    static String bHideInfo =
	"f:EDIT"   +
	";e:CHECKBOX" + 
	";c:LETHAL;";  
      public float                fDamage                 = 100000;
    static String fDamageInfo =
	"f:EDIT"   +
	";e:EDIT" + 
	";c:LETHAL;";  
    EnumDamageType                cDamageType             = new EnumDamageType(7);
    static String cDamageTypeInfo =
	"f:EDIT"   +
	";e:COMBO" + 
	";c:LETHAL;";  
      public boolean              bEnabledOnStart         = true;
    static String bEnabledOnStartInfo =
	"f:EDIT"   +
	";c:LETHAL"+
	";d:When true object is active on start;";

    /**
     * The enable state reported by IsEnabled and written to save games. Only Enable, Disable and
     * SGLoadChunk write it.
     */
    protected boolean             m_bIsEnabled            = false;


    //ºººººººººººººººººººººººººººººººººººººººººººººººººº
    //CONSTRUCTORS
    LethalObject()
    {
	super();
	bSG = true;
    }
 
     //ºººººººººººººººººººººººººººººººººººººººººººººººººººººººººººººº
    //METHODS
    //-------------------------------------------------------
    //Method: OnCreate
    //-------------------------------------------------------
    public void	OnCreate()
    {
	// Rendering is switched off only when bHide is set. The object then ends up enabled or
	// disabled according to bEnabledOnStart, so its state is set on every creation.
	if (bHide)  EnableRendering(false);
	SetupFlags();
	if (bEnabledOnStart)
	     Enable();
	else Disable();
    }

    //-------------------------------------------------------
    //Method: OnCreateEditor
    //-------------------------------------------------------
    public void OnCreateEditor()
    {
	super.OnCreateEditor();
	// The editor uses the same flag setup but calls neither Enable nor Disable.
	SetupFlags();
    }

    //-------------------------------------------------------
    //Method: SetupFlags
    //-------------------------------------------------------
    void    SetupFlags()
    {  
	SetFlag(1048576);
	ClearFlag(8);
	SetCollType(1);
	SetCollFlags(268435456);
    }

    public void Enable()
    {
	// Enable and Disable set or clear the same two flags, add the object to or remove it from
	// module activation, and update m_bIsEnabled to match.
	SetFlag(32);
	SetFlag(1);
	ActivateOnModule();
	m_bIsEnabled = true;
    }
    
    public void	Disable()
    {
	ClearFlag(32);
	ClearFlag(1);
	DeactivateOnModule();
	m_bIsEnabled = false;
    }

    public boolean IsEnabled()
    {  
	return m_bIsEnabled;
    }


    //	Method: SGSaveChunk
    public void SGSaveChunk(FileChunk cFCParent)
    {
	FileChunk.Log("[LethalObject.SGSaveChunk]\n");
	// Chunk ID 1621 tags this class's data, and SGLoadChunk checks the same number, so the two
	// must change together. The parent's data is saved inside this chunk before the flag.
	final int ID = 1621;
	FileChunk cFC = NewChunk(ID, cFCParent);
	super.SGSaveChunk(cFC);
	
	cFC.SaveBool(m_bIsEnabled);
	
	cFC.delete();
    }

    //-	Method: SGLoadChunk
    public void	SGLoadChunk(FileChunk cParentFC)
    {
	FileChunk.Log("[LethalObject.SGLoadChunk]\n");
	FileChunk cFC =  LoadChunk(cParentFC);
	// On an ID mismatch, neither the parent data nor the flag is loaded and m_bIsEnabled keeps its
	// value. The chunk is deleted in both cases.
	if(cFC.GetID() == 1621)
	{
	 super.SGLoadChunk(cFC);
	 // Only the field is restored here; no Enable or Disable call follows.
	 m_bIsEnabled = cFC.LoadBool();
	}
	cFC.delete();
    }
    //-	Method: SGUpdate
    public void	SGUpdate()
    {
	super.SGUpdate();
    }
	 
}
