/**
 * Network game menu.
 */
public class MenuNetInGame extends MenuNetBaseServerInfoCallback
{
   MenuNetInGame()
   {
      // Layout script loaded for this menu; SetInGameMode then switches the menu to its in-game
      // variant.
      m_sFileName = "data/menu/scr/NetInGame.scr";
      SetInGameMode();
      
      m_bMenuNetInGame = true;
   }
   
   public void OnInit()
   {
      super.OnInit();
      
      // The Options button is disabled only here, once per init, and Show never re-enables it.
      if (LawmanGame.ms_bDisableOptionsMenu)
         DisableButton("ID_OPTIONS");
   }

   public void Show()
   {
      super.Show();
      
      // Skip the button update until OnInit has run. Resume is re-checked on every Show because
      // the active game module can be destroyed while the menu is hidden.
      if (!m_bInited) return;
      
      ((UIMenuButton)GetElem("ID_RESUME")).SetDisabled(!CanResume());
   }
   
   /**
    * Resume is possible only while an active game module exists.
    */
   boolean CanResume()
   {
      if (LawmanGame.GetActiveGameModule() != null)
         return true;
      else
         return false;
   }
   
   void OnUICommand(UIWindow cSender, int nCommand)
   {
      super.OnUICommand(cSender, nCommand);
      
      // Commands 0 and 1 both count as a press. Handlers run at frame end and are found by method
      // name, so renaming a handler breaks that lookup.
      if (nCommand == 0 || nCommand == 1)
      {
         if (cSender.m_sId.equals("ID_RESUME"))
            CallOnFrameEnd("OnResume");
         else if (cSender.m_sId.equals("ID_SERVER_INFO"))
            CallOnFrameEnd("OnServerInfo");
         else if (cSender.m_sId.equals("ID_OPTIONS"))
            CallOnFrameEnd("OnOptions");
         else if (cSender.m_sId.equals("ID_QUIT"))
            CallOnFrameEnd("OnQuitDialog");
      }
   }
   
   /**
    * Escape goes through the same guards as the Resume button.
    */
   void OnKeyEscape()
   {
      OnResume();
   }
   
   void OnResume()
   {
      BreakInputProcessing();
         
      // Ignore resume while the quit yes/no dialog is open, so Escape cannot close the menu
      // underneath it.
      if (m_bYesNoDlgVisible)
         return;
         
      if (!CanResume())
         return;
      
      GetModule().Deactivate(); 
      
      LawmanGame.GetActiveGameModule().CallOnFrameEnd("ReturnFromMenu");
   }
   
   void OnServerInfo()
   {
      if (LawmanGame.GetActiveGameModule() != null)
      {
         // The server builds the full info locally from the game module, while a client requests
         // it from the server it joined.
         if (AmIServer())
            ShowServerInfo(new NetServerFullInfo(LawmanGame.GetActiveGameModule()));
         else if (AmIClient())
            SendRequestServerFullInfo(ServerJoiner.sm_cServerInfo);
      }
   }
   
   void OnOptions()
   {
      // This menu's UI id is passed so the options screen can return here.
      LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_OPTIONS_INGAME, new Integer(GetUIID()), true);
   }
   
   void OnQuitDialog()
   {
      // Focus starts on No, so confirming quit needs a deliberate choice.
      YesNoDialog(-1, "&MenuInGame_DlgQuitTitle&", "&MenuInGame_DlgQuitQuestion&", null, null, null, true, "ID_NO");
   }

   void OnYesFromDlg(int nID)
   {
      BreakInputProcessing();
      
      super.OnYesFromDlg(nID);
      
      CallOnFrameEnd("Quit");
   }
   
   void Quit()
   {
      // The server shuts down the session. Any other role only deletes its client.
      if (AmIServer())
         ShutdownServer();
      else
         DeleteClient();
      
      // Destroying the module makes CanResume false until a new game starts.
      LawmanGame.DestroyActiveGameModule();
      LawmanGame.sm_cMenuModule.ShowUI(MainMenuModule._UI_MAIN);
   }
}
