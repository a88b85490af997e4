/**
 * Keeps a time-limited chat log on the HUD. ShowNetMessage wraps text to the width of the first
 * list row and passes each line to AddLine, which shifts the fixed buffer m_aItems toward index 0,
 * dropping the oldest entry, and stores the new line last. Update runs on each add and every 0.02
 * s while the component is shown. It first ages the entries in CheckExpireTexts, then copies them
 * into the list rows of the same index in UpdateText, which also shows or hides the component.
 */
public class HUDNetChat extends HUDComponent
{
	//	CONST	--------------------------------------------------------------------------------
	static final float _DISPLAY_TIME = 15.0f;
	//	DATA	--------------------------------------------------------------------------------
	UIListBox m_cListBox = null;
	UIListBoxScrollBar m_cListBoxScrollBar = null;
	int m_nCapacity = 0;
	HUDNetChatItem[] m_aItems = null;

	//	CALLBACK	------------------------------------------------------------------------
	public void OnCreate()
	{
		super.OnCreate();
		ActivateOnModule();
	}
	public void OnInit()
	{
		super.OnInit();
		m_cListBox = (UIListBox) GetElem("ID_LIST_BOX");
		m_cListBoxScrollBar = (UIListBoxScrollBar) m_cListBox.GetElem("ID_SCROLL");
		m_cListBoxScrollBar.SetVisible(false);
		m_nCapacity = m_cListBox.m_nCapacity;
		m_aItems = new HUDNetChatItem[m_nCapacity];

		for (int i = 0; i < m_nCapacity; i++)
		{
			// One empty row per buffer slot, so GetItem(i) in UpdateText exists for every index of
			// m_aItems.
			m_cListBox.AddItem("", null);
		}
	}

	//	ACCESS	--------------------------------------------------------------------------------
	void ShowNetMessage(String sText, Vector vColor)
	{
		UIButton cTest = m_cListBox.GetItem(0);
		if (cTest == null) return;

		Vector vSize = cTest.GetSizeVolatile();
		java.util.Vector vLines =
			cTest.GetTextLines(sText, vSize.fX);

		if (vLines != null)
		{
			for (int nL = 0; nL < vLines.size(); nL++)
			{
				String sLine = (String) vLines.get(nL);
				AddLine(sLine, vColor);
			}
		}
	}
	public void ShowLastHiddenMsg()
	{
		// Walks from newest to oldest, restamping each entry with the current time so it shows
		// again at full alpha, and stops after the first entry that was hidden; older hidden
		// entries stay hidden.
		for (int i = m_aItems.length - 1; i >= 0; i--)
		{
			HUDNetChatItem cItem = m_aItems[i];
			if (cItem != null)
			{
				m_aItems[i] = new HUDNetChatItem(cItem.m_sText, cItem.m_vColor, GetTime());
				if (cItem.IsHidden()) break;
			}
		}
		Update();
	}
	public void Show()
	{
		super.Show();
		if(Game.sm_bMenuEditor) return;

		CallMethodEvery("Update", 0.02f);
	}
	public void Hide()
	{
		super.Hide();
		DisableCallMethod("Update");
	}

	//	OPERATION	--------------------------------------------------------------------------------
	void AddLine(String sText, Vector vColor)
	{
		for (int i = 0; i < m_aItems.length - 1; i++) m_aItems[i] = m_aItems[i+1];
		m_aItems[m_aItems.length - 1] = new HUDNetChatItem(sText, vColor, GetTime());

		Update();
	}

	void Update()
	{
		CheckExpireTexts();
		UpdateText();
	}

	//	-------------------------------------------------------------------------------------------

	float m_fFadeTime = 2.0f;
	protected void CheckExpireTexts()
	{
		float fTimeNow = GetTime();
		// Example with the 2 s fade: an entry added at t=0 starts fading at the first update after
		// t=13, say 13.02; CorrectTime moves its time to 0.02, so it hides once t passes 15.02,
		// when its alpha reaches 0.
		float fHideTime = fTimeNow - _DISPLAY_TIME;
		float fFadeTime = fHideTime + m_fFadeTime ;

		for (int i = 0; i < m_aItems.length; i++)
		{
			HUDNetChatItem cItem = m_aItems[i];

			if (cItem != null)
			{
				if (cItem.m_fTime < fHideTime)
				{
					m_aItems[i].Hide();
				}
				else if (cItem.m_fTime < fFadeTime)
				{
					if (!cItem.IsFading())
					{
						m_aItems[i].StartFading(fTimeNow, m_fFadeTime);
						m_aItems[i].CorrectTime(_DISPLAY_TIME);
					}
				}
			}
		}
	}
	protected void UpdateText()
	{
		float fTimeNow = GetTime();
		boolean bVisible = false;

		for (int i = 0; i < m_aItems.length; i++)
		{
			UIButton cText = m_cListBox.GetItem(i);
			HUDNetChatItem cItem = m_aItems[i];

			if (cItem != null && cItem.IsDisplaying())
			{
				Vector vColor = NetMessage._COLOR_DEFAULT;
				if (cItem.m_vColor != null) vColor = cItem.m_vColor;

				float fAlpha = cItem.GetAlpha(fTimeNow);
				String sText = cItem.m_sText;

				cText.SetTextColorV(vColor);
				cText.SetTextAlpha (fAlpha);
				cText.DisplayText  (sText );

				bVisible = true;
			}
			else
			{
				cText.DisplayText("");
			}
		}

		// An empty log hides the component, which also cancels the periodic Update until AddLine
		// calls Update and shows it again.
		if (m_bVisible != bVisible)
		{
			if (bVisible) Show();
			else          Hide();
		}
	}
	public void Clear()
	{
		for (int i = 0; i < m_aItems.length; i++) m_aItems[i] = null;
	}
}
