/**
 * Gives scripts a Java handle on an engine mesh: most members are native methods, and most Java
 * bodies only fill in default arguments before forwarding to a native overload. The few with logic
 * of their own collect element IDs by a name pattern, find the centre of the world extents, parse
 * a skin keyword file, trace a ray from a screen pixel, and save or load a chunk with ID 131
 * around the superclass data. ShowObjectName owns a tooltip window: its first call creates the
 * window, later calls place it over the projected mesh centre, and OnDestroy frees it. Static
 * scratch vectors are shared by all instances, so any value left in them is overwritten by the
 * next call that uses them.
 */
public class MeshObject extends GroupObject implements IClutchable
{
	/** ForceSG -- ALWAYS save chunk data for the mesh, even if not normally required. */
	public boolean bForceSG = false;
		static	String	bForceSGInfo = "f:EDIT;e:CHECKBOX|ADVANCED;c:MESH;" ;

	/** precaches the mesh when loading the map without actually putting it into 3D scene */
	public boolean bPrecacheMesh = false;

	public String m_sMeshName = null;
	static String m_sMeshNameInfo = "";
	native void	 SetMeshName( String sMeshName );
	native String GetMeshName( );
	native void SetSkinName( String sSkinName );
	native String GetSkinName( );
	native void LoadMesh( );
	/**
	 * Stores the name through the native setter before calling the argument-less LoadMesh, so the
	 * load runs only after the new name is in place; swapping the two calls would run the load
	 * before the name changes.
	 */
	void LoadMesh( String sMeshName) { SetMeshName( sMeshName); LoadMesh(); }
	
	// Morphs.
	public int MorphType = 0;	// 0 = it's equal to a regular Morph, 1 = User Dependent Morph
	public String MorphTargetName;
	native boolean LoadTargetMorphMesh( String sMorphTargetName , boolean bSingleMorph );
	public native void UpdateAnimations();

	// MorphWeight stuff
	native void  ApplyMorphInSphere  ( Vector vCenter , float fRadius , float fWeight , boolean bAdd );
	native void  ApplyMorphToAllVertices  ( float fWeight , boolean bAdd );
	native int	 GetMorphWeightTableSize();
	native byte[]GetMorphWeightTable();
	native boolean SetMorphWeightTable( byte [] aTable );

    /***
    * Sets the visibility ranges of the mesh for next rendering.
    ***/
    public native void SetMeshVisibilityRange( float fRangeMid, float fRangeMax );
    public native void SetMeshCullSizeEnable( boolean bCullSize );
 
    /* Sets the given mesh attribute to four values. */
    public native void SetMeshAttribute4f( int fsId, float fX , float fY , float fZ , float fW );
    public native void SetMeshAttributeAlpha( int LayerName , float fAlpha );
    public native float GetMeshAttribute( int fsId , Vector vStore );
    
	/*** Function GetMeshSize - returns mesh length size max( fWidth, fHeight, fLength )
	 */  
    public native float GetMeshSize();

	native void 	GetMeshExtentsLocal( Vector vMin , Vector vMax		);
	/**
	 * Fills the two vectors the caller supplies; GetPointToLookAt and ShowObjectName pass static
	 * scratch vectors here and read them right after the call as the minimum and maximum corners.
	 */
	native void 	GetMeshExtentsInWorld( Vector vMin , Vector vMax 	);
	native void 	GetElementExtentsInWorld( Vector vMin , Vector vMax , int nMEIndex );
	native void 	GetElementExtentsLocal( Vector vMin , Vector vMax , int nMEIndex );
	native void 	SetElementExtentsLocal( Vector vMin , Vector vMax , int nMEIndex );

	/************************************************************************************
	Function    : GetScreenExtents

	Description : gets mesh Extents 2D on camera plane
	*************************************************************************************/
	native void		GetScreenExtents		( Camera cCam , Vector vMin , Vector vMax );
	native void		GetScreenExtents		( Camera cCam , Vector vMin , Vector vMax , int nElementIndex );

	/**
	 * The four attach overloads pick the parent element either by name or by index;
	 * AttachChildElemToElem uses the index form.
	 */
	public final native void AttachChild( ControlObject cObject , String sParentMEName );
	public final native void AttachChildAndKeepWorldPos( ControlObject cObject , String sParentMEName);
	public final native void AttachChild( ControlObject cObject , int nParentIndex );
	public final native void AttachChildAndKeepWorldPos( ControlObject cObject , int nParentIndex);

	public final native void SetEllipsoid		( float fHeight 	, float fRadius 	, float fOffset		);
	public final native boolean GetEllipsoid	( Vector vResult 	 												); 	/* not changed if Null */

	public final native void SetEllipsoidNoExtents   ( float fHeight 	, float fRadius 	, float fOffset		);

	public final native void SetExtents( Vector vMin , Vector vMax );
	public final native void AdjustExtentsToAllElements( boolean bXY , boolean bZ );
	/**
	 * Convenience form that passes true for both bXY and bZ.
	 */
	public void AdjustExtentsToAllElements() { AdjustExtentsToAllElements( true , true ); }
 
///////////////////////////////////////////////////////////////////////////////////////////
// morphtargets and animations

