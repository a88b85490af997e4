/**
 * Preset turning every nature effect off; both limits keep their base defaults.
 */
class NatureParamsNight extends NatureParams
{
	NatureParamsNight()
	{
		bGroundDustFXAllowed=false;
		bGrassPollenFXAllowed=false;
		bFallingLeavesFXAllowed=false;
		bTreeBirdsAllowed=false;
		bButterfliesAllowed=false;
	}
}
