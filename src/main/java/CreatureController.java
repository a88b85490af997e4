/**
 * Turns numbered input actions into movement, rotation, lean, jump, kick and move-type calls on an
 * IControlledCreature. Analog and held-key values are stored in fields. Each Apply method combines
 * the paired values, for example forward minus backward. It calls the creature only when
 * CanApplyState allows it and the combined value differs from what the creature reports.
 * ExecuteInput updates one field and applies it at once. ApplyState re-applies every stored value
 * and then the base state, and ResetController clears every stored value. SetBeing must supply a
 * creature-typed being, or the typed reference stays null.
 */
public class CreatureController extends BeingController 
{
    /**
     * Typed reference to the controlled being, set in SetBeing, or null when the being does not
     * implement IControlledCreature; the Apply methods call it after their CanApplyState check.
     */
    protected IControlledCreature m_cControlledCreature = null;

    // Move/Rotate
    protected float m_fMoveForward = 0;
    /**
     * Raw analog values from actions 4 to 7, kept so each pair can be combined; for example
     * forward 1.0 with backward 0.3 yields a forward speed of 0.7.
     */
    protected float m_fMoveBackward = 0;
    protected float m_fStrafeLeft = 0;
    protected float m_fStrafeRight = 0;

    // Lean
    protected boolean m_bLeanLeft = false;
    /**
     * Both flags held at once cancel out to a lean of 0 in ApplyLean.
     */
    protected boolean m_bLeanRight = false;

    // Move type
    protected boolean m_bRun = false;
    /**
     * Held-key states from actions 14, 16 and 18; the toggle actions 15, 17 and 19 do not change
     * these fields.
     */
    protected boolean m_bWalk = false;
    protected boolean m_bDuck = false;
    
    public void           SetBeing(IControlledBeing cBeing)
    {
        // The typed reference is chosen before the base call, and a non-creature being leaves it
        // null.
        if( cBeing instanceof IControlledCreature )
            m_cControlledCreature = (IControlledCreature)cBeing;
        else
            m_cControlledCreature = null;
        
        super.SetBeing(cBeing);    
    }

    public void ApplyState()
    {
        // Apply move
        ApplyMove();
        // Each Apply call below returns early when its value already matches the creature, so
        // re-applying unchanged state makes no creature calls.
        ApplyStrafe();

        // Apply lean
        ApplyLean();

        // Apply move type
        ApplyRun();
        ApplyWalk();
        ApplyDuck();

        // Creature-specific state is pushed before the base class applies its own.
        super.ApplyState();
    }

    public void ResetController()
    {
        m_fMoveBackward = 0;
        m_fMoveForward = 0;
        m_fStrafeRight = 0;
        m_fStrafeLeft = 0;
        m_bLeanRight = false;
        m_bLeanLeft = false;
        m_bRun = false;
        m_bWalk = false;
        m_bDuck = false;
        // The creature-level fields are cleared first, then the base controller resets its own
        // state.
        super.ResetController();
    }

    public boolean CanExecuteInput(int nAction, float fValue, Object cDataRef)
    {
        if( !super.CanExecuteInput(nAction, fValue, cDataRef) )
            return false;

        if( Game.sm_cSingleton.IsScreenShotMode() )
        {
            // Rotation is blocked in screenshot mode
            switch( nAction )
            {
                // Actions 0 to 3 are the rotation actions that ExecuteInput scales by mouse
                // sensitivity.
                case 0:
                case 1:
                case 2:
                case 3:
                    return false;
            }
        }
        return true;
    }

    public void ExecuteInput(int nAction, float fValue, Object cDataRef)
    {
        // The base controller handles the action first; the switch adds creature-specific handling
        // on top.
        super.ExecuteInput(nAction, fValue, cDataRef);

        // Values above 0.5 count as pressed, so 0.5 is released and 0.6 is pressed; only the
        // digital actions use this, and moves keep the raw value.
        boolean bKeyState = (fValue > 0.5f);

        switch( nAction )
        {
            // Rotate vertically
            case 0:
                // Rotation is the input value times mouse sensitivity, so a value of -2 with
                // sensitivity 1.5 rotates by -3; actions 0 and 1 make the same call, and fValue
                // carries the sign.
                ApplyRotateVertically(fValue * InputSettings.GetMouseSensitivity());
                break;
            case 1:
                ApplyRotateVertically(fValue * InputSettings.GetMouseSensitivity());
                break;

                // Rotate horizontally
            case 2:
                ApplyRotateHorizontally(fValue * InputSettings.GetMouseSensitivity());
                break;
            case 3:
                ApplyRotateHorizontally(fValue * InputSettings.GetMouseSensitivity());
                break;

                // Move
            case 4:
                // The raw value is stored rather than the key state, so partial analog input gives
                // a partial speed.
                m_fMoveForward = fValue;
                ApplyMove();
                break;
            case 5:
                m_fMoveBackward = fValue;
                ApplyMove();
                break;
            case 6:
                m_fStrafeRight = fValue;
                ApplyStrafe();
                break;
            case 7:
                m_fStrafeLeft = fValue;
                ApplyStrafe();
                break;

                // Jump/kick
            case 11:
                // Jump fires only on press; the release event falls through without a call.
                if( bKeyState )
                    ApplyJump();
                break;

            case 39:
                if( bKeyState )
                    ApplyKick();
                break;

                // Lean
            case 12:
                m_bLeanLeft = bKeyState;
                ApplyLean();
                break;
            case 13:
                m_bLeanRight = bKeyState;
                ApplyLean();
                break;

                // Move types
            case 14:
                m_bWalk = bKeyState;
                ApplyWalk();
                break;
            case 15:
                // The toggle changes only the creature, not m_bWalk, so a later ApplyWalk or
                // ApplyState sets the creature back to m_bWalk if the two differ.
                if( bKeyState ) 
                    ApplyToggleWalk();
                break;
            case 16:
                m_bDuck = bKeyState;
                ApplyDuck();
                break;
            case 17:
                if( bKeyState )
                    ApplyToggleDuck();
                break;
            case 18:
                m_bRun = bKeyState;
                ApplyRun();
                break;
            case 19:
                if( bKeyState )
                    ApplyToggleRun();
                break;
        }
    }

