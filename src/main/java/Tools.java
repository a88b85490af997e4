/*
 * Static helpers shared by game objects: picking a random animation or sound from an array,
 * nudging a position with numpad keys by a step held in g_fDelta, showing one reusable text sprite
 * for on-screen info, attaching helper meshes and orientation gizmos, creating laser pointers, and
 * math for interpolation, a cubic spline with derivatives, and point projection. Many methods
 * write into private static Vector scratch fields, so a result held in one of them is overwritten
 * by the next call. The file-name helpers build numbered "_XX." names and cache a file count after
 * a '?' appended to the caller's StringBuffer. ComputeBlastDamageCoeff uses a BlastSrcPtGen to
 * trace from blast source points to sample points on a target's bounds.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.StringTokenizer;

public class Tools
{
  /**
   * Picks an entry by taking GameObject.RandomInt(100) modulo the array length, so with three
   * names a draw of 47 selects index 2; returns PlayAnim's result, or -1 when the array is null or
   * empty or the chosen slot is null.
   */
  static int PlayRandomAnim( MeshObject obj, String sAnims[] )
  {
    if( sAnims != null )
    {
      int rnd = GameObject.RandomInt( 100 );
      if( sAnims.length > 0 )
      {
        rnd %= sAnims.length;
        if( sAnims[rnd] != null )
                return obj.PlayAnim( sAnims[rnd], 1 );
      }
    }
    return -1;
  }


  /**
   * Uses the same modulo selection as PlayRandomAnim, plays the sound in 3D and returns its
   * duration from GetWaveDuration, or -1 when nothing could be picked.
   */
  static float PlayRandomSound( GameObject obj, String sSounds[] )
  {
    if( sSounds != null )
    {
      int rnd = GameObject.RandomInt( 100 );
      if( sSounds.length > 0 )
      {
        rnd %= sSounds.length;
        if( sSounds[rnd] != null )
        {
          obj.PlaySound3D( sSounds[rnd], false );
          return GameObject.GetWaveDuration( sSounds[rnd] );
        }
      }
    }
    return -1;
  }

  /**
   * Same selection again, but plays through PlayWave and returns that call's int result, or -1
   * when nothing was picked.
   */
  static int PlayRandomWave( GameObject obj, String sSounds[] )
  {
    if( sSounds != null )
    {
      int rnd = GameObject.RandomInt( 100 );
      if( sSounds.length > 0 )
      {
        rnd %= sSounds.length;
        if( sSounds[rnd] != null )
          return obj.PlayWave( sSounds[rnd], false );
      }
    }
    return -1;
  }


  /**
   * Shared step used by MovePointByKeys and MoveObjectByKeys whenever they are passed a step of 0;
   * NUMPAD1 divides it by ten, NUMPAD3 multiplies it by ten and NUMPAD2 resets it to 1, so from 10
   * one NUMPAD1 press gives 1.
   */
  static float g_fDelta = 10.0f;
  // key codes are numpad scan codes
  static void MovePointByKeys( Vector vPos, int nKeyCode,float fDelta )
  {
     // The step is fixed before the switch, so a NUMPAD1, NUMPAD2 or NUMPAD3 press changes only
     // the moves made by later calls.
     if( fDelta == 0.0f)
     {
     	fDelta = g_fDelta;
     }
     // Keys 7, 9, 4 and 6 change Z, keys 8 and 5 change Y, and X is never changed; a key code not
     // listed leaves everything as it was.
     switch( nKeyCode )
	  {
		case EKey._NUMPAD7:
      	vPos.fZ -= fDelta;
			break;
		case EKey._NUMPAD8:
			vPos.fY += fDelta;
			break;
		case EKey._NUMPAD9:
			vPos.fZ += fDelta;
			break;
		case EKey._NUMPAD4:
			vPos.fZ -= fDelta;
			break;
		case EKey._NUMPAD5:
			vPos.fY -= fDelta;
			break;
		case EKey._NUMPAD6:
			vPos.fZ += fDelta;
			break;
		case EKey._NUMPAD1:
			g_fDelta *= 0.1f;
			break;
		case EKey._NUMPAD2:
			g_fDelta = 1.0f;
			break;
		case EKey._NUMPAD3:
			g_fDelta *= 10.0f;
			break;
		case EKey._NUMPADENTER:
			// NUMPADENTER only logs the current shared step so it can be read back.
			GameObject.CrashLogInfo( "Tools.g_fDelta "+g_fDelta+"\n" );
			break;
	  }
  }


  /**
   * Scratch position reused by every MoveObjectByKeys call.
   */
  private static final Vector sm_vrPos = new Vector();

  /**
   * Applies the same key mapping as MovePointByKeys to a copy of the object's position, then
   * writes it back; SetPosition runs even for the step-size keys, writing the unchanged position.
   */
  static void MoveObjectByKeys( ControlObject cObj, int nKeyCode,float fDelta )
  {
	  cObj.GetPosition( sm_vrPos );
     if( fDelta == 0.0f)
     {
     	fDelta = g_fDelta;
     }
	  switch( nKeyCode )
	  {
		case EKey._NUMPAD7:
			sm_vrPos.fZ -= fDelta;
			break;
		case EKey._NUMPAD8:
			sm_vrPos.fY += fDelta;
			break;
		case EKey._NUMPAD9:
			sm_vrPos.fZ += fDelta;
			break;
		case EKey._NUMPAD4:
			sm_vrPos.fZ -= fDelta;
			break;
		case EKey._NUMPAD5:
			sm_vrPos.fY -= fDelta;
			break;
		case EKey._NUMPAD6:
			sm_vrPos.fZ += fDelta;
			break;
		case EKey._NUMPAD1:
			g_fDelta *= 0.1f;
			break;
		case EKey._NUMPAD2:
			g_fDelta = 1.0f;
			break;
		case EKey._NUMPAD3:
			g_fDelta *= 10.0f;
			break;
		case EKey._NUMPADENTER:
			GameObject.CrashLogInfo( "Tools.g_fDelta "+g_fDelta+"\n" );
			break;
	  }
	  cObj.SetPosition( sm_vrPos );
  }


  /**
   * The single info sprite shared by all ShowInfo calls, and the module it was last added to;
   * ShowInfo creates it lazily and re-adds it when the module changes.
   */
  static Sprite g_cInfoSprite = null;
	static Module g_cInfoSpriteModule = null;

  /**
   * Alignment flags for SetTextPosFlags, each joining one vertical and one horizontal ESpriteText
   * value.
   */
  static final int _INFO_POS_TOP = ESpriteText.VERT_TOP | ESpriteText.HORIZ_MIDDLE;
  static final int _INFO_POS_BOTTOM = ESpriteText.VERT_BOTTOM | ESpriteText.HORIZ_MIDDLE;
  static final int _INFO_POS_CENTER = ESpriteText.VERT_MIDDLE | ESpriteText.HORIZ_MIDDLE;
  static final int _INFO_POS_TOPLEFT = ESpriteText.VERT_TOP | ESpriteText.HORIZ_LEFT;

  /**
   * Applied only when the info sprite is created, so changing it later has no effect on a sprite
   * that already exists.
   */
  static String sm_sShowInfoFont = new String( "MSSansSerif10" );



  /**
   * Draws sInfo on the shared full-screen sprite, and does nothing unless the bit with value 8 is
   * set in GameObject._nLogs and a module is given.
   */
  static void ShowInfo( String sInfo, Module mod, int nPosition )
  {
    //	debug: basic info log message
	 if( (GameObject._nLogs & 8) != 8  ) {
		return;
	 }

	 if (mod == null)
	  return;
	 
	 // Without fonts the sprite text could not be set up, so an empty Fonts is created and a
	 // warning logged.
	 if (Module.fonts == null)
	 {
	  CrashLogWarning("Tools.ShowInfo: No font in Module. Creating new fonts");
	  Module.fonts = new Fonts();
	 }

    // A new sprite is built when none exists or the old one no longer reports a module; it covers
    // the whole screen from the origin, with white opaque text.
    if (g_cInfoSprite == null || g_cInfoSprite.GetModule() ==  null)
    {
      g_cInfoSprite = (Sprite)mod.CreateObject( "Sprite" );
      g_cInfoSprite.SetSize( Vector.GiveTemp( Module.GetScreenWidth(), Module.GetScreenHeight(), 0 ) );
      g_cInfoSprite.SetPos( Vector.Zero );
      g_cInfoSprite.SetTextColor( 1, 1, 1, 1 );
      g_cInfoSprite.SetTextPosFlags( nPosition );
      mod.AddSprite( g_cInfoSprite );
      g_cInfoSpriteModule = mod;
      g_cInfoSprite.Show();
      g_cInfoSprite.MoveTop();
      g_cInfoSprite.SetFont( sm_sShowInfoFont );
    }
    else
			if( mod != g_cInfoSpriteModule || g_cInfoSprite.GetModule() == null)
			{
				mod.AddSprite(g_cInfoSprite);
				g_cInfoSpriteModule = mod;
			}

    // A null message is shown as empty text, which clears the previous message.
    if( sInfo == null )
      sInfo = "";

    g_cInfoSprite.SetName( "InfoSprite" );
    g_cInfoSprite.SetTextPosFlags( nPosition );
    g_cInfoSprite.DisplayText( sInfo );
		// Besides the MoveTop done on creation, another MoveTop is queued with zero delay on each
		// call.
		g_cInfoSprite.CallMethodIn( "MoveTop", 0.0f );
  }


	/**
	 * Stores a copy of the font name; it is read only the next time ShowInfo builds the sprite.
	 */
	static void ShowInfoSetFont( String sFont )
	{
	  sm_sShowInfoFont = new String( sFont );
	}


  /**
   * ShowInfoTop, ShowInfoBottom and ShowInfoCenter only choose the alignment; they share one
   * sprite, so the last call decides where the text sits.
   */
  static void ShowInfoTop( String sInfo, Module mod )
  {
    ShowInfo( sInfo, mod, _INFO_POS_TOP );
  }

  static void ShowInfoBottom( String sInfo, Module mod )
  {
    ShowInfo( sInfo, mod, _INFO_POS_BOTTOM );
  }


  static void ShowInfoCenter( String sInfo, Module mod )
  {
    ShowInfo( sInfo, mod, _INFO_POS_CENTER );
  }



  /**
   * Parallel lists: the mesh at index i belongs to the owner at index i. Entries are only appended
   * in this code, and lookups return the first match.
   */
  static java.util.Vector m_vHelperMeshes = new java.util.Vector();
  static java.util.Vector m_vHelperMeshesOwners = new java.util.Vector();

  /**
   * Asset paths passed to AddHelperMesh and SetHelperMeshTexture by callers.
   */
  static final String _HM_MESH_LIGHTBULB = "data/interface/zarowka.3da";
  static final String _HM_MESH_NOMESH = "data/interface/NoMesh.3da";
  static final String _HM_MESH_FLAG = "data/interface/choragiewka.3da";
  static final String _HM_MESH_DOT = "data/interface/dot.3da";
  static final String _HM_MESH_CAMERA = "data/interface/Kamera.3da";
  static final String _HM_MESH_CUBE = "data/interface/KameraTarget.3da";
  static final String _HM_MESH_TUNE = "data/interface/Nutka.3DA";

  static final String _HM_TEX_RED = "data/interface/er_t_red.png";
  static final String _HM_TEX_BLUE = "data/interface/er_t_blue.png";
  static final String _HM_TEX_GREEN = "data/interface/ER_T_Green.png";
  static final String _HM_TEX_WHITE = "data/interface/ER_T_White.png";
  static final String _HM_TEX_YELLOW = "data/interface/ER_T_Yellow.png";

  /**
   * RAD2DEG is 180 divided by pi and DEG2RAD is pi divided by 180.
   */
  static final float RAD2DEG = 57.29578f;
  static final float DEG2RAD = 0.017453292f;

  /**
   * Creates a mesh through the owner, loads and activates it, clears flag 1 and records the pair.
   * A second call for the same owner only logs a warning and still appends, so GetHelperMesh keeps
   * returning the first mesh.
   */
  static MeshObject AddHelperMesh( ControlObject cObj, String sMeshName )
  {
    if( m_vHelperMeshesOwners.contains( cObj ) )
      CrashLogWarning( "Tools.AddHelperMesh: "+cObj+" ma juz helper mesha!" );

    MeshObject cMesh = (MeshObject)cObj.CreateObject( "MeshObject" );
    cMesh.LoadMesh( sMeshName );
    cMesh.ActivateOnModule();
    cMesh.ClearFlag( 1 );

    m_vHelperMeshes.addElement( cMesh );
    m_vHelperMeshesOwners.addElement( cObj );

    return cMesh;
  }

  /**
   * indexOf compares owners with equals and finds the first pair; the result is null when the
   * owner has no helper mesh.
   */
  static MeshObject GetHelperMesh( ControlObject cObj )
  {
    MeshObject cRet = null;
    int nIndex = m_vHelperMeshesOwners.indexOf( cObj );
    if( nIndex != -1 )
      cRet = (MeshObject)m_vHelperMeshes.elementAt( nIndex );
    return cRet;
  }

  /**
   * An explicitly passed mesh takes precedence over the lookup by owner; the texture goes to skin
   * element 0, and nothing happens if neither mesh is found.
   */
  static void SetHelperMeshTexture( ControlObject cObj, String sTex, MeshObject cHelperMesh )
  {
    MeshObject cMesh = null;
    if( cHelperMesh != null )
      cMesh = cHelperMesh;
    else
      cMesh = GetHelperMesh( cObj );

    if( cMesh != null )
      cMesh.SetSkinElement( sTex, 0 );

  }

  /**
   * CrashLogError and CrashLogWarning forward unchanged to GameObject's loggers.
   */
  static void CrashLogError( String sText )
  {
    GameObject.CrashLogError(sText);
  }


  static void CrashLogWarning( String sText )
  {
    GameObject.CrashLogWarning(sText);
  }


  /**
   * Builds the pointer through the basic overload, then sets size and range, copies RGB into
   * m_vColor and alpha into m_fOpacity.
   */
  static LaserPointer CreateLaserPointer( Module cModule, float fColorR, float fColorG, float fColorB, float fColorA, float fSize, float fRange )
  {
    LaserPointer cLaser = CreateLaserPointer( cModule );
    cLaser.SetSize( fSize );
    cLaser.SetRange( fRange );
    cLaser.m_vColor.Set( fColorR, fColorG, fColorB );
    cLaser.m_fOpacity = fColorA;

    return cLaser;
  }

  /**
   * Same as above, but colour comes from a numbered preset through SetColorPreset.
   */
  static LaserPointer CreateLaserPointer( Module cModule, int nColorPreset, float fSize, float fRange, boolean bCompatibility )
  {
    LaserPointer cLaser = CreateLaserPointer( cModule );
    cLaser.SetSize( fSize );
    cLaser.SetRange( fRange );
    cLaser.SetColorPreset( nColorPreset );

    return cLaser;
  }

  /**
   * All other overloads go through here: the pointer is created by the module, registered as its
   * control object and activated before any settings are applied.
   */
  static LaserPointer CreateLaserPointer(Module cModule)
  {
  	 LaserPointer cLaser = (LaserPointer)cModule.CreateObject( "LaserPointer" );
    cModule.AddControlObject( cLaser );
    cLaser.ActivateOnModule();

    return cLaser;
  }

  static LaserPointer CreateLaserPointer( Module cModule, float fColorR, float fColorG, float fColorB, float fColorA )
  {
    LaserPointer cLaser = CreateLaserPointer( cModule );
    cLaser.m_vColor.Set( fColorR, fColorG, fColorB );
    cLaser.m_fOpacity = fColorA;

    return cLaser;
  }

  static LaserPointer CreateLaserPointer( Module cModule, int nColorPreset )
  {
    LaserPointer cLaser = CreateLaserPointer( cModule );
    cLaser.SetColorPreset( nColorPreset );

    return cLaser;
  }


  /**
   * Returns 0 below a, 1 at or above b, and otherwise 3t²-2t³ of t=(x-a)/(b-a); with a=0, b=2,
   * x=1, t is 0.5 and the result is 0.5. When a equals b the early returns mean the division is
   * never reached.
   */
  static float InterpSmoothstep( float a, float b, float x )
  {
    if( x < a )
      return 0;
    if( x >= b )
      return 1.0f;
    x = ( x - a ) / ( b - a );
    return x * x * ( 3 - 2 * x );
  }


  /**
   * Also accepts a reversed range: with a=10, b=0 the result is 1 below 0, 0 from 10 up, and for
   * x=2 gives (2-10)/(0-10)=0.8. For a=0, b=4, x=1 it gives 0.25. When a equals b the early
   * returns avoid the division.
   */
  static float InterpLinear( float a, float b, float x )
  {
    if( a > b )
    {
      if( x < b )
        return 1.0f;
      if( x >= a )
        return 0;
    }else
    {
      if( x < a )
        return 0;
      if( x >= b )
        return 1.0f;
    }
    return ( x - a ) / ( b - a );
  }

  /**
   * Clamping keeps rounding drift such as 1.0000001 from making Math.acos return NaN; that input
   * gives 0 instead.
   */
  static float acos( float fCos )  
  {
    if( fCos < -1 ) fCos=-1;
    if( fCos > 1 ) fCos=1;
    return (float)Math.acos( fCos );

  }


  /**
   * Truncates toward zero at nPrecision decimals through the int cast: 3.14159 with precision 2
   * becomes 314, then "3.14", and -1.239 becomes "-1.23". Precision 0 yields forms like "3.0", and
   * scaled values beyond int range saturate at the int limits.
   */
  static String FormatFloat( float fNumber, int nPrecision )
  {
    int nPrecisionMul = (int)Math.pow(10, nPrecision);
    int nNumber = (int)(nPrecisionMul * fNumber);
    return String.valueOf( (float)nNumber / (float)nPrecisionMul );
  }

  /**
   * A Catmull-Rom segment in Horner form: t=0 gives fB, t=1 gives fC, and fA and fD shape the
   * tangents. With A=B=0, C=D=1 and t=0.5, fa=-1, fb=1.5, fc=0.5, giving 0.5.
   */
  static float spline( float fT, float fA, float fB, float fC, float fD )
  {
    float fa = 0.5f * ( 3 * fB + fD - fA - 3 * fC );
    float fb = fA + 2 * fC - 0.5f * (5 * fB + fD );
    float fc = 0.5f * (fC - fA );
    return fT * ( fT * ( fT * fa + fb ) + fc ) + fB;
  }

  /**
   * Evaluates the scalar spline separately for X, Y and Z and writes the point into vResult.
   */
  static void spline( float x, Vector v0, Vector v1, Vector v2, Vector v3, Vector vResult )
  {
    vResult.Set( spline( x, v0.fX, v1.fX, v2.fX, v3.fX ), spline( x, v0.fY, v1.fY, v2.fY, v3.fY ), spline( x, v0.fZ, v1.fZ, v2.fZ, v3.fZ ) );    
  }

  /**
   * Uses the same coefficients as spline; result[0] gets the value, result[1] the first derivative
   * in t and result[2] the second, so result needs at least three slots.
   */
  static void splineDer( float fT, float x0, float x1, float x2, float x3, float result[] )
  {    
    float fa = 0.5f * (3*x1 + x3 - x0 - 3*x2);
    float fb = x0 + 2*x2 - 0.5f*(5*x1+x3);
    float fc = 0.5f * (x2-x0);
    
    result[0] = fT*fT*fT*fa + fT*fT*fb + fT*fc + x1;
    result[1] = 3*fT*fT*fa + 2*fT*fb + fc;
    result[2] = 6*fT*fa +2*fb;    
  }
    
  /**
   * One row per axis, reused by every call of the Vector overload of splineDer.
   */
  protected static float [][] sm_aSplineDerValues = new float[3][3];

  /**
   * vValue and vDerivative are required, and vDerivative2 is filled only when it is not null.
   */
  static void splineDer( float fT, Vector v0, Vector v1, Vector v2, Vector v3, Vector vValue, Vector vDerivative, Vector vDerivative2 )
  {
    splineDer( fT, v0.fX, v1.fX, v2.fX, v3.fX, sm_aSplineDerValues[0] );
    splineDer( fT, v0.fY, v1.fY, v2.fY, v3.fY, sm_aSplineDerValues[1] );
    splineDer( fT, v0.fZ, v1.fZ, v2.fZ, v3.fZ, sm_aSplineDerValues[2] );

    vValue.Set( sm_aSplineDerValues[0][0], sm_aSplineDerValues[1][0], sm_aSplineDerValues[2][0] );
    vDerivative.Set( sm_aSplineDerValues[0][1], sm_aSplineDerValues[1][1], sm_aSplineDerValues[2][1] );

    if( vDerivative2 != null )
    {
      vDerivative2.Set( sm_aSplineDerValues[0][2], sm_aSplineDerValues[1][2], sm_aSplineDerValues[2][2] );
    }    
  }

  final static void splineDer( float fT, Vector v0, Vector v1, Vector v2, Vector v3, Vector vValue, Vector vDerivative )
  {
    splineDer( fT, v0, v1, v2, v3, vValue, vDerivative, null );
  }
  
  
  /**
   * Returns 0 for both zeros and for NaN, since every comparison with NaN is false.
   */
  static int sign( float v ) 
  { 
    return v>0 ? 1 : (v<0 ? -1 : 0); 
  }
  
  /**
   * Scratch vectors for the projection methods; findNearestPointOnSection passes l_vVect itself as
   * the projection result.
   */
  private static final Vector l_vVect = new Vector();
  private static final Vector l_vDir = new Vector();

  /**
   * Rzutuje punkt point na prosta przechodzaca przez start i end. 
   */
  static float projectPointOnLine( Vector start, Vector end, Vector point, Vector result )
  {
    // Normalises start-to-end, takes the dot product as the signed distance along the line and
    // returns it divided by the line length, so start maps to 0 and end to 1. For start (0,0,0),
    // end (4,0,0) and point (1,5,0) the result is (1,0,0) and 0.25. When start equals end the
    // length is zero and the division gives non-finite values.
    l_vVect.Set( end );
    l_vVect.Sub( start );
    float vectLen = l_vVect.Len();
    l_vVect.Mul( 1.0f / vectLen );

    l_vDir.Set( point );
    l_vDir.Sub( start );

    float projLen = l_vDir.Dot( l_vVect );
    l_vVect.Mul( projLen );
    l_vVect.Add( start );

    result.Set( l_vVect );
    return projLen / vectLen;
  }


  /**
   * Rzutuje punkt point na prosta przechodzaca przez start i end. 
   * Jesli rzut wypadl poza zoznaczony przez start i end to wybierany jest punkt z (start,end) o mniejszej odleglosci do rzutu.  
   */
  static float findNearestPointOnSection( Vector start, Vector end, Vector point, Vector result )
  {
    // The projection counts as inside the section when its squared distance to each end is within
    // the squared length. Otherwise the nearer end is used and t becomes 0 or 1: for start x=0,
    // end x=4 and a projection at x=6, 36>16 and 4<36, so end is chosen with t=1.
    float t = projectPointOnLine( start, end, point, l_vVect );
    
    float startDist2 = start.Distance2( l_vVect );
    float endDist2 = end.Distance2( l_vVect );
    float len2 = end.Distance2( start );
    
    Vector tmpRes;
    
    if( startDist2 > len2 ||  endDist2 > len2 )
    {
      if( startDist2 < endDist2 )
      {
        tmpRes = start;
        t = 0;
      }
      else
      {
        tmpRes = end;
        t = 1;
      }
    }
    else
    {
      tmpRes = l_vVect;
    }    
    
    result.Set( tmpRes );
    return t;
  }
  
  /**
   * Wczytuje z pliku pierwsza linie i zwraca ja, jak nie bedzie pliku, to null
   */
  static String ReadLineFromFile(String sFileName) {
		// BufferedReader.readLine returns the first line without its line terminator, or null for
		// an empty file; any IOException leaves the result null.
		String ret = null;
		Reader reader = null;
		
		try {
			reader = new InputStreamReader( new FSInputStream(sFileName));
			BufferedReader buffReader= new BufferedReader(reader);
			if (buffReader != null) {
				ret = buffReader.readLine();
				buffReader.close();
			}
		} catch (IOException e) {
		}
		return ret;
	}
  
  
  /**
   * Scratch element frame read by ShowMeshelemOrientation.
   */
  private static final Vector sm_vrElemPos = new Vector();
  private static final Vector sm_vrElemUp = new Vector();
  private static final Vector sm_vrElemForward = new Vector();
  
  /**
   * Every call adds a new gizmo mesh to the mesh's module and attaches it to element nElemID,
   * oriented from that element's up, forward and position vectors. It is scaled by 100 and six
   * named plane and rotation parts are hidden. Nothing in this code removes earlier gizmos.
   */
  static void ShowMeshelemOrientation( MeshObject cMesh, int nElemID )
  {
    MeshObject cGizmo = (MeshObject) cMesh.CreateObject( "MeshObject" );
    cGizmo.LoadMesh( "data/interface/gizmo.3da" );
    cMesh.GetModule().AddControlObject( cGizmo );
    cMesh.AttachChild( cGizmo, nElemID ); 
    
    cMesh.GetElementUpVector( nElemID, sm_vrElemUp );
    cMesh.GetElementForwardVector( nElemID, sm_vrElemForward );
    cMesh.GetElementPos( nElemID, sm_vrElemPos );
    
    cGizmo.FromUpForwardPos( sm_vrElemUp, sm_vrElemForward, sm_vrElemPos );
    cGizmo.SetScale( 100, 100, 100 );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_XY" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_YZ" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_XZ" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_X_Rotate" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_Y_Rotate" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_Z_Rotate" ) );
    
    cGizmo.SetName( "GIZMO" );
  }
  
  /**
   * Same as ShowMeshelemOrientation, but the gizmo is attached to the whole mesh and oriented from
   * the mesh's own vectors.
   */
  static void ShowMeshOrientation( MeshObject cMesh )
  {
    MeshObject cGizmo = (MeshObject) cMesh.CreateObject( "MeshObject" );
    cGizmo.LoadMesh( "data/interface/gizmo.3da" );
    cMesh.GetModule().AddControlObject( cGizmo );
    cMesh.AttachChild( cGizmo ); 
    cGizmo.FromUpForwardPos( cMesh.GetUpVectorVolatile(), cMesh.GetForwardVectorVolatile(), cMesh.GetPositionVectorVolatile() );
    cGizmo.SetScale( 100, 100, 100 );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_XY" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_YZ" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_XZ" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_X_Rotate" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_Y_Rotate" ) );
    cGizmo.HideElement( cGizmo.GetElementID( "AXIS_Z_Rotate" ) );
    
    cGizmo.SetName( "GIZMO" );
  }
  
  
  /**
   * Maps both null and "" to null, and otherwise returns the same instance.
   */
  final public static String nullEmptyString( String in )
  {
    if( in!=null && in.length()>0 )
      return in;
    else
      return null;
  }  
  
  /**
   * new String always yields a distinct object holding the same characters; null passes through as
   * null.
   */
  final public static String NewStringOrNull( String in )
  {
    if( in!=null )
      return new String(in);
    else
      return null;
  }

  /**
   * Returns one more than the largest number found directly after the prefix in matching file
   * names. With shot1.png and shot07.png, prefix "shot" and extension ".png", it returns 8. With
   * no matches or no readable directory it returns 1.
   */
  public static int GetNextFileNumber( String sDir, String sNameToFind, String sExt )
  {
    int nNumber = 0;
    
    File cDir = new File( sDir );
    File[] aFiles = cDir.listFiles();
    // listFiles returns null when the path is missing or not a directory, so an empty array makes
    // the loop run zero times.
    if( aFiles == null )
      aFiles = new File[0];
    
    // Names and the prefix are lowercased, but sExt is not, so a mixed-case sExt can never match.
    sNameToFind = sNameToFind.toLowerCase();
    int nNameToFindLen = sNameToFind.length();
    
    for( int i=0; i<aFiles.length; i++ )
    {
      String sFile = aFiles[i].getName();
      sFile = sFile.toLowerCase();
      if( sFile.endsWith( sExt ) && sFile.startsWith( sNameToFind ) )
      {      
        int nFileNameLen = sFile.length();        
        String sNumberPart = sFile.substring( nNameToFindLen, nFileNameLen );       
        String sNumber = "";
        for( int j=0; j<sNumberPart.length(); j++ )
        {
          char chr = sNumberPart.charAt(j); 
          if( '0'<=chr && chr<='9' )
            sNumber += chr;
          else
            break;
        }
        int n = 0;
        try
        {      
          // A name with no digits right after the prefix gives an empty string, and an over-long
          // digit run exceeds int; both throw NumberFormatException here and count as 0.
          n = Integer.valueOf( sNumber );
        }
        catch(NumberFormatException e)
        {
        }
       
        if( n>nNumber )
          nNumber = n;                                          
      }
    }  
    nNumber++;
    
    return nNumber;
  }


  /**
   * Probes indices 00, 01, and so on until a file is missing, then appends '?' and the count
   * padded to two digits. With a_00.wav to a_02.wav present, "a_XX.wav" becomes "a_XX.wav?03";
   * with none, "?00" is appended.
   */
  static void Count_XXFormatFiles( StringBuffer sFileName )
  {    
    StringBuffer sTmpFileName = new StringBuffer( "" );
    int iCount = -1;
    do
    {
      iCount++;
      sTmpFileName = GetFileName_XXFormat( sFileName, iCount );
    }
    while( GameObject.DoesFileExist( sTmpFileName.toString() ) );        
    
    
    if( iCount>0 )
    {
      String sNumber = String.valueOf( iCount );
      if( sNumber.length() == 1 )
      {
        sNumber = "0"+sNumber;
      }

      sFileName.append( "?"+sNumber  );      
    }
    else
    {
      sFileName.append( "?00"  );
    }
  }
  
  /**
   * Replaces the last "_XX." with the padded index and cuts off everything from the last '?', so
   * "a_XX.wav?03" with index 1 gives "a_01.wav". Indices above 99 get three digits. Without the
   * marker an empty buffer is returned.
   */
  static StringBuffer GetFileName_XXFormat( StringBuffer sFileName, int iIndex )
  {
    int iSearchIndex = sFileName.lastIndexOf( "_XX." );
    if( iSearchIndex!=-1 )
    {
      String sNumber = String.valueOf( iIndex );
      if( sNumber.length() == 1 )
      {
        sNumber = "0"+sNumber;
      }
      sNumber = "_"+sNumber+".";
      StringBuffer sResultFileName = new StringBuffer( sFileName.substring( 0, iSearchIndex )+sNumber+sFileName.substring( iSearchIndex+4, sFileName.length() ) );
      iSearchIndex = sResultFileName.lastIndexOf( "?" );
      if( iSearchIndex!=-1 )
      {
        sResultFileName = new StringBuffer( sResultFileName.substring( 0, iSearchIndex ) );
      }        
      return sResultFileName; 
    }
    else
    {
      return new StringBuffer( "" );
    }
  }


  /**
   * On the first call the caller's buffer gains the cached '?' count, and later calls reuse it
   * without checking the disk again. A count of -1 yields "".
   */
  static String GetRandomFileName_XXFormat( StringBuffer sFileName )
  {
    int iCount = GetFile_XXFormatCount( sFileName );
    if( iCount!=-1 )
    {
      return GetFileName_XXFormat( sFileName, GameObject.RandomInt( iCount ) ).toString();
    }
    else      
      return "";
  }
  
  /**
   * Returns -1 for a null name; otherwise the text after the last '?' must parse as an integer, or
   * the Integer constructor throws NumberFormatException.
   */
  private static int GetFile_XXFormatCount( StringBuffer sFileName )
  {
    if( sFileName== null )
    {
      return -1;
    }
    
    int iIndex = sFileName.lastIndexOf( "?" );
    if( iIndex==-1 )// no file count appended yet
    {
      Count_XXFormatFiles( sFileName );
    }
    
    iIndex = sFileName.lastIndexOf( "?" );
    if( iIndex==-1 )
    {
      return -1;
    }
    
    String sCount = sFileName.substring( iIndex+1, sFileName.length() );
    Integer IValue = new Integer( sCount );
    return IValue.intValue();
  }
  
  /**
   * Asks FSFile for existence, whereas the _XX helpers ask GameObject.DoesFileExist.
   */
  static boolean FileExists( String sFileName )
  {
    FSFile file = new FSFile( sFileName );
    return file.exists();            
  }
  
  /**
   * MixString replaces only the first marker found, and if "%s" is absent it tries "%0s" through
   * "%8s" in that order. Because each later call searches again from the lowest number, passing x
   * then y into "%1s %0s" gives "y x".
   */
  static String sm_sNameSubstring = "%s";
  
  static String MixString( String sMain, String sName )
  {    
    String sNameSubstring = sm_sNameSubstring; 
      
    int nBegin = sMain.indexOf( sNameSubstring ); 
    if( nBegin < 0 )
    {
      for( int i=0; i<9; i++ )
      {
        sNameSubstring = sm_sNameSubstring.substring( 0, 1 )+i+sm_sNameSubstring.substring( 1 );
        nBegin = sMain.indexOf( sNameSubstring );
        if( nBegin >= 0 )
        {
          break;
        }
      }
    }
    
    if( nBegin < 0 )
    {
      // When no marker is found the text is returned unchanged, with a debug log line.
      GameObject.LogD( (new StringBuffer( " substring not found in " ).append( sMain ).append( "\n" )).toString() );
      return sMain;
    }
    
    int nEnd = nBegin + sNameSubstring.length();
    return (new StringBuffer( sMain.substring( 0, nBegin ) ).append( sName ).append( sMain.substring( nEnd ) )).toString();
  }        
  
  /**
   * Each step fills the next marker still left, so "%s and %s" with "a" and "b" gives "a and b".
   */
  static String MixString( String sMain, String sName1, String sName2 )
  {
    String sTmp = MixString( sMain, sName1 );  
    return MixString( sTmp, sName2 );  
  }  
  
  static String MixString( String sMain, String sName1, String sName2, String sName3 )
  {
    String sTmp = MixString( sMain, sName1, sName2 );  
    return MixString( sTmp, sName3 );  
  }  
  
  /**
   * The int overloads only convert their arguments with Integer.toString before substituting.
   */
  static String MixString( String sMain, int nParam1 )
  {    
    return MixString( sMain, Integer.toString( nParam1 ) ); 
  }
  
  static String MixString( String sMain, int nParam1, int nParam2 )
  {    
    return MixString( sMain, Integer.toString( nParam1 ), Integer.toString( nParam2 ) ); 
  }
  
  static String MixString( String sMain, int nParam1, int nParam2, int nParam3 )
  {
    return MixString( sMain, Integer.toString( nParam1 ), Integer.toString( nParam2 ), Integer.toString( nParam3 )  ); 
  }
  
  /**
   * The array overloads substitute elements in array order; a null or empty array returns sMain
   * unchanged.
   */
  static String MixString( String sMain, int [] aParams )
  {
    String sRet = sMain;
    if( aParams!=null )
    {    
      for( int i=0; i<aParams.length; i++ )
      {      
        sRet = MixString( sRet, Integer.toString( aParams[i] ) );
      }
    }
    return sRet;
  }
  
  static String MixString( String sMain, String [] aParams )
  {
    String sRet = sMain;
    if( aParams!=null )
    {    
      for( int i=0; i<aParams.length; i++ )
      {      
        sRet = MixString( sRet, aParams[i] );
      }
    }
    return sRet;
  }
  
    
  
  /**
   * Only the first token counts. Spaces come back as tokens, so a leading space makes the first
   * token " ", which fails the prefix test. With "/give sword" and prefix "/", it returns "give".
   * The result is null when there are no tokens, no prefix match or nothing after the prefix.
   */
  static String GetTextWithoutPrefix( String sTypedText, String sPrefix )
  {
    StringTokenizer cTokenizer = new StringTokenizer( sTypedText, " ", true );
    if( cTokenizer.hasMoreTokens() )
    {    
      String sText = cTokenizer.nextToken();
      if( sText!=null && sText.startsWith( sPrefix ) )
      {
        int nBegin = sText.indexOf( sPrefix );
        int nEnd = nBegin + sPrefix.length();
        sText = sText.substring( nEnd );
        if( sText != null && sText.length() > 0 )
        {
          return sText;
        }
      }
    }
    return null;
  }
  
  /**
   * Divides by max and clamps to 0..1. With max 0, a positive value gives 1, a negative one gives
   * 0, and 0 gives NaN because no comparison with NaN is true.
   */
  static float NormalizeValue( float value, float max )
  {
    value /= max;
    if( value > 1.0f )
      return 1.0f;
    else if( value < 0.0f )
      return 0.0f;
    else
      return value;
  }
  
  private static final Vector vTemp3 = new Vector();
  private static final Vector vTemp4 = new Vector();
  
  /**
   * Ignores height by zeroing Y in both offsets from vBegin, and then tests the sign of the Y
   * component of their cross product from CrossStatic. Collinear points give 0 and therefore
   * false.
   */
  static boolean OnLeftOf( Vector vPoint, Vector vBegin, Vector vEnd )
  {
    vTemp3.Set( vPoint );
    vTemp3.Sub( vBegin );
    vTemp3.fY = 0;
    vTemp4.Set( vEnd );
    vTemp4.Sub( vBegin );
    vTemp4.fY = 0;
    if( (vTemp4.CrossStatic( vTemp3 ).fY) > 0 )
      return true;
    else
      return false;
  }
  
  /**
   * Scratch for ComputeBlastDamageCoeff: the target's original local extents, which are restored
   * afterwards, its world extents, and a default hit position.
   */
  private static final Vector sm_vBlastExtOriMin = new Vector(); 
  private static final Vector sm_vBlastExtOriMax = new Vector();
  private static final Vector sm_vBlastExtMin = new Vector(); 
  private static final Vector sm_vBlastExtMax = new Vector();
  private static final Vector sm_vBlastPos = new Vector();
                        
  /**
   * Returns 0 for null arguments or a generator that fails to initialise. It measures from
   * blastOrigin to the centre of the target's world bounding box; beyond blastRadius the
   * coefficient is 0. Inside it, hit samples add up to a coverage fraction that is scaled by
   * linear falloff: radius 10, distance 4 and 3 hits out of 4 give 0.75 times 0.6, which is 0.45.
   */
  static float ComputeBlastDamageCoeff( ControlObject blastObject, MeshObject targetObject, Vector blastOrigin, 
                                        float blastRadius, float ignoreNumHitDistCoeff,
                                        BlastSrcPtGen srcPtGen, boolean calcExtents, Vector outHitPos, Vector outHitDir )                                        
  {
    if( blastObject == null || targetObject == null || blastOrigin == null || srcPtGen == null )
      return 0;
    
    if( !srcPtGen.isInitialized() )
    {
      if( !srcPtGen.init() )
        return 0;
    }
    
    // For the test the extents are widened to cover all elements, and the saved originals are put
    // back at the end.
    if( calcExtents )
    {
      targetObject.GetMeshExtentsLocal( sm_vBlastExtOriMin, sm_vBlastExtOriMax );                                                  
      targetObject.AdjustExtentsToAllElements( true, true );                                                  
    }
    targetObject.GetMeshExtentsInWorld( sm_vBlastExtMin, sm_vBlastExtMax );      
        
    // The box centre is written to outHitPos when one is given, otherwise to scratch.
    Vector hitPos = (outHitPos!=null)?(outHitPos):(sm_vBlastPos);
            
    hitPos.Set( sm_vBlastExtMin );
    hitPos.Add( sm_vBlastExtMax );
    hitPos.Mul( 0.5f );
    
    float distance = blastOrigin.Distance( hitPos );
    
    if( outHitDir != null )
    {
      outHitDir.Set( hitPos );
      outHitDir.Sub( blastOrigin );
      
      // Closer than 0.001 the direction is left unnormalised, which avoids dividing by a near-zero
      // distance.
      if( distance > 0.001f ) 
        outHitDir.Mul( 1.0f/distance );
    }
    
    float damageCoeff = 0;
    if( distance<blastRadius ) // usprawnic - zastapic kolizja obiektu blasta z obiektem celu
    {                  
      int numSteps = srcPtGen.getNumPoints();
      
      if( numSteps>0 )
      {
        // sm_vBlastExtMin is reused as the moving sample point on the box's vertical centre line,
        // with each sample at the middle of one of numSteps slices. For Y from 0 to 2 with 4
        // steps, the samples lie at 0.25, 0.75, 1.25 and 1.75.
        sm_vBlastExtMin.fX = (sm_vBlastExtMin.fX + sm_vBlastExtMax.fX) * 0.5f;
        sm_vBlastExtMin.fZ = (sm_vBlastExtMin.fZ + sm_vBlastExtMax.fZ) * 0.5f;
        
        // Inside blastRadius times ignoreNumHitDistCoeff a single hit sets the coefficient to 1
        // and ends the loop; farther out, each hit adds 1/numSteps.
        boolean nearHit = distance < blastRadius * ignoreNumHitDistCoeff;
        float damageStep = 1.0f/(float)numSteps; 
        float stepMove = (sm_vBlastExtMax.fY - sm_vBlastExtMin.fY) / numSteps;                                    
        sm_vBlastExtMin.fY += 0.5f*stepMove;

        for( int i=0; i<numSteps; i++ )
        {
          boolean hit = false;   
          // Source point i is paired with sample i. A collision that the generator recorded
          // against the target counts as a hit without a new trace.
          Collision coll = srcPtGen.getPointCollision( i );
          if( coll!=null && coll.Obstacle == targetObject )
          {
            hit = true;
          }
          else
          {  
            Vector srcPos = srcPtGen.getPoint( i );
            
            if( blastObject.CheckTraceAbsolute( targetObject, srcPos, sm_vBlastExtMin ) )
            {              
              hit = true; 
            }                
          }
          if( hit )
          {
            if( nearHit )
            {
              damageCoeff = 1;
              break;
            }
            else
            {
              damageCoeff += damageStep;
            }
          }
          
          sm_vBlastExtMin.fY += stepMove;            
        }
      }
      else
      {
        damageCoeff = 1;
      }
              
      // Falloff is 1 at the origin and falls linearly to 0 at blastRadius.
      float distCoeff = (blastRadius - distance) / blastRadius;                                
      damageCoeff *= distCoeff;
    }    
    
    if( calcExtents )
      targetObject.SetExtents( sm_vBlastExtOriMin, sm_vBlastExtOriMax );                                                  
    
    return damageCoeff;
  }
  
  /**
   * Holds numPoints source points with an optional collision for each. Subclasses set numPoints
   * before init, and init allocates arrays only when it is positive. The accessors return null
   * until init succeeds or for idx at or above numPoints; a negative idx still indexes the array
   * and throws.
   */
  public static abstract class BlastSrcPtGen
  {
    protected int numPoints = -1; 
    protected Vector blastPoints[];
    protected Collision pointCollision[];
    
    public boolean init()
    {
      if( numPoints > 0 )
      {
        blastPoints = new Vector[numPoints];
        pointCollision = new Collision[numPoints];
        
        return true;
      }
      
      return false;
    }
    
    public boolean isInitialized()
    {
      if( numPoints > 0 && blastPoints != null )
        return true;
      else
        return false;
    }
    
    public int getNumPoints()
    {
      return numPoints;
    }
    
    Vector getPoint( int idx )
    {
      if( isInitialized() && idx < getNumPoints() )
      {
        return blastPoints[idx];
      }

      return null;
    }
    
    Collision getPointCollision( int idx )
    {
      if( isInitialized() && idx < getNumPoints() )
      {
        return pointCollision[idx];
      }

      return null;
    }
  }
  
  /**
   * Point 0 is the blast origin. Each later point is the offset (0, moveUp, moveSide) turned about
   * Vector.Up by 360*(step-1)/(numSteps-1) degrees and added to the origin, so five points give
   * the origin plus offsets at 0, 90, 180 and 270 degrees.
   */
  public static class BlastSrcPtGenUDPyramid extends BlastSrcPtGen
  {
    static final float _TRACE_MOVE_BACK = 0.1f;
    
    /**
     * Static, so all instances share this scratch vector.
     */
    private static final Vector sm_vTmp = new Vector();
    
    private ControlObject blastObject;
    private Vector blastOrigin;
    
    private float moveUp;
    private float moveSide;
    
    /**
     * Per-instance scratch; init copies it into a new Vector for each point so the stored points
     * don't share one object.
     */
    private final Vector tmpVect = new Vector();
    
    /**
     * blastOrigin is kept by reference, so changes to that Vector before init move every generated
     * point.
     */
    public BlastSrcPtGenUDPyramid( ControlObject blastObject, Vector blastOrigin, float moveUp, float moveSide, int numPoints )
    {
      this.blastObject = blastObject;
      this.blastOrigin = blastOrigin;
      this.moveUp = moveUp;
      this.moveSide = moveSide;
      this.numPoints = numPoints;
    }
    
    public boolean init()
    {
      if( super.init() )
      {
        for( int i=0; i<numPoints; i++ )
        {
          // The collision from each trace is kept beside its point so ComputeBlastDamageCoeff can
          // count a hit without tracing again.
          pointCollision[i] = traceNewBlastPoint( blastObject, blastOrigin, moveUp, moveSide, i, numPoints, tmpVect );
          blastPoints[i] = new Vector( tmpVect );
        } 
        
        return true;
      }
      
      return false;
    }
    
    private Collision traceNewBlastPoint( ControlObject blastObject, Vector blastOrigin, float moveUp, float moveSide, int step, int numSteps, Vector outResultPos )
    {
      if( step > 0 )
      {              
        outResultPos.Set( 0, moveUp, moveSide );              
        float angle = (360.0f * (step - 1)) / (numSteps - 1);              
        GameObject.RotateVector( outResultPos, angle, Vector.Up, outResultPos );
        outResultPos.Add( blastOrigin );              
        Collision col = blastObject.TraceForCollision( blastOrigin, outResultPos, blastObject );
        // On a collision the point is moved _TRACE_MOVE_BACK toward the origin along the trace
        // line; an offset no longer than that collapses to the origin and the collision is
        // dropped.
        if( col != null )
        {
          sm_vTmp.Set( blastOrigin );
          sm_vTmp.Sub( outResultPos );

          float len = sm_vTmp.Len();
          if( len > _TRACE_MOVE_BACK )
          {
            sm_vTmp.Mul( _TRACE_MOVE_BACK / len );
            outResultPos.Add( sm_vTmp );              
          }                  
          else
          {
            outResultPos.Set( blastOrigin );
            col = null;
          }
        }
        return col;
      }    
      else
      {
        // Step 0 is the origin itself with no collision, which also means numSteps of 1 never
        // reaches the angle division.
        outResultPos.Set( blastOrigin );
        return null;
      }
      
    }
  }
  
}
