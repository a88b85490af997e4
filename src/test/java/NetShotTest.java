import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "kills and is killed, with scores": in the dedicated server's death match, a second game
 * started with -autoplayer spawns by itself; the joined client spawns from its spawn menu, turns
 * to it with the mouse, holds its squint key until its rifle's scope is up (no spread through the
 * scope) and fires its rifle (the two-handed sniper's rifle fires on the left-hand button) until
 * it falls or the rifle is empty; the server counts the kill and the death.
 */
class NetShotTest extends NetTwoGamesTest
{
	static final int MOUSE_FIRE_LEFT_HAND = 61440;
	static final int KEY_SQUINT = 0x2D;
	static final double STEP = 0.0048;		// radians the look turns for a mouse step (a quarter of it through the scope)

	// The mouse moved until the being's shot would go at the middle of the target's box: each
	// move once its look has followed the last one
	static void Aim(ArmedPlayerBeing cBeing, Being cTarget) throws Exception
	{
		Vector vEye = new Vector(), vWanted = new Vector(), vFire = new Vector(), vMin = new Vector(), vMax = new Vector();
		cTarget.GetMeshExtentsLocal(vMin, vMax);
		// At most 250 frames. The loop returns early once the aim is within half a step on both
		// axes.
		for (int i = 0; i < 250; i++)
		{
			LevelStartTest.Frames(1);
			cBeing.GetBeingWantedLookDir(vWanted);
			cBeing.GetBeingLookDirDevForHand(0, vFire);
			// Frames are skipped while the fired direction still trails the wanted look, so each
			// move is measured from where the last one ended.
			if (vWanted.Dot(vFire) < 0.999999f)
				continue;
			cBeing.GetBeingLookFromPoint(vEye);
			Vector vTarget = cTarget.GetPositionVectorVolatile();
			// The target point is raised from the target's position to the middle of its mesh
			// box's height.
			double fX = vTarget.fX - vEye.fX, fY = vTarget.fY + (vMin.fY + vMax.fY) / 2 - vEye.fY, fZ = vTarget.fZ - vEye.fZ;
			// IEEEremainder folds the turn into -π..π, so it goes the short way. For example, 3.1
			// - (-3.1) = 6.2 becomes about -0.083.
			double fTurn = Math.IEEEremainder(Math.atan2(fX, fZ) - Math.atan2(vFire.fX, vFire.fZ), 2 * Math.PI);
			// vFire is taken as a unit vector, so asin of its Y gives its pitch.
			double fPitch = Math.atan2(fY, Math.hypot(fX, fZ)) - Math.asin(vFire.fY);
			if (Math.abs(fTurn) < STEP / 2 && Math.abs(fPitch) < STEP / 2)
				return;
			// The remaining angles, rounded to whole mouse steps.
			PlayerActionsTest.Type("<mouse " + Math.round(fTurn / STEP) + " " + Math.round(fPitch / STEP) + ">");
		}
	}

	// The rifle's rounds, loaded and carried
	static int Ammo(ArmedPlayerBeing cBeing)
	{
		return cBeing.GetActualWeapon(0).GetAmmoCount(0) + cBeing.nAmmoRifle;
	}

	// The fire button clicked, a second apart, until the rifle (ready again) fires
	static void Fire(ArmedPlayerBeing cBeing) throws Exception
	{
		int nLoaded = Ammo(cBeing);
		// At most 10 clicks; stops as soon as a round is spent.
		for (int i = 0; i < 10 && Ammo(cBeing) == nLoaded; i++)
		{
			PlayerActionsTest.Type("<click " + MOUSE_FIRE_LEFT_HAND + ">");
			Wait(() -> Ammo(cBeing) < nLoaded, 1);
		}
	}

	@Test
	void ShotKillsThePlayerAheadAndScores() throws Exception
	{
		// Each test sets its own port, so its server does not meet another test's.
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
		// both spawned, the rifle in its hands
		Wait(() -> cMe.m_Being != null && cMe.m_Being.GetActualWeapon(0) != null && Session.sm_Players.size() == 2
			&& ((NetPlayer)Session.sm_Players.get(1 - Session.sm_Players.indexOf(cMe))).m_Being != null, LIMIT);
		// With exactly two players, 1 - index is the index of the other one.
		NetPlayer cOther = (NetPlayer)Session.sm_Players.get(1 - Session.sm_Players.indexOf(cMe));
		ArmedPlayerBeing cBeing = (ArmedPlayerBeing)cMe.m_Being;
		Being cTarget = cOther.m_Being;
		int nAmmo = Ammo(cBeing);

		Aim(cBeing, cTarget);
		PlayerActionsTest.Type("<hold " + KEY_SQUINT + ">");
		// Ends on the target's death, its health reaching zero, an empty rifle, or 120 seconds
		// (120000000000 ns).
		for (long nEnd = System.nanoTime() + 120000000000L; cOther.m_nDeaths == 0 && cTarget.fHealth > 0 && Ammo(cBeing) > 0 && System.nanoTime() < nEnd; )
		{
			// The scope comes up some time after the squint key is held, and it is checked again
			// before each shot.
			Wait(cBeing::IsScopeVisible, 10);
			Aim(cBeing, cTarget);
			float fHealth = cTarget.fHealth;
			Fire(cBeing);
			// its hit as the server counts it, before the next shot
			Wait(() -> cTarget.fHealth < fHealth || cOther.m_nDeaths > 0, 10);
		}
		// The kill and death are counted by the server and may arrive after the loop.
		Wait(() -> cOther.m_nDeaths > 0 && cMe.m_nKills > 0, LIMIT);
		assertEquals(1, cOther.m_nDeaths);
		assertEquals(1, cMe.m_nKills);
		assertEquals(0, cMe.m_nDeaths);
		assertTrue(Ammo(cBeing) < nAmmo);
	}
}
