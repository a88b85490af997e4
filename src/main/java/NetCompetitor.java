/**
 * Holds one competitor's team and score: rounds won, fractional points, and kills and deaths
 * counted per round, in total and per session. Each update method changes the counts only when
 * GetRole() returns 4 and does nothing otherwise.
 */
public class NetCompetitor extends GameObject implements INetInfo
{
	static String NetCompetitorInfo=
		"f:REPLICATE;";
	public int m_nTeamId=EnumTeam._NONE;
	static String m_nTeamIdInfo=
		"f:S_REPLICATE;";
	public int GetTeamId()
	{
		return m_nTeamId;
	}
	public int m_nRoundsWon=0;
	static String m_nRoundsWonInfo=
		"f:S_REPLICATE;";
	/**
	 * A float, so fractional points (0.5 added to 3 gives 3.5) are kept.
	 */
	public float m_fPoints=0;
	static String m_fPointsInfo=
		"f:S_REPLICATE;";
	public int m_nKills=0;
	static String m_nKillsInfo=
		"f:S_REPLICATE;";
	
	public int m_nRoundKills=0;
	static String m_nRoundKillsInfo=
		"f:S_REPLICATE;";
	public int m_nDeaths=0;
	static String m_nDeathsInfo=
		"f:S_REPLICATE;";
	public int m_nRoundDeaths=0;
	static String m_nRoundDeathsInfo=
		"f:S_REPLICATE;";
	public void BeingKilled()
	{
		if(GetRole()==4)
		{
			m_nDeaths++;
			m_nRoundDeaths++;
			m_nSessionDeaths++;
		}
	}
	public void EnemyKilled()
	{
		if(GetRole()==4)
		{
			m_nKills++;
			m_nRoundKills++;
			m_nSessionKills++;
			m_fPoints+=1.0f;
		}
	}
	/**
	 * A friendly kill takes back one kill and one point, so counters can go negative, e.g. 0 kills
	 * becomes -1.
	 */
	public void FriendKilled()
	{
		if(GetRole()==4)
		{
			m_nKills--;
			m_nRoundKills--;
			m_nSessionKills--;
			m_fPoints-=1.0f;
		}
	}
	public void GainedPoints(float fPoints)
	{
		if(GetRole()==4)
		{
			m_fPoints+=fPoints;
		}
	}
	public int m_nSessionKills=0;
	public int m_nSessionDeaths=0;

	/**
	 * Resets only the round counters; totals, session counts, points and rounds won remain.
	 */
	public void Clear()
	{
		if(GetRole()==4)
		{
			m_nRoundKills=m_nRoundDeaths=0;
		}
	}
	public String toString()
	{
		return GetName()+" ";
	}

	public boolean IsNetOwner()
	{
		return GetNetIsOwner();
	}
}