	public native boolean	InitAnimSeqStr( String s );
	public native boolean	InitAnimSeqFile( String sFileName );
	public native boolean	InitAnimSeq( String sSeqName , int iStart , int iEnd );
	public native int		GetAnimID( String sElemName , String sAnimName );
	public native int		GetAnimID( int nMEIndex , String sAnimName );
	public native int		GetAnimID( int nMEIndex , int iUserAnimID );
	public native String	GetAnimName( int iAnimID );
	public native void		SetUserSeqID(String sUserSeqID, int iAnimID);
	public native void		SetUserSeqID(int iUserSeqID, int iAnimID);
	public native String	GetAnimNameForUserSeqID( int iAnimID);
	
	public native void		SetAnimBlock(String sAnimName, boolean bBlock);
	public native void		SetAnimBlock(int iAnimID, boolean bBlock);

	public native float		GetNumFrames();

	public native int		PlayAnim( int iAnimID , int iCount , boolean bBlend , float fStart , float fEnd );

	/**
	 * The short PlayAnim forms fill in the missing arguments as bBlend true, fStart 0 and fEnd
	 * -1.0f, so PlayAnim(5, 2) becomes PlayAnim(5, 2, true, 0, -1.0f).
	 */
	public int				PlayAnim( int iAnimID , int iCount )									{ return PlayAnim( iAnimID , iCount , true , 0.f , -1.0f ); }
	/**
	 * Keeps the caller's bBlend but still passes fStart 0 and fEnd -1.0f.
	 */
	public int				PlayAnim( int iAnimID , int iCount , boolean bBlend )					{ return PlayAnim( iAnimID , iCount , bBlend , 0.f , -1.0f ); }
	/**
	 * Only fEnd is defaulted here, to -1.0f.
	 */
	public int				PlayAnim( int iAnimID , int iCount , boolean bBlend , float fStart   )	{ return PlayAnim( iAnimID , iCount , bBlend , fStart , -1.0f ); }

	public native int		PlayAnimAtTime( int iAnimID , float fTime , int iCount , boolean bBlend );
	/**
	 * Defaults bBlend to true, matching the PlayAnim short forms.
	 */
	public int				PlayAnimAtTime( int iAnimID , float fTime , int iCount  )			{ return PlayAnimAtTime( iAnimID , fTime , iCount , true ); }

	public native int		PlayAnimAtTime( String sElemName , String sAnimName, float fTime, int iCount , boolean bBlend );
	/**
	 * Name-based form with bBlend defaulted to true.
	 */
	public int		PlayAnimAtTime( String sElemName, String sAnimName, float fTime, int iCount )			{		return PlayAnimAtTime(sElemName,sAnimName,fTime,iCount, true );}
	/**
	 * Passes an empty element name and a count of 1, so PlayAnimAtTime("walk", 2.0f) becomes
	 * PlayAnimAtTime("", "walk", 2.0f, 1, true) through the overload above.
	 */
	public int		PlayAnimAtTime( String sAnimName, float fTime )			{	return PlayAnimAtTime("", sAnimName, fTime,1);}
	public native int		PlayAnim( String sElemName , String sAnimName , int iCount , boolean bBlend , float fStart );
	/**
	 * Defaults bBlend to true and fStart to 0.
	 */
	public int				PlayAnim( String sElemName , String sAnimName , int iCount ) {return PlayAnim(sElemName,sAnimName,iCount,true,0.f);}
	/**
	 * Supplies an empty element name; the overload above then fills in bBlend true and fStart 0.
	 */
	public int				PlayAnim( String sAnimName , int iCount )			{ return PlayAnim( "" , sAnimName , iCount  ); }

	/**
	 * Defines a sequence named seq0 over frames iStart to iEnd and then plays it once on the empty
	 * element name; every call reuses the same name seq0.
	 */
	public void				PlayAnimSeq( int iStart , int iEnd ) {InitAnimSeq("seq0",iStart,iEnd); PlayAnim("","seq0",1);}

	public native void		SetFrame( float frameNumber ,int iAnimID );

	public native void		SetFrame( String sElemName, float frameNumber , int iAnimID );
	public native void		SetFrame( int nMEIndex, float frameNumber , int iAnimID );
	public native int		GetFirstFrame( int iAnimID );
	public native int		GetLastFrame( int iAnimID );
	public native boolean	IsPlaying( String sElemName );
	public native boolean	IsPlaying( int nMEIndex );
	public void			StopAnim( String sElemName	){}
	public void			StopAnim( int nMEIndex		){}
	public void			StartAnim( String sElemName ){}
	public void			StartAnim( int nMEIndex		){}

	public native void		StopAnimSingle( int iAnimID , boolean bBlend);
	public native void		StopAnimLoop( int iAnimID , boolean bBlend);
	public native void		StopAnimLoop( String sElemName , boolean bBlend );
	public native void		StopAnimSeq( String sElemName , int nMEIndex , boolean bBlend );
	public native void		StopAnimSeq( int iAnimID , int nMEIndex , boolean bBlend );

	public native void		PauseAnim( String sElemName , boolean bPause , boolean bBlend );
	public native void		PauseAnim( int nMEIndex , boolean bPause , boolean bBlend );

