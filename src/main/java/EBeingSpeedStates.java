//****************************************************************
// EBeingSpeedStates
//****************************************************************
public final class EBeingSpeedStates {

    /**
     * A moving state packs three fields into one byte: bit 0x80 marks movement, bits 0x70 hold the
     * direction and bits 0x0f the speed. Example: _RUN_R is 0x80 | 0x20 | 2 = 0xA2 (162).
     */
    public static final int _MASK_MOVE = 0x80;
    public static final int _MASK_DIR = 0x70;
    public static final int _MASK_SPEED = 0x0f;
    
    /**
     * Returned by GetIdleIdx for a non-idle state. Since -1 has every bit set, mask tests such as
     * IsMove report it as a move state.
     */
    public static final int _UNDEF = -1;

    /**
     * Non-moving states are plain numbers below 0x80, so the move bit is clear for each: stand 0,
     * steps 3-8, jump 10-12, kick 13-15, rotations 17-22, death 23-25, shelf 32-53 and idle
     * 96-105.
     */
    public static final int _STAND = 0;
    /**
     * Multi-part actions take three numbers in a row, BEG, LOOP and END; the bare name (here
     * _DEAD) is an alias for the LOOP value.
     */
    public static final int _DEAD_BEG = 23;
    public static final int _DEAD_LOOP = 24;
    public static final int _DEAD = _DEAD_LOOP;
    public static final int _DEAD_END = 25;

    /**
     * Idle variants occupy _IDLE_BEG to _IDLE_BEG + _IDLE_COUNT - 1, that is 96 to 105.
     */
    public static final int _IDLE_BEG = 96;
    public static final int _IDLE_COUNT = 10;

    public static final int _SPEED_WALK = 0;
    public static final int _SPEED_TROT = 1;
    public static final int _SPEED_RUN = 2;
    public static final int _SPEED_SPRINT = 3;
    /**
     * Gallop equals run (2) and canter equals sprint (3), so a state built with either is the same
     * number as the run or sprint state, and IsRun or IsSprint match it.
     */
    public static final int _SPEED_GALLOP = 2;
    public static final int _SPEED_CANTER = 3;

    /**
     * Direction codes sit in bits 4-6; all five values fit the 0x70 mask, so GetMoveDir returns
     * them unchanged.
     */
    public static final int _DIR_FORWARD = 0x00;
    public static final int _DIR_BACKWARD = 0x10;
    public static final int _DIR_RIGHT = 0x20;
    public static final int _DIR_LEFT = 0x30;
    public static final int _DIR_DOWN = 0x40;

    /**
     * Each named move state ORs the move bit, a direction and a speed: forward walk is 0x80 (128),
     * left sprint is 0x80 | 0x30 | 3 = 0xB3 (179).
     */
    public static final int _WALK_F = (_MASK_MOVE | _DIR_FORWARD | _SPEED_WALK);
    public static final int _TROT_F = (_MASK_MOVE | _DIR_FORWARD | _SPEED_TROT);
    public static final int _RUN_F = (_MASK_MOVE | _DIR_FORWARD | _SPEED_RUN);
    public static final int _SPRINT_F = (_MASK_MOVE | _DIR_FORWARD | _SPEED_SPRINT);

    public static final int _WALK_B = (_MASK_MOVE | _DIR_BACKWARD | _SPEED_WALK);
    public static final int _TROT_B = (_MASK_MOVE | _DIR_BACKWARD | _SPEED_TROT);
    public static final int _RUN_B = (_MASK_MOVE | _DIR_BACKWARD | _SPEED_RUN);
    public static final int _SPRINT_B = (_MASK_MOVE | _DIR_BACKWARD | _SPEED_SPRINT);

    public static final int _WALK_R = (_MASK_MOVE | _DIR_RIGHT | _SPEED_WALK);
    public static final int _TROT_R = (_MASK_MOVE | _DIR_RIGHT | _SPEED_TROT);
    public static final int _RUN_R = (_MASK_MOVE | _DIR_RIGHT | _SPEED_RUN);
    public static final int _SPRINT_R = (_MASK_MOVE | _DIR_RIGHT | _SPEED_SPRINT);

    public static final int _WALK_L = (_MASK_MOVE | _DIR_LEFT | _SPEED_WALK);
    public static final int _TROT_L = (_MASK_MOVE | _DIR_LEFT | _SPEED_TROT);
    public static final int _RUN_L = (_MASK_MOVE | _DIR_LEFT | _SPEED_RUN);
    public static final int _SPRINT_L = (_MASK_MOVE | _DIR_LEFT | _SPEED_SPRINT);

