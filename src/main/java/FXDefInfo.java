/**
 * Wraps one effect definition loaded from a file, recording its name, its type code and the ID the
 * engine returns. The constructor loads at once. Type codes 0 to 5 select the emitter, particle,
 * standard, sequence, trace or character-trace loader, and the matching release call. An ID of 0
 * means nothing is loaded, and the static counter tracks loads minus releases across all
 * instances.
 */
class FXDefInfo
{
	/**
	 * Shared by every instance; raised after any known-type load call and lowered only when a
	 * release goes through.
	 */
	static int sm_nLoadedDefs = 0;

	String m_sName = null;
	int    m_nID = 0;
	int    m_nType = 0;

	int GetID()
	{
		return m_nID;
	}

	int GetType()
	{
		return m_nType;
	}

	FXDefInfo(String sName, int nType)
	{
		m_sName = sName;
		m_nType=nType;

		LoadFXDef();
	}

	void LoadFXDef()
	{
		// A null name or a missing file leaves the ID at 0 and the counter unchanged.
		if((m_sName==null) || (!FSFile._exists(m_sName)))
		{
			return;
		}

		switch (m_nType)
		{
			case 0: 				m_nID=GameObject.FXLoadEmiterDef(m_sName);			break;
			case 1:				m_nID=GameObject.FXLoadParticleDef(m_sName);		break;
			case 2:				m_nID=GameObject.FXLoadStandardDef(m_sName);		break;
			case 3:				m_nID=GameObject.FXLoadSequenceDef(m_sName);		break;
			case 4:				m_nID=GameObject.FXLoadTraceDef(m_sName);		break;
			case 5:				m_nID=GameObject.FXLoadCharacterTraceDef(m_sName);		break;
			default:
				GameObject.CrashLogError
				(
						"FXDef "+this+" not loaded, unknown type\n"
					);
				return;
		}

		sm_nLoadedDefs++;
	}

	void ReleaseFXDef()
	{
	       if(m_nID==0)
	       {
	    	   GameObject.CrashLogError
	    	   (
    				   "FXDef "+this+" already released \n"
   				   );
	    		   
	    	   return;
	       }

	       switch (m_nType)
	       {
	       case 0: 	GameObject.FXReleaseEmiterDef(m_nID);			break;
	       case 1:	GameObject.FXReleaseParticleDef(m_nID);			break;
	       case 2:	GameObject.FXReleaseStandardDef(m_nID);			break;
	       case 3:	GameObject.FXReleaseSequenceDef(m_nID);			break;
	       case 4:			GameObject.FXReleaseTraceDef(m_nID);			break;
			case 5:			GameObject.FXReleaseCharacterTraceDef(m_nID); 	break;
	       default:
	    	   	 GameObject.CrashLogError
	    	   	 (
    				   "FXDef "+this+" cannot be released, unknown type \n"
				   );

	    	   return;
	       }


	       m_nID=0;

	       sm_nLoadedDefs--;
	}

	boolean Equals(String sName)
	{
		if((m_sName!=null) && (m_sName.equals(sName)))
		{
			return true;
		}

		return false;
	}

	public String toString()
	{
		return
			"type:" + EFXDefType.GetName(m_nType) +
			" name:" + m_sName +
			" ID:" + m_nID + "\n";
	}
}