	public native void		CleanAnims(); /* deletes all morphs and anims added to mesh */

	public native void		SetAnimLength( String sElemName , float fLength );
	public native float		GetAnimLength( String sElemName );
	public native float		GetAnimLength( int iAnimID );
	public native void		SetAnimFreq( String sElemName , float fFreq );
	public native void		SetAnimFreq( int iAnimID , float fFreq );
	public native void		SetAnimSpeed( int iAnimID , float fSpeed , boolean bBlend );
	public native float		GetAnimSpeed( int iAnimID );

	public native float		GetAnimFreq( String sElemName );
	public native float		GetAnimFreq( int iAnimID );

	public native float		GetAnimFrame( int iAnimID );

	public native void		SetAnimMorphTime( String sElemName , float fMorphTime , boolean bBlend);
	public native void		SetAnimMorphTime( int iAnimID , float fMorphTime , boolean bBlend);

	public native float		GetAnimMorphTime( String sElemName );
	public native float		GetAnimMorphTime( int iAnimID );


	/**
	 * Element form that passes bBlend false.
	 */
	public void			SetAnimMorphTime( String sElemName , float fMorphTime ) { SetAnimMorphTime( sElemName , fMorphTime , false); }
	/**
	 * Whole-mesh form: unlike the element form above, it passes the empty element name with bBlend
	 * true, so SetAnimMorphTime(0.25f) becomes SetAnimMorphTime("", 0.25f, true).
	 */
	public void			SetAnimMorphTime(  float fMorphTime  ) { SetAnimMorphTime( "" , fMorphTime , true); }

	/***
	* Function  SetElementAnimType( int iElement , byte Type , boolean bInterpolate )
	*
	* Description : Changes Meshelement animation type from XForm(nonhumanos) to FK(humanoids)
	*               Element cannot be a mesh root(mostly pelvis)
	***/
	public native void SetElementAnimType( int iElemen , byte Type , boolean bInterpolate );


	/////////////////////////////////
	/////////////////////////////////
	////////////////FK animations

	/***
	* Function IsBiped() - returns true if mesh's skeleton contains main humanoid bones (is moveable with IK)
	***/
	public native boolean IsBiped();

	/***
	* FK Function  : ElementRotate( int iElement , float fX , float fY , float fZ , float fAngle , boolean bInterpolate , float fTime )
	*
	* Description  : Rotates the element by fAngle around the axis (fX, fY, fZ),
	*                optionally interpolated over fTime milliseconds.
	***/
	public native void			ElementRotate( int iElemen , float fX , float fY , float fZ , float fAngle , boolean bInterpolate , float fTime );
	public native void			ElementRotate( int iElemen , float fX , float fY , float fZ , float fAngle , boolean bInterpolate );

	/***
	* Function RotateElementWithAnim( int nMEIndex , Vector vAxis , float fAngle , boolean bInterpolate , float fTime )
	*
	* Description  : Rotates the element by fAngle around vAxis,
	*                optionally interpolated over fTime milliseconds.
	***/
	public native void			RotateElementWithAnim( int nMEIndex , Vector vAxis , float fAngle , boolean bInterpolate, float fTime );
	public native void			RotateElementWithAnim( int nMEIndex , Vector vAxis , float fAngle , boolean bInterpolate );
	/**
	 * Defaults bInterpolate to false and forwards to the four-argument native, which takes no
	 * fTime.
	 */
	public void			RotateElementWithAnim( int nMEIndex , Vector vAxis , float fAngle ){RotateElementWithAnim(nMEIndex,vAxis,fAngle,false);}

	/*
	 * Copies the xform animation to the given element
	 */
	public native boolean CopyXformAnimToElement( int iElemen );

	///////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////// FK bone rotate function
	/***
	* Params  : Vector Axis to rotate
	*           float fAngle
	*           boolean bInterpolate
	*           float fTime
	*
	***/
	public native void SetAnimType( byte eAnimType , byte eAnimAxis , boolean bBlend );
	public native void SetBoneOrientation( byte eBone , Vector vDirection , Vector vUp );
	public native void BoneRotate( byte eBone , Vector vAxisToRotate , float fAngle , boolean bInterpolate , float fTime );
	public native void BoneRotate( byte eBone , Vector vAxisToRotate , float fAngle , boolean bInterpolate );
	/**
	 * Same default as RotateElementWithAnim: bInterpolate false, through the four-argument native
	 * without fTime.
	 */
	public void BoneRotate( byte eBone , Vector vAxisToRotate , float fAngle ) { BoneRotate( eBone , vAxisToRotate , fAngle , false ); }
	public native boolean GetBoneDirVector(byte eBone, Vector vResult );
	public native boolean GetBonePerpVector( byte eBone, Vector vResult );
	public native boolean GetBoneJointPos( byte eBone, Vector vResult );
	public native byte GetBoneIDFromMeshElem(int nMEIndex);
	public native int GetMeshElemFromBoneID(byte eBone);

	/***
	* Function    : ShowCoarseBox( true or false );
	*
	* Description : Shows or hides the coarse collision box
	***/
	public native void ShowCoarseBox( boolean bShow );
	public native void ShowElementBoxes( boolean bShow );

