/**
 * Sets forty scenario bits for humans once in the constructor, covering editor-driven actions,
 * alarm and enemy reactions, melee, grenades, horses and stagecoaches. Each UpdateScenarios runs
 * the base update first, then sets the current scenarios from this fixed mask and logs a line
 * break for the controller's mesh.
 */
public class ScenariosFilterHuman extends Generator
{
    ScenariosFilterHuman(AIController controller)
    {
        super(controller);

        // Shares EditorAppear, EditorMove, EditorPlayAnim and EditorPlayRandomAnims with the
        // animal filter, but uses LookAroundAlarmed where animals use LookAroundAlarmed_Animal,
        // and RunAway where animals use AnimalAttack.
        m_GenScenarios.SetBit(RunAway._ID);
        m_GenScenarios.SetBit(EditorAppear._ID);
        m_GenScenarios.SetBit(EditorDrive._ID);
        m_GenScenarios.SetBit(EditorDuel._ID);
        m_GenScenarios.SetBit(EditorCannon._ID);
        m_GenScenarios.SetBit(EditorDTypeFight._ID);
        m_GenScenarios.SetBit(EditorAttack._ID);
        m_GenScenarios.SetBit(EditorLead._ID);
        m_GenScenarios.SetBit(EditorLookAt._ID);
        m_GenScenarios.SetBit(EditorMeleeAttack._ID);
        m_GenScenarios.SetBit(EditorMove._ID);
        m_GenScenarios.SetBit(EditorMovieFight._ID);
        m_GenScenarios.SetBit(EditorNone._ID);
        m_GenScenarios.SetBit(EditorPlayAnim._ID);
        m_GenScenarios.SetBit(EditorPlayRandomAnims._ID);
        m_GenScenarios.SetBit(EditorStagecoachFight._ID);
        m_GenScenarios.SetBit(EditorThrowGrenade._ID);
        m_GenScenarios.SetBit(EditorThrowLamp._ID);
        m_GenScenarios.SetBit(EditorUse._ID);
        m_GenScenarios.SetBit(EditorGetInOut._ID);
        m_GenScenarios.SetBit(LookAroundAlarmed._ID);
        m_GenScenarios.SetBit(ReactOnEnemyPresence._ID);
        m_GenScenarios.SetBit(ReactOnSuspectSpotted._ID);
        m_GenScenarios.SetBit(ThrowGrenade._ID);
        m_GenScenarios.SetBit(StandShoot._ID);
        m_GenScenarios.SetBit(WaitForEnemyAction._ID);

        m_GenScenarios.SetBit(EditorShootAt._ID);
        m_GenScenarios.SetBit(EditorHide._ID);

        m_GenScenarios.SetBit(AlarmLevelIncrease._ID);
        m_GenScenarios.SetBit(AlarmLevelDecrease._ID);
        m_GenScenarios.SetBit(MeleeFight._ID);

        m_GenScenarios.SetBit(Confused._ID);
        m_GenScenarios.SetBit(ReactOnSthStrangeNoticed._ID);
        m_GenScenarios.SetBit(EditorSitOnGround._ID);

        m_GenScenarios.SetBit(StandAttack._ID);

        m_GenScenarios.SetBit(EditorHorseRide._ID);
        m_GenScenarios.SetBit(EditorMount._ID);

        m_GenScenarios.SetBit(EditorAimAt._ID);

        m_GenScenarios.SetBit(EditorHorseChase._ID);
        m_GenScenarios.SetBit(EditorStagecoachThrowDynamite._ID);
    }

    void UpdateScenarios()
    {
        super.UpdateScenarios();

        // Runs after the base update, so m_CurrScenarios is set from the constructor's mask last;
        // adding a scenario to this filter means adding a SetBit call in the constructor.
        m_CurrScenarios.Set(m_GenScenarios);

        DebugUtils.AddLog(m_Controller.m_MeshAI, "\n");
    }

} // class ScenariosFilterHuman
