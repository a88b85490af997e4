/**
 * Networked being with character type NetRedGunslinger, animation type 2.
 */
public class PlayerBeingNetRedGunslinger extends PlayerBeingNet
{
  PlayerBeingNetRedGunslinger()
  {
    m_sCharacterType = "NetRedGunslinger";
    m_iCharacterAnimType = 2;
  }
} ///PlayerBeingNetRedGunslinger
