/**
 * Animation slots of the animal AIs (NewAIAnimal). Each animal class fills the slots with its own
 * animations in InitializeImmutableAnimations; NewAIAnimal.UpdateMotion picks the loop to play from
 * the motion state, so nothing depends on SetupAnimations. Used alone (AnimsSetAIAnimal) it only
 * names a slot.
 */
public class AIAnimationsAnimal extends AIAnimations
{
	/**
	 * The slot numbers are the indices each animal class fills and NewAIAnimal.UpdateMotion picks
	 * by, so renumbering one moves every animation stored under it.
	 */
	public static final int A_IDLE                          = 0;
	public static final int A_IDLE2                         = 1;
	public static final int A_IDLE3                         = 2;
	public static final int A_WALK                          = 3;
	public static final int A_WALK_ROTATE_RIGHT             = 4;
	public static final int A_WALK_ROTATE_LEFT              = 5;
	public static final int A_AGGRESSION_IDLE               = 6;
	public static final int A_AGGRESSION_IDLE2              = 7;
	public static final int A_AGGRESSION_WALK               = 8;
	public static final int A_AGGRESSION_WALK_ROTATE_RIGHT  = 9;
	public static final int A_AGGRESSION_WALK_ROTATE_LEFT   = 10;
	public static final int A_AGGRESSION_RUN                = 11;
	public static final int A_ATTACK                        = 12;
	public static final int A_ATTACK_ALT                    = 13;
	public static final int A_HIT                           = 14;
	public static final int A_DEATH                         = 15;

	AIAnimationsAnimal(int nVal)
	{
		super(nVal);
	}

	/**
	 * Empty here: each animal class fills the slots with its own animations.
	 */
	public void InitializeImmutableAnimations()
	{
	}

	/**
	 * Does nothing, because the loop to play is picked from the motion state in UpdateMotion.
	 */
	public void SetupAnimations(AIMotionState cMotionState)
	{
	}
}