	public native void MoveElementBoxSide( int nMEIndex , int nSideID , float fDistance );

	public native void SetFacingTowardsObserver( boolean bSet );
	public native void SetAlwaysOnTop( boolean bSet );
	public native void SetShadowMapHQ( boolean bFullShadow );
	public native void SetAlternativeFOV( boolean bAlternativFOV );

	public native void SetSkinElement( String sSkin , int nMEIndex );
	public native String GetSkinElement( int nMEIndex );
	public native boolean SetSkin();
	/**
	 * Stores the skin name first and then applies it with the argument-less SetSkin, returning
	 * that call's result; the order matters because SetSkin itself takes no name.
	 */
	public boolean SetSkin( String sSkin ) { SetSkinName( sSkin ); return SetSkin(); }
	public native boolean SetSkinLeavePrevious();
	/**
	 * Same pattern as SetSkin(String), but it ends in SetSkinLeavePrevious instead.
	 */
	public boolean SetSkinLeavePrevious( String sSkin )		{ SetSkinName( sSkin ); return SetSkinLeavePrevious(); }
	public native String GetSkin();
	public native void PreloadSkin( String sSkinName );
	public native void UnloadSkin( String sSkinName );
    public native int GetNumMaterials();
    public native int GetMaterialSurfaceID( int iMaterial );
    public native int GetMaterialSurfaceFlags( int iMaterial );
    public native String[] GetMaterials(int nMEIndex);
	public native void SetMaterialCulling( int iMaterial , int iCulling );
	public native int GetMaterialCulling( int iMaterial );

	/***
	* User API:
	***/
	public native int GetElementID( String sElemName );
	public native String GetElementName( int nMEIndex );
	public native boolean GetElementPos( int nMEIndex , Vector vPos );
	public native boolean GetElementLocalPos( int nMEIndex , Vector vPos );
	public native boolean GetElementLocalScale( int nMEIndex, Vector vScale );
	public native boolean SetElementLocalScale( int nMEIndex, Vector vScale );
	public native void SetElementLocalPos( int nMEIndex , Vector vPos );

	public native boolean GetElementForwardVector( int nMEIndex , Vector vVec );
	public native boolean GetElementLeftVector( int nMEIndex , Vector vVec );
	public native boolean GetElementUpVector( int nMEIndex , Vector vVec );

	public native boolean GetElementLocalForwardVector( int nMEIndex , Vector vVec );
	public native boolean GetElementLocalLeftVector( int nMEIndex , Vector vVec );
	public native boolean GetElementLocalUpVector( int nMEIndex , Vector vVec );
	public native void SetElementLocalForwardVector( int nMEIndex , Vector vVec );
	public native void SetElementLocalLeftVector( int nMEIndex , Vector vVec );
	public native void SetElementLocalUpVector( int nMEIndex , Vector vVec );

	public native int GetElementsNumber();
	
	/*** Function return size of elements state per byte of representing byteTable
	 */ 
	public native int GetMeshElementsStateSize();
	
	/*** Function GetMeshElementsState() writes elements positions into the byte array
	 */
	public native int GetMeshElementsState( byte [] byteTable );

	/*** Function SetMeshElementsState(byte[]) applies a byte array obtained from GetMeshElementsState
	 */
	public native int SetMeshElementsState( byte [] byteTable );

	public native void RotateElement( int nMEIndex , Vector vAxis , float fAngle );
		
	public native void RotateElementWithChildren( int nMEIndex , Vector vAxis , float fAngle );
	public native void FromUpForwardPosElement( int nMEIndex , Vector vZ , Vector vY , Vector vPos );
	public native void FromUpForwardPosElementWorld( int nMEIndex , Vector vZ , Vector vY , Vector vPos );
	public native void ElementSetWorldMatrixFromQuatPos(int nMEIndex, Vector vPos , float fAngle, Vector vQuaternion);

	public void AttachChildElemToElem( int nMEIndex , MeshObject cChildObject , int nChildMeIndex )
	{
		cChildObject.SetPivotPointFromElement( nChildMeIndex );
 		// The child's pivot is set from its own element before the attach call, so the attach runs
 		// with the new pivot already in place.
 		AttachChild( cChildObject , nMEIndex );
	}

	public native void SetPivotPointFromElement( int nMEIndex );
	public native void EnableRendering( boolean bEnable );
	public native void EnableRenderingScene( boolean bEnable );
	public native void EnableRenderingShadows( boolean bEnable );
	public native void EnableRendering( int nMEIndex , boolean bEnable );
	public native boolean IsRenderable();
	public native void DisableRenderingAllViews();
	public native boolean PointLocalToWorld( int nMEIndex , Vector vPoint , Vector vOutPoint );
	public native boolean PointWorldToLocal( int nMEIndex , Vector vPoint , Vector vOutPoint );
	public native boolean VectorLocalToWorld( int nMEIndex , Vector vPoint , Vector vOutPoint );
	public native boolean VectorWorldToLocal( int nMEIndex , Vector vPoint , Vector vOutPoint );
	
	public native void 	SetTraceCollType(int eTraceCollType);
	public native int 	GetTraceCollType();
	
