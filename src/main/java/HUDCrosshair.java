/**
 * Draws a four-armed crosshair whose arms spread apart by an amount derived from GetAccuracy and
 * the camera field of view, tinted by whether the aimed target counts as valid. Around it sit a
 * don't-shoot marker, a no-valid-target marker, a target name label, a use icon, a helper window
 * and two whip icons. OnCreate builds the arm, marker and label sprites. OnInit looks up
 * dontShoot, the helper and the icon windows by id, so it must run before DrawDo dereferences
 * them. DrawDo redraws on SetParams, PositionHUDComponent and each post-beings update, choosing
 * what is visible through overridable predicates. Subclasses supply those predicates' real
 * answers.
 */
public class HUDCrosshair extends HUDComponent
{
	/**
	 * Colour used when the aimed target is valid: opaque red (1, 0, 0, 1).
	 */
	float								_VALID_TARGET_R		= 1.0f;
	float								_VALID_TARGET_G		= 0.0f;
	float								_VALID_TARGET_B		= 0.0f;
	float								_VALID_TARGET_A		= 1.0f;

	/**
	 * Colour used when the target is not valid, also applied to the helper window: opaque white.
	 */
	float								_INVALID_TARGET_R	= 1.0f;
	float								_INVALID_TARGET_G	= 1.0f;
	float								_INVALID_TARGET_B	= 1.0f;
	float								_INVALID_TARGET_A	= 1.0f;

	/**
	 * Arm length and gap in pixels at an 800-pixel-wide screen; OnCreate scales both to the real
	 * width.
	 */
	float								m_fSize				= 8.0f;
	float								m_fDistance			= 4.0f;

	/**
	 * Arm length (X) and thickness (Y) in pixels; OnCreate rescales X and SetSize overwrites both.
	 */
	float								fTexSizeX			= 8.0f;
	float								fTexSizeY			= 1.0f;

	int									nCenterPointX		= 0;
	int									nCenterPointY		= 0;
	String								sTextureName		= "Crosshair0.dds";
	String								sBkgNoTarget		= "crosshair_no_target.png";
	/**
	 * Starts empty so that the first SetTexture call never takes the same-name early return.
	 */
	String								sCurTextureName		= "";

	Sprite								crossSpriteN		= null;
	/**
	 * A texture handle of 0 means the arm has no texture loaded yet, so SetTexture has nothing to
	 * release.
	 */
	int									crossSpriteNTex		= 0;
	Sprite								crossSpriteS		= null;
	int									crossSpriteSTex		= 0;
	Sprite								crossSpriteE		= null;
	int									crossSpriteETex		= 0;
	Sprite								crossSpriteW		= null;
	int									crossSpriteWTex		= 0;
	Sprite								dontShoot			= null;

	Sprite								noValidTarget		= null;

	int									nBkgTex				= 0;

	int									nDontShootTex		= 0;
	int									nNoValidTargetTex	= 0;

	LawmanModule						LawmanModule		= null;
	String								sTargetName			= "";

	Sprite								cSprTargetName		= null;
	float								m_fSprTargetNameAlpha = 0.7f;
	int									nTargetNameSizeX	= 200;
	int									nTargetNameSizeY	= 120;
	int									nTargetNameShiftY	= 40;
	/**
	 * Built once at construction from the center point as it is then, giving (0, 40, 0).
	 */
	final Vector						m_vTargetNamePos	= new Vector( nCenterPointX , nCenterPointY + nTargetNameShiftY , 0.0f );

	UIWindow							m_CrossHairHelper	= null;

	IconUse								m_cIconUse			= null;

	UIWindowUseWhip						m_cUseWhipLeft		= null;
	UIWindowUseWhip						m_cUseWhipRight		= null;

	HUDCrosshair()
	{
		m_bVisibleUnderMenuInGame = false;
	}

