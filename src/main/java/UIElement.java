/**
 * Holds the layout description of one UI element: two ids, a flag word, position and size vectors,
 * optional text, and a texture name with a texture rectangle for each of the unchecked, checked,
 * disabled and highlighted looks. The constructors differ only in which of these they fill and
 * which defaults they apply.
 */
public class UIElement
{
	int nID;
	int nIDExtra;
	int nFlags;

	String sUncheckedTex;		
	String sCheckedTex;
	String sDisabledTex;
	String sHighlightedTex;

	final Vector vPos = new Vector();		
	final Vector vSize = new Vector();	

	String sText;		// temporary in string
	
	final Rect rUncheckedTex = new Rect();		
	final Rect rCheckedTex = new Rect();
	final Rect rDisabledTex = new Rect();
	final Rect rHighlightedTex = new Rect();

	UIElement (int nId_, int nIdExtra_, Vector vPos_, Vector m_vSize_, String sUncheckedTex_, String sCheckedTex_,
							String sDisabledTex_, String sHighlightedTex_, int nFlags_, String sText_)
	{
		nID = nId_;
		nIDExtra = nIdExtra_;

		sUncheckedTex = sUncheckedTex_;		
		sCheckedTex = sCheckedTex_;
		sDisabledTex = sDisabledTex_;
		sHighlightedTex = sHighlightedTex_;
		nFlags = nFlags_;
		sText = sText_;

		vPos.Set( vPos_ );		
		vSize.Set( m_vSize_ );	

		// When no rectangles are given, all four looks get the same (0, 0, 1, 1) rectangle.
		rUncheckedTex.Set(0.0f,0.0f,1.0f,1.0f);
		rCheckedTex.Set(0.0f,0.0f,1.0f,1.0f);
		rDisabledTex.Set(0.0f,0.0f,1.0f,1.0f);
		rHighlightedTex.Set(0.0f,0.0f,1.0f,1.0f);	
	}

	UIElement (int nId_, int nIdExtra_, Vector vPos_, Vector m_vSize_, String sUncheckedTex_, Rect rUncheckedTex_, String sCheckedTex_, Rect rCheckedTex_,
								String sDisabledTex_,	Rect rDisabledTex_, String sHighlightedTex_, Rect rHighlightedTex_,int nFlags_, String sText_)
	{
		nID = nId_;
		nIDExtra = nIdExtra_;

		sUncheckedTex = sUncheckedTex_;		
		rUncheckedTex.Set(rUncheckedTex_);	
		sCheckedTex = sCheckedTex_;
		rCheckedTex.Set(rCheckedTex_);		
		sDisabledTex = sDisabledTex_;
		rDisabledTex.Set(rDisabledTex_);	
		sHighlightedTex = sHighlightedTex_;
		rHighlightedTex.Set(rHighlightedTex_);
		nFlags = nFlags_;
		sText = sText_;

		vPos.Set( vPos_ );		
		vSize.Set( m_vSize_ );	
	}

	/**
	 * Fills only the unchecked and checked looks: the disabled and highlighted names and sText
	 * stay null, and their rectangles keep whatever new Rect() gives.
	 */
	UIElement (int nId_, int nIdExtra_, Vector vPos_, Vector m_vSize_, String sUncheckedTex_, Rect rUncheckedTex_, String sCheckedTex_, Rect rCheckedTex_,
					int nFlags_)
	{
		nID = nId_;
		nIDExtra = nIdExtra_;

		sUncheckedTex = sUncheckedTex_;		
		rUncheckedTex.Set(rUncheckedTex_);	
		sCheckedTex = sCheckedTex_;
		rCheckedTex.Set(rCheckedTex_);		
		nFlags = nFlags_;

		vPos.Set( vPos_ );		
		vSize.Set( m_vSize_ );	
	}

	UIElement () 
	{
		nID = 0;
		nIDExtra = 0;

		rUncheckedTex.Set(0.0f,0.0f,1.0f,1.0f);
		rCheckedTex.Set(0.0f,0.0f,1.0f,1.0f);
		rDisabledTex.Set(0.0f,0.0f,1.0f,1.0f);
		rHighlightedTex.Set(0.0f,0.0f,1.0f,1.0f);		

		sUncheckedTex = "";		
		sCheckedTex = "";
		sDisabledTex = "";
		sHighlightedTex = "";

		// The default element gets flag value 8 instead of 0, and empty texture names instead of
		// null.
		nFlags = 8;

		vPos.Zero();		
		vSize.Zero();	
	}
};
