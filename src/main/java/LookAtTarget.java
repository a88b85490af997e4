///base of the look at target kinds
abstract class LookAtTarget extends GameObject
{
	//for each child class this function must be overriden to set appropriate lookat target in player
	abstract void SetTarget(ArmedPlayerBeing player);
	
}