	public void OnCreate()
	{
		super.OnCreate();

		// Example: a 1600-pixel screen gives scale 2, so fTexSizeX = 16 and fPos = (8 + 4) * 2 =
		// 24.
		float scaleFactorX = GetScreenWidth() / 800.0f;

		fTexSizeX =  (int)( m_fSize * scaleFactorX );

		float fPos = (int)( ( m_fSize + m_fDistance ) * scaleFactorX );

		crossSpriteN = (Sprite)CreateObject( "Sprite" );

		// Rotations of -90, 90, 0 and 180 turn the one shared texture to face each direction;
		// these starting positions are replaced by DrawDo.
		crossSpriteN.SetRotation( -90.0f );
		crossSpriteN.SetSize( Vector.GiveTemp( fTexSizeX , fTexSizeY ,  0.0f ) );
		crossSpriteN.SetPos(  Vector.GiveTemp( fPos , 0.0f , 0.0f ) );
		crossSpriteN.ProcessMouse( false );
		crossSpriteN.SetColor( _VALID_TARGET_R , _VALID_TARGET_G , _VALID_TARGET_B );
		crossSpriteN.SetAlpha( _VALID_TARGET_A );

		crossSpriteS = (Sprite)CreateObject( "Sprite" );

		crossSpriteS.SetRotation( 90.0f );
		crossSpriteS.SetSize( Vector.GiveTemp( fTexSizeX , fTexSizeY ,0.0f ) );
		crossSpriteS.SetPos(  Vector.GiveTemp( fPos ,fPos , 0.0f ) );
		crossSpriteS.ProcessMouse( false );
		crossSpriteS.SetColor( _VALID_TARGET_R , _VALID_TARGET_G , _VALID_TARGET_B );
		crossSpriteS.SetAlpha( _VALID_TARGET_A );

		crossSpriteE = (Sprite)CreateObject( "Sprite" );

		crossSpriteE.SetRotation( 0.0f );
		crossSpriteE.SetSize( Vector.GiveTemp( fTexSizeX , fTexSizeY , 0.0f ) );
		crossSpriteE.SetPos(  Vector.GiveTemp( fPos * 2.0f , fPos * 0.5f , 0.0f ) );
		crossSpriteE.ProcessMouse( false );
		crossSpriteE.SetColor( _VALID_TARGET_R , _VALID_TARGET_G , _VALID_TARGET_B );
		crossSpriteE.SetAlpha( _VALID_TARGET_A );

		crossSpriteW = (Sprite)CreateObject( "Sprite" );

		crossSpriteW.SetRotation( 180.0f );
		crossSpriteW.SetSize( Vector.GiveTemp( fTexSizeX , fTexSizeY , 0.0f ) );				
		crossSpriteW.SetPos( Vector.GiveTemp( 0.0f , fPos * 0.5f , 0.0f )  );
		crossSpriteW.ProcessMouse( false );
		crossSpriteW.SetColor( _VALID_TARGET_R , _VALID_TARGET_G , _VALID_TARGET_B );
		crossSpriteW.SetAlpha( _VALID_TARGET_A );

		// Must come after all four arms exist, since it loads the texture into each of them.
		SetTexture( sTextureName );

		cSprTargetName = (Sprite)CreateObject( "Sprite" );

		cSprTargetName.SetNoTexture();
		cSprTargetName.ProcessMouse( false );
		cSprTargetName.SetSize( Vector.GiveTemp( nTargetNameSizeX, nTargetNameSizeY, 0.0f ) );
		cSprTargetName.SetFont( LawmanFonts.FONT_HUD_BIGGER );
		cSprTargetName.SetTextPosFlags( ESpriteText.MULTILINE );

		noValidTarget = (Sprite)CreateObject( "Sprite" );

		noValidTarget.SetSize( Vector.GiveTemp( 64.0f, 64.0f, 0.0f ) );							
		// Centres the 64x64 marker on screen, e.g. (368, 268) on 800x600; DrawDo re-centres it on
		// every draw.
		noValidTarget.SetPos( Vector.GiveTemp( GetScreenWidth() / 2 - 32, GetScreenHeight() / 2 - 32, 0.0f ) );

		nNoValidTargetTex = noValidTarget.AddTexture(sBkgNoTarget);
		noValidTarget.SetTexture( nNoValidTargetTex,	new Rect( 0.0f , 0.0f , 1.0f , 1.0f) );
		noValidTarget.SetName( "CROSS_NO_VALID_TARGET" );
			
		noValidTarget.SetAlpha( 0.0f );
		noValidTarget.Hide();

		RegisterMouseAxisRequest();

		AddChild(crossSpriteN);
		AddChild(crossSpriteS);
		AddChild(crossSpriteE);
		AddChild(crossSpriteW);
		AddChild(dontShoot);
		AddChild(noValidTarget);

		AddChild(cSprTargetName);		

		GetScreenWidth();
		// The center point must be set before SetTargetInfo, which positions the label relative to
		// it.
		SetCenterPoint(GetScreenWidth()/2, GetScreenHeight()/2);

		// Inside the menu editor the component skips target info, module activation and the module
		// lookup.
		if ( Game.sm_bMenuEditor )
		{
			return;
		}

		// With no previous info stored, a null argument takes the hide branch, blanking and hiding
		// the label.
		SetTargetInfo( null );
		
		ActivateOnModule();
			
		LawmanModule = (LawmanModule)GetModule();			
	}
	
