/**
 * Scrolls text lines up the screen as looping credits. Init reads a parsed script, loads fonts and
 * builds one sprite per Line keyword, stacking start positions below the screen bottom. Start
 * resets positions and schedules Update, which moves every sprite up by speed times elapsed time
 * and restarts the list once the last line passes a lower Y bound. End stops updates and frees
 * sprites and fonts, so Init must run before Start.
 */
public class MovingCredits extends GameObject
{

	java.util.Vector			m_Sprites;
	java.util.Vector			m_Fonts;
	Module				m_Module;
	
	boolean			bUpdate;
	float					m_fLastTime;
	float					m_fScreenWidth;
	float					m_fScreenHeight;
	float					m_fSpeed;
	float					m_fLastElemSpacing;

	public MovingCredits()
		{
			super();
			
			m_Sprites = new java.util.Vector();
			m_Fonts = new java.util.Vector();

			m_Module = null;
			bUpdate = false;
			m_fLastTime = 0.0f;
			m_fSpeed = 0.0f;
			// Default lower Y bound of -50, used both for visibility and for restarting the roll.
			m_fLastElemSpacing = -50.0f;
		}
	
	public void Init(String sScriptFile, Module mod)
	{
		Sprite sprText;
		
		m_Module = mod;

		ParseKeyword Root = GameObject.ParseFile( sScriptFile );
		if( Root == null )
			GameObject.CrashLogError( "No file "+sScriptFile+"!\n" );
		else
		{
			ParseKeyword Key = null;
			ParseKeyword SubKey = null;

			sprText = null;


			String sDefaultFont = null;
			int iWidth;
			// Lines are stacked from the screen height, so the first begins at or below the bottom
			// edge.
			float fCurrPos = GameObject.GetScreenHeight();
			m_fScreenWidth = GameObject.GetScreenWidth();
			m_fScreenHeight = GameObject.GetScreenHeight();

			float fDefaultSpace = 0.0f;
			float fHorizPos = 0.5f * m_fScreenWidth;
			sDefaultFont = Fonts.GetDefaultFont();
			
			for (Key = Root; Key != null; Key = Key.GetNext())
			{
				if ( Key.Equals( "LoadFont" ) )
				{
					CreditsFont font = new CreditsFont(Key.GetSParam(0), Key.GetSParam(1), 
							Key.GetIParam(2), m_Module);

					m_Fonts.addElement(font);
				}
				else if ( Key.Equals( "DefaultFont" ) )
				{
					sDefaultFont = Key.GetSParam(0);
				}
				else if ( Key.Equals( "DefaultFontRes" ) )
				{
					iWidth = Key.GetIParam( 0 );
					if( m_fScreenWidth ==  iWidth )
						sDefaultFont = Key.GetSParam( 1 );
				}
				else if ( Key.Equals( "DefaultSpace" ) )
				{
					fDefaultSpace = Key.GetFParam(0);
					// Values under 1 are fractions of screen height: 0.05 on a screen 720 high
					// gives 36.
					if ( fDefaultSpace < 1.0f )
						fDefaultSpace *= m_fScreenHeight;
				}
				else if ( Key.Equals( "DefaultSpaceRes" ) )
				{
					iWidth = Key.GetIParam( 0 );
					if( m_fScreenWidth ==  iWidth )
						fDefaultSpace = Key.GetFParam(1);
					if ( fDefaultSpace < 1.0f )
						fDefaultSpace *= m_fScreenHeight;
				}
				else if ( Key.Equals( "HorizPos" ) )
				{
					fHorizPos = Key.GetFParam( 0 );
					if ( fHorizPos < 1.0f )
						fHorizPos *= m_fScreenWidth;
				}
				else if ( Key.Equals( "Speed" ) )
				{
					m_fSpeed = Key.GetFParam( 0 );
					if ( m_fSpeed < 1.0f )
						m_fSpeed *= m_fScreenWidth;
					
				}
				else if ( Key.Equals( "LastLineSpacing" ) )
				{
					m_fLastElemSpacing = Key.GetFParam( 0 );
					// The absolute value is tested, so a negative fraction such as -0.05 becomes
					// -36 on a screen 720 high.
					if ( Math.abs(m_fLastElemSpacing) < 1.0f )
						m_fLastElemSpacing *= m_fScreenHeight;
				}

				if( Key.Equals("Line") )
				{
					String sTextToDisplay = Key.GetSParamLocalized( 0 );
					
					float fSpace = fDefaultSpace;
					String sFont = sDefaultFont;

					sprText = (Sprite)CreateObject("Sprite");
					m_Module.AddSprite( sprText );

					for (SubKey = Key.GetChild(); SubKey != null; SubKey = SubKey.GetNext())
					{
						if( SubKey.Equals("Font") )
							sFont = SubKey.GetSParam(0);
						else if( SubKey.Equals("Space") )
						{
							fSpace = SubKey.GetFParam(0);
							if ( fSpace < 1.0f )
								fSpace *= m_fScreenWidth;
						}
					}


					sprText.SetFont( sFont );
					sprText.SetFontScale( GetProperFontScale(sFont) );
					sprText.DisplayText( sTextToDisplay );
					sprText.SetTextPosFlags( ESpriteText.HORIZ_MIDDLE);
					sprText.MoveTop();

					// Each line sits fSpace below the running position, which then grows by
					// fSpace+1: with height 720 and space 36, the first line starts at 756 and the
					// next at 793.
					SpriteInfo info = new SpriteInfo( sprText, Vector.GiveTemp( fHorizPos, fCurrPos+fSpace, 0.0f ));
					fCurrPos += fSpace+1.0f;
					
					sprText.SetSize( Vector.GiveTemp(1.0f, 1.0f, 0.0f) );

					m_Sprites.addElement(info);
				}
			}

			Root.delete();
		}
	}

