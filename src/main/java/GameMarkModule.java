/**
 * Keeps one GameMarkWindow on screen for as long as the module exists. OnCreate starts the timer,
 * then creates and shows the window; OnChangeResolution rebuilds it, and OnDestroy removes and
 * deletes it. m_bActive makes Activate and Deactivate call the base class only when the state
 * actually changes.
 */
public class GameMarkModule extends Module
{

public boolean m_bActive = false;
		
GameMarkWindow m_cGameMarkWindow = null;

public void OnCreate()
	{
		super.OnCreate();

		TimerStart();

		CreateWindow();
	}
	
public void OnChangeResolution()
	{
		ReleaseWindow();
		CreateWindow();
	}
	
public void Activate()
	{
		if( !m_bActive )
		{
			super.Activate();
		}

		m_bActive = true;
	}
	
public void Deactivate()
	{
		if( m_bActive )
		{
			super.Deactivate();
		}

		m_bActive = false;
	}

public void OnDestroy()
	{
		super.OnDestroy();

		ReleaseWindow();
	}
	
void CreateWindow()
	{
		if (m_cGameMarkWindow != null) ReleaseWindow();
		m_cGameMarkWindow = (GameMarkWindow)CreateObject( "GameMarkWindow" );
		m_cGameMarkWindow.Show();
	}
	
	void ReleaseWindow()
	{
		if( m_cGameMarkWindow != null )
		{
			m_cGameMarkWindow.Remove();
			m_cGameMarkWindow.delete();
			m_cGameMarkWindow = null;
		}
	}

}
