/**
 * Editor-configured actor that takes damage and runs action chains: aOnDamage on every accepted
 * hit, and aOnDamageFromPlayer when the source is a PlayerBeing, either directly or as a Bullet's
 * owner. Hits from a Pawn with damage type 7 or 8 are ignored unless bReactOnPawnCollision is set.
 * Visibility is set once in OnCreate.
 */
public class DamageReceiver extends Actor
{
	public Action		aOnDamage[];
	static String		aOnDamageInfo = "f:EDIT;e:EXPANDABLE;c:DamageReceiver;d:Actions run when object got hit from any object;";
	
	public Action		aOnDamageFromPlayer[];
	static String		aOnDamageFromPlayerInfo = "f:EDIT;e:EXPANDABLE;c:DamageReceiver;d:Actions run when object got hit from player;";
	
	public boolean		bReactOnPawnCollision = false;
	static String		bReactOnPawnCollisionInfo = "f:EDIT;c:DamageReceiver;d:When true receiver acts also on damage from collision with Pawns;";
	
	public boolean		bVisible = true;
	static String		bVisibleInfo = "f:EDIT;c:DamageReceiver;d:When false receiver has rendering disabled;";

	public void OnCreate()
	{
		super.OnCreate();
		
		EnableRendering(bVisible);
		// render/visibility flags
		if(bVisible)
			SetFlag(1073750016);
		else
			ClearFlag(1073750016);
	}
	
	public void OnTakeDamage(float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType)
	{
		// collision damage types
		if(!bReactOnPawnCollision)
			if(nDamageType == 7 || nDamageType == 8)
				if(Assassin instanceof Pawn)
					return;
		
		Damage(fDamage);
		
		if( aOnDamage != null )
			InvokeActionChain(aOnDamage);
		
		// A bullet is credited to its owner, so player-fired bullets trigger the player chain.
		if( (Assassin instanceof Bullet) && ((Bullet)Assassin).cOwner != null )
			Assassin = ((Bullet)Assassin).cOwner;

		if( Assassin instanceof PlayerBeing )
		{
			if( aOnDamageFromPlayer != null )
				InvokeActionChain(aOnDamageFromPlayer);
		}
	}
}
