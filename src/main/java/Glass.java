/**
 * Ignores damage once dead; otherwise passes the amount and damage type to Damage.
 */
public class Glass extends	LawmanActor
{
	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		if(bDead) return;
		Damage(fDamage, nDamageType);
	}
}
