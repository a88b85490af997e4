/**
 * Networked being with character type NetBlueSniper, animation type 2.
 */
public class PlayerBeingNetBlueSniper extends PlayerBeingNet
{
  PlayerBeingNetBlueSniper()
  {
    m_sCharacterType = "NetBlueSniper";
    m_iCharacterAnimType = 2;
  }
} ///PlayerBeingNetBlueSniper
