/**
 * Third-person camera that follows a PawnArmed target: mouse axis input accumulates X and Y
 * offsets, and each frame OnFrame adds them to the target's forward vector and places the camera
 * behind and above the target. Activation registers for mouse axis input and deactivation
 * unregisters it. Save data holds the two offsets and a reference to the target.
 */
public class CameraAI extends CameraExtended
{
    /**
     * Accumulated offsets added to the target direction each frame; only input and loading change
     * them, so input keeps adding up.
     */
    public float fDeltaCameraY = 0.f;
    public float fDeltaCameraX = 0.f;

    PawnArmed Target = null;
    
    
    

    public void OnActivate()
    {
        super.OnActivate();

        RegisterMouseAxisRequest();

        if(Target != null)
            FromForwardUpPos(Vector.Forward, Vector.Up, Target.GetPositionVectorVolatile());
        else
            FromForwardUpPos(Vector.Forward, Vector.Up,  Vector.GiveTemp(0.f,0.f,0.f));
        
        Log("PlayerCamera actvated\n");
    }

    public void OnDeactivate()
    {
        super.OnDeactivate();

        UnregisterMouseAxisRequest();
    }

    /**
     * Shared across all instances and overwritten on every OnFrame call.
     */
    private static final Vector sm_vrTargetPos = new Vector();
    private static final Vector sm_vrTargetDir = new Vector();
    public void OnFrame()
    {
        super.OnFrame();

        if(Target != null)
        {
            float fDist = 300.f;

            Target.GetPosition( sm_vrTargetPos );
            Target.GetForwardVector( sm_vrTargetDir );

            

            sm_vrTargetDir.fY += fDeltaCameraY;
            sm_vrTargetDir.fX += fDeltaCameraX;

            // Example: a target at the origin facing (0,0,1) with no offsets puts the camera at
            // (0,120,-300) with forward (0,0,-1); the direction is not renormalized after the
            // offsets are added.
            FromForwardUpPos(   Vector.GiveTemp(-sm_vrTargetDir.fX,-sm_vrTargetDir.fY,-sm_vrTargetDir.fZ),
                                Vector.Up,
                                Vector.GiveTemp2(sm_vrTargetPos.fX - fDist*sm_vrTargetDir.fX, sm_vrTargetPos.fY - fDist*sm_vrTargetDir.fY + 120.f, sm_vrTargetPos.fZ - fDist*sm_vrTargetDir.fZ));
        }

    }

    void OnInputMouseAxis( int nAxis, float fDelta )
    {
        if(nAxis == 1)
        {
            //dY
            {
                // Each axis unit adds 0.001, so a delta of 50 shifts the offset by 0.05.
                fDeltaCameraY += 0.001*fDelta;

				UpdateCameraTarget();

            }

        }
        if(nAxis == 0)
        {
            //dX
            {
                fDeltaCameraX += 0.001*fDelta;

				UpdateCameraTarget();
            }

        }
    }

    //виртуальный метод смены направления камеры
    void UpdateCameraTarget()
    {
    }
    
    public void SGLoadChunk( FileChunk cParentFC )
    {
        FileChunk.Log("[CameraAI.SGLoadChunk]\n");
        FileChunk cFC = LoadChunk(cParentFC);
        if(cFC.GetID() == 0x456 /* %-456 CameraAI */)
        {
            super.SGLoadChunk(cFC);

            fDeltaCameraY = cFC.LoadFloat();
            fDeltaCameraX = cFC.LoadFloat();
            Target = (PawnArmed)cSG.LoadObjectRef(cFC);
        }
        cFC.delete();
    }
    public void SGSaveChunk( FileChunk cFCParent )
    {
        FileChunk.Log("[CameraAI.SGSaveChunk]\n");
        FileChunk cFC = NewChunk(0x456 /* %-456 CameraAI */, cFCParent);
        super.SGSaveChunk(cFC);

        cFC.SaveFloat(fDeltaCameraY);
        cFC.SaveFloat(fDeltaCameraX);
        cSG.SaveObjectRef(cFC, Target);
        cFC.delete();
    }
}
