//------------------------------------------------------------------------------------------

class MenuNetRoundHold extends MenuNetRoundResults
{
  MenuNetRoundHold()
  {
    m_bShowCursor = true;   
    // Hold mode is a flag on the round results screen, set together with a visible cursor.
    m_bHoldMode = true;
  }
  
  void		UpdateAddInfo()
	{
    if ( m_cAddInfo==null )
      return;      
    
    // The viewing-from text appears only when the watched being belongs to a session player and
    // the active camera is a BeingCamera on that same being; in every other case the text is
    // cleared.
    if ( m_cCameraCurrentBeing instanceof Being )
    {
      NetPlayer cPlayer = Session.FindPlayerByBeing( m_cCameraCurrentBeing );
      if ( cPlayer != null )
      {        
        // Check if the active camera is attached to this player's being
        Camera cCam = m_GameModule.GetActiveCamera();
        if ( (cCam instanceof BeingCamera) && ((BeingCamera)cCam).GetBeing() == m_cCameraCurrentBeing )
        {
          String sViewingFrom = NetGameTools.MixString( Text.Get("&NetMsg_ViewingFrom&"), cPlayer.GetNick() );
          m_cAddInfo.SetText( sViewingFrom );
          return;          
        }
      }
    }

    m_cAddInfo.SetText( "" );    
  }
};

//------------------------------------------------------------------------------------------
