/*
 * Builds the table of multiplayer shout voices for two teams. Each voice is named from a team
 * prefix and a two-digit number and tagged with a group, and callers can pick voices by group and
 * team.
 */
import java.util.ArrayList;

public class VoiceManager extends VoiceManagerBase
{
	private NetVoice m_cAutoVoiceOnGrenadeThrow = null;
	NetVoice GetAutoVoiceOnGrenadeThrow() { return m_cAutoVoiceOnGrenadeThrow; }
	
	final static int _ATTACKING_TEAM = 1;
	final static int _DEFENDING_TEAM = 2;
	
	final static String _ATTACKING_TEAM_VOICE_PREFIX = "MPNativeAmerican_Shout_";
	final static String _DEFENDING_TEAM_VOICE_PREFIX = "MPBandit_Shout_";
	
	/**
	 * Each call registers an inclusive number range. Some ranges are shared by both teams and
	 * others are team-specific: group 2 has 19–20 for both teams, 21–24 for attackers only and
	 * 25–31 for defenders only. The base class assigns ids in insertion order.
	 */
	VoiceManager()
	{
		AddNewVoices(1, 11, 0, _ATTACKING_TEAM);
		AddNewVoices(1, 11, 0, _DEFENDING_TEAM);

		AddNewVoices(12, 18, 1, _ATTACKING_TEAM);
		AddNewVoices(12, 18, 1, _DEFENDING_TEAM);
		
		AddNewVoices(19, 20, 2, _ATTACKING_TEAM);
		AddNewVoices(19, 20, 2, _DEFENDING_TEAM);
		AddNewVoices(21, 24, 2, _ATTACKING_TEAM);
		AddNewVoices(25, 31, 2, _DEFENDING_TEAM);
		
		AddNewVoices(32, 43, 3, _ATTACKING_TEAM);
		AddNewVoices(32, 43, 3, _DEFENDING_TEAM);

		AddNewVoices(44, 47, 3, _ATTACKING_TEAM);
		AddNewVoices(48, 52, 3, _DEFENDING_TEAM);

		AddNewVoices(53, 55, 4, _ATTACKING_TEAM);
		AddNewVoices(53, 55, 4, _DEFENDING_TEAM);
		
		AddNewVoices(63, 73, 3, _ATTACKING_TEAM);
		AddNewVoices(63, 73, 3, _DEFENDING_TEAM);
	}
	
	/**
	 * Pads single digits to two characters: 7 becomes "07" and 12 stays "12".
	 */
	private String GetNumber(int nNumber)
	{
		String sNumber = String.valueOf(nNumber);
		if(nNumber < 10) sNumber =  "0" + sNumber;
    
		return sNumber;
	}
	
	void AddNewVoices(int nFrom, int nTo, int nGroup, int nTeam)
	{
		for(int i = nFrom; i <= nTo; i++)
		{
			String  sNumber = GetNumber(i);
			// Any team value other than 1 gets the defending prefix.
			String sTeamVoicePrefix = (nTeam == _ATTACKING_TEAM) ? _ATTACKING_TEAM_VOICE_PREFIX : _DEFENDING_TEAM_VOICE_PREFIX; 
			Add(new NetVoice(sTeamVoicePrefix + sNumber, nGroup, nTeam));
		}
	}
	
	/**
	 * Returns a new list, in id order, of the voices whose group and team both match.
	 */
	ArrayList GetVoices(int nGroup, int nTeam)
	{
		ArrayList cList = new ArrayList();
		
		for(int i = 0; i < GetSize(); i++ )
		{
			NetVoice cVoice = Get(i);
			if(cVoice.GetGroup() == nGroup )
			{
				if(nTeam != -1)
				{
					if(cVoice.GetTeam() == nTeam) { cList.add(cVoice); }
				}
			}
		}
		return cList;
	}
}