	/**
	 * Places the left whip icon fPosX screen widths left of center and the right icon the same
	 * distance right, both fPosY screen heights below center, each centred on its own texture
	 * size. Example: on 800x600 with (0.075, 0.1), the centers are (340, 360) and (460, 360).
	 * Needs both whip windows, so it runs only after OnInit has looked them up.
	 */
	void SetIconWhipPos( float fPosX, float fPosY )
	{		
		UITexture cTexture = null;			
		int nPosX = 0;
		int nPosY = 0;

		cTexture = Module.ms_TextureManager.GetTexture( "Icon_WhipHit" );
		// GetSize fills the shared static vector, which is then read at once for size and offset.
		cTexture.GetSize( sm_vrSISize );

		nPosX = (int) ( GetScreenWidth() / 2 - GetScreenWidth() * fPosX );
		nPosY = (int) ( GetScreenHeight() / 2 + GetScreenHeight() * fPosY );

		m_cUseWhipLeft.SetSize( sm_vrSISize );
		m_cUseWhipLeft.SetPos( Vector.GiveTemp( (float)nPosX - sm_vrSISize.fX / 2, (float)nPosY - sm_vrSISize.fY / 2, 0.0f ) );

		cTexture = Module.ms_TextureManager.GetTexture( "Icon_WhipCatch" );
		cTexture.GetSize( sm_vrSISize );

		nPosX = (int) ( GetScreenWidth() / 2 + GetScreenWidth() * fPosX );

		m_cUseWhipRight.SetSize( sm_vrSISize );
		m_cUseWhipRight.SetPos( Vector.GiveTemp( (float)nPosX - sm_vrSISize.fX / 2, (float)nPosY - sm_vrSISize.fY / 2, 0.0f ) );			
	}

	public void OnInit()
	{
		super.OnInit();

		// dontShoot is the layout element with this id, so it stays null until OnInit has run.
		dontShoot			= GetElem( "ID_CROSS_DONT_SHOOT" );

		m_CrossHairHelper	= GetElem( "ID_HELPER" );

		if ( m_CrossHairHelper != null )
		{
			m_CrossHairHelper.ProcessMouse( false );
			m_CrossHairHelper.SetColor( _INVALID_TARGET_R, _INVALID_TARGET_G, _INVALID_TARGET_B );
			m_CrossHairHelper.SetAlpha( _INVALID_TARGET_A );
		}

		m_cIconUse = (IconUse) GetElem( "ID_ICON_USE" );

		m_cUseWhipLeft = (UIWindowUseWhip) GetElem( "ID_WHIP_LEFT" );
		
		m_cUseWhipRight = (UIWindowUseWhip) GetElem( "ID_WHIP_RIGHT" );

		// Initial whip icon offsets: 7.5% of the width sideways and 10% of the height downward.
		SetIconWhipPos( 0.075f, 0.100f );
	}

	private static final Vector sm_vrSISize = new Vector();
	