	// Collects the IDs of the element sMask and of sMask00 .. sMask199; null if none exist
	public java.util.Vector GetElementsWithMask( String sMask )
	{
		// Written out as java.util.Vector because the unqualified Vector in this class is the
		// point type whose fX and fY fields are used further down.
		java.util.Vector vID = new java.util.Vector( 0 );
		int nID = 0;
		String sElemName = null;

		nID = GetElementID( sMask );
        // A result of -1 counts as no such element; the bare mask is tried first, so its ID comes
        // before any numbered one.
        if ( nID != -1 ) vID.addElement( new Integer(nID) );

		for ( int i = 0 ; i < 200 ; i++ )
		{
            // Pads only single digits, and with a single zero: for mask "Door", i = 7 gives
            // "Door07", i = 42 gives "Door42" and i = 150 gives "Door150", so names such as
            // "Door7" or "Door007" are never tried.
            sElemName = sMask + ((i<10)?"0":"") + i;
            nID = GetElementID( sElemName );
            if ( nID != -1 ) vID.addElement( new Integer(nID) );
		}

		// Returns null rather than an empty vector when nothing matched, so callers must test for
		// null before calling size().
		return vID.size() == 0 ? null : vID;
	}


	public native void SetLODMeshSize( float fMaxSize );
	public native float GetLODMeshSize( );

	public native int LoadStamp();
	public native int FindPortalForDoor( int iElem );

	native int  AttachSound( int nMEIndex , String sSoundName );
	native int  AttachSound( int nMEIndex , String sSoundName , float fLifeTime );
	native int  AttachOneShotSound( int nMEIndex , String sSoundName , float fLifeTime );

	final native void			HideElementsByMask( boolean bHide , String sElemMask );
	final native boolean		HideElement( int nMEIndex );
	final native boolean		UnhideElement( int nMEIndex );
	final native boolean		IsElementHidden( int nMEIndex );
	final native boolean		EnableCollisionsElement( int nMEIndex , boolean bEnable );

	public native void CopyElementsPosition( MeshObject cSource );
	public native void MessagePackElementsPosition();
	public native boolean MessageUnPackElementsPosition();
	public native boolean ApplyReceivedElementsPosition();
	
	// Point 0 is the centre of the mesh's world extents.
	private static final Vector l_vGPTLAMin = new Vector();
    private static final Vector l_vGPTLAMax = new Vector();
	/**
	 * Only point 0 is handled; any other nPoint, or a null vResult, returns false without touching
	 * vResult.
	 */
	public boolean GetPointToLookAt( int nPoint , Vector vResult )
	{
		if ( vResult == null ) return false;
		if ( nPoint == 0 )
		{
			GetMeshExtentsInWorld( l_vGPTLAMin , l_vGPTLAMax );
			// Adds the maximum into the minimum and halves the sum to get the midpoint, so extents
			// (0,0,0) and (2,4,6) give (1,2,3).
			l_vGPTLAMin.Add( l_vGPTLAMax );
			l_vGPTLAMin.Mul( 0.5f );
			return vResult.SetIfNotNull( l_vGPTLAMin );
		}
		return false;
	}
    
    //=====================================================================
    
	void OnCreate()
	{
		// bSG is only ever set to true here and never cleared, so an earlier true value is kept;
		// it becomes true when bForceSG is on or IsObjectOnSomeMovie() returns true.
		if (bForceSG || IsObjectOnSomeMovie()) bSG = true;
		// Every creation also sets physics type 0, after the bSG decision.
		SetPhysicsType(0);
	}

	/**
	 * Tooltip window for ShowObjectName: it stays null until the first ShowObjectName call creates
	 * it, is reused after that, and is released in OnDestroy.
	 */
	Window wndToolTip = null;
    /**
     * Texture index returned by AddTexture in CreateObjectNameWnd and passed straight to
     * SetTexture.
     */
    int nWndToolTipTex = 0;
    /**
     * Shared scratch for the text size measured at creation; it is widened by the margin before it
     * is used as the window size.
     */
    private static final Vector sm_vrTextSize = new Vector();

	/**
	 * Builds the tooltip window in FreeCamera's info sprites module, registers it as a sprite,
	 * styles its text and sizes it to the text plus a margin; it calls neither Show nor Hide, so
	 * visibility is left to ShowObjectName.
	 */
	void CreateObjectNameWnd()
	{
		// Margin in the same units as GetTextExtent, added on both sides of each axis below.
		float fToolTipMargin = 2;
        String sText = GetTextToShow();

        wndToolTip = (Window) FreeCamera.GetInfoSpritesModule().CreateObject( "Window" );
		wndToolTip.SetModule( FreeCamera.GetInfoSpritesModule() );
		wndToolTip.SetName( "ObjectNameInfoWindow" );
		nWndToolTipTex = wndToolTip.AddTexture( "data\\interface\\TooltipBackground.png" , true , true );
		wndToolTip.SetTexture( nWndToolTipTex , new Rect( 0,0,1,1 ) );
		// Starts at the origin; ShowObjectName moves it over the mesh on later calls.
		wndToolTip.SetPos ( Vector.Zero );
		wndToolTip.ProcessMouse(false);
		FreeCamera.GetInfoSpritesModule().AddSprite( wndToolTip );
		wndToolTip.MoveTop();

		wndToolTip.SetTextPosFlags( ESpriteText.HORIZ_MIDDLE | ESpriteText.VERT_MIDDLE );
    	wndToolTip.SetFont("MSSansSerif10");
        wndToolTip.SetTextColor( 1,1,1,1 );

        // Measures the text before the margin is added; the margin code below treats fX as width
        // and fY as height.
        wndToolTip.GetTextExtent( sText , sm_vrTextSize );

        wndToolTip.DisplayText( sText );

        // For example, text measuring 60 by 12 becomes 64 by 16 once the 2-unit margin is added on
        // each side.
        sm_vrTextSize.fX += 2 * fToolTipMargin;
        sm_vrTextSize.fY += 2 * fToolTipMargin;

        wndToolTip.SetSize( sm_vrTextSize );
	}