	/**
	 * Returns 1.0 for every font id, so all lines keep their natural size.
	 */
	float GetProperFontScale(String sFontId)
	{
		return 1.0f;
	}

	public void Start()
	{
		
		CallMethodEvery("Update", 0.01f);

		InitStartPos();

		m_fLastTime = GetTime();
		if(m_Sprites.size() > 0)
			((SpriteInfo)m_Sprites.elementAt(0)).m_Sprite.Show();
	}

	public void End()
	{
		DisableCallMethod("Update");
		ReleaseTexts();
		ReleaseFonts();
	}

	private final static Vector sm_vrPos = new Vector();

	private void Update()
	{

		float fDt = GetTime() - m_fLastTime;
		// Movement scales with the time gap, so a slow frame moves the lines further; speeds under
		// 1 were scaled by screen width in Init.
		float fMove = m_fSpeed * fDt;

		SpriteInfo info;

		for(int i = 0; i < m_Sprites.size(); i++)
		{
			info = (SpriteInfo)m_Sprites.elementAt(i);

			info.m_Sprite.GetPos(sm_vrPos);
			sm_vrPos.fY -= fMove;
			info.m_Sprite.SetPos(sm_vrPos); 
			
			// A line is shown only while its Y lies between the lower bound and the screen height.
			if(sm_vrPos.fY <= m_fScreenHeight && sm_vrPos.fY >= m_fLastElemSpacing )
				info.m_Sprite.Show();
			else
				info.m_Sprite.Hide();
		}

		if(m_Sprites.size() > 0)
		{
			info = (SpriteInfo)m_Sprites.elementAt(m_Sprites.size() - 1);

			// When the last line passes the bound, all lines jump back to their start positions,
			// so the roll loops until End.
			if(info.m_Sprite.GetPosVolatile().fY < m_fLastElemSpacing )
				InitStartPos();
		}
		m_fLastTime = GetTime();
	}

	private void InitStartPos()
	{

		SpriteInfo info;

		for(int i = 0; i < m_Sprites.size(); i++)
		{
			info = (SpriteInfo)m_Sprites.elementAt(i);
			info.m_Sprite.SetPos(info.m_vStartPos);
		}
	}

	private void ReleaseTexts()
	{
		SpriteInfo info;

		for(int i = 0; i < m_Sprites.size(); i++)
		{
			info = (SpriteInfo)m_Sprites.elementAt(i);

			// Each sprite is detached, removed, deleted and nulled before the list is cleared; End
			// stops Update first so it never touches them.
			info.m_Sprite.DetachFromParent();
			info.m_Sprite.RemoveSprite(info.m_Sprite);
			info.m_Sprite.delete();
			info.m_Sprite = null;
		}

		m_Sprites.clear();
	}

	private void ReleaseFonts()
	{
		CreditsFont font;

		for(int i = 0; i < m_Fonts.size(); i++)
		{
			font = (CreditsFont)m_Fonts.elementAt(i);
			font.ReleaseFont(m_Module);
		}

		m_Fonts.clear();
	}



	
	

/**
 * Pairs a sprite with its own copy of the start position, so later changes to the passed vector do
 * not move it.
 */
class SpriteInfo
{
	Sprite		m_Sprite = null;
	final Vector			m_vStartPos;

 SpriteInfo( Sprite sprite, Vector vStart )
{
 m_vStartPos = new Vector();
	m_Sprite = sprite;
	m_vStartPos.Set(vStart);
}
};

class CreditsFont
{
	
	String	m_sID = null;
	String	m_sName = null;
	int 	m_iHeight = 0;

  
CreditsFont( String ID, String name, int height, Module module )
{
m_sID = ID ;
 m_sName = name;
 m_iHeight = height;

	// A failed load is logged, but the font is still added to the list and released at End.
	if( !Module.LoadFont( m_sID, m_sName, m_iHeight, 0) )
		GameObject.CrashLogError( "Font ID "+m_sID+", name "+m_sName+" not loaded !!!\n" );
}

 void ReleaseFont(Module module)
{
	Module.ReleaseFont(m_sID);
}
};

	
}
