/**
 * Fills one server row button from the caller's texts and flags; OnInit must run first to look up
 * the labels. When the server is not responding, labels 3A and 4 are blanked and all text drops to
 * half alpha. Label 1A's texture rect switches between the two static rects through a fresh copy,
 * so the shared static rects are never the stored object, and Reload then applies it. Label 1B is
 * shown only when bPassword is set.
 */
public class MenuButtonFiveStatics extends UIMenuButton
{
	UIStatic m_cLabel_1 = null;
	UIStatic m_cLabel_1B = null;
	UIStatic m_cLabel_2 = null;
	UIStatic m_cLabel_3 = null;
	UIStatic m_cLabel_3A = null;
	UIStatic m_cLabel_4 = null;
	UIStatic m_cLabel_5 = null;
	UIStatic m_cLabel_1A = null;
	
	static Rect m_rCanJoin = new Rect(164, 203, 179, 218);
	static Rect m_rCanNotJoin = new Rect(148, 203, 163, 218);
	
	public void OnInit()
	{
		super.OnInit();
		m_cLabel_1 = (UIStatic)GetElem("ID_LABEL_1");
		m_cLabel_1A = (UIStatic)GetElem("ID_LABEL_A");
		m_cLabel_1B = (UIStatic)GetElem("ID_LABEL_B");
		m_cLabel_2 = (UIStatic)GetElem("ID_LABEL_2");
		m_cLabel_3 = (UIStatic)GetElem("ID_LABEL_3");
		m_cLabel_3A = (UIStatic)GetElem("ID_LABEL_3A");
		m_cLabel_4 = (UIStatic)GetElem("ID_LABEL_4");
		m_cLabel_5 = (UIStatic)GetElem("ID_LABEL_5");
	}
	
	void SetAllTexts(String sLabel_1, String sLabel_2, String sLabel_3, String sLabel_3A, String sLabel_4, String sLabel_5, boolean bCanJoin, boolean bPassword, boolean bServerResponding)
	{
		m_cLabel_1.SetText(sLabel_1);
		m_cLabel_2.SetText(sLabel_2);
		m_cLabel_3.SetText(sLabel_3);
		if(bServerResponding)
		{
			m_cLabel_3A.SetText(sLabel_3A);
			m_cLabel_4.SetText(sLabel_4);
		}
		else
		{
			m_cLabel_3A.SetText("");
			m_cLabel_4.SetText("");
		}
		m_cLabel_5.SetText(sLabel_5);
		if(bCanJoin)
		{
			m_cLabel_1A.m_cCurTexture.m_rRect = new Rect(m_rCanJoin);
		}
		else
		{
			m_cLabel_1A.m_cCurTexture.m_rRect = new Rect(m_rCanNotJoin);
		}
		m_cLabel_1A.Reload();
		if(bPassword)
		{
			m_cLabel_1B.Show();
		}
		else
		{
			m_cLabel_1B.Hide();
		}
		float fAlpha = bServerResponding ? 1 : .5f;
		SetTextAlphaForAll(fAlpha);
	}
}
