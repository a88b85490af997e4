import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Job "destroyables": a crate of the level takes hits (OnTakeDamage, as the engine delivers
 * them); below its demolish threshold it turns into its demolished mesh, and a great hit blows
 * it up, while weak hits never destroy it.
 */
class WorldDestroyableTest extends LevelPlayerTest
{

	// A destroyable placed in the map with the mesh sMesh
	Destroyable Place(String sMesh)
	{
		Destroyable cCrate = (Destroyable)m_cModule.CreateObjectNoInit("Destroyable");
		// An absolute path in the working folder; Cratedem00.3da, created beside Crate.3da, is the
		// demolished mesh the test expects.
		cCrate.m_sMeshName = m_cDir.resolve(sMesh).toString();
		cCrate.InitObject();
		return cCrate;
	}

	static void Hit(Destroyable cActor, float fDamage, int nType)
	{
		cActor.OnTakeDamage(fDamage, 1.0f, null, new Vector(), new Vector(0.0f, 0.0f, 1.0f), -1, nType);
	}

	@Test
	void CrateIsDemolishedThenBlownUp() throws Exception
	{
		Files.createFile(m_cDir.resolve("Cratedem00.3da"));
		Destroyable cCrate = Place("Crate.3da");
		assertEquals(300.0f, cCrate.fHealth);		// a small crate

		// 6 × 45 = 270 off 300 leaves 30.
		for (int i = 0; i < 6; i++)
			Hit(cCrate, 45.0f, 2);

		assertEquals(30.0f, cCrate.fHealth);
		assertEquals(m_cDir.resolve("Cratedem00.3da").toString(), cCrate.GetMeshName());
		assertFalse(cCrate.IsDead());

		// 60 is more than the 30 left.
		Hit(cCrate, 60.0f, 2);
		assertTrue(cCrate.IsDead());
		assertFalse(cCrate.IsActiveOnModule());
	}

	@Test
	void WeakHitsFallsAndSmallHitsNeverDestroyIt() throws Exception
	{
		Destroyable cCrate = Place("Barrel.3da");	// no demolished mesh: it stays whole
		cCrate.fDamageThreshold = 10.0f;

		// 5 is under the threshold of 10, and the 500 of type 8 takes nothing: health stays 300.
		Hit(cCrate, 5.0f, 2);
		Hit(cCrate, 500.0f, 8);
		assertEquals(300.0f, cCrate.fHealth);

		// 8 × 50 = 400 floors health at 0 without killing the crate; the 51 below does.
		for (int i = 0; i < 8; i++)
			Hit(cCrate, 50.0f, 2);
		assertEquals(0.0f, cCrate.fHealth);
		assertFalse(cCrate.IsDead());
		assertTrue(cCrate.IsActiveOnModule());
		assertEquals(m_cDir.resolve("Barrel.3da").toString(), cCrate.GetMeshName());

		Hit(cCrate, 51.0f, 2);		// a great hit still blows up what weak hits left
		assertTrue(cCrate.IsDead());
	}
}
