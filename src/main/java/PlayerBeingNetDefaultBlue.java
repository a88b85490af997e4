/**
 * Default blue networked being, character type NetSheriffA1, animation type 2.
 */
public class PlayerBeingNetDefaultBlue extends PlayerBeingNet
{
  PlayerBeingNetDefaultBlue()
  {
    m_sCharacterType = "NetSheriffA1";
    m_iCharacterAnimType = 2;
  }
} ///PlayerBeingNetDefaultBlue
