/**
 * Bazowa klasa zachowan AI. Przechowuje wektor scenariuszy, w ktorych zachowanie jest wazne.
 **/
public abstract class LawmanBehavior extends Behavior implements IAIActivity
{
  /**
   * Bit set of scenarios in which this behavior applies; an empty vector matches no scenario.
   */
  BitVector m_ValidScenarios = new BitVector();

  LawmanBehavior()
  {
  }

  public BitVector GetScenariosVector()
  {
    return m_ValidScenarios;
  }

  public void StartActivity(AIController ai) {}
  public void StopActivity(AIController ai) {}
}