    protected void ApplyRotateVertically(float fRotation)
    {
        // CanApplyState is the base-class gate that every Apply method checks before it uses
        // m_cControlledCreature.
        if( !CanApplyState() )
            return;

        m_cControlledCreature.RotateVertically(fRotation);
    }

    protected void ApplyRotateHorizontally(float fRotation)
    {
        if( !CanApplyState() )
            return;

        m_cControlledCreature.RotateHorizontally(fRotation);
    }

    protected void ApplyJump()
    {
        if( !CanApplyState() )
            return;

        m_cControlledCreature.Jump();
    }

    protected void ApplyKick()
    {
        if( !CanApplyState() )
            return;

        m_cControlledCreature.Kick();
    }

    protected void ApplyMove()
    {
        if( !CanApplyState() )
            return;

        float fMove = 0;
        fMove += m_fMoveForward;
        // Forward minus backward: both at 1.0 gives 0, which stops forward motion.
        fMove -= m_fMoveBackward;

        // Speed - not changed
        if( fMove == m_cControlledCreature.GetForwardSpeed() )
            return;

        // Reached only when the combined speed differs exactly, as a float, from the creature's
        // current forward speed.
        m_cControlledCreature.SetForwardSpeed(fMove);
    }

    protected void ApplyStrafe()
    {
        if( !CanApplyState() )
            return;

        float fStrafe = 0;
        fStrafe += m_fStrafeLeft;
        // Left counts as positive and right as negative, so right alone at 1.0 gives a side speed
        // of -1.0.
        fStrafe -= m_fStrafeRight;

        // Speed - not changed
        if( fStrafe == m_cControlledCreature.GetSideSpeed() )
            return;

        m_cControlledCreature.SetSideSpeed(fStrafe);
    }

    protected void ApplyLean()
    {
        if( !CanApplyState() )
            return;

        // Get lean dir
        int iLean = 0;
        // Left adds 1 and right subtracts 1, so the lean is -1, 0 or 1, and both held give 0.
        if( m_bLeanLeft )
            iLean++;
        if( m_bLeanRight )
            iLean--;

        // Lean not changed
        if( iLean == m_cControlledCreature.GetLeanHorizontally() )
            return;

        m_cControlledCreature.LeanHorizontally(iLean);
    }

    protected void ApplyRun()
    {
        if( !CanApplyState() )
            return;

        // Move type not changed
        if( m_bRun == m_cControlledCreature.GetRun() )
            return;

        // The run flag is sent only when it differs from the creature's current run state;
        // ApplyWalk and ApplyDuck follow the same rule.
        m_cControlledCreature.Run(m_bRun);
    }

    protected void ApplyToggleRun()
    {
        if( !CanApplyState() )
            return;

        m_cControlledCreature.ToggleRun();
    }

    protected void ApplyWalk()
    {
        if( !CanApplyState() )
            return;

        // Move type not changed
        if( m_bWalk == m_cControlledCreature.GetWalk() )
            return;

        m_cControlledCreature.Walk(m_bWalk);
    }

    protected void ApplyToggleWalk()
    {
        if( !CanApplyState() )
            return;

        m_cControlledCreature.ToggleWalk();
    }

    protected void ApplyDuck()
    {
        if( !CanApplyState() )
            return;

        // Move type not changed
        if( m_bDuck == m_cControlledCreature.GetDuck() )
            return;

        m_cControlledCreature.Duck(m_bDuck);
    }

    protected void ApplyToggleDuck()
    {
        if( !CanApplyState() )
            return;

        m_cControlledCreature.ToggleDuck();
    } 
}
