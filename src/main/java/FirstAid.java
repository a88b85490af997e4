/**
 * Consumable healing item: when picked up by a Pawn that is below full health, it is used at once.
 * Use removes the item, adds fHealthPercentAdding percent of max health and caps the result at the
 * maximum. The heal sound plays only for the owning side.
 */
public class FirstAid extends DrugHealthex
{
	float fHealthPercentAdding = 50f;

	FirstAid()
	{
		m_sMeshName = "HealthBottle.msh";
		sName = "&E_N_FIRSTAID&";
		sInfo = "&E_D_FIRSTAID&";
	}

	boolean InvokeAddToInventory(Actor cExecutor, int iHand, boolean bTestOnly) 
	{
		// Only a Pawn below max health is healed; in test-only mode the call just reports that
		// pickup is possible.
		if (cExecutor instanceof Pawn && cExecutor.fHealth < cExecutor.fMaxHealth)
		{
			if (!bTestOnly) Use((Pawn)cExecutor);
			return true;
		}
		// A test-only call on a non-Pawn or a fully healed actor reports false; a real pickup
		// attempt returns true without healing.
		if (bTestOnly) return false;
		return true;
	}

	public void Use(Pawn cExecutor)
	{
		if (cExecutor != null)
		{
			RemoveObject();
			// Example: 50 / 100 * 200 max health adds 100, and a Pawn at 150 is then capped back
			// to 200.
			float fToAdd = (fHealthPercentAdding/100f) * cExecutor.fMaxHealth; 
			cExecutor.fHealth += fToAdd;
			if (cExecutor.fHealth > cExecutor.fMaxHealth) cExecutor.fHealth = cExecutor.fMaxHealth;
			if (cExecutor != null)
				if (cExecutor.GetNetIsOwner())
					PlaySound2D(sWave);
		}
	}

	public void RemoveObject()
	{
		DeleteAttachedFXes();
		DetachFromParent();
		DeactivateOnModuleAlways();
		CallMethodIn("Anihilate", 0f);
	}

	String GetTip()
	{
		return Text.Get("&USE_OBJECT&");
	}

	int GetIconUse()
	{
		return EIconUse._HEAL;	
	}
}
