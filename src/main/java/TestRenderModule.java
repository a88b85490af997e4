/**
 * On creation, starts the timer and effects system, shows a free camera fullscreen and registers
 * this module's view for screenshots.
 */
public class TestRenderModule  extends LawmanModule
{
	void OnCreate()
	{
		
		TimerStart();
		InitFXSystem();

		//  Tworzenie widoku
		iViewID = -1;
		
		cFreeCamera = (FreeCamera)CreateObject("FreeCamera");
		SetViewFullscreen(cFreeCamera);
		
		LawmanGame.sm_cSingleton.SetScreenshotView(this, iViewID);
		
	}

	public void OnPostCreate()
	{
	}
}
