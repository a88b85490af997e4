import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "kills and is killed, with scores": in the dedicated server's death match, a second game
 * started with -autoplayer spawns by itself; the joined client spawns from its spawn menu, turns
 * to it with the mouse and fires its rifle (the two-handed sniper's rifle fires on the left-hand
 * button; the right-hand one is its scope) until it falls; the server counts the kill and the death.
 */
class NetShotTest extends NetTwoGamesTest
{
	static final int MOUSE_FIRE_LEFT_HAND = 61440;

	// The mouse moved until the being looks at the target (about a half degree a step of ten)
	static void Aim(Being cBeing, Being cTarget) throws Exception
	{
		Vector vEye = new Vector(), vLook = new Vector();
		for (int i = 0; i < 3; i++)
		{
			cBeing.GetBeingLookFromPoint(vEye);
			cBeing.GetBeingLookDir(vLook);
			Vector vTarget = cTarget.GetPositionVectorVolatile();
			double fTurn = Math.atan2(vTarget.fX - vEye.fX, vTarget.fZ - vEye.fZ) - Math.atan2(vLook.fX, vLook.fZ);
			PlayerActionsTest.Type("<mouse " + Math.round(Math.IEEEremainder(fTurn, 2 * Math.PI) / 0.0048) + " 0>");
			Wait(() -> false, 1);
		}
	}

	@Test
	void ShotKillsThePlayerAheadAndScores() throws Exception
	{
		PORT = "26416";
		Characters(m_cDir);
		Characters(m_cDir.resolve("server"));
		Characters(m_cDir.resolve("other"));
		Shipped(m_cDir.resolve("other"), "");
		StartServer(null);
		Start(m_cDir.resolve("other"), new StringBuffer(), "-autoplayer", "red", "-join", "127.0.0.1:" + PORT);
		Join();
		NetPlayer cMe = Session.sm_LocalPlayer;
		Click(LawmanGame.sm_cMenuModule.GetCurrentUI().GetElem("ID_SPAWN"));
		Wait(() -> cMe.m_Being != null && Session.sm_Players.size() == 2 && ((NetPlayer)Session.sm_Players.get(1 - Session.sm_Players.indexOf(cMe))).m_Being != null, 600);
		NetPlayer cOther = (NetPlayer)Session.sm_Players.get(1 - Session.sm_Players.indexOf(cMe));
		Wait(() -> false, 150);		// spawn protection
		Weapon cRifle = cMe.m_Being.GetActualWeapon(0);
		int nAmmo = cRifle.GetAmmoCount(0) + cMe.m_Being.nAmmoRifle;

		for (int i = 0; i < 80 && cOther.m_nDeaths == 0; i++)
		{
			if (cOther.m_Being != null)
				Aim(cMe.m_Being, cOther.m_Being);
			PlayerActionsTest.Type("<click " + MOUSE_FIRE_LEFT_HAND + ">");
			Wait(() -> cOther.m_nDeaths > 0, 25);
		}
		assertEquals(1, cOther.m_nDeaths);
		assertEquals(1, cMe.m_nKills);
		assertEquals(0, cMe.m_nDeaths);
		assertTrue(cRifle.GetAmmoCount(0) + cMe.m_Being.nAmmoRifle <= nAmmo - 8);
	}
}