    /**
     * Down direction with speed bits 0 gives 0xC0 (192); IsWalk also returns true for it, because
     * only the speed bits are compared.
     */
    public static final int _BREAK = (_MASK_MOVE | _DIR_DOWN);

    public static final int _ROTATE_R_BEG = 17;
    public static final int _ROTATE_R_LOOP = 18;
    public static final int _ROTATE_R = _ROTATE_R_LOOP;
    public static final int _ROTATE_R_END = 19;
    public static final int _ROTATE_L_BEG = 20;
    public static final int _ROTATE_L_LOOP = 21;
    public static final int _ROTATE_L = _ROTATE_L_LOOP;
    public static final int _ROTATE_L_END = 22;

    public static final int _STEP_R_BEG = 3;
    public static final int _STEP_R_LOOP = 4;
    public static final int _STEP_R = _STEP_R_LOOP;
    public static final int _STEP_R_END = 5;
    public static final int _STEP_L_BEG = 6;
    public static final int _STEP_L_LOOP = 7;
    public static final int _STEP_L = _STEP_L_LOOP;
    public static final int _STEP_L_END = 8;

    public static final int _JUMP_BEG = 10;
    public static final int _JUMP_LOOP = 11;
    public static final int _JUMP = _JUMP_LOOP;
    public static final int _JUMP_END = 12;
    
    public static final int _KICK_BEG = 13;
    public static final int _KICK_LOOP = 14;
    public static final int _KICK = _KICK_LOOP;
    public static final int _KICK_END = 15;
    
    /**
     * Shelf states form a grid of 4 phases by 5 steps, numbered 33 to 52; _SHELF_END = 32 + 4 * 5
     * + 1 = 53 closes the block and is also what GetShelfState returns for bad input.
     */
    public static final int _SHELF_PHASES_COUNT = 4;
    public static final int _SHELF_STEPS_COUNT = 5;
    public static final int _SHELF_BEG = 32;
    public static final int _SHELF_END = _SHELF_BEG + _SHELF_PHASES_COUNT * _SHELF_STEPS_COUNT + 1;

    /**
     * Step offsets within one phase; GetShelfState accepts only values below _SHELF_STEPS_COUNT.
     */
    public static final int _SHELF_STEP_START = 0;
    public static final int _SHELF_STEP_POSE = 1;
    public static final int _SHELF_STEP_LOOP = 2;
    public static final int _SHELF_STEP_PREV = 3;
    public static final int _SHELF_STEP_NEXT = 4;
    
    /**
     * Every encoded state fits in one byte: the largest possible move value, 0x80 | 0x70 | 0x0f,
     * is 0xff.
     */
    public static final int _MAX = 0x000000ff;

    /**
     * Lists each defined state once, 69 entries: 4 stand/death, 10 idle, 17 move, 6 rotate, 6
     * step, 3 jump, 3 kick, 20 shelf. The helper calls run during class initialization and read
     * only compile-time constants, so their results are ready then.
     */
    public static final int []_STATES =
    {
        _STAND, _DEAD_BEG, _DEAD_LOOP, _DEAD_END,
        
        GetIdleState(0), GetIdleState(1), GetIdleState(2), GetIdleState(3), GetIdleState(4),
        GetIdleState(5), GetIdleState(6), GetIdleState(7), GetIdleState(8), GetIdleState(9),
        
        _WALK_F, _TROT_F, _RUN_F, _SPRINT_F,        
        _WALK_B, _TROT_B, _RUN_B, _SPRINT_B,
        _WALK_R, _TROT_R, _RUN_R, _SPRINT_R,
        _WALK_L, _TROT_L, _RUN_L, _SPRINT_L,
        _BREAK,
        
        _ROTATE_R_BEG, _ROTATE_R_LOOP, _ROTATE_R_END,
        _ROTATE_L_BEG, _ROTATE_L_LOOP, _ROTATE_L_END,
        
        _STEP_R_BEG, _STEP_R_LOOP, _STEP_R_END,
        _STEP_L_BEG, _STEP_L_LOOP, _STEP_L_END,
        
        _JUMP_BEG, _JUMP_LOOP, _JUMP_END,
        
        _KICK_BEG, _KICK_LOOP, _KICK_END,
        
        GetShelfStartState(0), GetShelfPoseState(0), GetShelfLoopState(0), GetShelfPrevState(0), GetShelfNextState(0),
        GetShelfStartState(1), GetShelfPoseState(1), GetShelfLoopState(1), GetShelfPrevState(1), GetShelfNextState(1),
        GetShelfStartState(2), GetShelfPoseState(2), GetShelfLoopState(2), GetShelfPrevState(2), GetShelfNextState(2),
        GetShelfStartState(3), GetShelfPoseState(3), GetShelfLoopState(3), GetShelfPrevState(3), GetShelfNextState(3)        
    };