	/**
	 * Falls back to "NONAME " with a trailing space when the name is empty; GetName() must not
	 * return null, since length() is called on it directly.
	 */
	String GetTextToShow()
	{
		String sText=null;
		if (GetName().length()==0) sText = "NONAME ";
			else sText = GetName();
		return sText;
	}

	/**
	 * Scratch vectors shared by all instances; sm_vrPos is written by both ShowObjectName and
	 * CheckForObjectsOnScreen, so its value holds only within the call that set it.
	 */
	private static final Vector sm_vrMin = new Vector();
	private static final Vector sm_vrMax = new Vector();
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrPosOnScreen = new Vector();
	private static final Vector sm_vrTipSize = new Vector();

	/**
	 * Keeps the tooltip in step with the object on each call: it hides the window or does nothing
	 * when names are disabled, creates the window on the first call, and otherwise centres it on
	 * the projected middle of the world extents. cCamera is read only when bShow is true and the
	 * object has a module.
	 */
	void ShowObjectName( boolean bShow,boolean bPosition , Camera cCamera)
	{
		// The global flag overrides bShow: when it is off, an existing window is hidden and no
		// window is ever created.
		if (!Game.bCanShowObjectNames)
		{
			if ( wndToolTip != null ) wndToolTip.Hide();
			return;
		}
		// The call that creates the window returns straight away, so the tooltip can appear at the
		// earliest on the next call.
		if (wndToolTip==null) {CreateObjectNameWnd();return;}
        if (!bShow) 
		{
	 		wndToolTip.Hide();
		}
        else
		{
			// With no module the window is left as it was, neither moved nor hidden.
			if (GetModule() == null)
			{
				return;
			}

			GetMeshExtentsInWorld( sm_vrMin , sm_vrMax );
            // Projects the midpoint of the world extents, the same centre GetPointToLookAt
            // computes, onto the screen with the camera's clamping projection.
            cCamera.PointToScreenClampToFrustum( sm_vrMin.AddStatic( sm_vrMax ).MulStatic( 0.5f ), sm_vrPosOnScreen );

            // A position clamped to the screen border means the tooltip
            // cannot be displayed properly, so hide it.
            if (sm_vrPosOnScreen.fX == 0 || sm_vrPosOnScreen.fY == 0 || sm_vrPosOnScreen.fX == GetScreenWidth() || sm_vrPosOnScreen.fY == GetScreenHeight() )
            {
                wndToolTip.Hide();
                return;
            }

            String sText = null;
            // With bPosition the text is the name, a space, and the object's position string.
            if (bPosition){  sText = GetTextToShow() + " " + GetPositionVectorVolatile().toString();}
            else sText= GetTextToShow();

            // Here the window size is the bare text extent, without the margin that
            // CreateObjectNameWnd adds.
            wndToolTip.GetTextExtent( sText , sm_vrTipSize );

            sm_vrPos.Set( sm_vrPosOnScreen );
  
  			wndToolTip.SetSize( sm_vrTipSize );
			wndToolTip.DisplayText( sText );
			// Shifts the point by half the size so the text is centred on it: a screen point
			// (400,300) with an 80 by 16 tip gives (360,292).
			sm_vrPos.fX -= sm_vrTipSize.fX/2;
			sm_vrPos.fY -= sm_vrTipSize.fY/2;

			// Only fY is compared, against GetScreenHeight(); the window is shown only when the
			// shifted fY is below that value, and fX is not tested here.
			if (sm_vrPos.fY < GetScreenHeight())
			{
 			wndToolTip.SetPos( sm_vrPos );
			 wndToolTip.Show();
 			}
 			else
 			{
	 		wndToolTip.Hide();
 			}

        }


	}
	/**
	 * Half-open test: a point counts as on screen for 0 <= fX < width and 0 <= fY < height, so
	 * with a width of 800, fX 799 passes and fX 800 fails.
	 */
	boolean IsPointOnScreen(Vector vScreenPoint)
	{
		if (vScreenPoint.fX>= 0 && vScreenPoint.fX < GetScreenWidth() && vScreenPoint.fY>= 0 && vScreenPoint.fY < GetScreenHeight()) return true;
		return false;
	}


