/**
 * Base team interface.
 * 
 * @see INetServerFullInfo
 */
public interface INetTeam
	extends INetInfo {
	/**
	 * Get team name.
	 * 
	 * @return Team name
	 */
	public String GetTeamName();

	/**
	 * Check is name valid
	 * 
	 * @return true if name is valid
	 */
	public boolean IsNameValid();

	/**
	 * Get team's id
	 * 
	 * @return Team's id
	 */
	public int GetTeamId();
}
