/**
 * Abstract results menu that turns off the inherited team mode.
 */
public abstract class MenuBattleIndividualResults extends MenuBattleResults
{
	MenuBattleIndividualResults()
	{	
		m_bTeamMode = false;
	}
}