	private static final Vector sm_vrStart = new Vector();
	private static final Vector sm_vrScreenVector = new Vector();
	/**
	 * Casts a ray through the pixel (iXPos, iYPos) and returns the obstacle it hits if that
	 * obstacle is a MeshObject, otherwise null; it also returns null when this object has no
	 * module.
	 */
	MeshObject CheckForObjectsOnScreen(int iXPos, int iYPos, Camera cCamera) {
		Module mod = GetModule( );
		if ( mod == null )
			return null;

		// The start point and direction for the pixel come from two separate calls that fill the
		// shared scratch vectors.
		GetOnScreenPoint( cCamera , iXPos , iYPos , sm_vrStart );
		GetOnScreenVector( cCamera , iXPos , iYPos , sm_vrScreenVector );
		
		sm_vrPos.Set( sm_vrScreenVector );
		// The end point is start + direction * 100000, so a direction of length 1 gives a ray
		// 100000 units long; this overwrites sm_vrPos, which ShowObjectName also uses.
		sm_vrPos.Mul( 100000.0f );
		sm_vrPos.Add( sm_vrStart );

		Collision col = TraceObjects	( sm_vrStart	, sm_vrPos );

		// A missing collision, a collision without an obstacle, and an obstacle of another type
		// all give null.
		if (col==null || col.Obstacle==null) return null;
		else if (col.Obstacle instanceof MeshObject) return (MeshObject)col.Obstacle;
		return null;
	}
		
	/**
	 * Runs the superclass teardown first, then frees the tooltip in order: textures released,
	 * sprite removed from the info sprites module, window deleted; only a window that was actually
	 * created is touched.
	 */
	void	OnDestroy()
	{
		super.OnDestroy();
		
		if ( wndToolTip != null )
        {
 		wndToolTip.ReleaseTextures();
		FreeCamera.GetInfoSpritesModule().RemoveSprite( wndToolTip );
		wndToolTip.delete();	             
        }        
	}
	/***
	* Function ReplaceMaterial
	*
	* Replaces specified "sOldMaterial" with "sNewMaterial" on all elements
	****/
	public native boolean ReplaceMaterial( String sOldMaterial , String sNewMaterial );
	public native boolean ReplaceMaterialOnElement( String sElemName , String sOldMaterial , String sNewMaterial );

	public native boolean ReplaceOriginalMaterial( int iOldMaterial , String sNewMaterial );
	public native boolean ReplaceOriginalMaterial( int iOldMaterial , int nNewMaterial );
	public native boolean ReplaceOriginalMaterialOnElement( int nMEIndex , String sOldMaterial , String sNewMaterial );
	public native boolean ReplaceOriginalMaterialOnElement( int nMEIndex , int sOldMaterial , String sNewMaterial );

	/***
	* Function SetCubeMapRanges(...)
	*
	* Sets the range thresholds of the cube map reflection texture for this mesh object.
	***/
	public native void SetCubeMapRanges(float fXCubeMapMinRangeThreshold, float fXCubeMaprange);
	public native void SetCubeMapLODSource( MeshObject cSource );
	public native void SetCubeMapOneFace( boolean bOneFace );
	public native void SetReflectionObject( MeshObject cReflectObject );
	/**
	 * Parses a keyword file and walks the list from Root through GetNext: a "Material" keyword
	 * replaces the material named by its first parameter with its second on all elements, a
	 * "HideElement" keyword hides the element found by name, and any other keyword is skipped; a
	 * null parse result does nothing.
	 */
	public void LoadSkin(String cSkinFile)
	{
		ParseKeyword Root=ParseFile(cSkinFile);
		if (Root!= null)
		{
			int nElem;
			for( ParseKeyword cK = Root; cK != null; cK = cK.GetNext() )
			{
				if ( cK.Equals("Material") ) ReplaceMaterial( cK.GetSParam(0) , cK.GetSParam(1) );
				else if (cK.Equals("HideElement"))
				{
					nElem = GetElementID(cK.GetSParam(0));
					HideElement(nElem);
				}
			}
			// The list is deleted only after the loop has finished walking it, and only when
			// parsing returned a list.
			Root.delete();
		}
	}
	
//////////////////////////////////////////////////////////////////////////////////////////
// Mesh part clothes

	public native int CreateMeshPartCloth( String sName );
	public native boolean DeleteMeshPartCloth( int iCloth ); 
	public native int FindMeshPartCloth( String sName );
	public native boolean MeshPartClothExists( int iCloth );
	public native void MeshPartClothEnable( int iCloth , boolean bEnable );
	public native boolean IsMeshPartClothEnabled( int iCloth );
	public native boolean MPC_FixNodePos( int iCloth , int nNode , int bFixed , Vector vPos );
	public native boolean MPC_SetRuntimeStretch( int iCloth , float fRuntimeStretch );
	
	/**
	 * The superclass step runs before rendering is switched off; Appear below mirrors this,
	 * turning rendering on after its superclass step.
	 */
	public void Disappear( ControlObject cDestinationMarker )
	{
		super.Disappear( cDestinationMarker );
		EnableRendering( false );
	}

	public void Appear( ControlObject cDestinationMarker )
	{
		super.Appear( cDestinationMarker );
		EnableRendering( true );
	}


	native void LoadMeshElements( FileChunk cFC );
	native void SaveMeshElements( FileChunk cFC );
	
