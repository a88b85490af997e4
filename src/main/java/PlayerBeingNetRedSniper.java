/**
 * Networked being with character type NetRedSniper, animation type 2.
 */
public class PlayerBeingNetRedSniper extends PlayerBeingNet
{
  PlayerBeingNetRedSniper()
  {
    m_sCharacterType = "NetRedSniper";
    m_iCharacterAnimType = 2;
  }
} ///end PlayerBeingNetRedSniper
