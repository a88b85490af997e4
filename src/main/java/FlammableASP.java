/**
 * Lets an editor flag block the inherited extinguishing, so the actor keeps burning.
 */
public class FlammableASP extends LawmanASP
{
	public boolean bCanBeExtinguished = true;
	static String bCanBeExtinguishedInfo = "f:EDIT;c:FIRE;d:if actor can be extinguished;";


	void StopBurning()
	{
		if (bCanBeExtinguished) super.StopBurning();
    }

}
