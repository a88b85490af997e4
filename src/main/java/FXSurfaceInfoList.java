/**
 * Stores FXSurfaceInfo objects, ignoring null adds. It finds one by script name with a linear,
 * case-insensitive scan that returns the first match or null.
 */
class FXSurfaceInfoList extends ObjectList
{
	void Add(FXSurfaceInfo cInfo)
	{
		if (cInfo != null)
			super.Add(cInfo); 
	}

	FXSurfaceInfo GetFXSurfaceInfoAt(int nIndex)
	{
		Object obj = GetObjectAt(nIndex);
		return obj instanceof FXSurfaceInfo ? (FXSurfaceInfo)obj : null;
	}

	FXSurfaceInfo FindFXSurfaceInfo(String sScriptName)
	{
		if (sScriptName == null) return null;
		for (int i=0; i<GetSize(); i++)
		{
			FXSurfaceInfo cFXSurfaceInfo = GetFXSurfaceInfoAt(i);
			if (cFXSurfaceInfo != null && cFXSurfaceInfo.Equals(sScriptName))
			{
				return cFXSurfaceInfo;
			}
		}
		return null;
	}
}
