//////////////////////////////////////////////////////////////////////////////////////////
public abstract class NetObjectContainer
{
	/**
	 * Set only while a copy runs, so subclass CopyData methods reach the container through it; it
	 * is null between calls.
	 */
	NetDataContainer m_cContainer = null;
	
	//////////////////////////////////////////////////////////////////////////////////////////
	private boolean m_bValid = false;
	//////////////////////////////////////////////////////////////////////////////////////////
	boolean IsValid()
	{
		return m_bValid;
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	void SetValid(boolean bValid)
	{
		m_bValid = bValid;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	void FromDataContainer(NetDataContainer cContainer, boolean bCheckEnd)
	{
		// The container is set before the copy and cleared after it, and the object is marked
		// valid only when everything completes; if CopyDataFromContainer or CheckUnPackEnd throws,
		// the valid flag stays unchanged.
		m_cContainer = cContainer;
		CopyDataFromContainer();
		if (bCheckEnd)
			m_cContainer.CheckUnPackEnd();
		m_cContainer = null;
		
		SetValid(true);
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	void FromDataContainer(NetDataContainer cContainer)
	{
		// This overload always requests the CheckUnPackEnd call after copying.
		FromDataContainer(cContainer, true);
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	abstract void CopyDataFromContainer();
	
	//////////////////////////////////////////////////////////////////////////////////////////
	NetDataContainer ToDataContainer()
	{
		// Each call fills a new container.
		NetDataContainer cContainer = new NetDataContainer();
		ToDataContainer(cContainer);
		return cContainer;
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	void ToDataContainer(NetDataContainer cContainer)
	{
		// Unlike the read path, writing leaves the valid flag unchanged.
		m_cContainer = cContainer;
		CopyDataToContainer();
		m_cContainer = null;
	}
	//////////////////////////////////////////////////////////////////////////////////////////
	abstract void CopyDataToContainer();
	
}