    /**
     * Maps a phase and step to 33 + phase * 5 + step; phase 2, step 3 (prev) gives 33 + 10 + 3 =
     * 46.
     */
    public static final int GetShelfState(int iPhase, int iStep)
    {
        // A phase or step out of range gives _SHELF_END (53), which GetShelfPhase and GetShelfStep
        // turn into -1.
        if(iPhase < 0 || iPhase >= _SHELF_PHASES_COUNT)
            return _SHELF_END;

        if(iStep < 0 || iStep >= _SHELF_STEPS_COUNT)
            return _SHELF_END;
            
        // shelf states start one past _SHELF_BEG
        return _SHELF_BEG + 1 + iPhase * _SHELF_STEPS_COUNT + iStep;        
    }

    public static final int GetShelfStartState(int iPhase) { return GetShelfState(iPhase, _SHELF_STEP_START); }
    public static final int GetShelfPoseState(int iPhase) { return GetShelfState(iPhase, _SHELF_STEP_POSE); }
    public static final int GetShelfLoopState(int iPhase) { return GetShelfState(iPhase, _SHELF_STEP_LOOP); }
    public static final int GetShelfPrevState(int iPhase) { return GetShelfState(iPhase, _SHELF_STEP_PREV); }
    public static final int GetShelfNextState(int iPhase) { return GetShelfState(iPhase, _SHELF_STEP_NEXT); }

    /**
     * Wraps the index with %, so 13 gives 96 + 3 = 99. Java's % keeps the sign, so -1 gives 95,
     * which IsIdle rejects.
     */
    public static final int GetIdleState(int iIdx) { return _IDLE_BEG + iIdx % _IDLE_COUNT; }
    
    public static final boolean IsStand(int iState)
    {
        if(iState == _STAND)
            return true;
        return false;
    }
    
    public static final boolean IsIdle(int iState)
    {
        if(iState >= _IDLE_BEG && iState < _IDLE_BEG + _IDLE_COUNT)
            return true;
        return false;
    }
    
    /**
     * Inverse of GetIdleState within the idle range: 99 gives 3, any other state _UNDEF.
     */
    public static final int GetIdleIdx(int iState)
    {
        if(iState >= _IDLE_BEG && iState < _IDLE_BEG + _IDLE_COUNT)
            return iState - _IDLE_BEG;
        return EBeingSpeedStates._UNDEF;
    }
    
    /**
     * Only bit 0x80 is tested, so every value from 128 to 255, and -1 (_UNDEF), counts as moving.
     */
    public static final boolean IsMove(int iState)
    {
        if((iState & _MASK_MOVE) != 0)
            return true;
        return false;
    }
    
    /**
     * The move bit is not checked, so a non-move state yields its low four bits (jump loop 11
     * gives 11).
     */
    public static final int GetMoveSpeed(int iState)
    {
        return (iState & _MASK_SPEED);
    }
    
    public static final int GetMoveDir(int iState)
    {
        return (iState & _MASK_DIR);
    }
    
    /**
     * Masks each argument to its field before combining, dropping stray bits:
     * GetMoveState(_DIR_LEFT, _SPEED_RUN) is 0x80 | 0x30 | 2 = 0xB2 (178), equal to _RUN_L.
     */
    public static final int GetMoveState(int iDir, int iSpeed)
    {
        return (_MASK_MOVE | (iDir & _MASK_DIR) | (iSpeed & _MASK_SPEED)); 
    }
    
    /**
     * The speed and direction tests all require the move bit, so stand (0) fails them even though
     * its low bits match walk and forward.
     */
    public static final boolean IsWalk(int iState)
    {
        if((iState & _MASK_MOVE) != 0 && (iState & _MASK_SPEED) == _SPEED_WALK)
            return true;
        return false;
    }
    
