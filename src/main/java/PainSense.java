/**
 * Registers itself as the mesh AI's pain sense on Init, then passes each damage event to the
 * controller's PainMsg inside a profiling block unless the AI is frozen or dead.
 */
public class PainSense extends Sense implements IAIPainSense
{
	public void Init( AIController controller )
	{
		super.Init( controller );

		controller.m_MeshAI.SetPainSense( this );
	}

	public void OnTakeDamage( float fDamage, float fPhysicsEffectRatio, GameObject Assassin, Vector vHitLocation, Vector vDir, int iMeshElementID, int nDamageType )
	{
		// Messages are dropped when frozen or dead.
		if( m_bIsFrozen || m_bIsDead )
			return;

		GameObject.ProfileBegin( NewAI.PROFILE_PainMsg );
		m_Controller.PainMsg( fDamage, fPhysicsEffectRatio, Assassin, vHitLocation, vDir, iMeshElementID, nDamageType );
		GameObject.ProfileEnd( NewAI.PROFILE_PainMsg );
	}
};
