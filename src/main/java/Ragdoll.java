/*
 * Physics-driven ragdoll pawn that starts out dead, with ODE physics loaded from its death script;
 * the constructor sets a rattlesnake mesh and script. On creation it pairs each mesh element whose
 * name contains a pistona suffix with its pistonb partner. After every update it re-aims each pair
 * so the two elements face each other along the line between them, keeping their scale.
 * ClutchObject grabs the body at a point and reloads physics first when the state is 1. Numpad 1
 * rebuilds physics and numpad 7 deactivates the object.
 */
import java.util.ArrayList;

public class Ragdoll extends Pawn
{
    String m_sMeshName1 = "Data/Characters/Man/Cowboys/cowboyB.msh";
    String m_sDeadPhysicsScript1 = "Data/Physics/Ragdoll/Human.scr";
    String m_sMeshName2 = "Wolf.msh";
    String m_sDeadPhysicsScript2 = "Data/Physics/Ragdoll/WolfRagdoll.scr";
    String m_sMeshName3 = "suzzy.msh";
    String m_sDeadPhysicsScript3 = "Data/Physics/Ragdoll/Human.scr";
    /**
     * Parallel lists of element ids: entry i of A and entry i of B form one piston pair.
     */
    ArrayList m_aPistonsA = new ArrayList();
    ArrayList m_aPistonsB = new ArrayList();
    Ragdoll() 
    {
        // snake
        m_sMeshName = "Data/Creatures/Rattlesnake/Rattlesnake2.msh";
        m_sDeadPhysicsScript = "Data/Physics/Ragdoll/Rattlesnake2.scr";
    }

    private final static Vector sm_vrPos = new Vector();
    final static String PISTON_A_ELEM_POSTFIX = "pistona";
    final static String PISTON_B_ELEM_POSTFIX = "pistonb";
    public void OnCreate()
    {
	    super.OnCreate();
	    
        SetFlag(1048576);
        SetFlag(268435456);
	    SetFlag(1);
	    SetFlag(8);
	    SetFlag(32);
        SetTraceCollType(3);

	    ActivateOnModule();

        RandomFloat(0.3f, 3.0f);

        // dead by default
	    bDead = true; 

        // setup physics type for the new model
        SetPhysicsType(2, m_sDeadPhysicsScript, true);
        ODE_SetAutoDisableVels(0.0f, 0.0f, 1.0f);
        ODE_SetMaxLinearVelocity(0.0f);
        ODE_SetMaxAngularVelocity(0.0f);
        ODE_EnablePhysics(true);
        RegisterKeyRequest();

        // Pairs are built once here; elements that appear later are not paired unless
        // InitializePistons runs again.
        InitializePistons();
 	}

    void OnDestroy()
    {
        super.OnDestroy();
    }

    void OnPostUpdate()
    {
        super.OnPostUpdate();
        
        // Pistons are realigned after the base update has run for this frame.
        UpdatePistons();        
    }

    private static Vector sm_vrPosA = new Vector();
    private static Vector sm_vrPosB = new Vector();
    private static Vector sm_vrUpA = new Vector();
    private static Vector sm_vrUpB = new Vector();
    private static Vector sm_vrLocalScaleA = new Vector();
    private static Vector sm_vrLocalScaleB = new Vector();
    private static Vector sm_vrForwardA = new Vector();
    private static Vector sm_vrForwardB = new Vector();
    private static Vector sm_vrDir = new Vector();
    
    void InitializePistons()
    {
        m_aPistonsA.clear();
        m_aPistonsB.clear();

        int iElemNum = GetElementsNumber();
        for( int i = 0; i < iElemNum; ++i )
        {
            int iElemA = i;
            int iElemB = -1;
            String sElemName = GetElementName(i);
            // Names are lowercased so the suffix match ignores case; for example LegPistonA
            // becomes legpistona, and its partner is looked up as legpistonb.
            sElemName = new String( sElemName.toLowerCase() );
            int iIndexA = sElemName.lastIndexOf(PISTON_A_ELEM_POSTFIX);
            if( iIndexA != -1 )
            {
                // replaceAll swaps every occurrence, not only the last one found above. The pair
                // is kept only if an element with the swapped name exists.
                sElemName = new String( sElemName.replaceAll(PISTON_A_ELEM_POSTFIX, PISTON_B_ELEM_POSTFIX) );
                iElemB = GetElementID(sElemName);
                if( iElemB != -1 )
                {
                    m_aPistonsA.add( new Integer(iElemA) );
                    m_aPistonsB.add( new Integer(iElemB) );
                }
            }
        }
    }

