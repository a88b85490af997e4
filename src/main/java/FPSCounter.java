/**
 * Sprite that, while shown, displays the frame rate as 1000 divided by GetLastFrameTime, so 20
 * gives 50; Toggle switches between Show and Hide using bOnScreen.
 */
public class FPSCounter extends Sprite
{
	boolean bOnScreen = false;
	public FPSCounter()
{
	super();
}
public void OnCreate()
{
	SetFont(LawmanFonts.FONT_HUD);
}
public void Show()
{
	bOnScreen = true;
	SetPos(Vector.Zero);
	ActivateOnModule();
	super.Show();
}
public void Toggle()
{
	if (bOnScreen)
	{
		Hide();
	}
	else
	{
		Show();
	}
}
public void Hide()
{
	bOnScreen = false;
	DeactivateOnModuleAlways();
	super.Hide();
}

public void OnFrame()
{
	float fFPS = (1000.0f / GetLastFrameTime()); 
	DisplayText(Float.toString(fFPS));	
}
}
