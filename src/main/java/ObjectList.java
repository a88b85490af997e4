/*
 * Wraps an untyped ArrayList with index-checked lookup, membership tests, sorting and helpers for
 * lists of GameObjects. Most methods pass straight through to the list. Destroy, GetObjectByNetId
 * and LogList treat GameObject entries specially, skipping other objects or logging them with only
 * their class name.
 */
import java.util.ArrayList;
import java.util.Collections;

//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------
//----------------------------------------------------------------------------------------

public class ObjectList
{
	
    private ArrayList m_aList = new ArrayList();
   
    void Clear()
    {
        m_aList.clear();
    }
   
    void Add(Object cObj)
    {
        m_aList.add(cObj);
    }
   
    void InsertAt(Object cObj, int nIndex)
    {
        m_aList.add(nIndex, cObj);
    }
   
    /**
     * Removes the first element equal to cObj by equals; nothing happens if none is found.
     */
    void Remove(Object cObj)
    {
        m_aList.remove(cObj);
    }
   
    void RemoveObjectAt(int nIndex)
    {
        // Later elements shift down by one. An index outside 0..size-1 makes ArrayList throw.
        m_aList.remove(nIndex);
    }
   
    void RemoveAll()
    {
        Clear();
    }
   
    //Destroy objects if they're GameObjects and then remove from list.
    void Destroy()
    {
		// Deletes each GameObject entry, then clears the whole list, so non-GameObject entries are
		// dropped without deletion.
		for(int i=0; i<m_aList.size(); i++)
		{
			if(m_aList.get(i) instanceof GameObject)
			{
				GameObject cObj = (GameObject) m_aList.get(i);
				cObj.delete();
			}
		}
		Clear();
    }

    int GetSize()
    {
        return m_aList.size();
    }

    Object GetObjectAt(int nIndex)
    {
    	// Out-of-range indexes return null instead of throwing, the same result as a stored null.
    	if( ( nIndex >= 0 ) && ( nIndex < m_aList.size() ) )
    		return m_aList.get(nIndex);
   	
    	return null;
    }
   
    int IndexOf(Object cObj)
    {
        return m_aList.indexOf(cObj);
    }
   
    //GetObjectByNetId works for all lists that contain GameObjects.
	GameObject GetObjectByNetId(int nNetId)
	{
		for(int i=0; i<m_aList.size(); i++)
		{
			if(m_aList.get(i) instanceof GameObject)
			{
				GameObject cObj = (GameObject) m_aList.get(i);
				if(cObj.GetNetID() == nNetId)
					return cObj;
			}
		}
		
		return null;
	}
   
    boolean IsOnList(Object cObj)
    {
    	if(cObj == null) return false;
		// Matching uses equals, so an equal but distinct object counts as on the list.
		if(m_aList.indexOf(cObj) > -1) return true;
		return false;
    }
   
    void LogList(String sText)
    {	
		GameObject.CrashLogInfo("-List "+getClass().getName()+" state "+sText+"\n");
		
		for(int i=0; i<m_aList.size(); i++)
		{
			if(m_aList.get(i) instanceof GameObject)
			{
				GameObject cObj = (GameObject) m_aList.get(i);
				GameObject.CrashLogInfo(i+" "+cObj.getClass().getName()+" id:"+cObj.GetNetID()+"\n");
			}
			else if(m_aList.get(i) instanceof Object)
			{
				Object cObj = m_aList.get(i);
				GameObject.CrashLogInfo(i+" "+cObj.getClass().getName()+"\n");
			}
		}
		GameObject.CrashLogInfo("----------\n");
    }

	void Sort()
	{
		if(m_aList != null)
			if(m_aList.size() > 1)
				Collections.sort(m_aList);

	}
}
