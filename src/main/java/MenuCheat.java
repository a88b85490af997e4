/**
 * Debug cheat menu whose check buttons drive render features, player cheats and AI ragdoll death.
 * Show loads the saved flags from Settings into the checks and applies them to the game, then
 * refreshes the player checks from the live player. Hide writes the checks back and saves. Key
 * presses toggle checks and apply them at once. Button clicks apply their changes at frame end.
 */
public class MenuCheat extends MenuBreakGameBase
{
	//Graphic
	UIButton m_cGTrees = null;
	UIButton m_cGGrass = null;
	UIButton m_cGSky = null;
	UIButton m_cGWater = null;
	UIButton m_cGPostProcess = null;
	UIButton m_cGFXs = null;
	UIButton m_cGODE = null;
	UIButton m_cGAll = null;
	
	//Player
	UIButton m_cPGodMode = null;
	UIButton m_cPCheatMode = null;
	UIButton m_cPMagicAmmo = null;
	
	//AI
	UIButton m_cAIRagdoll = null;
	
	/**
	 * The script file must define every ID_ element looked up in OnInit, since they are used
	 * without null checks.
	 */
	public MenuCheat()
	{
		m_sFileName = "Data/Menu/scr/Cheats.scr";
		m_bShowCursor = true;
	}
	
	public void OnCreate()
	{
		super.OnCreate();
	}
	
	public void OnInit()
	{
		super.OnInit();
		m_cGTrees = (UIButton)GetElem("ID_G_TREES");
		m_cGGrass = (UIButton)GetElem("ID_G_GRASS");
		m_cGSky = (UIButton)GetElem("ID_G_SKY");
		m_cGWater = (UIButton)GetElem("ID_G_WATER");
		m_cGPostProcess = (UIButton)GetElem("ID_G_POSTPROCESS");
		m_cGFXs = (UIButton)GetElem("ID_G_FXs");
		m_cGODE = (UIButton)GetElem("ID_G_ODE");
		m_cGAll = (UIButton)GetElem("ID_G_ALL");

		m_cPGodMode = (UIButton)GetElem("ID_P_GODMODE");
		m_cPCheatMode = (UIButton)GetElem("ID_P_CHEATMODE");
		m_cPMagicAmmo = (UIButton)GetElem("ID_P_MAGIC_AMMO");

		m_cAIRagdoll = (UIButton)GetElem("ID_AI_RAGDOLL");		
	}
	
	/**
	 * Order matters: LoadSettings applies the saved flags first, then UpdateMenuFromPlayer
	 * overwrites the player checks with the player's current state without reapplying them.
	 */
	public void Show()
	{
		if(IsVisible()) return;
		super.Show();
		RegisterMouseButtonRequest();
		CaptureMouse();
		
		LoadSettings();
		UpdateMenuFromPlayer();
		
		m_cActionBack = LawmanGame.GetInputController().GetInputAction(37);
	}
	
	/**
	 * Saving on hide is what makes the next Show restore these checks.
	 */
	public void Hide()
	{
		if(!IsVisible()) return;
		super.Hide();
		UnregisterMouseButtonRequest();
		ClearCaptureMouse();
		
		SaveSettings();
	}
	
	/**
	 * Acts only on key down. Every key down, mapped or not, reapplies the graphics and player
	 * state from the current checks.
	 */
	void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		super.OnInputKey(nKeyCode, bKeyState, nKeyAscii);
		
