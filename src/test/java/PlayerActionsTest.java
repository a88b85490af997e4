import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs "the player in a running level": in the level that -level home1 starts, driven by keys, the
 * mouse and frames as the engine delivers them, the player moves and looks, fires and hits a target
 * (a hit on the ground finds the ground's effects), reloads, picks up an item by walking onto it and
 * another with the use key, switches weapons, throws dynamite, starts bullet time and opens a door
 * with the use key.
 * He walks by the speed he asks for, up to a closed door; a quick load puts him back where he stood
 * at the quick save; after his death, Restart and Continue give back a player who walks and turns.
 */
class PlayerActionsTest extends LevelPlayerTest
{
	// the default keys (scan codes) and mouse buttons of the game's input settings
	static final int KEY_W = 0x11, KEY_R = 0x13, KEY_F = 0x21, KEY_2 = 0x03, KEY_3 = 0x04, KEY_4 = 0x05, KEY_F5 = 0x3F, KEY_F8 = 0x42;
	static final int MOUSE_FIRE_LEFT_HAND = 61440, MOUSE_FIRE_RIGHT_HAND = 61441;

	Vector m_vEye = new Vector(), m_vLook = new Vector(), m_vFeet;

	@BeforeEach
	void Look()
	{
		m_cPlayer.GetBeingLookFromPoint(m_vEye);
		m_cPlayer.GetBeingLookDir(m_vLook);
		m_vFeet = new Vector(m_cPlayer.GetPositionVectorVolatile());
	}

	// A key pressed (bDown) or released as the engine delivers it, then a frame
	static void Send(int nCode, boolean bDown) throws Exception
	{
		Method cSend = Class.forName("engine.Host").getDeclaredMethod("Send", int.class, boolean.class, char.class);
		cSend.setAccessible(true);
		cSend.invoke(null, nCode, bDown, (char)0);
		Frame();
	}

	static void Key(int nCode) throws Exception
	{
		Send(nCode, true);
		Send(nCode, false);
	}

	// A mouse button clicked as the engine delivers it, then the frames of about fSeconds
	static void Click(int nButton, float fSeconds) throws Exception
	{
		Type("<click " + nButton + ">");
		WorldLevelTest.Run(fSeconds);
	}

	// An object of the level put fDistance ahead of the player's eyes, its box vMin..vMax about it
	<T extends MeshObject> T Ahead(T cObject, float fDistance, Vector vMin, Vector vMax)
	{
		cObject.SetPosition(m_vEye.fX + m_vLook.fX * fDistance, m_vEye.fY + m_vLook.fY * fDistance, m_vEye.fZ + m_vLook.fZ * fDistance);
		cObject.SetExtents(vMin, vMax);
		return cObject;
	}

	// An enemy standing fDistance ahead of the player
	NewAI Enemy(float fDistance) throws Exception
	{
		NewAI cEnemy = (NewAI)m_cModule.CreateObject("NewAIHuman");
		Vector vFeet = m_cPlayer.GetPositionVectorVolatile();
		cEnemy.SetPosition(vFeet.fX + m_vLook.fX * fDistance, vFeet.fY, vFeet.fZ + m_vLook.fZ * fDistance);
		WorldLevelTest.Run(0.2f);
		return cEnemy;
	}

	// How far the point lies along the player's look from where he stood at the start
	float Along(Vector vPoint)
	{
		return (vPoint.fX - m_vFeet.fX) * m_vLook.fX + (vPoint.fZ - m_vFeet.fZ) * m_vLook.fZ;
	}

	@Test
	void PlayerWalksForwardOnAHeldKeyAndLooks() throws Exception
	{
		Type("w");
		Frame();
		assertEquals(1.0f, m_cPlayer.GetForwardSpeed());		// a typed key is down for a frame
		Frame();
		assertEquals(0.0f, m_cPlayer.GetForwardSpeed());
		Type("<hold w>");
		WorldLevelTest.Run(1.0f);
		assertEquals(1.0f, m_cPlayer.GetForwardSpeed());
		Type("<release w>");
		Frame();
		assertEquals(0.0f, m_cPlayer.GetForwardSpeed());
		float fWalked = Along(m_cPlayer.GetPositionVectorVolatile());
		assertTrue(fWalked > 300.0f, "walked: " + fWalked);
		WorldLevelTest.Run(1.0f);							// released: he stops
		assertEquals(fWalked, Along(m_cPlayer.GetPositionVectorVolatile()), 100.0f);

		Type("<mouse 5 0>");
		Frame();
		Vector vLook = new Vector();
		m_cPlayer.GetBeingLookDir(vLook);
		assertNotEquals(0.0f, vLook.fX);
		assertEquals(0.0f, vLook.fY, 0.0001f);
		assertEquals(1.0f, vLook.Len(), 0.0001f);
	}

	@Test
	void ShotHitsTheEnemyAheadAndReloadRefillsTheGun() throws Exception
	{
		Weapon cPistol = m_cPlayer.GetActualWeapon(0);
		NewAI cEnemy = Enemy(500.0f);
		float fHealth = cEnemy.fHealth;

		Click(MOUSE_FIRE_RIGHT_HAND, 1.0f);
		assertEquals(5, cPistol.GetAmmoCount(0));
		assertTrue(cEnemy.fHealth < fHealth);

		((Ammo)m_cModule.CreateObject("AmmoPistol")).Execute(m_cPlayer);
		Key(KEY_R);
		WorldLevelTest.Run(3.0f);
		assertEquals(6, cPistol.GetAmmoCount(0));
		assertEquals(29, m_cPlayer.nAmmoPistol);
	}

	// A shot's hit finds its effects by the surface's name in the hit scripts (a hit on what has no surface
	// of its own takes the ground's): the effects the player's pistol's shot has for the ground, as its
	// hit effects were read when it was made (the effect files and their loading are the engine's rendering)
	@Test
	void PistolShotFindsTheGroundsHitEffects() throws Exception
	{
		WpnFXHit cFXHit = m_cPlayer.GetActualWeapon(0).GetAttackParams(false, 3).GetFXHit();
		FXDefsManager cFXDefs = m_cModule.GetFXDefsManager();
		assertEquals("Ground", cFXDefs.GetFXSurfaceNames(FXDefsManager._FX_HIT_SCR_DIR + "/" + cFXHit.m_sFXHitScript)[ESurfaceID.SRF_GROUND]);
		assertEquals("GroundTrace", cFXDefs.GetFXSurfaceNames(FXDefsManager._FX_HIT_SCR_DIR + "/" + cFXHit.m_sFXTraceScript)[ESurfaceID.SRF_GROUND]);
	}

	@Test
	void ItemUnderFootIsPickedUp() throws Exception
	{
		Ammo cBox = (Ammo)m_cModule.CreateObject("AmmoPistol");
		cBox.SetPosition(m_cPlayer.GetPositionVectorVolatile());
		WorldLevelTest.Run(0.5f);
		assertEquals(30, m_cPlayer.nAmmoPistol);
		assertTrue(cBox.bDeletedInEngine);
	}

	@Test
	void UseKeyTakesTheRifleAheadAndItsKeySwitchesToIt() throws Exception
	{
		Weapon cRifle = Ahead((Weapon)m_cModule.CreateObject("WeaponRifleWinchester"), 100.0f, new Vector(-10, -10, -50), new Vector(10, 10, 50));
		WorldLevelTest.Run(0.2f);
		Key(KEY_F);
		assertSame(m_cPlayer, cRifle.cOwner);

		Key(KEY_3);
		WorldLevelTest.Run(2.0f);
		assertSame(cRifle, m_cPlayer.GetActualWeapon(0));
	}

	@Test
	void ThrownDynamiteExplodesNearTheEnemy() throws Exception
	{
		Weapon cStick = (Weapon)m_cModule.CreateObject("WeaponDynamiteStick");
		cStick.Execute(m_cPlayer);
		Key(KEY_4);
		WorldLevelTest.Run(2.0f);
		assertSame(cStick, m_cPlayer.GetActualWeapon(1));		// beside the pistol
		NewAI cEnemy = Enemy(100.0f);
		float fHealth = cEnemy.fHealth;

		Click(MOUSE_FIRE_LEFT_HAND, 1.0f);
		assertNull(cStick.cOwner);
		WorldLevelTest.Run(5.0f);
		assertTrue(cEnemy.fHealth < fHealth);
	}

	@Test
	void FireWithTheGunsPutAwayStartsBulletTime() throws Exception
	{
		Key(KEY_2);
		WorldLevelTest.Run(2.0f);
		assertNull(m_cPlayer.GetActualWeapon(0));

		Click(MOUSE_FIRE_RIGHT_HAND, 0.5f);
		assertTrue(m_cModule.IsBulletTime());
		assertTrue(m_cModule.TimerGetSpeedUp() < 1.0f);
	}

	// Forward bound to the first joystick's POV up (as the controls screen's OK installs it): the
	// diagonals beside up walk too, and a turn to the right without passing the centre stops him
	@Test
	void PovBoundToForwardWalksOnItsDiagonalsAndStopsOnAnotherDirection() throws Exception
	{
		InputSettings cSettings = LawmanGame.GetSettings().CreateInputSettings(LawmanGame.GetSettings().GetInputSettings());
		cSettings.m_aSettings[InputSettings._ACTION_FORWARD] = new InputSettingDigitalPOV(0, 0, 0, InputSettings.GetTargetTypeForAction(InputSettings._ACTION_FORWARD));
		LawmanGame.GetSettings().SetInputSettings(cSettings);
		LawmanGame.GetInputController().RefreshInputSettings();

		LawmanGame.GetInputController().OnInputJoyPOV(0, 0, 315);
		Frame();
		assertEquals(1.0f, m_cPlayer.GetForwardSpeed());
		LawmanGame.GetInputController().OnInputJoyPOV(0, 0, 90);
		Frame();
		assertEquals(0.0f, m_cPlayer.GetForwardSpeed());
	}

	// A closed door of the level fDistance ahead of the player's eyes, 10 thick
	DoorRequiredUse DoorAhead(float fDistance)
	{
		DoorRequiredUse cDoor = (DoorRequiredUse)m_cModule.CreateObjectNoInit("DoorRequiredUse");
		cDoor.m_sMeshName = "Data/Meshes/Door.3da";
		cDoor.InitObject();
		return Ahead(cDoor, fDistance, new Vector(-50, -100, -5), new Vector(50, 100, 5));
	}

	@Test
	void WalkStopsAtTheClosedDoorAhead() throws Exception
	{
		DoorRequiredUse cDoor = DoorAhead(300.0f);
		Type("<hold w>");
		WorldLevelTest.Run(2.0f);							// at a walk, past the door without it
		float fFace = Along(cDoor.GetPositionVectorVolatile()) - 5.0f;
		assertEquals(fFace - m_cPlayer.ODEWalk_GetRadiusXZ(), Along(m_cPlayer.GetPositionVectorVolatile()), 0.1f);
	}

	@Test
	void UseKeyOpensTheDoorAhead() throws Exception
	{
		DoorRequiredUse cDoor = DoorAhead(100.0f);
		WorldLevelTest.Run(0.2f);
		Key(KEY_F);
		assertTrue(cDoor.IsOpened());
	}

	@Test
	void QuickLoadPutsThePlayerBackAtTheSavedPlace() throws Exception
	{
		Vector vForward = new Vector(m_cPlayer.GetForwardVectorVolatile());
		Key(KEY_F5);
		WorldLevelTest.Run(0.2f);
		Type("<hold w>");
		Type("<mouse 40 0>");
		WorldLevelTest.Run(1.0f);
		Type("<release w>");
		assertTrue(m_vFeet.Distance(m_cPlayer.GetPositionVectorVolatile()) > 100.0f);
		assertTrue(vForward.Distance(m_cPlayer.GetForwardVectorVolatile()) > 0.1f);

		Key(KEY_F8);
		WorldLevelTest.Run(0.2f);
		assertEquals(0.0f, m_vFeet.Distance(m_cPlayer.GetPositionVectorVolatile()), 0.01f);
		assertEquals(0.0f, vForward.Distance(m_cPlayer.GetForwardVectorVolatile()), 0.0001f);
	}

	// A sensor of the level 600 ahead of the player, placed as a map places its objects, that deals him
	// 1000 damage as he enters it; he walks into it and dies, the mission fails, and the in-game menu
	// (Escape, past its media check) takes a click on its button sId
	void DieInASensorThenClick(String sId) throws Exception
	{
		act_Damage cDamage = (act_Damage)m_cModule.CreateObjectNoInit("act_Damage");
		cDamage.cTarget = m_cPlayer;
		cDamage.fDamage = 1000.0f;
		cDamage.InitObject();
		sensor_Track cSensor = (sensor_Track)m_cModule.CreateObjectNoInit("sensor_Track");
		cSensor.cOnEnter = new Action[] { cDamage };
		Vector vFeet = m_cPlayer.GetPositionVectorVolatile(), vForward = m_cPlayer.GetForwardVectorVolatile();
		cSensor.SetPosition(vFeet.fX + vForward.fX * 600.0f, vFeet.fY, vFeet.fZ + vForward.fZ * 600.0f);
		cSensor.InitObject();
		Type("<hold w>");
		LevelStartTest.Until(() -> m_cModule.GetMissionEnded(), 250);
		Type("<release w>");
		assertTrue(m_cPlayer.bDead);
		GameUserInterface.sm_bSkipCheckCDOnShow = true;
		Type("<1>");
		LevelStartTest.Until(() -> MainMenuModule.m_nCurUI == MainMenuModule._UI_INGAME, 50);
		MenuOptionsTest.ClickAt(GameWithMenu.sm_cMenuModule.GetCurrentUI().GetElem(sId));
		LevelStartTest.Until(() -> !GameWithMenu.sm_cMenuModule.m_bActive, 200);
	}

	@Test
	void AfterADeathRestartAndContinueGiveBackAPlayerWhoWalksAndTurns() throws Exception
	{
		Key(KEY_F5);
		for (String sId : new String[] { "ID_RESTART", "ID_CONTINUE" })
		{
			DieInASensorThenClick(sId);
			assertEquals(500.0f, m_cPlayer.fHealth, sId);
			Vector vFeet = new Vector(m_cPlayer.GetPositionVectorVolatile()), vForward = new Vector(m_cPlayer.GetForwardVectorVolatile());
			Type("<hold w>");
			Type("<mouse 100 0>");
			WorldLevelTest.Run(1.0f);
			Type("<release w>");
			assertTrue(vFeet.Distance(m_cPlayer.GetPositionVectorVolatile()) > 100.0f, sId);
			assertTrue(vForward.Distance(m_cPlayer.GetForwardVectorVolatile()) > 0.1f, sId);
		}
	}
}