	/**
	 * Loads one texture into all four arms, releasing each arm's previous handle first. Passing
	 * the name already in use returns at once, so repeated calls are cheap.
	 */
	void SetTexture(String sTexture)
	{
		if(sCurTextureName.compareTo(sTexture)==0)
			return;
		
		sCurTextureName = new String(sTexture);
				
		if (crossSpriteETex != 0)
			crossSpriteE.ReleaseTexture(crossSpriteETex);

		crossSpriteETex = crossSpriteE.AddTexture(sTexture, true, false );
		crossSpriteE.SetTexture(crossSpriteETex, new Rect(0.0f, 0.0f, 1.0f, 1.0f) );
		
		if (crossSpriteNTex != 0)
			crossSpriteN.ReleaseTexture(crossSpriteNTex);
		crossSpriteNTex = crossSpriteN.AddTexture(sTexture, true , false );
		crossSpriteN.SetTexture(crossSpriteNTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f) );
				
		if (crossSpriteWTex != 0)
			crossSpriteW.ReleaseTexture(crossSpriteWTex);
		crossSpriteWTex = crossSpriteW.AddTexture(sTexture, true , false );
		crossSpriteW.SetTexture(crossSpriteWTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f) );
				
		if (crossSpriteSTex != 0)
			crossSpriteS.ReleaseTexture(crossSpriteSTex);
		crossSpriteSTex = crossSpriteS.AddTexture(sTexture, true , false );
		crossSpriteS.SetTexture(crossSpriteSTex, new Rect(0.0f, 0.0f, 1.0f, 1.0f) );		
	}	
	
	/**
	 * Only the sprite sizes change here; the arm positions, which depend on these sizes, are
	 * recomputed on the next DrawDo.
	 */
	public void SetSize(  float fSizeX  , float fSizeY )
	{		
		fTexSizeX = fSizeX;
		fTexSizeY = fSizeY;
		
		crossSpriteN.SetSize( Vector.GiveTemp( fTexSizeX , fTexSizeY ,0.0f ) );
		crossSpriteS.SetSize( Vector.GiveTemp(fTexSizeX , fTexSizeY ,0.0f ) );
		crossSpriteE.SetSize( Vector.GiveTemp(fTexSizeX , fTexSizeY ,0.0f ) );
		crossSpriteW.SetSize( Vector.GiveTemp(fTexSizeX , fTexSizeY ,0.0f ) );		
	}

	
	/**
	 * Each sprite OnCreate created is released, removed, deleted and nulled. The null checks let a
	 * second call pass without touching freed sprites. cSprTargetName has no texture to release.
	 */
	public void OnDestroy() 
	{
		super.OnDestroy();
						
		if( crossSpriteN!=null )
		{
			crossSpriteN.ReleaseTexture(crossSpriteNTex);
			RemoveSprite(crossSpriteN);
			crossSpriteN.delete();	
			crossSpriteN = null;
		}
		
		if( crossSpriteS!=null )
		{
			crossSpriteS.ReleaseTexture(crossSpriteSTex);
			RemoveSprite(crossSpriteS);
			crossSpriteS.delete();	
			crossSpriteS = null;
		}
		
		if( crossSpriteE!=null )
		{
			crossSpriteE.ReleaseTexture(crossSpriteETex);
			RemoveSprite(crossSpriteE);
			crossSpriteE.delete();	
			crossSpriteE = null;
		}
		
		if( crossSpriteW!=null )
		{
			crossSpriteW.ReleaseTexture(crossSpriteWTex);
			RemoveSprite(crossSpriteW);
			crossSpriteW.delete();	
			crossSpriteW = null;
		}

		
		if( cSprTargetName != null )
		{
			RemoveSprite( cSprTargetName );
			cSprTargetName.delete();
			cSprTargetName = null;
		}

		if ( noValidTarget != null )
		{
			noValidTarget.ReleaseTexture( nNoValidTargetTex );
			RemoveSprite( noValidTarget );
			noValidTarget.delete();
			noValidTarget = null;
		}
		
	}
	
	
	void SetCenterPoint(int X , int Y )
	{
		nCenterPointX = X ;
		nCenterPointY = Y ;		
	}
	
	/**
	 * Scratch vector shared by all instances, used to read marker sizes inside DrawDo.
	 */
	private static final Vector l_vTempDD = new Vector() ;

	public void DrawDo()
	{	
		if ( Game.sm_bMenuEditor )
		{
			return;
		}

		float fCrosshairSize = 0.0f;

		// With no being, the spread stays 0 and only the positioning below runs.
		if ( m_Being == null )
		{
			fCrosshairSize = 0.0f;
		}
		else
		{
			boolean bHideCrosshair = false;

			int nIcon = EIconUse._NONE;

			// The use icon appears only when the active trigger is itself active on the module and
			// reports an icon for this being.
			if ( m_Being.GetActiveTrigger() != null && m_Being.GetActiveTrigger().IsActiveOnModule() )
			{
				nIcon = m_Being.GetActiveTrigger().GetIconUse( m_Being );
			}
			
			if ( nIcon != EIconUse._NONE )
			{				
				m_cIconUse.Show( nIcon );
			}
			else
			{				
				m_cIconUse.Hide();
			}

			if ( m_CrossHairHelper != null )
			{
				m_CrossHairHelper.SetVisible( CanShowHelper() );
			}

			UpdateUseWhipIcons();

			// Without guns in hands, every crosshair part is hidden and the positioning below is
			// skipped.
			if ( bHideCrosshair || !HasGunsInHands() )
			{
				crossSpriteN.Hide();
				crossSpriteS.Hide();
				crossSpriteE.Hide();
				crossSpriteW.Hide();
				dontShoot.Hide();
				cSprTargetName.Hide();
				noValidTarget.Hide();
				return;
			}

			boolean bCanFireAtTarget	= CanFireAtTarget();
			boolean bCanShowCrosshair	= CanShowCrosshair();
			boolean bCanShowDontShot	= CanShowDontShot();
			boolean bIsValidTarget		= AimingAtValidTarget();

			// Three cases. If firing is allowed and the crosshair may show, the arms are tinted
			// and the no-valid-target marker follows target validity. If firing is not allowed and
			// the don't-shoot marker may show, only that marker can appear. Otherwise everything
			// is hidden.
			if ( bCanFireAtTarget && bCanShowCrosshair )
			{
				float fTargetR = 0.0f;
				float fTargetG = 0.0f;
				float fTargetB = 0.0f;
				float fTargetA = 0.0f;
				
				if ( bIsValidTarget )
				{
					fTargetR = _VALID_TARGET_R;
					fTargetG = _VALID_TARGET_G;
					fTargetB = _VALID_TARGET_B;
					fTargetA = _VALID_TARGET_A;
				}
				else
				{
					fTargetR = _INVALID_TARGET_R;
					fTargetG = _INVALID_TARGET_G;
					fTargetB = _INVALID_TARGET_B;
					fTargetA = _INVALID_TARGET_A;
				}

				crossSpriteS.SetColor( fTargetR, fTargetG, fTargetB );
				crossSpriteS.SetAlpha( fTargetA );

				crossSpriteN.SetColor( fTargetR, fTargetG, fTargetB );
				crossSpriteN.SetAlpha( fTargetA );

				crossSpriteE.SetColor( fTargetR, fTargetG, fTargetB );
				crossSpriteE.SetAlpha( fTargetA );

				crossSpriteW.SetColor( fTargetR, fTargetG, fTargetB );
				crossSpriteW.SetAlpha( fTargetA );

				crossSpriteS.Show();
				crossSpriteN.Show();
				crossSpriteE.Show();
				crossSpriteW.Show();
				dontShoot.Hide();				

				if ( !bIsValidTarget )
				{				
					noValidTarget.Show();	
				}
				else
				{					
					noValidTarget.Hide();
				}
			}
			else if ( !bCanFireAtTarget && bCanShowDontShot )
			{
				crossSpriteS.Hide();
				crossSpriteN.Hide();
				crossSpriteE.Hide();
				crossSpriteW.Hide();

				// The don't-shoot marker is suppressed while the use icon is on screen.
				if ( m_cIconUse.IsVisible() )
				{
					dontShoot.Hide();
				}
				else
				{
					dontShoot.Show();
				}

				noValidTarget.Hide();
			}
			else
			{
				crossSpriteS.Hide();
				crossSpriteN.Hide();
				crossSpriteE.Hide();
				crossSpriteW.Hide();

				dontShoot.Hide();

				noValidTarget.Hide();
			}

			fCrosshairSize = CalculateCrosshairSize( GetAccuracy() );
		}

		UpdateCenterPoint();

		// place the four arms around the center point, pushed outwards by the current spread
		int iSizeX      = (int)fTexSizeX;
		// Example: center (400, 300), size 8x1, spread 10. N lands at (396, 286), S at (396, 315),
		// E at (410, 300) and W at (381, 300). The remainder terms add back the odd pixel lost
		// when halving odd sizes.
		int iSizeY      = (int)fTexSizeY;
		int iSizeXdiv2  = iSizeX / 2;
		int iSizeXmod2  = iSizeX % 2;
		int iSizeYdiv2  = iSizeY / 2;
		int iSizeYmod2  = iSizeY % 2;
		int iSizeXsubY  = iSizeX - iSizeY;
		int iSizeXsubYdiv2 = iSizeXsubY / 2;
		int iSizeXsubYmod2 = iSizeXsubY % 2;

		// The spread is truncated to whole pixels, so values below 1 leave the arms at their base
		// positions.
		int iCrosshairSize = (int)fCrosshairSize;

		int iPosX       = nCenterPointX - iSizeXdiv2;
		int iPosY       = nCenterPointY - iSizeY - iSizeXsubYdiv2 - iCrosshairSize;
		crossSpriteN.SetPos( Vector.GiveTemp( (float)iPosX , (float)iPosY , 0.0f )  );

		iPosX           = nCenterPointX - iSizeXdiv2;
		iPosY           = nCenterPointY + iSizeXsubYdiv2 + iSizeXsubYmod2 + iSizeYmod2 + iCrosshairSize ;
		crossSpriteS.SetPos( Vector.GiveTemp( (float)iPosX, (float)iPosY , 0.0f ) );

		iPosX           = nCenterPointX + iCrosshairSize;
		iPosY           = nCenterPointY - iSizeYdiv2;
		crossSpriteE.SetPos( Vector.GiveTemp( (float)iPosX , (float)iPosY , 0.0f ) );

		iPosX           = nCenterPointX - iSizeX - iCrosshairSize - iSizeYmod2;
		iPosY           = nCenterPointY - iSizeYdiv2;
		crossSpriteW.SetPos( Vector.GiveTemp( (float)iPosX , (float)iPosY , 0.0f ) );

		// Both markers are centred on the center point using their current sizes.
		noValidTarget.GetSize( l_vTempDD );
		iPosX           = nCenterPointX - (int)( l_vTempDD.fX * 0.5f );
		iPosY           = nCenterPointY - (int)( l_vTempDD.fY * 0.5f );
		noValidTarget.SetPos( Vector.GiveTemp( (float)iPosX, (float)iPosY, 0.0f ) );

		dontShoot.GetSize( l_vTempDD );
		iPosX           = nCenterPointX - (int)( l_vTempDD.fX * 0.5f );
		iPosY           = nCenterPointY - (int)( l_vTempDD.fY * 0.5f );
		dontShoot.SetPos( Vector.GiveTemp( (float)iPosX, (float)iPosY, 0.0f ) );
	}

	void UpdateUseWhipIcons()
	{		
		m_cUseWhipLeft.IconVisible( CanShowUseWhipLeftIcon() );

		m_cUseWhipRight.IconVisible( CanShowUseWhipRightIcon() );
	}

	/**
	 * Redraws at once when visible, so a newly assigned being is reflected without waiting a
	 * frame.
	 */
	public void SetParams( Being being, HUDManager cHUDManager )
	{
		super.SetParams(being, cHUDManager);
		if( IsVisible() )		
		DrawDo();
	}

	/**
	 * Per-frame redraw after beings update, only while the component is visible.
	 */
	public void OnPostBeingsUpdate() 
	{
		super.OnPostBeingsUpdate();
		if( IsVisible() )
		{
			DrawDo();			
		}		
	}

	/**
	 * Treats accuracy as a tangent in percent and maps it to pixels from screen center. The
	 * formula is (acc / 100) / tan(FOV / 2) * width / 2. Example: FOV 90 gives tan 45° = 1;
	 * accuracy 5 on an 800-wide screen yields 0.05 * 400 = 20 pixels. GetFOV is read as degrees
	 * because it goes through Math.toRadians.
	 */
	public float CalculateCrosshairSize(float fCurrentAccuracy)
	{
		float fFOVHalfDeg    = m_cHUDManager.m_Camera.GetFOV() * 0.5f;
		float fFOVHalfRad    = (float) Math.toRadians( fFOVHalfDeg );
		float fFOVHalfTan    = (float) Math.tan( fFOVHalfRad );
		float fAccTan        = fCurrentAccuracy / 100.0f;
		return fAccTan / fFOVHalfTan * GetScreenWidth() * 0.5f;
	}

	/**
	 * relX and relY are ignored; the crosshair always re-centres on the middle of the screen.
	 */
	public void PositionHUDComponent(int relX, int relY)
	{
		SetCenterPoint(GetScreenWidth()/2, GetScreenHeight()/2);

		if( IsActuallyVisible() )		
		DrawDo();
	}

	/**
	 * A new object built from the last applied info, compared against incoming info to skip
	 * repeated updates.
	 */
	NetTargetInfo m_cPrevTargetInfo = null;
	
	private static final Vector sm_vrColor = new Vector();

	/**
	 * Shows the coloured target text horizontally centred on GetTextLength, nTargetNameShiftY
	 * pixels below center. Example: center (400, 300) with text length 100 places it at (350,
	 * 340). While no previous info is stored, every call runs in full, including repeated nulls.
	 */
	public void SetTargetInfo( NetTargetInfo cTargetInfo )
	{
		if ( m_cPrevTargetInfo != null && m_cPrevTargetInfo.Equals( cTargetInfo ) )
		{
			return;
		}

		m_cPrevTargetInfo = cTargetInfo != null ? new NetTargetInfo( cTargetInfo ) : null;

		if ( cTargetInfo != null && cTargetInfo.Valid() )
		{
			cSprTargetName.Show();
			// The colour comes back in the vector's x, y and z as red, green and blue.
			cTargetInfo.GetColor( sm_vrColor );
			cSprTargetName.SetTextColor( sm_vrColor.fX, sm_vrColor.fY , sm_vrColor.fZ, m_fSprTargetNameAlpha );
			sTargetName = cTargetInfo.GetText( cSprTargetName );
			cSprTargetName.DisplayText( sTargetName );
			cSprTargetName.SetPos( Vector.GiveTemp( nCenterPointX - cTargetInfo.GetTextLength() / 2.0f , nCenterPointY + nTargetNameShiftY , 0.0f ) );
		}
		else
		{
			cSprTargetName.DisplayText( " " );
			cSprTargetName.Hide();
		}
	}

	public void MoveTop()
	{
		// While precaching, the call reschedules itself through CallMethodIn with 0.1 and returns
		// without reordering anything.
		if( LMPrecache.bPrecaching )
		{
			CallMethodIn("MoveTop", 0.1f);			
			return;
		}
		
		super.MoveTop();
		crossSpriteN.MoveTop();
		crossSpriteS.MoveTop();
		crossSpriteE.MoveTop();
		crossSpriteW.MoveTop();
		dontShoot.MoveTop();		
		cSprTargetName.MoveTop();
	}

	/**
	 * Base defaults: no guns, no helper, crosshair, don't-shoot marker or whip icons, target
	 * invalid, firing allowed, zero accuracy. Subclasses override these to drive DrawDo.
	 */
	public boolean HasGunsInHands()			{ return false; }

	public boolean CanShowHelper()			{ return false; }

	public boolean CanShowCrosshair()		{ return false; }

	public boolean CanShowDontShot()		{ return false; }

	public boolean CanShowUseWhipLeftIcon() { return false; }

	public boolean CanShowUseWhipRightIcon(){ return false; }

	public boolean AimingAtValidTarget()	{ return false; }

	public boolean CanFireAtTarget()		{ return true; }

	public float GetAccuracy()				{ return 0.0f; }

	/**
	 * Re-centres on the screen middle on every draw; overriding it with an empty body keeps the
	 * center wherever SetCenterPoint last put it.
	 */
	public void UpdateCenterPoint()			{ 
		SetCenterPoint(GetScreenWidth()/2, GetScreenHeight()/2);
	
	}
}
