/**
 * Modifies mod_fFiringTimeMult parameter.
 * See documentation of NewAI for details.
 */
public class AIModfFiringTimeMult extends AIParamsMod {

	float mod_fFiringTimeMult;
	
	AIModfFiringTimeMult(float firingTimeMult)
	{
		mod_fFiringTimeMult = firingTimeMult;
	}
	
	/**
	 * The field reuses the NPC field's name, but holds only the value this modifier applies.
	 */
	public void Apply(NewAI ai) {
		ai.mod_fFiringTimeMult = mod_fFiringTimeMult;
	}

}