    void UpdatePistons()
    {
        for( int i = 0; i < m_aPistonsA.size(); ++i )
        {
            int iElemA = ((Integer)m_aPistonsA.get(i)).intValue();
            int iElemB = ((Integer)m_aPistonsB.get(i)).intValue();
            
            // Scales are read here and written back after the orientation rebuild below.
            GetElementLocalScale(iElemA, sm_vrLocalScaleA);
            GetElementLocalScale(iElemB, sm_vrLocalScaleB);
            
            GetElementPos(iElemA, sm_vrPosA);
            GetElementPos(iElemB, sm_vrPosB);
            GetElementUpVector(iElemA, sm_vrUpA);
            GetElementUpVector(iElemB, sm_vrUpB);
            // Unit direction from A toward B. A's forward is this direction crossed with its up
            // vector; B uses the negated direction, so each element's frame is built from the
            // direction pointing at the other.
            sm_vrDir.Set(sm_vrPosB);
            sm_vrDir.Sub(sm_vrPosA);
            sm_vrDir.Normalize();
            sm_vrForwardA.CalcCross(sm_vrDir, sm_vrUpA);
            sm_vrForwardB.CalcCross(sm_vrDir.NegateStatic(), sm_vrUpB);
            FromUpForwardPosElementWorld(iElemA, sm_vrUpA, sm_vrForwardA, sm_vrPosA);
            FromUpForwardPosElementWorld(iElemB, sm_vrUpB, sm_vrForwardB, sm_vrPosB);
            
            SetElementLocalScale(iElemA, sm_vrLocalScaleA);
            SetElementLocalScale(iElemB, sm_vrLocalScaleB);
        }
    }
    
    public void ClutchObject(Vector vPos)
    {
        // In physics state 1, the death-script physics is reloaded and enabled before the clutch
        // is applied.
        if( ODE_GetPhysicsState() == 1 )
        {
            SetPhysicsType(2, m_sDeadPhysicsScript, true);
            ODE_EnablePhysics(true);
        }
        ODE_Clutch(vPos);
    }

    public String GetODEInfo()
    {
        String sText = ODE_GetClutchInfo();
        // Returns a header line, then the object's name and then the clutch info, each on its own
        // line.
        sText = new StringBuffer("ODERagdoll\nname: ").append(GetName()).append("\n").append(sText).toString();

        return sText;
    }

    boolean m_bShiftL = false;
    boolean m_bShiftR = false;
    boolean m_bControlL = false;
    boolean m_bControlR = false;
	/**
	 * The shift and control flags follow key state on every event. The numpad actions ignore
	 * bKeyState, so they run on both press and release.
	 */
	void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
	{
        if( nKeyCode == EKey._LSHIFT )
            m_bShiftL = bKeyState;
        if( nKeyCode == EKey._RSHIFT )
            m_bShiftR = bKeyState;
        if( nKeyCode == EKey._LCONTROL )
            m_bControlL = bKeyState;
        if( nKeyCode == EKey._RCONTROL )
            m_bControlR = bKeyState;

        if( nKeyCode == EKey._NUMPAD1 )
        {
            // Physics type is set to 0 before type 2 is reloaded from the death script.
            SetPhysicsType(0);
            SetPhysicsType(2, m_sDeadPhysicsScript, true);
            ODE_EnablePhysics(true);
        }
        else if( nKeyCode == EKey._NUMPAD7 )
        {
            DeactivateOnModuleAlways();
        }
	}
}
