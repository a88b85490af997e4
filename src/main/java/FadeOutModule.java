// ---------------------------------------------------------------------------------------------------
//
// FadeOutModule
//
// ---------------------------------------------------------------------------------------------------

public class FadeOutModule extends Module
{
	/**
	 * Main fade window. It is replaced, not reused, whenever CreateFadeOutWindows runs.
	 */
	FadeOutWindow m_cFadeOutWnd  = null;
	/**
	 * Second fade window with subtitles turned off. OnFadeOutWindowMoveTop keeps it above the main
	 * window.
	 */
	FadeOutWindow m_cMovieSkipFadeOutWnd = null;

	// ------------------------------------------------------------------------
	// OnCreate
	// ------------------------------------------------------------------------

	public void OnCreate( )
	{
		super.OnCreate( );

        // init timer
        TimerStart( );
        TimerSetLimitDelta( true );

		// Windows are built after the module timer has been started.
		CreateFadeOutWindows( );
	}

	// ------------------------------------------------------------------------
	// CreateFadeOutWindows
	// ------------------------------------------------------------------------

	void CreateFadeOutWindows( )
	{
		// The old window is removed and deleted before being replaced, so a resolution change
		// leaves no stale window behind.
		if ( m_cFadeOutWnd != null )
		{
			m_cFadeOutWnd.Remove( );
			m_cFadeOutWnd.delete( );
		}
		m_cFadeOutWnd = (FadeOutWindow) CreateObject( "FadeOutWindow" );

		// Create special FadeOut window for movie skipping - do not hide/show subtitles on it
		if ( m_cMovieSkipFadeOutWnd != null )
		{
			m_cMovieSkipFadeOutWnd.Remove( );
			m_cMovieSkipFadeOutWnd.delete( );
		}
		// Created uninitialized so m_bHasSubtitles can be cleared before InitObject runs.
		m_cMovieSkipFadeOutWnd = (FadeOutWindow) CreateObjectNoInit( "FadeOutWindow" );
        m_cMovieSkipFadeOutWnd.m_bHasSubtitles = false;
		m_cMovieSkipFadeOutWnd.InitObject( );
	}

	// ------------------------------------------------------------------------
	// OnChangeResolution
	//
	// recreate windows to match the new screen size
	// ------------------------------------------------------------------------

    public void OnChangeResolution()
    {
        CreateFadeOutWindows( );
    }

	// ------------------------------------------------------------------------
	// OnFadeOutWindowMoveTop
	// ------------------------------------------------------------------------

	void OnFadeOutWindowMoveTop( FadeOutWindow wnd )
	{
		// Only the main window triggers this, so the skip window's own MoveTop, which reports
		// itself, does not loop back here.
		if ( wnd == m_cFadeOutWnd && m_cMovieSkipFadeOutWnd != null )
			m_cMovieSkipFadeOutWnd.MoveTop( );
	}

	// ------------------------------------------------------------------------
	// Activation
	// ------------------------------------------------------------------------

	public boolean m_bActive = false;

	/**
	 * The base Activate runs only on the inactive-to-active transition. The mark window is forced
	 * on top on every call.
	 */
	public void Activate( )
	{
		if ( !m_bActive )
            super.Activate( );

		m_bActive = true;

        LawmanGame.ForceGameMarkWindowOnTop( );
	}

	public void Deactivate( )
	{
        // Audio is re-read and reapplied, and the base deactivated, only on the active-to-inactive
        // transition. Repeated calls just keep the flag false.
        if ( m_bActive )
        {
			// reapply current audio settings
			int nMusicVolume = GetAudioWaveVolume( );
			int nSFXVolume   = GetAudioFXVolume( );

			SetAudioFXVolume( nSFXVolume );
			SetAudioWaveVolume( nMusicVolume );
			ApplyAudioSettings( );

            super.Deactivate( );
        }

		m_bActive = false;
	}

	// ------------------------------------------------------------------------
	// OnWindowHide
	//
	// needed to deactivate module after hiding fade out window
	// ------------------------------------------------------------------------

	public void OnWindowHide( )
	{
		// The module stays active while either window is still visible.
		if ( !m_cFadeOutWnd.IsVisible( ) && !m_cMovieSkipFadeOutWnd.IsVisible( ) )
			Deactivate( );
	}

	// ------------------------------------------------------------------------
	// OnDestroy
	// ------------------------------------------------------------------------

	public void OnDestroy( )
	{
		// Both windows are assumed to exist here, since OnCreate created them.
		super.OnDestroy();

		m_cFadeOutWnd.Remove( );
		m_cFadeOutWnd.delete( );
		m_cFadeOutWnd = null;

		m_cMovieSkipFadeOutWnd.Remove( );
		m_cMovieSkipFadeOutWnd.delete( );
		m_cMovieSkipFadeOutWnd = null;
	}

}
