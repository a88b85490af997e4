// ##########################################################################
// #######################	InstantForceEAXEnv	##############################
// ##########################################################################

class InstantForceEAXEnv extends InstantAction
	{
	/**
	 * _SOUNDENV_NONE releases any forced environment instead of forcing one.
	 */
	public ESoundEnv			cEnv = new ESoundEnv(ESoundEnv._SOUNDENV_NONE);
		static String			cEnvInfo = "F:EDIT;E:COMBO|SHOW_DESCRIPTION;D:EAX environment;";

	/**
	 * Morph time handed to ForceEAXEnvironment. Unlike cEnv, it has no Info descriptor next to it.
	 */
	float						fMorphTime = 1;

	public void		Invoke()
		{
		if (cEnv.GetValue() != ESoundEnv._SOUNDENV_NONE)
			ForceEAXEnvironment(cEnv.GetValue(), fMorphTime);
		else
			UnforceEAXEnvironment();
		}
	};
