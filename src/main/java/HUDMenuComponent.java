/**
 * Base for HUD menus. It holds the being and manager given by SetParams and an optional Cursor,
 * whose position the manager reads and sets to carry the pointer between menus. GetCursorPos
 * reports false when there is no cursor or no result vector. Save wraps the parent's data in chunk
 * 1173. bLoadSG stays true from a load until the following SGUpdate.
 */
public class HUDMenuComponent extends GameUserInterface
{
	HUDManager m_cHUDManager = null;
	Being m_Being= null;	
	Cursor cCursor = null;
	String sCursorTex = new String( "Data/Textures/Cursor.png" );
	
	UICursor CreateCursor()
	{
		return null;	
	}
	
	public void SetParams(Being being, HUDManager cHud)
	{
		m_Being = being;
		m_cHUDManager = cHud;
	}
	
	boolean GetCursorPos(Vector vResult)
	{
		if (vResult == null)
			return false;
		
		if (cCursor != null)
			return cCursor.GetPointerPos(vResult);
			
		return false;
	}
	
	public void SetCursorPos(Vector vPos)
	{
		if (cCursor != null)
		{
			cCursor.SetPos(vPos);
		}
	}
	
	public void OnDestroy()
	{
		super.OnDestroy();

		if (cCursor != null)
			cCursor.delete();
		// Nulled after deletion so a later cursor call does nothing.
		cCursor = null;
	}

	
	boolean bLoadSG = false;
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[HUDMenuComponent.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk(cParentFC);

		bLoadSG = true;
		if (cFC.GetID() == 1173)
			super.SGLoadChunk(cFC);
			
		cFC.delete();
		FileChunk.Log("[HUDMenuComponent.SGLoadChunk] - END\n");
	}
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[HUDMenuComponent.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(1173, cFCParent);
		super.SGSaveChunk(cFC);
		cFC.delete();
	}
	
	public void SGUpdate()
	{
		FileChunk.Log("[HUDMenuComponent.SGUpdate]\n");
		super.SGUpdate();

		bLoadSG = false;
	}
	
}
