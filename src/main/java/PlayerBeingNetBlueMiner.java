/**
 * Networked being with character type NetBlueMiner, animation type 2.
 */
public class PlayerBeingNetBlueMiner extends PlayerBeingNet
{
  PlayerBeingNetBlueMiner()
  {
    m_sCharacterType = "NetBlueMiner";
    m_iCharacterAnimType = 2;
  }
} ///end PlayerBeingNetBlueMiner
