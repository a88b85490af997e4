/**
 * Preset enabling every nature effect, with the butterfly cap raised to 5.
 */
class NatureParamsForrest extends NatureParams
{
	NatureParamsForrest()
	{
		bGroundDustFXAllowed=true;
		bGrassPollenFXAllowed=true;
		bFallingLeavesFXAllowed=true;
		bTreeBirdsAllowed=true;
		bButterfliesAllowed=true;
		nNumActiveButterflies=5;
	}
}
