//
// Core Cheat class
//
public class Cheat extends GameObject
{
	// Gives player all available ammo
	public String GiveAmmo()
	{
		if (GetPlayer() != null)
		{
			GetPlayer().GiveAllAmmo();
		}

		return "Ammo added";
	}

	// Gives player rifle
	public String GiveRifle()
	{
		if (GetPlayer() != null)
		{
			GetPlayer().GiveRifle();
		}

		return "Rifle added";
	}

	// Gives player dynamite
	public String GiveDynamite()
	{
		if (GetPlayer() != null)
		{
			GetPlayer().GiveDynamite();
		}

		return "Dynamite added";
	}

	// Sets player health to maximum
	public String Heal()
	{
		if (GetPlayer() != null)
		{
			// Health is set straight to the maximum, whatever the current value.
			GetPlayer().fHealth = GetPlayer().fMaxHealth;
		}

		return "Player healed";
	}

	// Turns on/off god mode for player
	public String God( boolean bOn)
	{
		if (GetPlayer() != null)
		{
			// With a threshold of Float.MAX_VALUE the player takes no damage; switching off resets
			// it to 0 rather than to an earlier value.
			GetPlayer().fDamageThreshold = bOn ? Float.MAX_VALUE : 0;
		}

		return new StringBuffer ("God mode: ").append(bOn ? "on" : "off").toString();
	}

	// Turns on/off unlimited ammo mode
	public String MagicAmmo( boolean bOn)
	{
		// A static flag, so it applies to every Weapon and not just the player's.
		Weapon.s_bUnlimitedAmmo = bOn;

		return new StringBuffer ("Magic ammo mode: ").append(bOn ? "on" : "off").toString();
	}

	private LawmanModuleSingle GetLevelModule()
	{
		LawmanModule mod = LawmanGame.GetActiveGameModule();

		// Only single-player modules have a main player, so the cheats do nothing in other
		// modules.
		return mod instanceof LawmanModuleSingle ? (LawmanModuleSingle)mod : null;
	}

	private Being GetPlayer()
	{
		LawmanModuleSingle cMod = GetLevelModule();
		if (cMod != null)
		{
			return cMod.GetMainPlayer();
		} else
		{
			return null;
		}
	}
}
