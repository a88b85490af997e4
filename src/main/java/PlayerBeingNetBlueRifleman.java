/**
 * Networked being with character type NetBlueRifleman, animation type 2.
 */
public class PlayerBeingNetBlueRifleman extends PlayerBeingNet
{
  PlayerBeingNetBlueRifleman()
  {
    m_sCharacterType = "NetBlueRifleman";
    m_iCharacterAnimType = 2;
  }
}  ///end PlayerBeingNetBlueRifleman
