import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps a series of records (one per index) of several typed value streams: int, float, vector
 * and float table streams, as InputSaveEvent saves and loads a car's state with it. Each stream
 * has an omitted difference per component: a value that differs from the one in force by no more
 * than that in every component is not stored. Loading an index gives the last value stored at or
 * before it; a stream with nothing stored there reads 0.
 */
public class Streamer
{
	/**
	 * One stream: the omitted difference of each component and the stored values, each a copy of
	 * its components, by record index.
	 */
	private static class Stream
	{
		final double[]	m_adOmittedDiff;
		/**
		 * Keyed by record index, so floorEntry finds the last value stored at or before a record.
		 */
		final TreeMap	m_aValues = new TreeMap();

		Stream(double[] adOmittedDiff)
		{
			m_adOmittedDiff = adOmittedDiff;
		}
	}

	private final ArrayList	m_aStreams	= new ArrayList();
	private int				m_iIndex	= 0;	// record being saved or loaded

	//------------------------------------------------------------------------------------------
	// streams
	//------------------------------------------------------------------------------------------

	private int AddStream(double[] adOmittedDiff)
	{
		m_aStreams.add(new Stream(adOmittedDiff));
		// The handle is the creation order: 0 for the first stream, 1 for the next.
		return m_aStreams.size() - 1;
	}

	int CreateIntStream(int iOmittedDiff)
	{
		return AddStream(new double[] { iOmittedDiff });
	}

	int CreateFloatStream(float fOmittedDiff)
	{
		return AddStream(new double[] { fOmittedDiff });
	}

	int CreateVectorStream(Vector vOmittedDiff)
	{
		return AddStream(new double[] { vOmittedDiff.fX, vOmittedDiff.fY, vOmittedDiff.fZ });
	}

	int CreateFloatTabStream(int iCount, float fOmittedDiff)
	{
		double[] adOmittedDiff = new double[iCount];
		for (int i = 0; i < iCount; i++)
			adOmittedDiff[i] = fOmittedDiff;
		return AddStream(adOmittedDiff);
	}

	int CreateFloatTabStream(int iCount, float[] afOmittedDiff)
	{
		double[] adOmittedDiff = new double[iCount];
		for (int i = 0; i < iCount; i++)
			adOmittedDiff[i] = afOmittedDiff[i];
		return AddStream(adOmittedDiff);
	}

	//------------------------------------------------------------------------------------------
	// records
	//------------------------------------------------------------------------------------------

	void BeginSave(int iIndex)
	{
		m_iIndex = iIndex;
	}

	void EndSave()
	{
	}

	void BeginLoad(int iIndex)
	{
		m_iIndex = iIndex;
	}

	void EndLoad()
	{
	}

	/**
	 * Value of the stream in force at the current record: the last one stored at or before it.
	 */
	private double[] Current(int iStream)
	{
		Stream cStream = (Stream)m_aStreams.get(iStream);
		Map.Entry cEntry = cStream.m_aValues.floorEntry(Integer.valueOf(m_iIndex));
		return (cEntry != null) ? (double[])cEntry.getValue() : null;
	}

	private void Put(int iStream, double[] adValue)
	{
		Stream cStream = (Stream)m_aStreams.get(iStream);
		// The new value is compared with the value in force, not with the last one offered, so
		// small steps cannot add up past the omitted difference.
		double[] adCurrent = Current(iStream);
		if (adCurrent != null)
		{
			boolean bOmit = true;
			for (int i = 0; i < adValue.length && bOmit; i++)
			{
				// Components without an omitted difference must match exactly; a negative
				// difference never omits.
				double dDiff = (i < cStream.m_adOmittedDiff.length) ? cStream.m_adOmittedDiff[i] : 0;
				if (i >= adCurrent.length || Math.abs(adValue[i] - adCurrent[i]) > dDiff)
					bOmit = false;
			}
			if (bOmit)
				return;
		}
		// Storing again at the same index replaces the earlier value. With a difference of 0.5,
		// values 10.0, 10.3, 10.6, 10.9 at records 0 to 3 store only 10.0 and 10.6.
		cStream.m_aValues.put(Integer.valueOf(m_iIndex), adValue);
	}

	private double Component(double[] adValue, int i)
	{
		return (adValue != null && i < adValue.length) ? adValue[i] : 0;
	}

	void SetInt(int iStream, int iValue)
	{
		Put(iStream, new double[] { iValue });
	}

	void SetFloat(int iStream, float fValue)
	{
		Put(iStream, new double[] { fValue });
	}

	void SetVector(int iStream, Vector vValue)
	{
		Put(iStream, new double[] { vValue.fX, vValue.fY, vValue.fZ });
	}

	void SetFloatTab(int iStream, float[] afValue)
	{
		double[] adValue = new double[afValue.length];
		for (int i = 0; i < afValue.length; i++)
			adValue[i] = afValue[i];
		Put(iStream, adValue);
	}

	int GetInt(int iStream)
	{
		// A stream with nothing stored at or before the record reads 0.
		return (int)Component(Current(iStream), 0);
	}

	float GetFloat(int iStream)
	{
		return (float)Component(Current(iStream), 0);
	}

	void GetVector(int iStream, Vector vResult)
	{
		// vResult must not be null; it is filled in place.
		double[] adValue = Current(iStream);
		vResult.fX = (float)Component(adValue, 0);
		vResult.fY = (float)Component(adValue, 1);
		vResult.fZ = (float)Component(adValue, 2);
	}

	void GetFloatTab(int iStream, float[] afResult)
	{
		double[] adValue = Current(iStream);
		// Entries past the stored components read 0; stored components past afResult's length are
		// ignored.
		for (int i = 0; i < afResult.length; i++)
			afResult[i] = (float)Component(adValue, i);
	}
}
