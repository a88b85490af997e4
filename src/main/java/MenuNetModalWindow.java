/**
 * A modal window placed over an owner window. SetParams must be called before Show, because Show
 * and Hide use m_cOwner. Show takes input from the owner, hides it, adds this window as its sprite
 * and captures input; Hide undoes those steps and schedules its own deletion.
 */
public class MenuNetModalWindow extends GameUserInterface
//=========================================================
{
	/* attributes */
	MainMenuModule				m_cMenuModule = null;
	UIWindow					m_cOwner = null;

	/* methods */

	void SetParams( MainMenuModule cModule, UIWindow cOwner )
	//-------------------------------------------------------------
	{
		m_cMenuModule = cModule;
		m_cOwner = cOwner;
	}


    public void OnCreate()
    //-------------------------
    {
		super.OnCreate();
		/* inherit this method if you need to initialize your menu */
    }


	public void Show()
	//-------------------
	{
		m_cOwner.ProcessMouse(false);
		m_cOwner.ProcessKb(false);
		m_cOwner.AddSprite(this);
		m_cOwner.Hide();
		ProcessMouse(true);
		ProcessKb(true);
		MoveTop();
		SetModal();
		CaptureMouse();

		super.Show();
	}


	public void Hide()
	//-------------------
	{
		ProcessMouse(false);
		ProcessKb(false);
		ClearModal();
		ClearCaptureMouse();

		super.Hide();

		m_cOwner.Show();
		m_cOwner.ProcessMouse(true);
		m_cOwner.ProcessKb(true);
		m_cOwner.RemoveSprite(this);
		// "delete" is called by name with a 0.0 delay, after the owner has been restored and the
		// sprite removed.
		CallMethodIn( "delete", 0.0f );
	}


	void Discard()
	//------------
	{
		// Discard is the same as Hide, including the scheduled delete.
		Hide();
	}

}