    public static final boolean IsTrot(int iState)
    {
        if((iState & _MASK_MOVE) != 0 && (iState & _MASK_SPEED) == _SPEED_TROT)
            return true;
        return false;
    }

    public static final boolean IsRun(int iState)
    {
        if((iState & _MASK_MOVE) != 0 && (iState & _MASK_SPEED) == _SPEED_RUN)
            return true;
        return false;
    }    

    public static final boolean IsSprint(int iState)
    {
        if((iState & _MASK_MOVE) != 0 && (iState & _MASK_SPEED) == _SPEED_SPRINT)
            return true;
        return false;
    }
    
    public static final boolean IsForward(int iState)
    {
        if((iState & _MASK_MOVE) != 0 && (iState & _MASK_DIR) == _DIR_FORWARD)
            return true;
        return false;
    }
    
    public static final boolean IsBackward(int iState)
    {
        if((iState & _MASK_MOVE) != 0 && (iState & _MASK_DIR) == _DIR_BACKWARD)
            return true;
        return false;
    }

    public static final boolean IsLeft(int iState)
    {
        if((iState & _MASK_MOVE) != 0 && (iState & _MASK_DIR) == _DIR_LEFT)
            return true;
        return false;
    }
    
    public static final boolean IsRight(int iState)
    {
        if((iState & _MASK_MOVE) != 0 && (iState & _MASK_DIR) == _DIR_RIGHT)
            return true;
        return false;
    }
    
    /**
     * Rotation, step, jump and kick tests use inclusive BEG..END ranges, so start, loop and end
     * states all match; left rotation is 20-22.
     */
    public static final boolean IsRotateLeft(int iState)
    {
        if(iState >= _ROTATE_L_BEG && iState <= _ROTATE_L_END)
            return true;
        return false;
    }
    
    public static final boolean IsRotateRight(int iState)
    {
        if(iState >= _ROTATE_R_BEG && iState <= _ROTATE_R_END)
            return true;
        return false;
    }
    
    public static final boolean IsStrafe(int iState)
    {
        if(IsLeft(iState) || IsRight(iState))
            return true;
        return false;
    }
    
    public static final boolean IsForwardBackward(int iState)
    {
        if(IsForward(iState) || IsBackward(iState))
            return true;
        return false;
    }
    
    public static final boolean IsRotate(int iState)
    {
        if(IsRotateLeft(iState) || IsRotateRight(iState))
            return true;
        return false;
    }    

    public static final boolean IsStepLeft(int iState)
    {
        if(iState >= _STEP_L_BEG && iState <= _STEP_L_END)
            return true;
        return false;
    }
    
    public static final boolean IsStepRight(int iState)
    {
        if(iState >= _STEP_R_BEG && iState <= _STEP_R_END)
            return true;
        return false;
    }

    public static final boolean IsStep(int iState)
    {
        if(IsStepLeft(iState) || IsStepRight(iState))
            return true;
        return false;
    }
    
    public static final boolean IsJump(int iState)
    {
        if(iState >= _JUMP_BEG && iState <= _JUMP_END)
            return true;
        return false;
    }
    
    public static final boolean IsKick(int iState)
    {
        if(iState >= _KICK_BEG && iState <= _KICK_END)
            return true;
        return false;
    }
    
    /**
     * Inclusive of both bounds 32 and 53, which no valid GetShelfState call returns; GetShelfPhase
     * and GetShelfStep use strict bounds and give -1 for them.
     */
    public static final boolean IsShelf(int iState)
    {
        if(iState >= _SHELF_BEG && iState <= _SHELF_END)
            return true;
        return false;
    }
    
    /**
     * Subtracts the first shelf state (33) and divides by 5: state 46 gives 13 / 5 = phase 2.
     */
    public static final int GetShelfPhase(int iState)
    {
        if(iState > _SHELF_BEG && iState < _SHELF_END)
        {
            iState -= GetShelfState(0, 0);
            return iState / _SHELF_STEPS_COUNT;
        }
        
        return -1;
    }

    /**
     * Same offset, remainder instead of quotient: state 46 gives 13 % 5 = 3, _SHELF_STEP_PREV.
     */
    public static final int GetShelfStep(int iState)
    {
        if(iState > _SHELF_BEG && iState < _SHELF_END)
        {
            iState -= GetShelfState(0, 0);
            return iState % _SHELF_STEPS_COUNT;
        }

        return -1;
    }

    
}
