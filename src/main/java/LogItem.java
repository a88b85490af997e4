/**
 * Keeps one log line's text, color and alpha in a save chunk tagged 0x04A7, written and read in
 * the same order: text, color vector, alpha. The color is loaded into the existing m_vColor
 * object, not a new one. The color-only constructor fixes alpha at 1.0, and SGUpdate has nothing
 * to restore.
 */
public class LogItem extends SpriteTextInfo implements ISaveGame
{
	LogItem() 	   								{ }
	LogItem(String sText) 						{ super(sText); }
	LogItem(String sText, float fAlpha)			{ super(sText, fAlpha); }
	LogItem(String sText, Vector vColor)		{ super(sText, 1.0f, vColor); }
	LogItem(String sText, float fAlpha, Vector vColor)	{ super(sText, fAlpha, vColor); }

	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log( "[LogItem.SGSaveChunk]\n" );
		FileChunk cFC = GameObject.NewChunk( 0x04A7, cFCParent );
		
		cFC.SaveString(m_sText);
		cFC.SaveVector(m_vColor);
		cFC.SaveFloat(m_fAlpha);

		cFC.delete();
	}
	
	public void SGUpdate()
	{
	}
	
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log( "[LogItem.SGLoadChunk]\n" );
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == 0x04A7 )
		{
			m_sText  = cFC.LoadString();
			cFC.LoadVector(m_vColor);
			m_fAlpha = cFC.LoadFloat();
		}
		cFC.delete();
	}
	
}