	/**
	 * Reads one child chunk and uses it only when its ID is 131, the ID SGSaveChunk writes; a
	 * chunk with any other ID is neither passed to the superclass nor read for elements, but is
	 * still deleted. bForceSG is tested after the superclass has loaded its part, and element data
	 * is read only when it is true at that point.
	 */
	public void SGLoadChunk( FileChunk cParentFC )
	{
		FileChunk.Log("[MeshObject.SGLoadChunk]\n");
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if (cFC.GetID()==131)
		{
			super.SGLoadChunk(cFC);
			if (bForceSG)
			{
				FileChunk.Log("[MeshObject.SGSaveChunk] ForceSG !\n");
				LoadMeshElements(cFC);
			}
		}
		cFC.delete();
	}
	/**
	 * Writes chunk 131 holding the superclass data followed, when bForceSG is true, by the mesh
	 * elements, the same order SGLoadChunk reads them back in; the chunk object is deleted after
	 * writing.
	 */
	public void SGSaveChunk( FileChunk cFCParent )
	{
		FileChunk.Log("[MeshObject.SGSaveChunk]\n");
		FileChunk cFC = NewChunk( 131 , cFCParent );
		super.SGSaveChunk(cFC);
		if (bForceSG)
		{
			FileChunk.Log("[MeshObject.SGSaveChunk] ForceSG !\n");
			SaveMeshElements(cFC);
		}
		cFC.delete();
	}

	/**
	 * Forwards to GetParentMeshElementName without change.
	 */
	public String GetMEAttachedTo( )
	{
		return GetParentMeshElementName();
	}

	public native void SetShadowMapParams( float fAmplitude , float fDepthBiasGradient , float fDepthBiasConst );


    /*
     *  Function PlaySpeech tries to play speech and assign it to current object
     *  Returns true if speech was properly loaded and started
     *
     *  sAcsApiName - voice name
     *  sWavFileName - pre-recorded wav file path
     *  sSymbols - viseme (lip-sync) codes
     */
    public final native boolean PlaySpeech(String sAcsApiName, String sWavFileName, String sSymbols, float fVisemePositioning, float fFpsRatio, float fVisemeLengthDropoff);
    public final native void StopSpeech();
    public final native boolean IsPlayingSpeech();

	public final native void SetWeightsMultiplier( float fMultiplier );

	public final native boolean StartMimic(String sMimicName, float fTimeToMorph, float fTimeOfMorph, float fHalfLife, float fWeight, float fMorphLength);
	public final native void StopMimic(String sMimicName, boolean bSlowStop);
    public final native boolean IsMorphingMimic(String sMimicName);
    public final native void ClearMimicMorphTargets();

	public final native void DisableEyesControl();
	public final native void StartLookingStraightAhead(String sEyeId, float fParallelizeFactor );
	public final native void StartLookingAtCamera(String sEyeId, float fParallelizeFactor );
	public final native void StartLookingAtObject(String sEyeId, MeshObject cObject, String sBoneInObject , float fParallelizeFactor );
	public final native void StartLookingAtWorldPoint(String sEyeId, Vector vTargetWorldPos, float fParallelizeFactor );
	public final native void SetEyesAngles(String sEyeId, float fHAngle, float fVAngle, float fParallelizeFactor );
	public final native void SetEyesDirection(String sEyeId, Vector vGlobalDir, float fParallelizeFactor );
	public final native void SetEyesDebugLevel(int iLevel);

    public final native boolean SetIKConstraintsPreset(String sPresetName, float fPresetWeight);

	public final native void StartFaceMimic();
	public final native void StopFaceMimic();
	public final native boolean LoadFaceMimicScript();
	public final native boolean SetFaceMimicPreset(String sPresetName);
	public final native void SetFaceMimicMode(int iFaceMimicMode);
	public final native int GetFaceMimicMode();
	public final native void DisableFaceMimicOnMovie(boolean bDisable);
	public final native boolean IsFaceMimicDisabledOnMovie();

	/**
	 * Passes this object and false to MovieEnableUpdate.
	 */
	public void MovieStopUpdate() { MovieEnableUpdate( this , false ); }	

    public native boolean IsObjectOnSomeMovie();
    
    public native void SetBestShaderLods();
	public native void SetBestGeomLods();	

	public native void SetShaderLodDistance(int iLod, float fDistance);
	public native float GetShaderLodDistance(int iLod);

	public native void SetLodDistance(int iLod, float fDistance);
	public native float GetLodDistance(int iLod);

	///////////////////////////
	// IClutchable implementation

	public void IClutchable_ClutchObject(Vector vNormalAtColissionPoint) {
		ODE_Clutch(vNormalAtColissionPoint);
	}

	public void IClutchable_UnclutchObject() {
		ODE_Unclutch();
	}

	public void IClutchable_SynchroniseClutchedObject(Vector vNormalAtColissionPoint) {
		ODE_SynchroniseClutch(vNormalAtColissionPoint);
	}

	/**
	 * Returns the string from ODE_GetClutchInfo as it is.
	 */
	public String IClutchable_GetODEInfo() {
		return ODE_GetClutchInfo();
	}
};
