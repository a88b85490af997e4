/**
 * Repeats the parent's NetBlueGunslinger type and animation type 2.
 */
public class PlayerBeingNetBlueGunslinger extends PlayerBeingNet
{
  PlayerBeingNetBlueGunslinger()
  {
    m_sCharacterType = "NetBlueGunslinger";
    m_iCharacterAnimType = 2;
  }
} ///end PlayerBeingNetBlueGunslinger
