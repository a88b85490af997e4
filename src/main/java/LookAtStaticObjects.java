///list of static target control objects
class LookAtStaticObjects extends LookAtObjects
{
	/**
	 * Same lists as the parent class, but passed with the static flag set to true.
	 */
	void SetTarget(ArmedPlayerBeing player)
	{
		player.SetLookAtTarget(GetTargetObjects(), GetTargetElements(), true);
	}

}
