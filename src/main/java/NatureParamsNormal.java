/**
 * Preset enabling every nature effect, with the butterfly cap lowered to 3.
 */
class NatureParamsNormal extends NatureParams
{
	NatureParamsNormal()
	{
		bGroundDustFXAllowed=true;
		bGrassPollenFXAllowed=true;
		bFallingLeavesFXAllowed=true;
		bTreeBirdsAllowed=true;
		bButterfliesAllowed=true;
		nNumActiveButterflies=3;
	}
}
