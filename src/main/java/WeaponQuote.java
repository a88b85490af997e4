/**
 * Adds a spoken quote to a weapon's attack. When the attack parameters for a mode are quote
 * parameters, it makes their noise, plays a random quote for a local attack by a player allowed to
 * speak, and then runs the base attack.
 */
public abstract class WeaponQuote extends Weapon
{
	public final WpnAttackQuote GetAttackQuoteParams(boolean bAlternate, int iMode)
	{
		WpnAttack cAttackParams = GetAttackParams(bAlternate, iMode);
		// Returns null both when no parameters exist for this mode and when they are a plain
		// attack without quote data.
		if(cAttackParams != null && cAttackParams instanceof WpnAttackQuote)
		{
			return (WpnAttackQuote)cAttackParams;
		}
		return null;
	}

	protected void AttackInside(boolean bAlternate, int iModeIdx, boolean bNetAttack)
	{
		WpnAttackQuote cAttackParams = GetAttackQuoteParams(bAlternate, iModeIdx);
		if(cAttackParams != null)
		{
			AttackQuote(cAttackParams, bNetAttack);
		}
		super.AttackInside(bAlternate, iModeIdx, bNetAttack);
	}

	protected void AttackQuote(WpnAttackQuote cAttackParams, boolean bNetAttack)
	{
		//quote noise
		MakeNoise(cAttackParams.m_fQuoteNoise, cAttackParams.m_eQuoteNoiseType);
		//play quote
		boolean bShowFX = !bNetAttack;
		// Network attacks still make the quote noise; only the spoken line is skipped for them.
		if(!bShowFX)
		{
			return;
		}
		if(cOwner instanceof PlayerBeing)
		{
			PlayerBeing cPlayer = (PlayerBeing)cOwner;
			if(cPlayer.CanPlayAdditionalSpeech(cAttackParams.m_bBible))
			{
				String sQuote = null;
				if(cAttackParams.m_cSBQuote != null)
				{
					sQuote = cAttackParams.m_cSBQuote.GetRandomSoundName();
				}
				if(sQuote != null)
				{
					cPlayer.PlayAdditionalSpeech(sQuote, cAttackParams.m_bBible, cAttackParams.m_bSubtitles);
				}
			}
		}
	}
}
