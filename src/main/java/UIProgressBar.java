/**
 * Shows an integer progress value between 0 and a range, built as child windows that use the focus
 * texture. In discrete mode SetRange keeps one window per unit, laid out in a row with separators,
 * and UpdateProgress shows the first m_nCurPos of them. In continuous mode a single window is
 * created once and UpdateProgress sets its width and texture coordinates to the filled fraction.
 * Init must run first: it requires m_cFocusTexture and ends by calling SetRange, and both SetRange
 * and SetProgressPos refresh the display through UpdateProgress.
 */
public class UIProgressBar extends UIControlObject
{
	final static int _TYPE_DISCRETE = 0;
	final static int _TYPE_CONTINUOUS = 1;
	
	java.util.Vector vProgress = new java.util.Vector();
	int m_nProgressType;
	int m_nRange = 0;
	int m_nSeparator = 1;
	/**
	 * Width of a single progress segment
	 */
	float m_fDiscreteWidth;				// szerokosc pojedynczego paska postepu
	int m_nCurPos = 0; 

	boolean Load(ParseKeyword key)
	{
		super.Load(key);
		return true;	
	}

	void Init(int nProgressType, int nRange)
	{
		m_bCanFocus = false;
		
		if(m_cFocusTexture == null)
			return;

		if(m_cFocusTexture.m_rRect == null)
			m_cFocusTexture.m_rRect = new Rect(0,0,1f,1f);
		
		m_nProgressType = nProgressType;

		SetRange(nRange);
	}

	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrSize = new Vector();
	
	/**
	 * Units run from 0 to nNewRange - 1
	 */
	void SetRange(int nNewRange) // numeracja od 0 do nNewRange - 1,
	{
		// Rebuilds only when the range or the number of windows differs; otherwise it just stores
		// the range and refreshes.
		if (vProgress.size() != nNewRange || m_nRange != nNewRange)
		{
			if (m_nProgressType != _TYPE_CONTINUOUS)
			{
				int nPrgCount = vProgress.size();

				GetSize(sm_vrSize);
				// A zero size means layout has not run yet, so OnSizeAndPos is forced so that the
				// segment width is not based on 0.
				if(sm_vrSize.Len2() == 0f)
				{
					OnSizeAndPos();
					GetSize(sm_vrSize);
				}


				// Example: width 100, range 5 and separator 1 give (100 - 4) / 5 = 19.2, so the
				// segments start at x = 0, 20.2, 40.4 and so on.
				m_fDiscreteWidth = (sm_vrSize.fX - (nNewRange - 1) * m_nSeparator) / nNewRange;
				sm_vrPos.Zero();
				
				
				// Hide existing objects; new windows also start hidden, and UpdateProgress shows
				// the filled ones.
				int i;
				
				// ukrycie istniejacych obiektow
				for (i = 0; i < nPrgCount; i++)
					((Window)vProgress.elementAt(i)).Hide();
				
				// tworzenie nowych obiektow
				Window progress;
				// Create new objects, never removing old ones; after shrinking the range the extra
				// windows stay hidden because UpdateProgress loops only up to m_nRange.
				for (i = nPrgCount; i < nNewRange; i++)
				{
					progress = (Window)CreateObject("Window");
					AddChild(progress);

					// When setting the texture fails, it is reloaded once and SetRange starts
					// over; because m_bReloadingTexture is now set, a second failure no longer
					// recurses.
					if (!progress.SetTexture(m_cFocusTexture.m_nId, m_cFocusTexture.GetLogicRect()) && !m_bReloadingTexture)
					{
						CrashLogError("SetTexture: false "+ m_cFocusTexture.m_nId);
						m_bReloadingTexture = true;
						LoadTexture(m_cFocusTexture);
						CrashLogInfo("  po przeladowaniu "+ m_cFocusTexture.m_nId);
						SetRange(nNewRange);
						return;
					}

					progress.Hide();
					progress.ProcessMouse( false);
												
					vProgress.addElement(progress);
				}

				// przemieszczanie elementow na wlasciwa pozycje
				for (i = 0; i < nNewRange; i++)
				{
					progress = (Window)vProgress.elementAt(i);
					progress.SetSize(Vector.GiveTemp(m_fDiscreteWidth, sm_vrSize.fY, 0f));					
					progress.SetRelativePos(sm_vrPos);
					sm_vrPos.fX = sm_vrPos.fX + m_fDiscreteWidth + m_nSeparator; 
				}
			}
			else 
			{
				// Continuous mode builds its single window once; its size here is provisional, and
				// UpdateProgress sets the real size.
				if (vProgress.size() == 0)
				{
					Window progress = (Window)CreateObject("Window");
					AddChild(progress);
					progress.SetSize(Vector.GiveTemp(100f, 100f, 0f));
					
					// A non-zero corner size selects a framed texture that is stretched, and
					// UpdateProgress then leaves its texture coordinates alone.
					if(m_vFrameCornerSize != null && m_vFrameCornerSize.Len() > 0f)
					{
						if(!progress.SetFrameTexture(m_cFocusTexture.m_nId, m_cFocusTexture.GetLogicRect(), (int)m_vFrameCornerSize.fX, (int)m_vFrameCornerSize.fY ) && !m_bReloadingTexture)
						{
							CrashLogErrorD("SetTexture: false "+ m_cFocusTexture.m_nId);
							m_bReloadingTexture = true;
							LoadTexture(m_cFocusTexture);
							
							SetRange(nNewRange);
							return;
						}
					}
					
					else if (!progress.SetTexture(m_cFocusTexture.m_nId, m_cFocusTexture.GetLogicRect()) && !m_bReloadingTexture)
					{
						CrashLogErrorD("SetTexture: false "+ m_cFocusTexture.m_nId);
						m_bReloadingTexture = true;
						LoadTexture(m_cFocusTexture);
						CrashLogInfo("  po przeladowaniu "+ m_cFocusTexture.m_nId);
						SetRange(nNewRange);
						return;
					}
						
					progress.SetRelativePos(Vector.Zero);
					progress.Show();
					progress.ProcessMouse( false);
					vProgress.addElement(progress);
				}
			}
		}
		
		m_nRange = nNewRange;
		
		UpdateProgress();
	}
	
void SetProgressPos(int nNewPos)
	{
		if ( nNewPos == m_nCurPos ) // warunek na optymalizacje
			return;
		
		// Clamps to [0, m_nRange] after the equality check, so an out-of-range repeat of the
		// current clamped value still goes through UpdateProgress.
		if ( nNewPos > m_nRange )
			nNewPos = m_nRange;
		if ( nNewPos < 0 )
			nNewPos = 0;
		
		m_nCurPos = nNewPos;
		UpdateProgress();
	}
	
String RectToString(Rect rect)
	{
		return new String("(l:"+ rect.fLeft +" t: " + rect.fTop + " r: " + rect.fRight + " b: " + rect.fBottom+")");
	}

