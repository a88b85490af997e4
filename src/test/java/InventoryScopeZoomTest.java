import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "sniper scope zoom": the zoomer of a scoped rifle the player holds (created by class name,
 * its updates called by name on the engine's clock) zooms in steps or smoothly while the zoom key
 * is held or the wheel turned, always within its base and maximum zoom.
 */
class InventoryScopeZoomTest extends LevelPlayerTest
{
	Weapon m_cRifle;

	@BeforeEach
	void GiveRifle() throws Exception
	{
		m_cRifle = WorldLevelTest.Place(m_cModule, "WeaponRifleWinchesterScope");
		m_cRifle.Execute(m_cPlayer);
	}

	@Test
	void SmoothZoomRunsWhileHeldUpToItsMaximum() throws Exception
	{
		ZoomerSniperSmooth cZoom = (ZoomerSniperSmooth)m_cModule.CreateObject("ZoomerSniperSmooth");
		cZoom.cOwner = m_cRifle;
		// Reset runs after the owner is set, so the zoom starts from a known value.
		cZoom.Reset();

		cZoom.StartZoomChange((byte)0);		// zoom key held
		WorldLevelTest.Run(0.5f);
		float fHeld = cZoom.fCurrentZoom;
		assertTrue(fHeld > cZoom.GetBaseZoom() && fHeld < cZoom.GetMaxZoom(), "zoom " + fHeld);
		cZoom.StopZoomChange((byte)1);		// the other key released: no effect
		WorldLevelTest.Run(0.5f);
		// The zoom gains more than 1.0 in the second half second, so it speeds up while the key is
		// held.
		assertTrue(cZoom.fCurrentZoom > fHeld + 1.0f, "speeds up: " + fHeld + " then " + cZoom.fCurrentZoom);
		WorldLevelTest.Run(5.0f);
		// Five more seconds reach the maximum, and the zoom never goes past it.
		assertEquals(cZoom.GetMaxZoom(), cZoom.fCurrentZoom);

		cZoom.StartZoomChange((byte)1);
		WorldLevelTest.Run(0.2f);
		cZoom.StopZoomChange((byte)1);		// released
		float fStopped = cZoom.fCurrentZoom;
		WorldLevelTest.Run(0.5f);
		// Once the key is released, the zoom stays where it stopped.
		assertEquals(fStopped, cZoom.fCurrentZoom);
		assertTrue(fStopped < cZoom.GetMaxZoom());
	}

	@Test
	void WheelZoomsForAMomentAndIsIgnoredMeanwhile() throws Exception
	{
		ZoomerSniperSmooth cZoom = (ZoomerSniperSmooth)m_cModule.CreateObject("ZoomerSniperSmooth");
		cZoom.cOwner = m_cRifle;
		cZoom.Reset();

		cZoom.AddZoom(1.0f);
		cZoom.AddZoom(-1.0f);				// turned back at once: ignored
		WorldLevelTest.Run(1.0f);
		float fZoom = cZoom.fCurrentZoom;
		// One wheel notch moves the zoom between 0.4 and 2.0 above base within a second. It then
		// stops.
		assertTrue(fZoom > cZoom.GetBaseZoom() + 0.4f && fZoom < cZoom.GetBaseZoom() + 2.0f, "zoom " + fZoom);
		WorldLevelTest.Run(1.0f);
		assertEquals(fZoom, cZoom.fCurrentZoom);

		// One notch up and two back ends at base, not below it.
		cZoom.AddZoom(-1.0f);
		WorldLevelTest.Run(1.0f);
		cZoom.AddZoom(-1.0f);
		WorldLevelTest.Run(1.0f);
		assertEquals(cZoom.GetBaseZoom(), cZoom.fCurrentZoom);
	}

	@Test
	void StepZoomMovesOneStepWithinItsFactors() throws Exception
	{
		ZoomerSniperStep cZoom = (ZoomerSniperStep)m_cModule.CreateObject("ZoomerSniperStep");
		cZoom.cOwner = m_cRifle;

		// Five steps up end at the maximum; the extra steps are clamped.
		for (int i = 0; i < 5; i++)
			cZoom.AddZoom(1.0f);
		assertEquals(cZoom.GetMaxZoom(), cZoom.fCurrentZoom);
		cZoom.AddZoom(-1.0f);
		// One step down from the maximum gives 3. A zero amount moves nothing.
		assertEquals(3.0f, cZoom.fCurrentZoom);
		cZoom.AddZoom(0.0f);
		assertEquals(3.0f, cZoom.fCurrentZoom);

		cZoom.cOwner = null;				// nobody holds the scope: it stays
		cZoom.AddZoom(-1.0f);
		assertEquals(3.0f, cZoom.fCurrentZoom);
		// With the owner back after Reset, one step down lands on the base zoom.
		cZoom.Reset();
		cZoom.cOwner = m_cRifle;
		cZoom.AddZoom(-1.0f);
		assertEquals(cZoom.GetBaseZoom(), cZoom.fCurrentZoom);
	}
}
