/**
 * Test screen that draws the default loading background onto three windows in three ways: as a
 * texture, as a normal-state texture and as a background image, all with a shared static sprite
 * material. OnInit looks up the windows and then sets them to opaque black, applying alpha to both
 * window and texture. SetColor depends on those lookups. A material set with SetSpritesMaterial
 * takes effect only on the next Show.
 */
public class MenuTest extends GameUserInterface
{
	UIWindow m_cWindow1= null;
	UIWindow m_cWindow2= null;
	UIWindow m_cWindow3= null;
	UIOptionsControlCheckEdit m_cUIControl= null;

	public MenuTest()
	{
		m_sFileName = "data\\menu\\scr\\Test.scr";
	}

	public void OnCreate()
	{
		super.OnCreate();
	}

	public void OnInit()
	{
		super.OnInit();

		m_cWindow1=GetElem("ID_WINDOW1");
		m_cWindow2=GetElem("ID_WINDOW2");
		m_cWindow3=GetElem("ID_WINDOW3");
		SetColor(0.0f, 0.0f, 0.0f, 1.0f);
	}

	void SetSpritesMaterial(String sMat)
	{
		sm_sSpriteMaterial=sMat;
	}

	static String sm_sSpriteMaterial="MenuInGame_Back.mat";

	public void Show()
	{
		super.Show();

		String sScreen=GameUILoading.sm_sDefaultBackground;

		m_cWindow1.SetSpriteMaterial(sm_sSpriteMaterial);
		m_cWindow1.SetTexture(new UITexture(sScreen, 1024.0f, 768.0f, 0.0f, 0.0f, 1024.0f, 768.0f));

		m_cWindow2.SetSpriteMaterial(sm_sSpriteMaterial);
		m_cWindow2.SetNormalTexture(new UITexture(sScreen, 1024.0f, 768.0f, 0.0f, 0.0f, 1024.0f, 768.0f));

		m_cWindow3.SetBackgroundMaterial(sm_sSpriteMaterial);
		m_cWindow3.SetBackground(sScreen);
	}

	void SetColor(float r, float g, float b, float a)
	{
		m_cWindow1.SetColor(r, g, b);
		m_cWindow2.SetColor(r, g, b);
		m_cWindow3.SetColor(r, g, b);

		m_cWindow1.SetAlpha(a);
		m_cWindow2.SetAlpha(a);
		m_cWindow3.SetAlpha(a);

		m_cWindow1.SetTextureAlpha(a);
		m_cWindow2.SetTextureAlpha(a);
		m_cWindow3.SetTextureAlpha(a);
	}
}
