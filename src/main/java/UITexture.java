/**
 * A texture region: the file name, the pixel size of the whole texture, a source rectangle inside
 * it and an optional corner size. The constructors chain down to the file-name form, which
 * requires a non-null file name because it copies the string. GetLogicRect turns the rectangle
 * into fractions of the texture size, Equal compares the file, the geometry and the corner, and
 * CopyTexture registers the file with a window before copying the geometry.
 */
public class UITexture
{
	static final boolean TRUE = true;
	static final boolean FALSE = false;

	/**
	 * The id that UIWindow.AddTexture returns in CopyTexture; the copy constructor does not copy
	 * it.
	 */
	int								 m_nId = 0;
	String							 m_sName = (String)null;
	String							 GetName() { return m_sName; }
	String							 m_sFileName = (String)null;
	/**
	 * The full texture size, used as the divisor in GetLogicRect.
	 */
	float							 m_fWidth = 0.0f;
	float							 m_fHeight = 0.0f;
	Rect 							 m_rRect = (Rect)null;
	/**
	 * Stays null unless a corner size is given or copied.
	 */
	Vector							 m_vCorner = (Vector)null;

	boolean						 m_bHiddenInEditor = FALSE?(TRUE):(false);

	UITexture() {}

	UITexture( UITexture cTex )
	{
		// The source must have a rectangle, because its edges are read here.
		this(cTex.m_sName, cTex.m_sFileName, cTex.m_fWidth, cTex.m_fHeight, cTex.m_rRect.fLeft, cTex.m_rRect.fTop, cTex.m_rRect.fRight, cTex.m_rRect.fBottom);

		if( cTex.m_vCorner != (Vector)null)
		{
			if( m_vCorner == (Vector)null )
				m_vCorner = new Vector(cTex.m_vCorner);
			else
				m_vCorner.Set( cTex.m_vCorner );
		}
	}

	UITexture(
		String sName,
		String sFileName,		
		float fWidth,
		float fHeight,
		float fLeft,
		float fTop, 
		float fRight, 
		float fBottom,
		int nCornerWidth,
		int nCornerHeight )	
	{
		this( sName, sFileName, fWidth, fHeight, fLeft, fTop, fRight, fBottom );
		// A corner is kept only when both sizes are non-zero; if either is 0 there is no corner.
		if( nCornerWidth != 0 && nCornerHeight != 0 )
		{
			if( m_vCorner == (Vector)null )
				m_vCorner = new Vector( nCornerWidth, nCornerHeight, 0.0f );
			else
				m_vCorner.Set( nCornerWidth, nCornerHeight, 0.0f );
		}	
	}

	UITexture(
		String sName,
		String sFileName,
		float fWidth,
		float fHeight,
		float fLeft,
		float fTop, 
		float fRight, 
		float fBottom )	
	{
		this( sFileName, fWidth, fHeight, fLeft, fTop, fRight, fBottom );
		if( sName != (String)null )
		{
			m_sName = new String(sName);
		}
		else
		{
			m_sName = (String)null;
		}
	}

