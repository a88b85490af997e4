/*
 * Checks, on the home1 level that LevelPlayerTest starts afresh before each test, how weapons and
 * ammo placed with WorldLevelTest.Place reach the player's inventory. Each test hands items to the
 * player or to another pawn through Execute, InvokeAction or AddToInventory, then asserts slots,
 * owners and ammo counters. Whether a used item was deleted is checked only after
 * WorldLevelTest.Run has let the world run for 0.1 s.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Job "the player's inventory": weapons and ammo lying in the level are used by the player (the
 * trigger's Execute, as the use key does) and land in its slots and ammo counters (the right pistol
 * slot holds the level's start pistol); items leave the inventory when thrown away.
 */
class InventoryPickupTest extends LevelPlayerTest
{

	/**
	 * The right pistol slot already holds the start pistol, so the picked-up pistol is expected in
	 * the left one, and one box gives 30 rounds.
	 */
	@Test
	void PlayerPicksUpAPistolAndItsAmmo() throws Exception
	{
		Weapon cPistol = WorldLevelTest.Place(m_cModule, "WeaponPistolSchofield");
		Ammo cAmmo = WorldLevelTest.Place(m_cModule, "AmmoPistol");

		cPistol.Execute(m_cPlayer);
		cAmmo.Execute(m_cPlayer);

		assertSame(cPistol, m_cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_LEFT));
		assertSame(m_cPlayer, cPistol.cOwner);
		assertEquals(30, m_cPlayer.GetAmmoCountInInventory(cAmmo.eAmmoType));
		WorldLevelTest.Run(0.1f);
		assertTrue(cAmmo.bDeletedInEngine);		// the box is used up
		assertFalse(cPistol.bDeletedInEngine);
	}

	@Test
	void AmmoCounterFillsUpToItsCapThenRefusesAmmo() throws Exception
	{
		for (int i = 0; i < 3; i++)
			((Ammo)WorldLevelTest.Place(m_cModule, "AmmoPistol")).Execute(m_cPlayer);
		Ammo cFourth = WorldLevelTest.Place(m_cModule, "AmmoPistol");
		cFourth.Execute(m_cPlayer);

		// Three boxes give 90 rounds, the fourth would bring 120, and the counter stops at its cap
		// of 99.
		assertEquals(99, m_cPlayer.nAmmoPistol);
		WorldLevelTest.Run(0.1f);
		assertTrue(cFourth.bDeletedInEngine);	// the rest of a box that did not fit is lost

		Ammo cFifth = WorldLevelTest.Place(m_cModule, "AmmoPistol");
		// With the counter full, the use action of a fifth box is refused, and neither counter
		// changes.
		assertFalse(cFifth.TestInvokeAction(m_cPlayer, cFifth.GetActionToExecute(m_cPlayer)));
		assertEquals(99, m_cPlayer.nAmmoPistol);
		assertEquals(0, m_cPlayer.nAmmoRifle);
	}

	@Test
	void PistolsFillTheLeftSlotBesideTheRightAndTheLeftHandTakesOnlyItsSlots() throws Exception
	{
		Weapon cRifle = WorldLevelTest.Place(m_cModule, "WeaponRifleWinchester");
		Weapon cSecond = WorldLevelTest.Place(m_cModule, "WeaponPistolSchofield");
		Weapon cThird = WorldLevelTest.Place(m_cModule, "WeaponPistolSchofield");

		assertFalse(cRifle.InvokeAction(m_cPlayer, 39, false));		// take into the left hand
		assertNull(cRifle.cOwner);
		// The right pistol slot holds the start pistol, so this one fills the left, and a third
		// finds no free pistol slot and stays ownerless.
		cSecond.Execute(m_cPlayer);
		assertEquals(EInventorySlotType._SLOT_PISTOL_LEFT, cSecond.GetSlot());
		cThird.Execute(m_cPlayer);
		assertNull(cThird.cOwner);
	}

	@Test
	void ItemsMoveBetweenSlotsThatFitAndLeaveWhenThrownAway() throws Exception
	{
		Weapon cPistol = m_cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_RIGHT);
		ArmedPlayerBeing cOther = WorldLevelTest.Place(m_cModule, "ArmedPlayerBeing");

		// The start pistol is refused by the rifle slot, while moving it to the left pistol slot
		// empties the right, and a hand slot takes it too.
		assertFalse(m_cPlayer.MoveItemToSlotByType(cPistol, EInventorySlotType._SLOT_RIFLE));
		assertTrue(m_cPlayer.MoveItemToSlotByType(cPistol, EInventorySlotType._SLOT_PISTOL_LEFT));
		assertSame(cPistol, m_cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_LEFT));
		assertNull(m_cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_RIGHT));
		assertTrue(m_cPlayer.MoveItemToSlotByType(cPistol, EInventorySlotType._SLOT_HAND_RIGHT));
		assertEquals(EInventorySlotType._SLOT_HAND_RIGHT, cPistol.GetSlot());

		assertFalse(cPistol.InvokeAction(cOther, 36, false));		// only the owner throws it away
		// Throwing away clears the owner, and both the player's slot lookup and the pistol's own
		// slot then give -1.
		m_cPlayer.ExecuteThrowAway(cPistol);
		assertNull(cPistol.cOwner);
		assertEquals(-1, m_cPlayer.GetSlotIndex(cPistol));
		assertEquals(-1, cPistol.GetSlot());
	}

	@Test
	void AWeaponGivenToAnotherPawnLeavesItsFormerOwner() throws Exception
	{
		Weapon cPistol = WorldLevelTest.Place(m_cModule, "WeaponPistolSchofield");
		cPistol.Execute(m_cPlayer);
		ArmedPlayerBeing cOther = WorldLevelTest.Place(m_cModule, "ArmedPlayerBeing");

		// Handing the pistol to another pawn moves it: the new owner's right pistol slot holds it,
		// the player's left slot is empty, and removing it from the player again fails.
		assertTrue(cPistol.AddToInventory(cOther));

		assertSame(cOther, cPistol.cOwner);
		assertSame(cPistol, cOther.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_RIGHT));
		assertNull(m_cPlayer.GetWeaponBySlotType(EInventorySlotType._SLOT_PISTOL_LEFT));
		assertFalse(m_cPlayer.RemoveInvObject(cPistol));
	}
}
