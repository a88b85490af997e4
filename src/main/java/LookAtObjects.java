///list of target control objects
class LookAtObjects extends LookAtTarget
{
	/**
	 * Entries may be null or have a null cObject; both kinds are skipped when the target arrays
	 * are built.
	 */
	public LookAtTargetObject [] aTargets = null;
	static String aTargetsInfo = "f:EDIT;e:EXPANDABLE;";

	void SetTarget(ArmedPlayerBeing player)
	{
		// The final false passed here is the only difference from LookAtStaticObjects, which
		// passes true.
		player.SetLookAtTarget(GetTargetObjects(), GetTargetElements(), false);
	}

	/**
	 * Counts the usable entries, so both arrays below are sized exactly and stay in step. The
	 * result is 0 when aTargets is null.
	 */
	private int GetTargetObjectsCnt()
	{
		int nCnt = 0;
		if(aTargets != null)
		{
			for(int i = 0; i < aTargets.length; i++)
			{
				if(aTargets[i] != null && aTargets[i].cObject != null)
					nCnt++;
			}
			return nCnt;
		}
		return nCnt;
	}
	
	/**
	 * Returns null rather than an empty array when no entry is usable.
	 */
	protected ControlObject[] GetTargetObjects()
	{
		ControlObject [] aObjects = ( ControlObject[] ) null;
		int nCnt = GetTargetObjectsCnt();
		if(nCnt > 0)
		{
			aObjects = new ControlObject[nCnt];
			int j = 0;
			for(int i = 0; i < aTargets.length && j < aObjects.length; i++)
			{
				if(aTargets[i] != null && aTargets[i].cObject != null)
				{
					aObjects[j++] = aTargets[i].cObject;
				}
			}
		}
		return aObjects;
	}

	/**
	 * Builds an array parallel to GetTargetObjects: the element name at index j belongs to the
	 * object at index j, and it may itself be null.
	 */
	protected String [] GetTargetElements()
	{
		String [] aElements = ( String[] ) null;
		int nCnt = GetTargetObjectsCnt();
		if(nCnt > 0)
		{
			aElements = new String[nCnt];
			int j = 0;
			for(int i = 0; i < aTargets.length && j < aElements.length; i++)
			{
				if(aTargets[i] != null && aTargets[i].cObject != null)
				{
					aElements[j++] = aTargets[i].sObjectElement;
				}
			}
		}
		return aElements;
	}

}
