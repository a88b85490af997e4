/**
 * Axis-aligned rectangle stored as left, top, right and bottom floats. The four-value constructor
 * and Set take the values in that order, not left, right, top, bottom. WHOLE_TEX is the unit
 * square.
 */
class Rect
{
	float fLeft;
	float fRight;
	float fTop;
	float fBottom;
	
    static final Rect WHOLE_TEX = new Rect(0f, 0f, 1f, 1f);

	Rect()
	{
		fLeft = 0;
		fRight = 0;
		fTop = 0;
		fBottom = 0;
	};

	Rect(Rect cRect)
	{
		fLeft = cRect.fLeft;
		fRight = cRect.fRight;
		fTop = cRect.fTop;
		fBottom = cRect.fBottom;
	};
	
	Rect(float Left, float Top, float Right, float Bottom)
	{
		fLeft = Left;
		fTop = Top;
		fRight = Right;
		fBottom = Bottom;
	};

    public void Set(float left, float top, float right, float bottom){
        fLeft = left;
        fTop = top;
        fRight = right;
        fBottom = bottom;
    }

    public void Set( Rect r ){
        fLeft = r.fLeft;
        fTop = r.fTop;
        fRight = r.fRight;
        fBottom = r.fBottom;
    }
	
	/**
	 * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
	 * static type is Rect.
	 */
	boolean equals(Rect cOther)
	{
		if (fLeft == cOther.fLeft && 
			fRight == cOther.fRight && 
			fTop == cOther.fTop && 
			fBottom == cOther.fBottom)
			return true;
		else
			return false;
	}
	
	boolean IsPointInside( float fX, float fY )
	{
		// Edges count as inside, and the test needs top at most bottom; for example, (0,0,1,1)
		// contains (1, 0.5).
		if( fX >= fLeft && fX <= fRight && fY >= fTop && fY <= fBottom )
			return true;

        return false;	
	}

    public String toString(){
        // Object's default text followed by the four edges in constructor order.
        return super.toString()+" [" + fLeft + ", "+ fTop + ", "+ fRight + ", "+ fBottom +"]";
    }
}
