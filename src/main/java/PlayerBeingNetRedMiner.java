/**
 * Networked being with character type NetRedMiner, animation type 2.
 */
public class PlayerBeingNetRedMiner extends PlayerBeingNet
{
  PlayerBeingNetRedMiner()
  {
    m_sCharacterType = "NetRedMiner";
    m_iCharacterAnimType = 2;
  }
} ///end PlayerBeingNetRedMiner
