/**
 * One parameter change of act_ChangeParams: ChangeParam applies it to the targets the subclass
 * names. act_ChangeParams deletes its Params when it is destroyed itself.
 */
public abstract class Param extends GameObject
{
	/**
	 * Each subclass decides which targets it changes and how.
	 */
	abstract void ChangeParam();
}
