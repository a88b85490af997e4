import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "a locker draws the items it holds at random, by their weights" (RandomItemizer, used as
 * Locker.InitObjectsInside uses it: unlock, add the weighted names, lock, draw).
 */
class ScriptingRandomItemizerTest
{
	@BeforeEach
	void Seed()
	{
		// Seed 0 makes every draw sequence the same from run to run.
		GameObject.ResetRandom(0);
	}

	static Map<String, Integer> Draw(RandomItemizer cItemizer, int nDraws)
	{
		Map<String, Integer> mCount = new HashMap<>();
		for (int i = 0; i < nDraws; i++)
			mCount.merge(String.valueOf(cItemizer.DrawItemName()), 1, Integer::sum);
		return mCount;
	}

	@Test
	void DrawsItemsInProportionToTheirWeights()
	{
		RandomItemizer cItemizer = new RandomItemizer();
		cItemizer.Unlock();
		cItemizer.AddItem("AmmoRevolver", 30);
		cItemizer.AddItem("Whisky", 0);
		// Zero and negative weights are never drawn, so only two names are counted.
		cItemizer.AddItem("Dynamite", -50);
		cItemizer.AddItem("Medkit", 70);
		cItemizer.Lock();

		Map<String, Integer> mCount = Draw(cItemizer, 10000);
		assertEquals(2, mCount.size(), mCount.toString());
		int nAmmo = mCount.getOrDefault("AmmoRevolver", 0);
		// 30 of the 100 total positive weight is about 3000 of 10000 draws. The check allows ±300.
		assertTrue(nAmmo > 2700 && nAmmo < 3300, mCount.toString());
	}

	@Test
	void DrawsOnlyWhenLockedAndAddsOnlyWhenUnlocked()
	{
		RandomItemizer cItemizer = new RandomItemizer();
		assertNull(cItemizer.DrawItemName());	// nothing with a positive weight to draw
		cItemizer.AddItem("Whisky", 10);		// a new itemizer starts locked
		cItemizer.Unlock();
		cItemizer.AddItem("Medkit", 10);
		cItemizer.Lock();
		// Added while locked, so it is ignored.
		cItemizer.AddItem("Dynamite", 10);
		cItemizer.Unlock();
		// Drawing while unlocked gives nothing.
		assertNull(cItemizer.DrawItemName());
		cItemizer.Lock();

		// Only Medkit was added while unlocked, so every draw is Medkit.
		assertEquals(Map.of("Medkit", 50), Draw(cItemizer, 50));
	}
}
