/**
 * Draws a progress bar as child windows over an optional background texture. With type 32, one
 * child window is stretched and its texture is cropped to the current position. With any other
 * type, the width is split into nRange segments, one window each with nSeparator between them, and
 * the first nCurPos segments are shown. SetRange and SetProgressPos both redraw through
 * UpdateProgress.
 */
class ProgressBar extends Window
{
	int nBkgTex;
	int nProgressTex;
	Rect rBkgTex;
	Rect rProgressTex;
	java.util.Vector vProgress = new java.util.Vector();

	int nProgressType;

	int nRange = 10;
	int nSeparator = 1;
	float fDiscreteWidth;
	int nCurPos = 0;

	void Init(final UIElement data, final Module module)
	{
		SetModule(module);
		// The type is the low eight bits of the flags; for example, flags 0x120 give type 32.
		nProgressType = (data.nFlags&0xff);
	    if (data.sUncheckedTex.length() > 0)
	    {
		    nBkgTex = AddTexture(data.sUncheckedTex, true, true);
	    	rBkgTex = data.rUncheckedTex;
	       	SetTexture(nBkgTex, rBkgTex);
	    }

		nProgressTex = AddTexture(data.sCheckedTex, true, true);
		rProgressTex = data.rCheckedTex;

		SetSize(data.vSize);
		SetRelativePos(data.vPos);

		SetRange(nRange);
		ProcessMouse(false);
		Show();
	}


	/**
	 * Scratch vectors shared by all instances; GetSize refills sm_vrSize before each use.
	 */
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrSize = new Vector();

	void SetRange(int nNewRange)
	{
		if(vProgress.size() != nNewRange || nRange != nNewRange)
		{
			// type 32 uses a single stretched window, other types one window per step
			if(nProgressType != 32)
			{
				final int nPrgCount = vProgress.size();
				GetSize(sm_vrSize);

				// Separators are subtracted before dividing. A width of 200 with range 10 and
				// separator 1 gives (200-9)/10 = 19.1 per segment, placed at 0, 20.1, 40.2 and so
				// on.
				fDiscreteWidth = (sm_vrSize.fX - (nNewRange-1)*nSeparator) / (float)nNewRange;
				sm_vrPos.Zero();

				int i;
				// Every existing window is hidden first, so windows beyond a smaller new range
				// stay hidden but are kept.
				for(i=0;i<nPrgCount;i++)
				{
					((Window)vProgress.elementAt(i)).Hide();
				}
				for(i=nPrgCount;i<nNewRange;i++)
				{
					Window progress = (Window)module.CreateObject("Window");
					AddChildWnd(progress, wndRoot);
					AddChild(progress);
					progress.SetModule(module);
					progress.SetTexture(nProgressTex, rProgressTex);
					progress.Hide();
					progress.ProcessMouse(false);
					vProgress.addElement(progress);
				}

				for(i=0;i<nNewRange;i++)
				{
					Window progress = (Window)vProgress.elementAt(i);
					progress.SetSize(Vector.GiveTemp(fDiscreteWidth, sm_vrSize.fY, 0.0f));
					progress.SetRelativePos(sm_vrPos);
					sm_vrPos.fX += (fDiscreteWidth+nSeparator);
				}
			}
			else
			if(vProgress.size() == 0)
			{
				Window progress = (Window)module.CreateObject("Window");
				AddChildWnd(progress, wndRoot);
				AddChild(progress);
				progress.module = module;
				progress.SetTexture(nProgressTex, rProgressTex);
				progress.SetRelativePos(Vector.Zero);
				progress.Show();
				progress.ProcessMouse(false);
				vProgress.addElement(progress);
			}
		}
		nRange = nNewRange;
		UpdateProgress();
	}

	void SetProgressPos(int nNewPos)
	{
		// The early return happens before clamping, and the new position is clamped to 0..nRange,
		// so 15 with range 10 becomes 10.
		if(nNewPos == nCurPos)return;
		if(nNewPos > nRange)nNewPos = nRange;
		if(nNewPos < 0)nNewPos = 0;

		nCurPos = nNewPos;
		UpdateProgress();
	}

	void UpdateProgress()
	{
		Window progress = null;
		int i;
		if(nProgressType != 32)
		{
			for(i=0;i<nRange;i++)
			{
				progress = (Window)vProgress.elementAt(i);
				if(progress != null)
				{
					if(i < nCurPos)
					{
						progress.Show();
					}
					else
					{
						progress.Hide();
					}
				}
			}
			return;
		}

		Rect	rect;
		GetSize(sm_vrSize);
		// The texture crop and the window width scale together: with a texture spanning 0..1,
		// range 10 and position 4, the right edge is 0.4 and the window is four tenths of the bar.
		float	fTexUnitWidth = (rProgressTex.fRight-rProgressTex.fLeft)/(float)nRange;
		float	fUnitWidth = (sm_vrSize.fX)/(float)nRange;

		progress = (Window)vProgress.elementAt(0);
		if(progress != null)
		{
			rect = new Rect(rProgressTex.fLeft, rProgressTex.fTop, rProgressTex.fLeft + nCurPos*fTexUnitWidth, rProgressTex.fBottom);
			progress.SetTexture(nProgressTex, rect);
			final float P1024=0.0009765625f;
			final float P256=0.0039062500f;
			progress.SetSize(Vector.GiveTemp(fUnitWidth*nCurPos, sm_vrSize.fY, 0.0f));
			progress.Show();
		}
	}
};