		LawmanModule cModule = LawmanGame.GetActiveGameModule();
		Being cPlayer = cModule.GetMainPlayer();		
		if(bKeyState)
		{
			switch(nKeyCode)
			{
				case	EKey._W: m_cGWater.SetCheck(!m_cGWater.GetCheck()); break;
				case	EKey._E: m_cGODE.SetCheck(!m_cGODE.GetCheck()); break;
				case	EKey._R: if(cPlayer != null) cPlayer.GiveRifle(); break;
				case	EKey._T: m_cGTrees.SetCheck(!m_cGTrees.GetCheck()); break;
				case	EKey._O: m_cPGodMode.SetCheck(!m_cPGodMode.GetCheck()); break;
				case	EKey._P: m_cGPostProcess.SetCheck(!m_cGPostProcess.GetCheck()); break;
				case	EKey._A: if(cPlayer != null) cPlayer.GiveAllAmmo(); break;
				case	EKey._S: m_cGSky.SetCheck(!m_cGSky.GetCheck()); break;
				case	EKey._D: if(cPlayer != null) cPlayer.GiveDynamite(); break;
				case	EKey._F: m_cGFXs.SetCheck(!m_cGFXs.GetCheck()); break;
				case	EKey._G: m_cGGrass.SetCheck(!m_cGGrass.GetCheck()); break;
				case	EKey._H: if(cPlayer != null) cPlayer.fHealth = cPlayer.fMaxHealth; break;
				case	EKey._K: KillActiveEnemies(); break;
				// L flips the All check and copies it to the six graphics checks before
				// UpdateGraphics applies them.
				case	EKey._L: m_cGAll.SetCheck(!m_cGAll.GetCheck()); ToggleAllGraphics(); break;
				case	EKey._C: m_cPCheatMode.SetCheck(!m_cPCheatMode.GetCheck()); break;
				case	EKey._M: m_cPMagicAmmo.SetCheck(!m_cPMagicAmmo.GetCheck()); break;
			}
			UpdateGraphics();
			UpdatePlayer();
		}
	}
	
	/**
	 * Copies the All check to the six graphics checks, but not to the ODE check.
	 */
	void ToggleAllGraphics()
	{
		boolean bAll = m_cGAll.GetCheck();
		m_cGTrees.SetCheck(bAll);
		m_cGGrass.SetCheck(bAll);
		m_cGWater.SetCheck(bAll);
		m_cGSky.SetCheck(bAll);
		m_cGPostProcess.SetCheck(bAll);
		m_cGFXs.SetCheck(bAll);		
	}
	
	void OnUICommand(UIWindow cSender, int nCommand)
	{
		LawmanModule cModule = LawmanGame.GetActiveGameModule();
		Being cPlayer = cModule.GetMainPlayer();		
		super.OnUICommand(cSender, nCommand);
		
		// Only command 0 is handled. Any such sender, even one not listed, schedules the three
		// update passes at frame end.
		if(nCommand == 0)
		{
			if(cSender.m_sId.equals("ID_G_ALL")) CallOnFrameEnd("ToggleAllGraphics");
			else if(cSender.m_sId.equals("ID_P_GIVE_AMMO"))
			{
				if(cPlayer != null) cPlayer.GiveAllAmmo();
			}
			else if(cSender.m_sId.equals("ID_P_GIVE_DYNAMITE"))
			{
				if(cPlayer != null) cPlayer.GiveDynamite();
			}
			else if(cSender.m_sId.equals("ID_P_GIVE_RIFLE"))
			{
				if(cPlayer != null) cPlayer.GiveRifle();
			}
			else if(cSender.m_sId.equals("ID_P_RESTORE_HEALTH"))
			{
				if(cPlayer != null) cPlayer.fHealth = cPlayer.fMaxHealth;
			}
			else if(cSender.m_sId.equals("ID_AI_KILL_ENEMIES_ALL"))
			{
				KillAllEnemies();
			}
			else if(cSender.m_sId.equals("ID_AI_KILL_ENEMIES_ACTIVE"))
			{
				KillActiveEnemies();
			}
			CallOnFrameEnd("UpdateGraphics");
			CallOnFrameEnd("UpdatePlayer");
			CallOnFrameEnd("UpdateAI");
		}
	}
	
	/**
	 * Kills every NewAI on the counter-player side, whether or not it is active.
	 */
	void KillAllEnemies()
	{
		GameObject tAI[] = GetObjectsFromClass("NewAI");
		for(int i = 0; i < tAI.length; i++)
			if(((NewAI)tAI[i]).GetConflictSide() == EnumConflictSide._COUNTER_PLAYER)
				((NewAI)tAI[i]).Die();
	}
	
	/**
	 * Like KillAllEnemies, but also requires m_bIsActive.
	 */
	void KillActiveEnemies()
	{
		GameObject tAI[] = GetObjectsFromClass("NewAI");
		for(int i = 0; i < tAI.length; i++)
			if(((NewAI)tAI[i]).GetConflictSide() == EnumConflictSide._COUNTER_PLAYER)
				if(((NewAI)tAI[i]).m_bIsActive)
					((NewAI)tAI[i]).Die();
	}
	
	/**
	 * Trees, grass and sky are set per main view, while water, effects and ODE render are toggled
	 * module-wide.
	 */
	void UpdateGraphics()
	{
		LawmanModule cModule = LawmanGame.GetActiveGameModule();
		
		int nView = cModule.GetMainActiveView();
		cModule.ViewRenderTrees(nView, m_cGTrees.GetCheck());
		cModule.ViewRenderGrass(nView, m_cGGrass.GetCheck());
		cModule.ToggleWater(m_cGWater.GetCheck());
		cModule.ViewRenderSky(nView, m_cGSky.GetCheck());

		Settings cSettings = LawmanGame.GetSettings();
		// The no-effects loop wins if post-process is unchecked or forced off globally; only
		// otherwise is the loop from Settings used.
		if(!m_cGPostProcess.GetCheck()) PPSetRenderLoop("RenderLoopNoEffects");
		else if(LawmanGame.m_bForceNoPostprocess) PPSetRenderLoop("RenderLoopNoEffects");
		else PPSetRenderLoop(cSettings.sPostProcessRenderLoop);

		cModule.FXEnable(m_cGFXs.GetCheck());
		cModule.EnableODERender(m_cGODE.GetCheck());
	}

	void UpdatePlayer()
	{
		LawmanModule cModule = LawmanGame.GetActiveGameModule();
		Being cPlayer = cModule.GetMainPlayer();
		if(cPlayer == null) return;
		
		// Unchecking resets the threshold to 0 rather than to any earlier value.
		if(m_cPGodMode.GetCheck()) cPlayer.fDamageThreshold = Float.MAX_VALUE;
		else cPlayer.fDamageThreshold = 0;
		
		cPlayer.m_bLifeCheat = m_cPCheatMode.GetCheck();

		// A static flag on Weapon, so it is shared by every weapon.
		Weapon.s_bUnlimitedAmmo = m_cPMagicAmmo.GetCheck();
	}
	
	/**
	 * Only AI existing at call time gets the ragdoll flag; later spawns keep their own value until
	 * the next update.
	 */
	void UpdateAI()
	{
		GameObject tAI[] = GetObjectsFromClass("NewAI");
		for(int i = 0; i < tAI.length; i++)
		{
			((NewAI)tAI[i]).bUsePhysicsToDeathFall = m_cAIRagdoll.GetCheck();
		}
	}
	
	void UpdateMenuFromPlayer()
	{
		LawmanModule cModule = LawmanGame.GetActiveGameModule();
		Being cPlayer = cModule.GetMainPlayer();
		if(cPlayer != null)
		{
			// God mode reads as on for any threshold of 1000 or more, so Float.MAX_VALUE from
			// UpdatePlayer counts and 500 does not.
			m_cPGodMode.SetCheck(cPlayer.fDamageThreshold >= 1000);
			m_cPCheatMode.SetCheck(cPlayer.m_bLifeCheat);
			m_cPMagicAmmo.SetCheck(Weapon.s_bUnlimitedAmmo);
		}
	}
	
	/**
	 * Besides filling the checks, this pushes them into the game through the three update passes.
	 */
	void LoadSettings()
	{
		Settings cSettings = LawmanGame.GetSettings();
		m_cGGrass.SetCheck(cSettings.bCheatRenderGrass);
		m_cGTrees.SetCheck(cSettings.bCheatRenderTrees);
		m_cGSky.SetCheck(cSettings.bCheatRenderSky);
		m_cGWater.SetCheck(cSettings.bCheatRenderWater);
		m_cGFXs.SetCheck(cSettings.bCheatFXs);
		m_cGODE.SetCheck(cSettings.bCheatODERender);
		m_cGPostProcess.SetCheck(cSettings.bCheatPostProcess);
		
		m_cPGodMode.SetCheck(cSettings.bCheatGodMode);
		m_cPCheatMode.SetCheck(cSettings.bCheatCheatMode);
		m_cPMagicAmmo.SetCheck(cSettings.bCheatMagicAmmo);
		
		m_cAIRagdoll.SetCheck(cSettings.bCheatAIRagdoll);
		
		UpdateAI();
		UpdateGraphics();
		UpdatePlayer();
	}
	
	/**
	 * Copies each check into Settings, then persists them with cSettings.SaveSettings.
	 */
	void SaveSettings()
	{
		Settings cSettings = LawmanGame.GetSettings();
		cSettings.bCheatRenderGrass = m_cGGrass.GetCheck();
		cSettings.bCheatRenderTrees = m_cGTrees.GetCheck();
		cSettings.bCheatRenderSky = m_cGSky.GetCheck();
		cSettings.bCheatRenderWater = m_cGWater.GetCheck();
		cSettings.bCheatFXs = m_cGFXs.GetCheck();
		cSettings.bCheatODERender = m_cGODE.GetCheck();
		cSettings.bCheatPostProcess = m_cGPostProcess.GetCheck();
		
		cSettings.bCheatGodMode = m_cPGodMode.GetCheck();
		cSettings.bCheatCheatMode = m_cPCheatMode.GetCheck();
		cSettings.bCheatMagicAmmo = m_cPMagicAmmo.GetCheck();

		cSettings.bCheatAIRagdoll = m_cAIRagdoll.GetCheck();		
		
		cSettings.SaveSettings();
	}
}
