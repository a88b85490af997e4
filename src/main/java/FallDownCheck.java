public class FallDownCheck extends Generator
{
	// Constructor ---------------------------------------------------------------------------------------------

	FallDownCheck( AIController aiController )
	{
		super( aiController );

		// Start from every scenario allowed, then remove the two fall-down ones, so they are never
		// in the general set and only appear when UpdateScenarios picks one out.
		m_GenScenarios.SetAllBits();

		// Clear scenarios that are always disabled for this Generator
		m_GenScenarios.ClearBit( FallDownToHide._ID );
		m_GenScenarios.ClearBit( FallDownToShoot._ID );
	}

	// Methods -------------------------------------------------------------------------------------------------

	void UpdateScenarios()
	{
		super.UpdateScenarios();

		NewAI mesh       = m_Controller.GetMesh();

		// Copy the generator's set first, so each update starts from the general scenarios and the
		// narrowing below only applies this update.
		m_CurrScenarios.Set( m_GenScenarios );

		if( m_Controller.GetAlarmLevel() > 0 && mesh.m_GuardedObject != null )
		{	// The alarm Level is higher than 0 and Bobby is assigned to guard an object
			// The distance test keeps a 150-unit margin inside the guard radius: with a radius of
			// 1000, being farther than 850 from the guarded object counts.
			if( !mesh.m_bLastGoToSuccessfull && mesh.GetDistanceTo( mesh.m_GuardedObject ) > ( mesh.m_fGuardedAreaRadius - 150.0f ) )
			{
				if( !m_Controller.JustHeardDangerousObject() )
				{	// Bobby has no more guard position and has heard no dangerous object
					if( m_Controller.GetActiveEnemy() == m_Controller.m_Player )
					{
						if( m_Controller.IsFarAwayFromActiveEnemy() )
						{ // The Player is far away
							// Check if Bobby can lie down
							if( ((AIControllerHuman)m_Controller).CanLieDown() )
							{	// Bobby can lie down, so fall down and shoot the Player
								// Clear everything before setting the one bit, so FallDownToShoot
								// becomes the only candidate instead of being added to the others.
								m_CurrScenarios.ClearAllBits();
								DebugUtils.AddLog( m_Controller.m_MeshAI, "Should FallDownToShoot\n" );
								m_CurrScenarios.SetBit( FallDownToShoot._ID );
							}
						}
					}
				}
			}
		}

		DebugUtils.AddLog( m_Controller.m_MeshAI,"\n" );
	}
}
