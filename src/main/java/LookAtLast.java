///dummy object, it's maintaining whatever target was set before
class LookAtLast extends LookAtTarget
{
	void SetTarget(ArmedPlayerBeing player)
	{
	}

}
