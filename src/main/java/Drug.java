/**
 * Base for usable consumables: holds HUD texture placement, a toxicity level and an effect
 * duration, with empty Use and StopUse hooks that subclasses override.
 */
public class Drug extends InvObjectInst
{
	String sHUDTexFileName = "Data/Textures/healthpack.png";
	float nHUDOnTexPosX = 0.f;
	float nHUDOnTexPosY = 0.f;
	float nHUDTexSizeX = 32.f;
	float nHUDTexSizeY = 32.f;
	int nOnTexSizeX = 32;
	int nOnTexSizeY = 32;
	
	public float fDrugToxicLevel = 60.f;
	public float fDurationTime	 = 20.f;
	int nDrugIdx= -1;
	float fBlinkTime = 3.f;
	
	public void Use()
	{
	}
	
	void StopUse()
	{
	}
}
