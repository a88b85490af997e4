/**
 * Networked being with character type NetRedRifleman, animation type 2.
 */
public class PlayerBeingNetRedRifleman extends PlayerBeingNet
{
  PlayerBeingNetRedRifleman()
  {
    m_sCharacterType = "NetRedRifleman";
    m_iCharacterAnimType = 2;
  }
} ///end PlayerBeingNetRedRifleman
