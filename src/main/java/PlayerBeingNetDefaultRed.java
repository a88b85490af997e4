/**
 * Default red networked being, character type NetMexican1, animation type 2.
 */
public class PlayerBeingNetDefaultRed extends PlayerBeingNet
{
  PlayerBeingNetDefaultRed()
  {
    m_sCharacterType = "NetMexican1";
    m_iCharacterAnimType = 2;
  }
} ///PlayerBeingNetDefaultRed