	UITexture( String sFileName ) 
	{
		// Width and height start at 0, so SetRect is needed before GetLogicRect can give finite
		// values.
		this( sFileName, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
	}


	UITexture( 
		String sFileName,
		float fWidth,
		float fHeight,
		float fLeft,
		float fTop, 
		float fRight, 
		float fBottom )	
	{
		m_sFileName = new String(sFileName);
		m_fWidth = fWidth;
		m_fHeight = fHeight;
		m_rRect = new Rect( fLeft, fTop, fRight, fBottom );
	}

	void SetRect( 
		float fWidth,
		float fHeight,
		float fLeft,
		float fTop, 
		float fRight, 
		float fBottom )
	{
		m_fWidth = fWidth;
		m_fHeight = fHeight;
		m_rRect = new Rect( fLeft, fTop, fRight, fBottom ); 
	}

	void SetRect( float fWidth,
        float fHeight,
        Rect cRect )
	{
		m_fWidth = fWidth;
		m_fHeight = fHeight;
		m_rRect = new Rect( cRect.fLeft, cRect.fTop, cRect.fRight, cRect.fBottom ); 
	}

	void SetWholeTexRect()
	{
		// GetLogicRect then gives 0, 0, 1, 1.
		m_rRect = new Rect( 0.0f, 0.0f, m_fWidth, m_fHeight );
	}

	/**
	 * With a 256x128 texture and a rectangle of 64, 32, 192, 96, the result is left 0.25, top
	 * 0.25, right 0.25 + 128/256 = 0.75, bottom 0.25 + 64/128 = 0.75.
	 */
	Rect GetLogicRect()
	{
		if( m_rRect == (Rect)null )
			return (Rect)null;

		float fLeft, fTop, fRight, fBottom;

		fLeft = m_rRect.fLeft / m_fWidth;
		fTop = m_rRect.fTop / m_fHeight;
		fRight = fLeft + ( m_rRect.fRight - m_rRect.fLeft ) / m_fWidth;
		fBottom = fTop + ( m_rRect.fBottom - m_rRect.fTop ) / m_fHeight;

		return new Rect( fLeft, fTop, fRight, fBottom );	
	}

	void CopyTexture( UITexture cTex, UIWindow cWindow )
	{
		if( cTex.m_sFileName != (String)null)
		{
			m_sFileName = new String(cTex.m_sFileName);
			// Nothing is copied when the source has no file name.
			m_nId = cWindow.AddTexture( m_sFileName );
			
			CopyParams( cTex );
		}	
	}


	void CopyParams( UITexture cTex )
	{
		// Geometry is copied only when the source has a rectangle. The corner then mirrors the
		// source and is cleared if the source has none.
		if( cTex.m_rRect != (Rect)null)
		{
			m_fWidth = cTex.m_fWidth;
			m_fHeight = cTex.m_fHeight;

			Rect cRect = new Rect();
			SetRect( cTex.m_fWidth, cTex.m_fHeight, cTex.m_rRect);

			if( cTex.m_vCorner != (Vector)null)
			{
				if( m_vCorner == (Vector)null )
					m_vCorner = new Vector(cTex.m_vCorner);
				else
					m_vCorner.Set( cTex.m_vCorner );
			}
			else  
				m_vCorner = (Vector)null;
		}
	}

	boolean Equal( UITexture cTex )
	{
		if( cTex == (UITexture)null )
			return FALSE?(TRUE):(false);

		// Name and id are not compared. This texture's file name must be non-null.
		if( !m_sFileName.equals(cTex.m_sFileName) )
			return FALSE?(TRUE):(false);

		if( ((m_rRect != (Rect)null) && (cTex.m_rRect == (Rect)null)) || ((cTex.m_rRect != (Rect)null) && (m_rRect == (Rect)null)) )
			return FALSE?(TRUE):(false);

		// Sizes and edges are compared only when both rectangles exist.
		if( ((m_rRect != (Rect)null) && (cTex.m_rRect != (Rect)null)) 
			&&
			(
			(m_fWidth != cTex.m_fWidth) 
			|| 
			(m_fHeight != cTex.m_fHeight) 
			||
			( m_rRect.fLeft != cTex.m_rRect.fLeft )
			||
			( m_rRect.fTop != cTex.m_rRect.fTop )
			||
			( m_rRect.fRight != cTex.m_rRect.fRight )
			||
			( m_rRect.fBottom != cTex.m_rRect.fBottom )
			) 
			) 
			return FALSE?(TRUE):(false);

		if( (m_vCorner != (Vector)null) != (cTex.m_vCorner != (Vector)null) )
			return FALSE?(TRUE):(false);

		if( m_vCorner != (Vector)null )
		{
			if( !(m_vCorner.equals(cTex.m_vCorner)) )
				return FALSE?(TRUE):(false);
		}

		return TRUE;
	}

	boolean GetSize( Vector vResult )
	{
		if( vResult == (Vector)null )
			return FALSE?(TRUE):(false);

		// Absolute values keep the size positive even for a reversed rectangle. A rectangle must
		// be set.
		float fWidth = Math.abs( m_rRect.fRight - m_rRect.fLeft );
		float fHeight = Math.abs( m_rRect.fBottom - m_rRect.fTop );

		vResult.Set(fWidth, fHeight, 0.0f);
		return TRUE;
	}

	boolean GetSizeResDependant( Vector vResult )
	{
		if( vResult == (Vector)null )
			return FALSE?(TRUE):(false);

		GetSize( vResult );
		
		// Converts to an 800x600 reference; 128 pixels on a 1024 pixel wide screen gives 128 * 800
		// / 1024 = 100.
		vResult.fX *= 800.0f / (float)GameObject.GetScreenWidth();
		vResult.fY *= 600.0f / (float)GameObject.GetScreenHeight();
		vResult.fZ = 0.0f;

		return TRUE;
	}

	public String toString() {
		// Requires a rectangle.
		return new StringBuffer(String.valueOf(super.toString())).append(" [ n:").append(m_sName).append(", f:").append(m_sFileName).append(", w: ").append(m_fWidth).append(", h: ").append(m_fHeight).append(", r: ").append(m_rRect.toString()).append(" ]").toString();
	}
	
}
