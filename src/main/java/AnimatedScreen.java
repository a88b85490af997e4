/*
 * Swaps one material on this object for an entry picked by index from a list of material names
 * separated by commas or semicolons. OnCreate looks up the material to replace, parses the list
 * and shows the startup index, in that order, because SetScreen needs both the ID and the parsed
 * list. nCurrentMaterial holds the chosen index, and SGUpdate applies it again.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class AnimatedScreen extends Destroyable
	{ 
		public int nScreenMaterial = 1;static String nScreenMaterialInfo = "f:EDIT;c:AnimatedScreen;";
    
    public String sMaterialsList = "";static String sMaterialsListInfo = "f:EDIT;c:AnimatedScreen;";

		public int nStartupScreenIdx = 0;static String nStartupScreenIdxInfo = "f:EDIT;c:AnimatedScreen;";

		String sOriginalMaterial = "Ekran1.mat";static String sOriginalMaterialInfo = "f:EDIT;c:AnimatedScreen;d:Material to be replaced.;";
    
    int nOriginalMaterialID = -1;

		
    AnimatedScreen()
    {
    	fHealth = 10000.0f;
    }

		Vector aMaterials = new Vector();
 

		public void OnCreate()
    {
    	super.OnCreate();

			// The ID must be found before SetScreen, because every replacement passes it as the
			// material to swap out.
			nOriginalMaterialID = MaterialGetID(sOriginalMaterial);
			InitializeMaterials();
			SetScreen(nStartupScreenIdx);
			bActiveTrigger = false;
    }

  void InitializeMaterials()
    {
	    // Clearing first means a repeat call rebuilds the list instead of adding duplicates; an
	    // empty sMaterialsList leaves the list empty, so SetScreen changes nothing.
	    aMaterials.removeAllElements();
	    // Both ',' and ';' split entries and are not returned as tokens; "A.mat, B.mat;C.mat"
	    // becomes A.mat, B.mat and C.mat after trimming.
	    StringTokenizer cMaterialsTokenizer = new StringTokenizer(sMaterialsList, ",;", false);
	    while(cMaterialsTokenizer.hasMoreTokens())
	    {
		    String sMaterial = cMaterialsTokenizer.nextToken();
		    sMaterial = sMaterial.trim();
		    aMaterials.addElement(sMaterial);
	    }
    }

		public int nCurrentMaterial = -1;


    public void SetScreen(int nMaterialIdx)
    {
	    // The index is stored even when out of range; such values, including the initial -1,
	    // change no material.
	    nCurrentMaterial = nMaterialIdx;
			if(nMaterialIdx >= 0 && nMaterialIdx < aMaterials.size())
	    {
		    ReplaceOriginalMaterial(nOriginalMaterialID, (String) aMaterials.elementAt(nMaterialIdx));
	    }
    }


	  public void SGLoadChunk( FileChunk cParentFC ) 
  	{
	    FileChunk.Log("[AnimatedScreen.SGLoadChunk]\n");
	    FileChunk cFC = GameObject.LoadChunk( cParentFC );

	    // Only a chunk with the same ID that SGSaveChunk writes is passed to the base class; the
	    // chunk is deleted in either case.
	    if ( cFC.GetID() == 0x482 )
	    {
	    	super.SGLoadChunk( cFC );
	    }
	    cFC.delete();
  	}


  	public void SGSaveChunk( FileChunk cFCParent )
  	{
  	  FileChunk.Log("[AnimatedScreen.SGSaveChunk]\n");
  	  FileChunk cFC = NewChunk( 0x482, cFCParent );

      super.SGSaveChunk( cFC );
      
      cFC.delete();
  	}

  	public void SGUpdate()
  	{
  		FileChunk.Log("[AnimatedScreen.SGUpdate]\n");
  		super.SGUpdate();

			// Applies the current index again, so the material shown follows nCurrentMaterial
			// after SGUpdate runs.
			SetScreen(nCurrentMaterial);
  	}


	};
