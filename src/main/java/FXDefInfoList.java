/**
 * Holds effect definition records and finds them by file name or by engine ID with a linear scan,
 * returning the first match or null. Null records are never added, and ID 0 is never searched for,
 * since it marks an unloaded definition.
 */
class FXDefInfoList extends ObjectList
{
	void Add(FXDefInfo cInfo)
	{
		if(cInfo != null)
		{
			super.Add(cInfo);
		}
	}

	FXDefInfo GetFXDefInfoAt(int nIndex)
	{
		Object o = GetObjectAt(nIndex);

		return (o instanceof FXDefInfo) ? (FXDefInfo)o : null;
	}

	FXDefInfo FindFXDefInfo(String sName)
	{
		if(sName == null)
		{
			return null;
		}

		for(int i=0; i<GetSize(); i++)
		{
			FXDefInfo cDefInfo = GetFXDefInfoAt(i);

			if((cDefInfo != null) && (cDefInfo.Equals(sName) == true))
			{
				return cDefInfo;
			}
		}

		return null;
	}

	FXDefInfo FindFXDefInfo(int nFXDefID)
	{
		if(nFXDefID == 0)
		{
			return null;
		}

		for(int i=0; i<GetSize(); i++)
		{
			FXDefInfo cDefInfo = GetFXDefInfoAt(i);

			if((cDefInfo != null) && (cDefInfo.GetID() == nFXDefID))
			{
				return cDefInfo;
			}
		}

		return null;
	}
}
