/**
 * Names the AI parameter class for rifles, resolving it once by reflection and caching it
 * statically.
 */
public class WeaponRifle extends WeaponFireAmmo
{
	static Class cAIParamsClass=null;
	public String GetAIParamsClass()
	{
		if(cAIParamsClass==null)
		{
			try
			{
				cAIParamsClass = Class.forName("WpnAIRifle");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		return cAIParamsClass.getName();
	}
}