	void UpdateProgress()
	{
		if(m_cFocusTexture == null)
			return;
		
		Window progress = null;

		if(m_nProgressType != _TYPE_CONTINUOUS)
		{
			for (int i = 0; i < m_nRange; i++)
			{
				progress = (Window)vProgress.elementAt(i); 
				if (progress != null)
				{
					if (i < m_nCurPos)
						progress.Show();
					else 
						progress.Hide();
				}
			}
		}
		
		else
		{
			GetSize(sm_vrSize);
			// Texture width in normalised units per step; example: rect 0..128 on a 256-wide
			// texture with range 4 gives 0.125 per step.
			float fTexUnitWidth = ((m_cFocusTexture.m_rRect.fRight - m_cFocusTexture.m_rRect.fLeft) / m_cFocusTexture.m_fWidth) / (float)m_nRange;
			float fUnitWidth = sm_vrSize.fX / (float)m_nRange;

			if (vProgress.size() > 0)
			{
				progress = (Window)vProgress.elementAt(0);
				if (progress != null)
				{
					if(m_vFrameCornerSize == null)
					{
						// Crops the texture instead of stretching it: with the example above,
						// position 2 gives a right edge of 0.25.
						Rect rect = new Rect(
								m_cFocusTexture.m_rRect.fLeft / m_cFocusTexture.m_fWidth,
								m_cFocusTexture.m_rRect.fTop/ m_cFocusTexture.m_fHeight,
								m_cFocusTexture.m_rRect.fLeft / m_cFocusTexture.m_fWidth + m_nCurPos * fTexUnitWidth,
								m_cFocusTexture.m_rRect.fBottom/ m_cFocusTexture.m_fHeight);
						
						progress.SetTextureCoords(rect);
					}

					// The window width is the full width times m_nCurPos / m_nRange, and the
					// window is hidden at position 0.
					progress.SetSize(Vector.GiveTemp(fUnitWidth * m_nCurPos, sm_vrSize.fY, 0f));

					if (m_nCurPos > 0)
					{
						progress.Show();
					}
					else
						progress.Hide();
				}	
			} 
		}
	}
	
	public void OnDestroy()
	{
		// Each child window is detached before it is deleted, and the list is cleared so no
		// deleted window stays in it.
		for(int i = 0; i < vProgress.size(); i++)
		{
			Window progress = (Window)vProgress.elementAt(i);
			if(progress != null)
			{
				progress.DetachFromParent();
				progress.delete();
				progress = null;
			}
		}
		vProgress.removeAllElements();

		super.OnDestroy();
		
	}
}
