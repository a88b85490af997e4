import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Jobs "ride a horse", "fire a stationary cannon", "the rail trolley and a wagon move": in the
 * level of WorldLevelTest the player uses the horse and the cannon (their use actions, as the use
 * key invokes them) and gives them game actions (the controllers' OnInputGameController, as the
 * engine hands a bound key's action to its input target); the mission's actions board him on the
 * trolley and set it and the wagon going; the engine's frames do the rest.
 */
class WorldVehicleTest extends LevelPlayerTest
{
	static final int USE_MOUNT = 19, USE_DISMOUNT = 20, USE_GET_IN = 27;
	static final int ACTION_FORWARD = 4, ACTION_FIRE = 9;

	// The map's ground, its top at y 0, which the horse looks for ahead and behind it and the wagon's
	// wheels stand on (an empty map has none)
	void Ground()
	{
		MeshObject cGround = (MeshObject)m_cModule.CreateObject("MeshObject");
		cGround.SetExtents(new Vector(-10000.0f, -100.0f, -10000.0f), new Vector(10000.0f, 0.0f, 10000.0f));
	}

	@Test
	void PlayerMountsAHorseAndRidesItForward() throws Exception
	{
		Ground();
		Horse cHorse = SaddledHorse(100.0f);

		cHorse.InvokeAction(m_cPlayer, USE_MOUNT, false);
		assertSame(cHorse, m_cPlayer.m_cHorse);
		HorseController cReins = (HorseController)GameObject.GetObjectsFromClass("HorseController")[0];
		assertEquals(Horse._STATE_STILL, cHorse.m_iSpeedKeyState);

		cReins.OnInputGameController(ACTION_FORWARD, 1.0f, null);
		assertEquals(Horse._STATE_WALK, cHorse.m_iSpeedKeyState);
		WorldLevelTest.Run(1.5f);							// held: the horse speeds up step by step
		assertEquals(Horse._STATE_GALLOP, cHorse.m_iSpeedKeyState);
		float fZ = cHorse.GetPositionVectorVolatile().fZ;
		assertTrue(fZ > 500.0f, "rode forward to " + fZ);
		assertEquals(fZ, m_cPlayer.GetPositionVectorVolatile().fZ, 0.01f);	// the rider on its back
		WorldLevelTest.Run(0.5f);
		Vector vHorse = new Vector(cHorse.GetPositionVectorVolatile());
		assertTrue(vHorse.fZ - fZ > 300.0f, "galloping from " + fZ);
		assertEquals(0.0f, m_cPlayer.GetPositionVectorVolatile().Distance(vHorse), 0.01f);

		cHorse.InvokeAction(m_cPlayer, USE_DISMOUNT, false);			// off at its side on the ground, and left there
		Vector vOff = new Vector(m_cPlayer.GetPositionVectorVolatile());
		assertEquals(100.0f, (float)Math.hypot(vOff.fX - vHorse.fX, vOff.fZ - vHorse.fZ), 1.0f);
		assertEquals(0.0f, vOff.fY, 0.01f);
		WorldLevelTest.Run(0.5f);
		assertEquals(0.0f, m_cPlayer.GetPositionVectorVolatile().Distance(vOff), 0.01f);
	}

	// A rider of the map that starts hidden appears, as the mission's action shows him, on his horse
	@Test
	void HiddenRiderAppearsOnHisHorse() throws Exception
	{
		Ground();
		Horse cHorse = SaddledHorse(1000.0f);
		NewAIHuman cRider = (NewAIHuman)m_cModule.CreateObjectNoInit("NewAIHuman");
		cRider.SetPosition(0.0f, 0.0f, 1000.0f);
		cRider.cHorse = cHorse;
		cRider.bDisappearOnStart = true;
		cRider.InitObject();
		act_Appear cShow = (act_Appear)m_cModule.CreateObjectNoInit("act_Appear");
		cShow.cTarget = cRider;
		cShow.InitObject();

		GameObject.InvokeActionChain(new Action[] { cShow });
		assertSame(cHorse, cRider.cHorse);
		assertSame(cRider, cHorse.GetHorseman());
	}

	@Test
	void PlayerGetsIntoAStationaryCannonAndItsShotGoesOffInTheFrame() throws Exception
	{
		StationaryCannon cCannon = (StationaryCannon)m_cModule.CreateObjectNoInit("StationaryCannon");
		cCannon.SetPosition(0.0f, 0.0f, 200.0f);
		cCannon.InitObject();
		CannonController cGun = (CannonController)cCannon.m_cCannon;

		cCannon.InvokeAction(m_cPlayer, USE_GET_IN, false);
		WorldLevelTest.Run(0.2f);
		assertTrue(m_cPlayer.IsUsingCannon());
		PlayerController cControl = (PlayerController)GameObject.GetObjectsFromClass("PlayerController")[0];
		cControl.OnInputGameController(ACTION_FIRE, 1.0f, null);
		assertEquals(0, cGun.nShots);						// queued for the frame's post-update
		Frame();
		assertEquals(1, cGun.nShots);
	}

	// The black powder cannon, loaded, fired at a wall beside an enemy with the damage mode set to
	// the net values: its blast takes more than the plain explosion's 150 off the enemy
	@Test
	void BlackPowderCannonBlastDealsItsNetDamage() throws Exception
	{
		BlackPowderCannon cCannon = (BlackPowderCannon)m_cModule.CreateObjectNoInit("BlackPowderCannon");
		cCannon.SetPosition(0.0f, 0.0f, 200.0f);
		cCannon.InitObject();
		MeshObject cWall = (MeshObject)m_cModule.CreateObject("MeshObject");
		cWall.SetExtents(new Vector(-2000.0f, -1000.0f, 1500.0f), new Vector(2000.0f, 1000.0f, 1600.0f));
		NewAI cEnemy = (NewAI)m_cModule.CreateObject("NewAIHuman");
		cEnemy.SetPosition(300.0f, 0.0f, 1400.0f);
		cCannon.InvokeAction(m_cPlayer, USE_GET_IN, false);
		PlayerController cControl = (PlayerController)GameObject.GetObjectsFromClass("PlayerController")[0];
		cControl.OnInputGameController(ACTION_FIRE, 1.0f, null);		// it comes empty: the first press loads it
		Frame();
		cControl.OnInputGameController(ACTION_FIRE, 0.0f, null);
		WorldLevelTest.Run(4.0f);
		float fHealth = cEnemy.fHealth;

		WpnAttack.SetDamageMode(WpnParam._NET);
		try
		{
			cControl.OnInputGameController(ACTION_FIRE, 1.0f, null);
			WorldLevelTest.Run(1.0f);
		}
		finally
		{
			WpnAttack.SetDamageMode(WpnParam._DEFAULT);
		}
		assertTrue(fHealth - cEnemy.fHealth > 150.0f, "blast took " + (fHealth - cEnemy.fHealth));
	}

	@Test
	void MissionBoardsThePlayerOnTheTrolleyAndItRollsAlongItsRail() throws Exception
	{
		Waypoint cStart = Path(0.0f, 0.0f, Path(5000.0f, 0.0f, null));
		RailTrolley cTrolley = (RailTrolley)m_cModule.CreateObjectNoInit("RailTrolley");
		cTrolley.m_sMeshName = "Data/Meshes/Trolley.3da";
		cTrolley.InitObject();
		act_ActorGetInOut cBoard = (act_ActorGetInOut)m_cModule.CreateObjectNoInit("act_ActorGetInOut");
		cBoard.cVehicle = cTrolley;
		cBoard.cActor = m_cPlayer;
		cBoard.InitObject();
		act_RailTrolleyControl cGoTo = (act_RailTrolleyControl)m_cModule.CreateObjectNoInit("act_RailTrolleyControl");
		cGoTo.cTrolley = cTrolley;
		cGoTo.cStartWaypoint = cStart;
		cGoTo.eAction = new ERailTrolleyAction(ERailTrolleyAction._GOTO_PATH);
		cGoTo.InitObject();
		act_RailTrolleyControl cSpeed = (act_RailTrolleyControl)m_cModule.CreateObjectNoInit("act_RailTrolleyControl");
		cSpeed.cTrolley = cTrolley;
		cSpeed.fSpeed = 300.0f;
		cSpeed.fAccelDistance = 300.0f;
		cSpeed.InitObject();

		GameObject.InvokeActionChain(new Action[] { cBoard, cGoTo, cSpeed });
		assertSame(cTrolley, m_cPlayer.m_cVehicle);
		assertEquals(0.0f, cTrolley.GetCurrentSpeed());
		WorldLevelTest.Run(1.0f);
		float fSpeed = cTrolley.GetCurrentSpeed();
		assertTrue(fSpeed > 0.0f && fSpeed < 300.0f, "gathering speed: " + fSpeed);
		WorldLevelTest.Run(1.5f);
		assertEquals(300.0f, cTrolley.GetCurrentSpeed());

		Vector vFrom = new Vector(cTrolley.GetPositionVectorVolatile());
		WorldLevelTest.Run(1.0f);							// a second at 300 along the rail, the player aboard
		Vector vTo = cTrolley.GetPositionVectorVolatile();
		assertEquals(300.0f, vTo.fX - vFrom.fX, 15.0f);
		assertEquals(0.0f, vTo.fZ, 0.01f);
		assertEquals(vTo.fX, m_cPlayer.GetPositionVectorVolatile().fX, 0.01f);
	}

	@Test
	void MissionSpeedsTheWagonUpAndItMovesAlongItsPath() throws Exception
	{
		Ground();
		Wagon cWagon = (Wagon)m_cModule.CreateObjectNoInit("Wagon");
		cWagon.cWaypoint = Path(0.0f, 1000.0f, Path(0.0f, 5000.0f, null));
		cWagon.InitObject();
		ParamWagonSpeed cSpeed = new ParamWagonSpeed();
		cSpeed.cWagon = cWagon;
		cSpeed.fSpeed = 500.0f;
		act_ChangeParams cChange = (act_ChangeParams)m_cModule.CreateObjectNoInit("act_ChangeParams");
		cChange.aParams = new Param[] { cSpeed };
		cChange.InitObject();

		GameObject.InvokeActionChain(new Action[] { cChange });
		WorldLevelTest.Run(1.0f);
		assertTrue(cWagon.m_fCurrSpeed > 0.0f);
		float fZ = cWagon.GetPositionVectorVolatile().fZ;
		assertTrue(fZ > 100.0f, "moved towards its waypoint: " + fZ);
		WorldLevelTest.Run(1.0f);
		assertTrue(cWagon.GetPositionVectorVolatile().fZ > fZ);
		assertEquals(0.0f, cWagon.GetPositionVectorVolatile().fY, 0.01f);	// its wheels on the ground's top
	}
}
