///no look at target
class LookAtNoTarget extends LookAtTarget
{
	void SetTarget(ArmedPlayerBeing player)
	{
		// Clears the player's look-at target.
		player.SetLookAtTarget(null, null, true);
	}

}
